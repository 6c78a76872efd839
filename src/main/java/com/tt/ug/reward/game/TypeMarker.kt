package com.tt.ug.reward.game

/**
 * Binary-retained marker for classes.
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.BINARY)
annotation class TypeMarker
