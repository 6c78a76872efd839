package com.bytedance.pangrowth.reward.api;

/**
 * The host app's red-package functions, given with RedConfig. The code here calls none of them.
 */
public abstract class AbsRedPackageFunc {
}
