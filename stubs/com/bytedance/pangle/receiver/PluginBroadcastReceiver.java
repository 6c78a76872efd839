// Stand-in for the host app's plug-in framework (com.bytedance.pangle): the base class of plug-in
// broadcast receivers. Here it is a plain BroadcastReceiver.
package com.bytedance.pangle.receiver;

import android.content.BroadcastReceiver;

public abstract class PluginBroadcastReceiver extends BroadcastReceiver {
}
