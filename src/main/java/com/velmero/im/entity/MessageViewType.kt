/*
 * Integer view-type codes for chat messages, mostly paired as send and receive values; each code
 * must stay distinct.
 */
package com.velmero.im.entity

 const val TYPE_SEND_OPERATION  = 100
 const val TYPE_RECEIVE_OPERATION = 101
 const val TYPE_SYSTEM = 102
 const val TYPE_SYSTEM_TIPS = 103
 const val TYPE_SEND_PRESENT = 104
 const val TYPE_RECEIVE_PRESENT = 105

 const val TYPE_SEND_ENVELOP = 106 // 红包
 const val TYPE_RECEIVE_ENVELOP = 107

const val TYPE_SEND_SAY_HELLO = 108

const val TYPE_RECEIVE_SAY_HELLO = 109

/**
 * Emoji codes sit apart from the 100–109 range used above.
 */
const val TYPE_SEND_EMOJI = 7
const val TYPE_RECEICE_EMOJI = 8
