/*
 * Packs one call's details (target, display info, channel credentials, invitation flag and a
 * numeric id) into an Android Parcel so it can be handed between components. writeToParcel and the
 * Parcel constructor must read and write the fields in the same order, which is not the order they
 * are declared in. For example, isInvitation goes right after type and before appId.
 */
package com.dorvinia.cylavik.kit.bean

import android.os.Parcel
import android.os.Parcelable

class MediaCallInfo() : Parcelable {
    var targetId = ""
    var portrait = ""
    var username = ""
    var type = 1
    var appId = ""
    var channelName = ""
    var channelToken = ""
    var isInvitation = false
    var uniqueId = 0
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(targetId)
        dest.writeString(portrait)
        dest.writeString(username)
        dest.writeInt(type)
        // A Parcel has no boolean write here, so the flag travels as one byte, 1 or 0, and the
        // reader treats any non-zero byte as true.
        dest.writeByte(if (isInvitation) 1.toByte() else 0)
        dest.writeString(appId)
        dest.writeString(channelName)
        dest.writeString(channelToken)
        dest.writeInt(uniqueId)
    }

    /**
     * Android looks up a Parcelable's creator through a static field named CREATOR, which this
     * named companion object provides.
     */
    companion object CREATOR : Parcelable.Creator<MediaCallInfo?> {
        override fun createFromParcel(parcel: Parcel): MediaCallInfo? {
            return MediaCallInfo(parcel)
        }

        override fun newArray(size: Int): Array<MediaCallInfo?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Each read must match the same position in writeToParcel: three strings, type, the invitation
     * byte, three channel strings, then uniqueId.
     */
    constructor(parcel: Parcel) : this() {
        targetId = parcel.readString().toString()
        portrait = parcel.readString().toString()
        username = parcel.readString().toString()
        type = parcel.readInt()
        isInvitation = parcel.readByte() != 0.toByte()
        appId = parcel.readString().toString()
        channelName = parcel.readString().toString()
        channelToken = parcel.readString().toString()
        uniqueId = parcel.readInt()
    }
}
