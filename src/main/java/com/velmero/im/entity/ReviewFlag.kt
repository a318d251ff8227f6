/*
 * Status codes for review results; FAILED is negative, the rest positive.
 */
package com.velmero.im.entity

object ReviewFlag {


    /** 审核失败 */
    const val FAILED = -1
    /** 未认证 */
    const val UN_AUTH = 1
    /** 金币不足 */
    const val SHORT_OF_GOLD = 2
    /** 封禁 */
    const val BLOCK = 3

}
