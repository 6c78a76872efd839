/*
 * Type-use marker stored in compiled class files, invisible to runtime reflection.
 */
package com.tt.ug.reward.game

@Target(AnnotationTarget.TYPE)
@Retention(AnnotationRetention.BINARY)
public annotation class RetainedClassMarker
