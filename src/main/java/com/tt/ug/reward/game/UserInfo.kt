/*
 * Holds a user's ID plus an optional nickname, avatar URL and token.
 */
package com.tt.ug.reward.game

class UserInfo(val userId: String) {
    var nickname: String? = null
    var avatarUrl: String? = null
    var token: String? = null
}
