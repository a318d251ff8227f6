/*
 * Profile data from the server: display fields plus visitor and block counts.
 */
package com.velmero.me.data.entity

data class CompositeUserInfo(
        var nickName:String?,
        var band:String?,
        var portrait:String?,
        var integral:String?,
        var coin:String?,
        var myVisitor:Int,
        var myBlock:Int
)
