// Stand-in for the host app's plug-in framework (com.bytedance.pangle): the calls the plug-in
// makes on its contexts, resources and casts. Here each does the plain Android thing: a wrapper
// hands the same object back, preCheckCast casts and mapRes gives the id back.
package com.bytedance.pangle.transform;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.pangle.ComponentManager;

/**
 * pluginPkgName is ignored everywhere except registerZeusActivityStub, where it is the key under
 * which ComponentManager records the stub activity.
 */
public class ZeusTransformUtils {

    public static Context wrapperContext(Object context, String pluginPkgName) {
        return (Context) context;
    }

    public static Object wrapperContextForParams(Object param, Class<?> type, String pluginPkgName) {
        return param;
    }

    public static Activity wrapperContext2Activity(Object activity, String pluginPkgName) {
        return (Activity) activity;
    }

    public static Object preCheckCast(Object object, Class<?> type, String pluginPkgName) {
        return boxed(type).cast(object);
    }

    public static boolean instanceOf(Object object, Class<?> type) {
        return boxed(type).isInstance(object);
    }

    /** Kotlin hands in primitive classes (Boolean::class.java is boolean); values come boxed. */
    private static Class<?> boxed(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == boolean.class) return Boolean.class;
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == float.class) return Float.class;
        if (type == double.class) return Double.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        if (type == char.class) return Character.class;
        // void.class maps to Void.class, so preCheckCast lets only null through and instanceOf is
        // false for every value.
        return Void.class;
    }

    public static int mapRes(int id, String type, String name) {
        return id;
    }

    public static Resources getResources(Object context, String pluginPkgName) {
        return context instanceof View ? ((View) context).getResources() : ((Context) context).getResources();
    }

    public static int getIdentifier(Resources resources, String name, String defType, String defPackage, String pluginPkgName) {
        return resources.getIdentifier(name, defType, defPackage);
    }

    public static View inflate(LayoutInflater inflater, int resource, ViewGroup root, String pluginPkgName) {
        return inflater.inflate(resource, root);
    }

    public static View inflate(LayoutInflater inflater, int resource, ViewGroup root, boolean attachToRoot, String pluginPkgName) {
        return inflater.inflate(resource, root, attachToRoot);
    }

    public static View inflate(Context context, int resource, ViewGroup root, String pluginPkgName) {
        return View.inflate(context, resource, root);
    }

    public static void startActivity(Object context, Intent intent, String pluginPkgName) {
        ((Context) context).startActivity(intent);
    }

    public static Intent registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter, String pluginPkgName) {
        return context.registerReceiver(receiver, filter);
    }

    public static Intent registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter, int flags, String pluginPkgName) {
        return context.registerReceiver(receiver, filter, flags);
    }

    public static void unregisterReceiver(Context context, BroadcastReceiver receiver, String pluginPkgName) {
        context.unregisterReceiver(receiver);
    }

    public static boolean bindService(Context context, Intent intent, ServiceConnection connection, int flags, String pluginPkgName) {
        return context.bindService(intent, connection, flags);
    }

    public static void unbindService(Context context, ServiceConnection connection, String pluginPkgName) {
        context.unbindService(connection);
    }

    public static Class<?> forName(String className, String pluginPkgName) throws ClassNotFoundException {
        return Class.forName(className);
    }

    public static void registerZeusActivityStub(String stubActivity, String[] activities, String pluginPkgName) {
        ComponentManager.registerActivity(pluginPkgName, stubActivity, activities);
    }
}
