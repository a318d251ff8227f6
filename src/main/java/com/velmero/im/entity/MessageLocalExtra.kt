package com.velmero.im.entity

/** 亲密度提示 */
const val INTIMACY_FLAG        = "intimacy_flag"
/** 审核标识符 */
const val REVIEW_FLAG          = "review_flag"
/** 礼物扣除积分标志符 */
const val INTEGRAL_FLAG        = "integral_flag"
