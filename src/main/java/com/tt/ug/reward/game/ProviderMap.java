/*
 * Holds lists of ImplCallback keyed by Class in a ConcurrentHashMap that the constructor creates
 * empty.
 */
package com.tt.ug.reward.game;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * @Description：一个线程安全的provider存放的map
 */
public class ProviderMap {

    public Map<Class, List<ImplCallback>> providers;

    public ProviderMap() {
        providers = new ConcurrentHashMap<>();
    }
}
