/*
 * Lets the framework rebuild TimerTaskModel through its Parcel constructor and create empty
 * nullable arrays.
 */
package com.tt.ug.reward.game

import android.os.Parcel
import android.os.Parcelable

class TimerTaskModelCreator : Parcelable.Creator<TimerTaskModel> {

    override fun createFromParcel(parcel: Parcel): TimerTaskModel {
        return TimerTaskModel(parcel)
    }

    override fun newArray(size: Int): Array<TimerTaskModel?> {
        return arrayOfNulls(size)
    }
}
