// Stand-in for XBridge (com.bytedance.ies.xbridge): the capability through which the host app
// supplies the host app's context and settings to the bridge methods (app name, version, settings).
package com.bytedance.ies.xbridge.base.runtime.depend;

import com.tt.ug.reward.game.SettingEntry;
import com.tt.ug.reward.game.TypedKey;

import java.util.List;

public interface IHostContextDepend {
    String getAppName();

    String getVersionName();

    /** The host's values for the keys asked, or null when the host keeps no settings. */
    List<SettingEntry> getSettings(List<TypedKey> keys);
}
