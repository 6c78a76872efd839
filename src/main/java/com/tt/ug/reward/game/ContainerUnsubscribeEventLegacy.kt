/*
 * Same behaviour as ContainerUnsubscribeEvent, kept under a second class name.
 */
package com.tt.ug.reward.game

@Deprecated("Class renamed due to spelling")
class ContainerUnsubscribeEventLegacy : ContainerUnsubscribeEvent()
