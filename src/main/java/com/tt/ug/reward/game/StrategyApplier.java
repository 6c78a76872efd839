/*
 * Deletes local package folders listed in a map from access key to channels, and reports each
 * deleted channel to a listener.
 */
package com.tt.ug.reward.game;

import android.content.Context;

import java.io.File;
import java.util.List;
import java.util.Map;

/** Applies the server's clean-up strategies: channels taken down lose their local packages. */
public class StrategyApplier {
    /**
     * Each folder is rootDir/accessKey/channel. The listener gets onEvent for a channel right
     * after that folder's delete, and the delete's outcome is not checked.
     */
    public static void apply(Context context, Map<String, List<String>> strategies, File rootDir, UpdateListener listener) {
        // A null map means no strategies, so nothing is deleted or reported.
        if (strategies == null) {
            return;
        }
        for (Map.Entry<String, List<String>> accessKey : strategies.entrySet()) {
            for (String channel : accessKey.getValue()) {
                FileUtils.delete(new File(rootDir, accessKey.getKey() + File.separator + channel));
                if (listener != null) {
                    listener.onEvent(channel);
                }
            }
        }
    }
}
