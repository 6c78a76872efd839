package com.tt.ug.reward.game;

/**
 * What the common done dialog (Dialog variant) shows: result type 0 is success; title with its
 * highlighted part, tag, button text, an optional bottom button opening a schema; and the task
 * whose reward a watched ad adds (task key, ad slot, amount).
 */
public class RewardModel {
    private final int resultType;
    private final String title;
    private final String titleHighlight;
    private final String tagText;
    private final String buttonText;
    private final String bottomButtonText;
    private final String bottomButtonSchema;
    private final String taskKey;
    private final int adRit;
    private final int amount;
    private final boolean rewardVideoEnabled;

    public RewardModel(int resultType, String title, String titleHighlight, String tagText, String buttonText,
                       String bottomButtonText, String bottomButtonSchema, String taskKey, int adRit, int amount,
                       boolean rewardVideoEnabled) {
        this.resultType = resultType;
        this.title = title;
        this.titleHighlight = titleHighlight;
        this.tagText = tagText;
        this.buttonText = buttonText;
        this.bottomButtonText = bottomButtonText;
        this.bottomButtonSchema = bottomButtonSchema;
        this.taskKey = taskKey;
        this.adRit = adRit;
        this.amount = amount;
        this.rewardVideoEnabled = rewardVideoEnabled;
    }

    public int getResultType() {
        return resultType;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleHighlight() {
        return titleHighlight;
    }

    public String getTagText() {
        return tagText;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getBottomButtonText() {
        return bottomButtonText;
    }

    public String getBottomButtonSchema() {
        return bottomButtonSchema;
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

    public boolean isRewardVideoEnabled() {
        return rewardVideoEnabled;
    }
}
