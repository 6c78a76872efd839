/*
 * Reads the meta-data entries declared on one Service and instantiates the classes they name. The
 * constructor wraps the context, stores the service class and then calls readMetaData once, so
 * metaData is a snapshot taken at construction. discoverComponents later filters that snapshot by
 * value and builds instances through each class's no-argument constructor. Lookup and
 * instantiation failures are logged and skipped rather than thrown.
 */
package com.tt.ug.reward.game;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.util.Log;

import com.bytedance.pangle.transform.ZeusTransformUtils;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ComponentDiscovery {

    // A Service from which to read <meta-data>
    public final Class<? extends Service> serviceClass;
    // Stored meta-data.
    public final Map<String, String> metaData;
    // Wrapped context used to query the PackageManager.
    public final Context context;

    public ComponentDiscovery(Context context, Class<? extends Service> serviceClass) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, android.content.Context.class, "com.byted.rewardx");
        this.context = ZeusTransformUtils.wrapperContext(context, "com.byted.rewardx");
        this.serviceClass = serviceClass;
        // context and serviceClass must already be assigned here, since readMetaData reads both
        // fields.
        metaData = readMetaData();
    }

    /**
     * @Description：从metaData里面找到指定的component,然后实例化对象，并添加到list里面，如果实例对象失败，就不会被添加到list里面去。
     */
    @SuppressWarnings("unchecked")
    public <T> List<T> discoverComponents(Class<T> klass) {
        // Works in two passes. The first collects every key whose stored value equals klass's
        // name, e.g. an entry a.Impl -> a.Api is picked for discoverComponents(a.Api.class). The
        // second loads and instantiates each picked key.
        String targetClassName = klass.getName();
        // Read the meta-data for keys(the class name of the component) with the correct values(klass, i.e. the targetClassName)
        List<String> componentNames = new ArrayList<>();
        for (String componentName : metaData.keySet()) {
            componentName = (String) ZeusTransformUtils.preCheckCast(componentName, java.lang.String.class, "com.byted.rewardx");
            String storedClassName = (String) ZeusTransformUtils.preCheckCast(metaData.get(componentName), java.lang.String.class, "com.byted.rewardx");
            if (targetClassName.equals(storedClassName)) {
                componentNames.add(componentName);
            }
        }

        List<T> components = new ArrayList<>();
        // Order follows the HashMap's key iteration, not declaration order. The result is never
        // null; it is empty when nothing matches or every instantiation fails.
        for (String componentName : componentNames) {
            componentName = (String) ZeusTransformUtils.preCheckCast(componentName, java.lang.String.class, "com.byted.rewardx");
            try {
                // Keeps the ClassNotFoundException handler below reachable for the compiler.
                if (false) {
                    throw (ClassNotFoundException) null;
                }
                Class<?> componentClass = ZeusTransformUtils.forName(componentName, "com.byted.rewardx");
                // Checked before instantiating so only subtypes of klass end up in the list behind
                // the unchecked cast to T; other classes are logged and skipped.
                if (klass.isAssignableFrom(componentClass)) {
                    // Needs an accessible no-argument constructor; without one, or if it throws,
                    // the catches below log and move on to the next name.
                    components.add((T) componentClass.getDeclaredConstructor().newInstance());
                } else {
                    Log.w("ComponentDiscovery", String.format("Class %s is not an instance of %s", componentName, klass.getName()));
                }
            } catch (ClassNotFoundException e) {
                Log.w("ComponentDiscovery", String.format("Class %s is not an found.", componentName), e);
            } catch (IllegalAccessException | InstantiationException e) {
                Log.w("ComponentDiscovery", String.format("Could not instantiate %s.", componentName), e);
            } catch (NoSuchMethodException | InvocationTargetException e) {
                Log.w("ComponentDiscovery", String.format("Could not instantiate %s", componentName), e);
            }
        }
        return components;
    }

    /**
     * Returns an immutable empty map when there is no PackageManager, when the service is not
     * found, or when it has no info or meta-data. Otherwise it copies every entry into a new
     * HashMap with String keys and values. Calling it again re-reads the entries but does not
     * update the metaData field.
     */
    public final Map<String, String> readMetaData() {
        Bundle metadata = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager == null) {
                Log.w("ComponentDiscovery", "Context has no PackageManager.");
            } else {
                ServiceInfo serviceInfo = packageManager.getServiceInfo(new ComponentName(context, serviceClass), PackageManager.GET_META_DATA);
                if (serviceInfo == null) {
                    Log.w("ComponentDiscovery", serviceClass + " has no service info.");
                } else {
                    metadata = serviceInfo.metaData;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.w("ComponentDiscovery", "Application info not found.");
        }

        if (metadata == null) {
            Log.w("ComponentDiscovery", "Could not retrieve metadata, returning empty meta-data.");
            return Collections.emptyMap();
        }

        Map<String, String> stringMap = new HashMap<>();
        for (String key : metadata.keySet()) {
            key = (String) ZeusTransformUtils.preCheckCast(key, java.lang.String.class, "com.byted.rewardx");
            Object value = metadata.get(key);
            stringMap.put(key, (String) ZeusTransformUtils.preCheckCast(value, java.lang.String.class, "com.byted.rewardx"));
        }
        return stringMap;
    }
}
