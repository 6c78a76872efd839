/*
 * Host activity for the plugin package com.byted.rewardx that is registered with CrashHandler from
 * the end of super.onCreate until the end of super.onDestroy.
 */
package com.tt.ug.reward.game

import android.os.Bundle
import com.bytedance.pangle.activity.GeneratePluginAppCompatActivity

/**
 * Activity代理类，仅需要继承插件中的Activity实现，即可转换为插件Activity
 */
open class RewardActivity : GeneratePluginAppCompatActivity() {

    override fun getPluginPkgName(): String {
        return "com.byted.rewardx"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        CrashHandler.trackActivity(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        CrashHandler.untrackActivity(this)
    }
}
