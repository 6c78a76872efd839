/*
 * Turns a JSON object into a UserInfoModel holding an invite code and a list of IncomeInfo
 * entries, each wrapping a RewardMoney, a text and a url.
 */
package com.bytedance.ug.sdk.luckycat.api.model;

import com.bytedance.pangle.transform.ZeusTransformUtils;
import com.tt.ug.reward.game.CommonAdLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserInfoModel {

    private List<IncomeInfo> mIncomeInfoList;

    private String mInviteCode;

    public String getInviteCode() {
        return mInviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.mInviteCode = inviteCode;
    }

    public List<IncomeInfo> getIncomeInfoList() {
        return mIncomeInfoList;
    }

    public void setIncomeInfoList(List<IncomeInfo> mUserIncomeInfoList) {
        this.mIncomeInfoList = (List<IncomeInfo>) ZeusTransformUtils.wrapperContextForParams(mUserIncomeInfoList, List.class, "com.byted.rewardx");
    }

    /**
     * Returns null only for a null input. A missing "invite_code" becomes the empty string from
     * optString. When "income_info_list" is missing or is not an array, the model is returned with
     * its list never set, so getIncomeInfoList then gives null rather than an empty list.
     */
    public static UserInfoModel extract(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        UserInfoModel userInfoModel = new UserInfoModel();
        userInfoModel.setInviteCode(jsonObject.optString("invite_code"));

        JSONArray jsonArray = jsonObject.optJSONArray("income_info_list");
        if (jsonArray == null) {
            return userInfoModel;
        }

        List<IncomeInfo> incomeInfoList = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject itemObject;
            // An entry that throws, for example one that fails the JSONObject cast, is dropped
            // silently, so the list can be shorter than the array. A missing "amount" becomes 0.
            try {
                itemObject = (JSONObject) ZeusTransformUtils.preCheckCast(jsonArray.get(i), JSONObject.class, "com.byted.rewardx");
                IncomeInfo incomeInfo = new IncomeInfo();
                RewardMoney rewardMoney = new RewardMoney();
                rewardMoney.setAmount(itemObject.optInt("amount"));
                rewardMoney.setMoneyType(CommonAdLoader.INSTANCE.parseMoneyType(itemObject.optString("key")));
                incomeInfo.setRewardMoney(rewardMoney);
                incomeInfo.setText(itemObject.optString("text"));
                incomeInfo.setUrl(itemObject.optString("url"));
                incomeInfoList.add(incomeInfo);
            } catch (Throwable e) {
            }
        }
        // Set even when nothing parsed: an empty array gives an empty list, not null.
        userInfoModel.setIncomeInfoList(incomeInfoList);
        return userInfoModel;
    }
}
