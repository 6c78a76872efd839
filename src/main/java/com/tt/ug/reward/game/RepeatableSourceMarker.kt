package com.tt.ug.reward.game

/**
 * Annotation not annotated with [java.lang.annotation.Repeatable] meta-annotation.
 */
@Repeatable
@Target(AnnotationTarget.CLASS, AnnotationTarget.PROPERTY)
@Retention(AnnotationRetention.SOURCE)
public annotation class RepeatableSourceMarker
