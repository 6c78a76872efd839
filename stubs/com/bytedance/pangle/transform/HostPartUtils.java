// Stand-in for the host app's plug-in framework (com.bytedance.pangle): reaches the host's
// activity from a fragment.
package com.bytedance.pangle.transform;

import androidx.fragment.app.Fragment;

public class HostPartUtils {
    public static Object getFragmentActivity(Fragment fragment, String pluginPkgName) {
        return fragment.getActivity();
    }
}
