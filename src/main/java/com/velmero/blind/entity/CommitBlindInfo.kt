/*
 * A plain class, so no generated equals or toString; the last five fields stay mutable.
 */
package com.velmero.blind.entity

class CommitBlindInfo(val status: Int, val targetUserId: String?, val id: String?, 
                      var photos: List<String>?, var time: String?, var address: String?, var feel: String?, var theme: String?) {
}
