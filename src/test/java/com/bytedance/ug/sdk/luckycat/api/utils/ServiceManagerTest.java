package com.bytedance.ug.sdk.luckycat.api.utils;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class ServiceManagerTest {

    interface Greeter {
    }

    @Test
    public void keepsAndHandsOutRegisteredServices() {
        ServiceManager manager = ServiceManager.getInstance();
        assertNull(manager.getService(Greeter.class));

        Greeter first = new Greeter() { };
        manager.registerService(Greeter.class, first);
        assertSame(first, manager.getService(Greeter.class));

        Greeter second = new Greeter() { };
        manager.registerService(Greeter.class, second);
        assertSame(second, manager.getService(Greeter.class));

        manager.registerService(Greeter.class, null);
        assertNull(manager.getService(Greeter.class));
    }
}
