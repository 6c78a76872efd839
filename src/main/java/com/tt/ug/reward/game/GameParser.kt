/*
 * Turns a raw JSONObject into a GameObject and reports which platform types it handles.
 */
package com.tt.ug.reward.game

import org.json.JSONObject

interface GameParser {
    fun parse(raw: JSONObject): GameObject
    fun supports(type: PlatformType): Boolean
}
