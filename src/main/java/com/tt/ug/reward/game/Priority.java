/*
 * Three priority levels, declared in ascending order LOW, NORMAL, HIGH.
 */
package com.tt.ug.reward.game;

public enum Priority {
    LOW,
    NORMAL,
    HIGH
}
