/*
 * Wraps one TimerTaskModel and answers each pendant getter by reading the matching value of that
 * model at call time, so it keeps no state of its own. Parcelling writes only the wrapped model,
 * and CREATOR rebuilds it through TimerTaskModel's Parcel constructor. That constructor must read
 * the fields in the order the model's writeToParcel writes them.
 */
package com.tt.ug.le.game;

import android.os.Parcel;
import android.os.Parcelable;

import com.tt.ug.reward.game.TimerTaskModel;

/**
 * 短剧计时任务：把服务端的 TimerTaskModel 交给计时挂件（TimerPendantModel）和计时红包页（Parcelable）。
 */
public class ShortPlayTimerTask implements TimerPendantModel, Parcelable {

    private final TimerTaskModel task;

    public ShortPlayTimerTask(TimerTaskModel task) {
        this.task = task;
    }

    public TimerTaskModel getTask() {
        return task;
    }

    @Override
    public int getResidualTaskCount() {
        return task.getResidualTaskCount();
    }

    @Override
    public int getViewingDuration() {
        return task.getVideoViewingDuration();
    }

    @Override
    public String getBubbleText() {
        return task.getAvailableGettingCashAmountText();
    }

    @Override
    public float getAmount() {
        // The pendant amount is the model's available-cash maximum.
        return task.getAvailableGettingCashMaxAmount();
    }

    /** The reward-video ad id of the task, or null / "" when the server gave none. */
    public String getAdRit() {
        return task.getAdRit();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        task.writeToParcel(dest, flags);
    }

    /**
     * Parcel looks up a public static field named exactly CREATOR to rebuild the task when the red
     * packet page reads it back.
     */
    public static final Creator<ShortPlayTimerTask> CREATOR = new Creator<ShortPlayTimerTask>() {
        @Override
        public ShortPlayTimerTask createFromParcel(Parcel source) {
            return new ShortPlayTimerTask(new TimerTaskModel(source));
        }

        @Override
        public ShortPlayTimerTask[] newArray(int size) {
            return new ShortPlayTimerTask[size];
        }
    };

    @Override
    public String toString() {
        return "ShortPlayTimerTask[" + task + "]";
    }
}
