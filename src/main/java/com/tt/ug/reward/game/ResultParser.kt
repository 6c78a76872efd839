/*
 * Turns the data object of a code-0 reward reply into T.
 */
package com.tt.ug.reward.game

import org.json.JSONObject

interface ResultParser<T> {

    fun parse(json: JSONObject): T
}
