package com.tt.ug.le.game;

import androidx.fragment.app.Fragment;

import com.bytedance.ug.sdk.luckycat.impl.base.FragmentV4;
import com.tt.ug.reward.game.RewardActivity;

/**
 * Base of the browser activities: a plug-in activity (RewardActivity) whose page is the browser
 * fragment added under "browser_fragment_tag".
 */
public class BaseBrowserActivity extends RewardActivity {

    /** The browser page shown in this activity, or null before it is added. */
    public BrowserFragmentProxy getBrowser() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("browser_fragment_tag");
        if (fragment instanceof FragmentV4 && ((FragmentV4) fragment).getFragProxy() instanceof BrowserFragmentProxy) {
            return (BrowserFragmentProxy) ((FragmentV4) fragment).getFragProxy();
        }
        return null;
    }
}
