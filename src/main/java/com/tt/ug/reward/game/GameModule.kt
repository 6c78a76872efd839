package com.tt.ug.reward.game

/**
 * A bridge-side module that GameManager.getBridge makes once per class and keeps.
 */
interface GameModule
