/*
 * Pairs a string key with a FieldType in one value whose fields cannot be reassigned.
 */
package com.tt.ug.reward.game

class TypedKey(val key: String, val type: FieldType)
