package com.tt.ug.reward.game

/** NetworkClient's cookie jar. */
typealias StoreCookieJar = CookieJarAdapter
