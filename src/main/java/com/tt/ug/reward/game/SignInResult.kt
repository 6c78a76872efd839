package com.tt.ug.reward.game

/** The result of a sign-in: the sign-in state /task/done/sign_in answers. */
typealias SignInResult = SignInDetail
