/*
 * Holds the timer task fields and passes them between Android components as a Parcelable. Parcel
 * values are read back by position, so writeToParcel and the Parcel constructor must handle the
 * same fields in the same order and with the same types. CREATOR is exposed as a static field
 * through @JvmField, which lets the framework find TimerTaskModelCreator.
 */
package com.tt.ug.reward.game

import android.os.Parcel
import android.os.Parcelable

/**
 * info for timer task in shortPlay
 */
class TimerTaskModel() : Parcelable {
    var availableGettingCashAmountText: String? = null
    var availableGettingCashMaxAmount: Int = 0
    var residualTaskCount: Int = 0
    var videoViewingDuration: Int = 0
    /**
     * Defaults to 2000 when never assigned. It is a Long, so it must pair with writeLong and
     * readLong.
     */
    var bubbleShownDuration: Long = 2000L
    var adRit: String? = null

    override fun toString(): String =
        """ShortPlayTimerTaskModel
            [availableGettingCashAmountText = $availableGettingCashAmountText, availableGettingCashMaxAmount = $availableGettingCashMaxAmount, 
            residualTaskCount = $residualTaskCount, videoViewingDuration = $videoViewingDuration,
            bubbleShownDuration = $bubbleShownDuration, adRit = $adRit]
        """.trimIndent()

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(availableGettingCashAmountText)
        parcel.writeInt(availableGettingCashMaxAmount)
        parcel.writeInt(residualTaskCount)
        parcel.writeInt(videoViewingDuration)
        parcel.writeLong(bubbleShownDuration)
        parcel.writeString(adRit)
    }

    override fun describeContents(): Int = 0

    /**
     * Each read mirrors the write at the same position; a new field must be added at the same
     * position in both methods.
     */
    constructor(parcel: Parcel) : this() {
        availableGettingCashAmountText = parcel.readString()
        availableGettingCashMaxAmount = parcel.readInt()
        residualTaskCount = parcel.readInt()
        videoViewingDuration = parcel.readInt()
        bubbleShownDuration = parcel.readLong()
        adRit = parcel.readString()
    }

    companion object {
        @JvmField
        val CREATOR = TimerTaskModelCreator()
    }
}
