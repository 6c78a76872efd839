/*
 * Inclusive version range whose bounds may be the word all to leave that side open.
 */
package com.tt.ug.reward.game;

import java.io.Serializable;

public class SdkVersionRange implements Serializable {
    String minVersion;
    String maxVersion;

    public SdkVersionRange(String minV, String maxV) {
        this.minVersion = minV;
        this.maxVersion = maxV;
    }

    public boolean isInRange(String version) {
        return (minVersion.equals("all") || compareVersion(version, minVersion) >= 0) &&
                (maxVersion.equals("all") || compareVersion(version, maxVersion) <= 0);
    }

    /**
     * Compares dot-separated numeric parts left to right. Example: 1.10 against 1.9 gives 1
     * because 10 > 9, and 1.2 against 1.2.0 gives -1 because the shorter string runs out first.
     */
    private int compareVersion(String v1, String v2) {
        String[] vals1 = v1.split("\\.");
        String[] vals2 = v2.split("\\.");
        int length = Math.max(vals1.length, vals2.length);
        for (int i = 0; i < length; i++) {
            if (i >= vals1.length) {
                return -1;
            } else if (i >= vals2.length) {
                return 1;
            } else {
                if (Integer.parseInt(vals1[i]) < Integer.parseInt(vals2[i])) {
                    return -1;
                } else if (Integer.parseInt(vals1[i]) > Integer.parseInt(vals2[i])) {
                    return 1;
                }
            }
        }
        return 0;
    }
}
