/*
 * Outcome of a permission check: granted, denied, or the permission was not found.
 */
package com.tt.ug.reward.game;

enum PermissionResult {
    GRANTED,
    DENIED,
    NOT_FOUND
}
