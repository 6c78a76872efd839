package com.tt.ug.reward.game

/** GeckoManager's logger is the plain log sink of Logger5. */
typealias ILogger = Logger5.LoggerBase
