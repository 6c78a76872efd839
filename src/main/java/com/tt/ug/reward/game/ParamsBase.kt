package com.tt.ug.reward.game

/**
 * Base of the typed bridge parameter models; getRequiredKeys names the keys a call must carry.
 */
abstract class ParamsBase {
    open fun getRequiredKeys(): List<String> = emptyList()
}
