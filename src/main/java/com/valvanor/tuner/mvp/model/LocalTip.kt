/*
 * Holds a tip's label, title, body, media and promo strings plus a video flag, and writes them to
 * a Parcel field by field in a fixed order.
 */
package com.valvanor.tuner.mvp.model

import android.os.Parcel
import android.os.Parcelable

data class LocalTip(
        val label: String,
        val title: String,
        val body: String,
        val media: String,
        val promo: String,
        val isVideo: Boolean) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(label)
        out.writeString(title)
        out.writeString(body)
        out.writeString(media)
        out.writeString(promo)
        out.writeInt(if (isVideo) 1 else 0)
    }

    class Creator : Parcelable.Creator<LocalTip> {
        /**
         * Reads mirror writeToParcel's order, with the strings first and the flag last as a
         * non-zero int; every string uses !!, so a null read throws.
         */
        override fun createFromParcel(parcel: Parcel): LocalTip = LocalTip(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readInt() != 0)
        override fun newArray(size: Int): Array<LocalTip?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LocalTip> = Creator()
    }
}
