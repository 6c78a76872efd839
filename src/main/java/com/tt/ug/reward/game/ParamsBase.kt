package com.tt.ug.reward.game

/**
 * Base of the typed bridge parameter models: the keys a call must carry and the fields a model
 * reads.
 */
abstract class ParamsBase {
    open fun getRequiredKeys(): List<String> = emptyList()

    open fun getFieldNames(): List<String> = getRequiredKeys()

    open val keys: List<String>
        get() = getFieldNames()
}
