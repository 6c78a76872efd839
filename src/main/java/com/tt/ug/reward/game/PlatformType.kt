/*
 * Names the platform kinds used to scope bridge registration and parsing, including ALL and NONE.
 */
package com.tt.ug.reward.game

enum class PlatformType {
    RN,
    WEB,
    LYNX,
    NONE,
    ALL,
}
