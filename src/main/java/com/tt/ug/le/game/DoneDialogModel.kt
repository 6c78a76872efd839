package com.tt.ug.le.game

import android.os.Parcel
import android.os.Parcelable

/**
 * What the common done dialog shows: status 0 is success; title with its highlighted part, tag,
 * button text; and the task whose reward a watched ad adds (taskKey, adRit, amount).
 */
class DoneDialogModel(
    val status: Int,
    val title: String,
    val highlightText: String,
    val tagText: String,
    val buttonText: String,
    val taskKey: String,
    val adRit: Int,
    val amount: Int,
    val enableRewardVideo: Boolean,
) : Parcelable {

    private constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt() != 0,
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(status)
        dest.writeString(title)
        dest.writeString(highlightText)
        dest.writeString(tagText)
        dest.writeString(buttonText)
        dest.writeString(taskKey)
        dest.writeInt(adRit)
        dest.writeInt(amount)
        dest.writeInt(if (enableRewardVideo) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<DoneDialogModel> {
        override fun createFromParcel(parcel: Parcel): DoneDialogModel = DoneDialogModel(parcel)
        override fun newArray(size: Int): Array<DoneDialogModel?> = arrayOfNulls(size)
    }
}
