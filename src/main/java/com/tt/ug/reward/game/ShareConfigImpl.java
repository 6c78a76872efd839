package com.tt.ug.reward.game;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.text.TextUtils;

import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatShareConfig;
import com.bytedance.ug.sdk.luckycat.api.model.ShareInfo;

import org.json.JSONObject;

/**
 * 分享依赖 of the SDK: the system share sheet, with the page's "title" as the subject and its
 * "text" and "url" as the text.
 */
public class ShareConfigImpl implements ILuckyCatShareConfig {

    @Override
    public boolean share(Activity activity, ShareInfo shareInfo) {
        JSONObject data = shareInfo.getData();
        String text = (data.optString("text") + " " + data.optString("url")).trim();
        if (activity == null || TextUtils.isEmpty(text)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, data.optString("title"))
                .putExtra(Intent.EXTRA_TEXT, text);
        try {
            activity.startActivity(Intent.createChooser(intent, data.optString("title")));
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
