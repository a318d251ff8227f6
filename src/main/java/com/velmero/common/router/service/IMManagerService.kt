package com.velmero.common.router.service

import com.alibaba.android.arouter.facade.template.IProvider

/**
 * ARouter provider; callers resolve it through the router to log in, log out and send custom
 * messages.
 */
interface IMManagerService : IProvider {

    /**
     * 退出IM登录
     */
    fun logout()

    /**
     * 登录IM
     */
    fun login()

    /**
     * 发送IM自定义消息
     * @param action 自定义操作类型
     * @param extra 扩展参数
     * @param showText 消息内容展示文案
     */
    fun sendCustomMessage(action: String?, extra: String?, showText: String?)
}
