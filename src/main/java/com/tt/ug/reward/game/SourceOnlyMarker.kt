/*
 * Type-use marker that exists only in source and is dropped on compilation.
 */
package com.tt.ug.reward.game

@Target(AnnotationTarget.TYPE)
@Retention(AnnotationRetention.SOURCE)
public annotation class SourceOnlyMarker
