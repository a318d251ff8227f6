/*
 * Package-level log tag, used by MediaInvitationContent's decode.
 */
package com.velmero.im.entity.msgcontent

const val TAG = "MediaInvitationContent"
