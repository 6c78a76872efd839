package com.tt.ug.reward.game

/**
 * Source-retained marker for properties.
 */
@Target(AnnotationTarget.PROPERTY)
@Retention(AnnotationRetention.SOURCE)
annotation class SourceRetainedMarker
