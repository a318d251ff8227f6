package com.dorvinia.cylavik.sdk.webview.cache.persistence.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * 缓存文件信息：本地文件路径与命中次数、最后命中时间，按url存入mmkv
 */
class CacheInfo(
    var filePath: String = "",
    var hitCount: Int = 0,
    var lastHitTime: Long = 0L
) : Parcelable {

    constructor(parcel: Parcel) : this(parcel.readString() ?: "", parcel.readInt(), parcel.readLong())

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(filePath)
        dest.writeInt(hitCount)
        dest.writeLong(lastHitTime)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<CacheInfo> {
        override fun createFromParcel(parcel: Parcel): CacheInfo = CacheInfo(parcel)

        override fun newArray(size: Int): Array<CacheInfo?> = arrayOfNulls(size)
    }
}
