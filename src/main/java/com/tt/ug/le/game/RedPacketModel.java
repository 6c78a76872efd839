/*
 * An immutable Parcelable: the public constructor sets each value once, writeToParcel writes them
 * field by field, and the Parcel constructor reads them back through CREATOR. The parcel holds no
 * field names, so the read order must match the write order exactly. A new field has to go at the
 * same position in both methods.
 */
package com.tt.ug.le.game;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 红包结果弹窗（RedPacketDoneDialogActivity）的数据：到账金额、按钮文案、再看广告和提现的参数。
 */
public class RedPacketModel implements Parcelable {

    /** 0 为现金，其它为金币 */
    private final int type;
    private final int rewardAmount;
    private final String buttonText;
    private final String withdrawButtonText;
    private final int taskCashType;
    private final int takeCashRit;
    private final boolean adAgainEnabled;
    private final String taskKey;
    private final int adRit;
    private final int amount;
    private final String tagText;
    private final int withdrawAmount;
    /** 提现任务的 key，以 "_weixin" 结尾时提到微信 */
    private final String withdrawMethod;

    public RedPacketModel(int type, int rewardAmount, String buttonText, String withdrawButtonText,
                          int taskCashType, int takeCashRit, boolean adAgainEnabled, String taskKey,
                          int adRit, int amount, String tagText, int withdrawAmount,
                          String withdrawMethod) {
        this.type = type;
        this.rewardAmount = rewardAmount;
        // Null strings become empty, so getters of an object built here never return null, and
        // writeToParcel writes no null strings.
        this.buttonText = buttonText == null ? "" : buttonText;
        this.withdrawButtonText = withdrawButtonText == null ? "" : withdrawButtonText;
        this.taskCashType = taskCashType;
        this.takeCashRit = takeCashRit;
        this.adAgainEnabled = adAgainEnabled;
        this.taskKey = taskKey == null ? "" : taskKey;
        this.adRit = adRit;
        this.amount = amount;
        this.tagText = tagText == null ? "" : tagText;
        this.withdrawAmount = withdrawAmount;
        this.withdrawMethod = withdrawMethod == null ? "" : withdrawMethod;
    }

    /**
     * Reads in exactly the order writeToParcel writes. A mismatch would shift every later value
     * without any error, because a Parcel stores no field names.
     */
    protected RedPacketModel(Parcel in) {
        type = in.readInt();
        rewardAmount = in.readInt();
        buttonText = in.readString();
        withdrawButtonText = in.readString();
        taskCashType = in.readInt();
        takeCashRit = in.readInt();
        // The boolean travels as an int, 1 for true and 0 for false; any nonzero value reads back
        // as true.
        adAgainEnabled = in.readInt() != 0;
        taskKey = in.readString();
        adRit = in.readInt();
        amount = in.readInt();
        tagText = in.readString();
        withdrawAmount = in.readInt();
        withdrawMethod = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(rewardAmount);
        dest.writeString(buttonText);
        dest.writeString(withdrawButtonText);
        dest.writeInt(taskCashType);
        dest.writeInt(takeCashRit);
        // Stored as an int because the Parcel constructor reads this slot with readInt.
        dest.writeInt(adAgainEnabled ? 1 : 0);
        dest.writeString(taskKey);
        dest.writeInt(adRit);
        dest.writeInt(amount);
        dest.writeString(tagText);
        dest.writeInt(withdrawAmount);
        dest.writeString(withdrawMethod);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * Android looks up this public static field named CREATOR to rebuild instances when a parcel
     * is read, for example from intent extras.
     */
    public static final Creator<RedPacketModel> CREATOR = new Creator<RedPacketModel>() {
        @Override
        public RedPacketModel createFromParcel(Parcel in) {
            return new RedPacketModel(in);
        }

        @Override
        public RedPacketModel[] newArray(int size) {
            // Creates an empty array of the given size, used for typed-array reads.
            return new RedPacketModel[size];
        }
    };

    public int getType() {
        return type;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getWithdrawButtonText() {
        return withdrawButtonText;
    }

    public int getTaskCashType() {
        return taskCashType;
    }

    public int getTakeCashRit() {
        return takeCashRit;
    }

    public boolean isAdAgainEnabled() {
        return adAgainEnabled;
    }

    public String getTaskKey() {
        return taskKey;
    }

    public int getAdRit() {
        return adRit;
    }

    public int getAmount() {
        return amount;
    }

    public String getTagText() {
        return tagText;
    }

    public int getWithdrawAmount() {
        return withdrawAmount;
    }

    public String getWithdrawMethod() {
        // Never null for an object built by the public constructor, so a check for the "_weixin"
        // suffix needs no null guard.
        return withdrawMethod;
    }
}
