// Stand-in for the host app's plug-in framework (com.bytedance.pangle): the wrapper the framework
// puts around a host activity; it keeps the original.
package com.bytedance.pangle.wrapper;

import androidx.fragment.app.FragmentActivity;

public class PluginFragmentActivityWrapper extends FragmentActivity {
    public FragmentActivity mOriginActivity;
}
