package com.tt.ug.le.game;

import android.net.Uri;
import android.text.TextUtils;

/**
 * String checks of the browser page.
 */
public class StringUtils {

    /** Whether url is a web address (http or https with a host) the browser page can load. */
    public static boolean isValidUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                && !TextUtils.isEmpty(uri.getHost());
    }
}
