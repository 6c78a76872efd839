package com.tt.ug.le.game

/** Why a page asks its view to load its URL again. */
enum class PageRequest {
    MANUAL_RETRY
}
