/*
 * Holds one lesson's lock flag, text, thumbnails and optional video and tablature values, and
 * writes them to a Parcel so they can pass between Android components.
 */
package com.valvanor.tuner.mvp.model

import android.os.Parcel
import android.os.Parcelable

data class Lesson(
        val isLocked: Boolean,
        val id: String,
        val title: String,
        val artist: String,
        val albumThumbnail: String,
        val videoThumbnail: String,
        val videoURL: String?,
        val tablatureImageSuffix: String?) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        // The flag goes in as 1 or 0, and createFromParcel treats any non-zero int as true.
        out.writeInt(if (isLocked) 1 else 0)
        out.writeString(id)
        out.writeString(title)
        out.writeString(artist)
        out.writeString(albumThumbnail)
        out.writeString(videoThumbnail)
        out.writeString(videoURL)
        out.writeString(tablatureImageSuffix)
    }

    class Creator : Parcelable.Creator<Lesson> {
        /**
         * Reads must follow the write order exactly; the five required strings use !!, so a null
         * there throws, while videoURL and tablatureImageSuffix may come back null.
         */
        override fun createFromParcel(parcel: Parcel): Lesson = Lesson(parcel.readInt() != 0, parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readString(), parcel.readString())
        override fun newArray(size: Int): Array<Lesson?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Lesson> = Creator()
    }
}
