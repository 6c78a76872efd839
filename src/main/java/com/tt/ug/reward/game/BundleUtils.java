package com.tt.ug.reward.game;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;

/**
 * Page options carried in a page address or schema (hide_bar=1, title=.., ...) turned into the
 * extras and arguments the browser page reads. Only the page options are copied: the flags as
 * booleans ("1" or "true" is true), the others as strings.
 */
public class BundleUtils {

    private static final List<String> FLAG_KEYS = Arrays.asList(
            "hide_bar", "hide_status_bar", "hide_more", "hide_back_button", "disableHistory",
            "bundle_user_webview_title");

    private static final List<String> TEXT_KEYS = Arrays.asList(
            "title", "back_button_color", "back_button_icon", "back_button_position",
            "status_bar_text_color", "status_bar_bg_color", "webview_bg_color", "webview_text_zoom");

    private BundleUtils() {
    }

    /** Puts the page options of url into bundle. */
    public static void putUrlParams(Bundle bundle, String url) {
        if (bundle == null || TextUtils.isEmpty(url)) {
            return;
        }
        Uri uri = Uri.parse(url);
        if (uri.isOpaque()) {
            return;
        }
        for (String key : FLAG_KEYS) {
            String value = uri.getQueryParameter(key);
            if (value != null) {
                bundle.putBoolean(key, "1".equals(value) || "true".equalsIgnoreCase(value));
            }
        }
        for (String key : TEXT_KEYS) {
            String value = uri.getQueryParameter(key);
            if (value != null) {
                bundle.putString(key, value);
            }
        }
    }

    /** Puts the page options of uri into the intent's extras, over any of the same name. */
    public static void applyUri(Intent intent, Uri uri) {
        if (intent == null || uri == null) {
            return;
        }
        Bundle extras = new Bundle();
        putUrlParams(extras, uri.toString());
        intent.putExtras(extras);
    }
}
