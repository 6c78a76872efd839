/*
 * Carries no data: a listener learns only that settings changed.
 */
package com.tt.ug.reward.game

/**
 * LuckyCatSettingsManager 的设置更新监听，在主线程回调。
 */
interface SettingsUpdateListener {

    fun onSettingsUpdate()
}

/** LizardHelper、HtmlManager 用的名字 */
typealias SettingsListener = SettingsUpdateListener
