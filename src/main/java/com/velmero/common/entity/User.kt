/*
 * Holds one user's profile as a mutable data class that the liteorm layer maps to the user_info
 * table.
 */
package com.velmero.common.entity

import com.dorvinia.cylavik.db.liteorm.enums.AssignType
import com.dorvinia.cylavik.db.liteorm.annotation.PrimaryKey
import com.dorvinia.cylavik.db.liteorm.annotation.Table

/**
 * The key is userId with AssignType.BY_MYSELF, so callers supply it rather than the database.
 * Every parameter has a default, so Kotlin also generates a no-argument constructor. Data-class
 * equality compares every field, including the feature list.
 */
@Table("user_info")
data class User(
    var portraitVerifyStatus: Int = 0,
    var nameVerifyStatus: Int = 0,
    @PrimaryKey(AssignType.BY_MYSELF)
    var userId: String = "", //用户ID
    var band: String = "", //花名
    var nickname: String = "", //昵称
    var mobile: String = "", //手机号
    var age: Int = 0, //年龄
    var gender: Int = 0,//性别
    var birthday: String = "", //生日
    var height: Int = 0, //身高
    var weight: Int = 0, //体重
    var salary: String = "",
    var job: String = "",
    var currentCity: String = "", //当前所在城市
    var hometownProvince: String = "", //家乡所在省
    var hometownCity: String = "", //家乡所在市
    var resideProvince: String = "", //居住地所在省
    var resideCity: String = "", //居住地所在市
    var marriageStatus: Int = 0,
    var houseStatus: Int = 0,
    var signature: String = "",
    var portrait: String = "",
    var feature: MutableList<Feature> = mutableListOf(),
    var album: String = ""
)
