/*
 * Declares an empty public class with no fields or methods.
 */
package com.tt.ug.reward.game;

public class ReservedPlaceholder {
}
