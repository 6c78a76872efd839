// Stand-in for the host SDK's reward-video ad event callback
// (com.bytedance.pangrowthsdk.luckycat.api.basic.AbsExcitingAdEventCallback), which the host app
// hands over through its red-package functions. The code here only passes it on.
package com.bytedance.pangrowthsdk.luckycat.api.basic;

public abstract class AbsExcitingAdEventCallback {
}
