package com.bytedance.pangrowth.reward;

/**
 * The host app's account, handed to the SDK by RedPackageSDK.applyAccount. The code here reads no
 * field of it.
 */
public class PangrowthAccount {
}
