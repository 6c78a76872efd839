package com.tt.ug.reward.game

/** The ad loader base under the name the preload bridge uses. */
typealias IBaseAdLoader = BaseAdLoader
