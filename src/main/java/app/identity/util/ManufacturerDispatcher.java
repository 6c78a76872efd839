/*
 * Chooses how to obtain a device identifier by comparing the upper-cased Build.MANUFACTURER with
 * decoded names. The BundleStringFetcher, ProviderQueryHelper and ReflectiveInvoker paths produce
 * a value on the calling thread, which load then passes to the callback. ProviderQueryFetcher
 * receives the callback directly. The remaining cases start a FetchTask thread, which reads the
 * callback field and manufacturer through package-private access. isPropertyEnabled and
 * isPropertyDisabled read a value through a reflective static call and are used both here and in
 * FetchTask.
 */
package app.identity.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import app.device.BundleStringFetcher;
import app.device.ProviderQueryFetcher;

import com.bytedance.pangle.transform.ZeusTransformUtils;

import java.lang.reflect.Method;
import java.util.Objects;

public class ManufacturerDispatcher {
    /**
     * Set once in the constructor and read later from the FetchTask thread; when it is null,
     * results are dropped.
     */
    IdCallback callback;

    public ManufacturerDispatcher(IdCallback callback) {
        this.callback = (IdCallback) ZeusTransformUtils.wrapperContextForParams(callback,IdCallback.class,"com.byted.rewardx");
    }

    /**
     * The owner is only null-checked; the result depends on Build.MANUFACTURER alone.
     */
    static String manufacturer(ManufacturerDispatcher owner) {
        Objects.requireNonNull(owner);
        return Build.MANUFACTURER.toUpperCase();
    }

    // Picks a vendor-specific way to obtain the identifier based on the device manufacturer. A way
    // that answers later (the provider query, the worker task) answers the callback itself.
    public void load(Context context) {
        Context context1 = (Context) ZeusTransformUtils.wrapperContextForParams(context,Context.class,"com.byted.rewardx");
        
        String id = null;
        
        // If any of these four names matches, the outer else starts a FetchTask.
        if (!asString(StringCodec.decode(0x1000001,0x0,0x0,"",new byte[]{}),"com.byted.rewardx").equals(Build.MANUFACTURER.toUpperCase().toUpperCase()) &&
            !asString(StringCodec.decode(0x1000001,0x0,0x0,"",new byte[]{}),"com.byted.rewardx").equals(Build.MANUFACTURER.toUpperCase().toUpperCase()) &&
            !asString(StringCodec.decode(0x1000001,0x0,0x0,"",new byte[]{}),"com.byted.rewardx").equals(Build.MANUFACTURER.toUpperCase().toUpperCase()) &&
            !asString(StringCodec.decode(0x1000001,0x0,0x0,"",new byte[]{}),"com.byted.rewardx").equals(Build.MANUFACTURER.toUpperCase().toUpperCase())) {
            
            // This branch returns right after handing over the callback, so the onResult at the
            // end of load is not reached.
            if (asString(StringCodec.decode(0x1000001,0x0,0x0,"",new byte[]{}),"com.byted.rewardx").equals(Build.MANUFACTURER.toUpperCase().toUpperCase())) {
                
                ProviderQueryFetcher fetcher = new ProviderQueryFetcher(context1);
                fetcher.query(callback);
                return;
                
            } else if (asString(StringCodec.decode(0x1000001,0x0,0x0,"",new byte[]{}),"com.byted.rewardx").equals(Build.MANUFACTURER.toUpperCase().toUpperCase())) {
                
                BundleStringFetcher fetcher = new BundleStringFetcher(context1);
                // Whatever this returns is delivered by the onResult at the end of load.
                id = fetcher.fetchBundleString();
                
            } else if (!asString(StringCodec.decode(0x1000001,0x0,0x0,"",new byte[]{}),"com.byted.rewardx").equals(Build.MANUFACTURER.toUpperCase().toUpperCase()) &&
                       !asString(StringCodec.decode(0x1000001,0x0,0x0,"",new byte[]{}),"com.byted.rewardx").equals(Build.MANUFACTURER.toUpperCase().toUpperCase())) {
                
                // Runs only when neither name in the enclosing condition matched; if either
                // matched, the final else starts a FetchTask instead.
                if (asString(StringCodec.decode(0x1000001,0x0,0x0,"",new byte[]{}),"com.byted.rewardx").equals(Build.MANUFACTURER.toUpperCase().toUpperCase())) {
                    
                    ProviderQueryHelper fetcher = new ProviderQueryHelper(context1);
                    id = fetcher.queryValue();
                    
                } else if (asString(StringCodec.decode(0x1000001,0x0,0x0,"",new byte[]{}),"com.byted.rewardx").equals(Build.MANUFACTURER.toUpperCase().toUpperCase())) {
                    
                    ReflectiveInvoker fetcher = new ReflectiveInvoker(context1);
                    id = fetcher.invokeMethod();
                    
                } else if (asString(StringCodec.decode(0x1000001,0x0,0x0,"",new byte[]{}),"com.byted.rewardx").equals(Build.MANUFACTURER.toUpperCase().toUpperCase())) {
                    
                    // These two names lead to the same ReflectiveInvoker call.
                    ReflectiveInvoker fetcher = new ReflectiveInvoker(context1);
                    id = fetcher.invokeMethod();
                    
                } else if (asString(StringCodec.decode(0x1000001,0x0,0x0,"",new byte[]{}),"com.byted.rewardx").equals(Build.MANUFACTURER.toUpperCase().toUpperCase()) ||
                           asString(StringCodec.decode(0x1000001,0x0,0x0,"",new byte[]{}),"com.byted.rewardx").equals(Build.MANUFACTURER.toUpperCase().toUpperCase()) ||
                           asString(StringCodec.decode(0x1000001,0x0,0x0,"",new byte[]{}),"com.byted.rewardx").equals(Build.MANUFACTURER.toUpperCase().toUpperCase()) ||
                           isPropertyEnabled() ||
                           asString(StringCodec.decode(0x1000001,0x0,0x0,"",new byte[]{}),"com.byted.rewardx").equals(Build.MANUFACTURER.toUpperCase().toUpperCase()) ||
                           isPropertyDisabled()) {
                    
                    startTask(context1);
                    // If nothing in this chain matches, control falls out with id still null, and
                    // the callback receives null.
                    return;
                }
                
            } else {
                
                startTask(context1);
                return;
            }
            
        } else {
            
            startTask(context1);
            return;
        }
        
        // Reached only from the value-returning branches or the unmatched case above.
        if (callback != null) {
            callback.onResult(id);
        }
    }

    /**
     * Each call starts a new, unpooled thread, so load returns before the task has run.
     */
    private void startTask(Context context) {
        Context context1 = (Context) ZeusTransformUtils.wrapperContextForParams(context,Context.class,"com.byted.rewardx");
        
        FetchTask task = new FetchTask(this, context1);
        Thread thread = new Thread(task);
        thread.start();
    }

    // Reflectively calls a static (String, String) method of a decoded class with the given key.
    private String invokeStatic(String key) {
        // A null key returns null without any reflection.
        if (key == null)
            return null;
        
        String result = null;
        
        try {
            String className = asString(StringCodec.decode(0x1000001,0x0,0x0,"",new byte[]{}),"com.byted.rewardx");
            Class cls = ZeusTransformUtils.forName(className,"com.byted.rewardx");
            // getMethod finds only a public method taking two String parameters.
            Method method = cls.getMethod(asString(StringCodec.decode(0x1000001,0x0,0x0,"",new byte[]{}),"com.byted.rewardx"), String.class, String.class);
            
            String arg = asString(StringCodec.decode(0x1000001,0x0,0x0,"",new byte[]{}),"com.byted.rewardx");
            // For a static method the receiver passed to invoke is ignored.
            Object invokeResult = method.invoke(cls, key, arg);
            
            // A missing class or method, an exception from the call, or a non-String result is
            // caught and leaves result null.
            result = (String) ZeusTransformUtils.preCheckCast(invokeResult,String.class,"com.byted.rewardx");
        } catch (Exception e) {
            // Silently fail
        }
        
        return result;
    }

    /**
     * Returns false for a null or empty value; otherwise it compares the value with a decoded
     * expected value, ignoring case, so "ABC" against "abc" gives true.
     */
    public boolean isPropertyEnabled() {
        String propertyName = asString(StringCodec.decode(0x1000001,0x0,0x0,"",new byte[]{}),"com.byted.rewardx");
        String value = invokeStatic(propertyName);
        
        if (TextUtils.isEmpty(value))
            return false;
        
        String expectedValue = asString(StringCodec.decode(0x1000001,0x0,0x0,"",new byte[]{}),"com.byted.rewardx");
        return value.equalsIgnoreCase(expectedValue);
    }

    /**
     * Not the negation of isPropertyEnabled: an empty value gives false here too, so both can be
     * false at once.
     */
    public boolean isPropertyDisabled() {
        String propertyName = asString(StringCodec.decode(0x1000001,0x0,0x0,"",new byte[]{}),"com.byted.rewardx");
        String value = invokeStatic(propertyName);
        
        if (TextUtils.isEmpty(value))
            return false;
        
        String expectedValue = asString(StringCodec.decode(0x1000001,0x0,0x0,"",new byte[]{}),"com.byted.rewardx");
        return !value.equalsIgnoreCase(expectedValue);
    }

    private String asString(Object value, String pluginName) {
        return (String) ZeusTransformUtils.preCheckCast(value, String.class, pluginName);
    }

    /**
     * onResult may receive null, and it may be called on the thread of load or on another thread.
     */
    public interface IdCallback {
        void onResult(String id);
    }
}
