/*
 * Login credentials and profile values passed to LoginManger.saveAuthInfo for storage.
 */
package com.velmero.common.login

data class AuthInfo(

    /**
     * 用户id
     */
    var userId: String,

    /**
     * 登录用户会话id
     */
    var sessionKey: String,

    /**
     * 0:注册用户  1: 登录用户
     */
    var status: Int,

    /**
     * 性别
     */
    var gender: Int = 0
)
