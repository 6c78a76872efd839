/*
 * Calls a method found by reflection that takes a Context and returns a String. The constructor
 * loads the class, creates an instance with its no-argument constructor and looks up the public
 * method. invokeMethod then calls that method with the stored context.
 */
package app.identity.util;

import android.content.Context;

import com.bytedance.pangle.transform.ZeusTransformUtils;

import java.lang.reflect.Method;

public class ReflectiveInvoker {

    private Context context;

    private Class clazz;
    private Object instance;
    private Method method;

    public String invokeMethod() {
        Context ctx = context;
        Method m = method;
        Object inst = instance;

        // Returns null when loading, instantiation or the method lookup failed in the constructor,
        // when the call throws, or when the result cannot be cast to String.
        if (inst == null || m == null) return null;
        try {
            return (String) ZeusTransformUtils.preCheckCast(m.invoke(inst, ctx), String.class, "com.byted.rewardx");
        } catch (Exception ignored) { }
        return null;
    }

    public ReflectiveInvoker(Context context) {
        Context wrapped = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewardx");
        this.context = ZeusTransformUtils.wrapperContext(wrapped, "com.byted.rewardx");
        try {
            clazz = (Class) ZeusTransformUtils.forName((String) StringDecoder.decode(0x1000001,0x000000,0x0000000000000000l,"",new byte[]{}), "com.byted.rewardx");
            instance = clazz.newInstance();
        } catch (Exception ignored) { }

        // If loading the class failed, clazz is still null, so getMethod throws and method stays
        // null.
        try {
            method = clazz.getMethod((String) StringDecoder.decode(0x1000001,0x000000,0x0000000000000000l,"",new byte[]{}) , Context.class);
        } catch (Exception ignored) { }
    }

}
