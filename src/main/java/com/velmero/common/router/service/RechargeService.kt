package com.velmero.common.router.service

import com.alibaba.android.arouter.facade.template.IProvider

/**
 * 充值相关服务
 */
interface RechargeService : IProvider
