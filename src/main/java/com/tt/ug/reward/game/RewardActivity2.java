/*
 * Plugin activity that builds a StatusBarHelper2 before super.onCreate and routes every
 * setContentView through helper.wrapContent, so a status-bar strip sits above the content. It also
 * forwards permission results to PermissionManager.
 */
package com.tt.ug.reward.game;

import android.os.Bundle;
import android.view.View;

import com.bytedance.pangle.activity.GeneratePluginAppCompatActivity;
import com.bytedance.pangle.transform.ZeusTransformUtils;
import com.tt.ug.le.game.PermissionManager;

public class RewardActivity2 extends GeneratePluginAppCompatActivity {

    private StatusBarHelper2 helper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The helper has to exist before super.onCreate and any later setContentView, because
        // wrapContentView dereferences it.
        helper = new StatusBarHelper2(this, createConfig());
        helper.init();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        // The layout id is inflated through ZeusTransformUtils and then passed to the View
        // overload, so layouts given by id get the same wrapping as views.
        setContentView(ZeusTransformUtils.inflate(getLayoutInflater(), layoutResID, null, "com.byted.rewardx"));
    }


    @Override
    public void setContentView(View view) {
        super.setContentView(wrapContentView(view));
    }

    public View wrapContentView(View content) {
        return helper.wrapContent(content);
    }

    public StatusBarHelper2 getHelper() {
        return helper;
    }

    /**
     * Called once from onCreate; a subclass can override it to change the colour or visibility the
     * helper starts with.
     */
    public StatusBarHelper2.StatusBarConfig createConfig() {
        return new StatusBarHelper2.StatusBarConfig();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only codes whose upper 16 bits are zero are forwarded: requestCode 5 gives 0 and is
        // handled, while 0x10005 gives 1 and is not.
        if ((requestCode >> 16 & 0xFFFF) == 0) {
            PermissionManager.getInstance().handlePermissionResult(this, permissions, grantResults, true);
        }
    }

    public String getPluginPkgName() {
        return "com.byted.rewardx";
    }
}
