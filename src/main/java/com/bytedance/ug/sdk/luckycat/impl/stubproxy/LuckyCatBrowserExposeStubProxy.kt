package com.bytedance.ug.sdk.luckycat.impl.stubproxy

import com.bytedance.ug.sdk.luckycat.impl.browser.LuckyCatBrowserExposeActivity

/** The expose browser page under the name a launcher intent gives it. */
typealias LuckyCatBrowserExposeStubProxy = LuckyCatBrowserExposeActivity
