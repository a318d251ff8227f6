/*
 * Carries a nullable bizNo and a nullable verifyUrl, both mutable.
 */
package com.velmero.user.data.entity

data class VerifyName(var bizNo:String?,var verifyUrl:String?)
