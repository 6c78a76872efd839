package com.tt.ug.reward.game

/**
 * Selects the cache type for the annotated element.
 */
@Retention(AnnotationRetention.RUNTIME)
annotation class Cache (val value: CacheType = CacheType.HASH_MAP)
