/*
 * Router provider interface for reporting an IM operation event by name, with string key-value
 * parameters.
 */
package com.velmero.common.router.service

import com.alibaba.android.arouter.facade.template.IProvider
import java.util.HashMap

interface IMOperationService : IProvider {
    /**
     * event: 事件名称
     * params: 数据对象
     */
    fun reportOperation(event: String, params: HashMap<String, String>)
}
