// Stand-in for the host app's plug-in framework (com.bytedance.pangle): the base class of plug-in
// activities. Here it is a plain FragmentActivity that names its plug-in.
package com.bytedance.pangle.activity;

import androidx.fragment.app.FragmentActivity;

public abstract class GeneratePluginAppCompatActivity extends FragmentActivity {
    public abstract String getPluginPkgName();
}
