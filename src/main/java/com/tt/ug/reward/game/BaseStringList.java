/*
 * Base class whose getKeys defaults to an empty, immutable list for subclasses to override.
 */
package com.tt.ug.reward.game;

import java.util.List;

import kotlin.collections.CollectionsKt;

public abstract class BaseStringList {

    public List<String> getKeys() {
        return CollectionsKt.emptyList();
    }
}
