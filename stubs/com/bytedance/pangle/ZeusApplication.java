// Stand-in for the host app's plug-in framework (com.bytedance.pangle): the plug-in's Application
// base class. Here it is a plain Android Application.
package com.bytedance.pangle;

import android.app.Application;

public class ZeusApplication extends Application {
}
