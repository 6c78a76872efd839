/*
 * Obtains a device identifier string by choosing a retrieval path from the upper-cased
 * Build.MANUFACTURER and, on some paths, from two vendor property checks. fetchDeviceId either
 * answers the stored callback itself on the calling thread, with a fetched string or null, or
 * hands the work to ProviderRunnable on a new thread. ProviderRunnable repeats the manufacturer
 * comparisons and passes the same callback to a fetcher. isOtherVendor and matchesVendor both read
 * through getSystemProperty, so a reflection failure makes them return false instead of throwing.
 */
package app.device;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.bytedance.pangle.transform.ZeusTransformUtils;

import java.util.Objects;

public class DeviceIdProvider {
    /**
     * Package-private so ProviderRunnable can hand it to its fetchers; fetchDeviceId checks it for
     * null before answering, so a null callback just drops synchronous results.
     */
    IdCallback callback;

    /**
     * Static and taking the provider so the worker can call it; the argument is only null-checked,
     * so a null provider throws NullPointerException, and the result is the same whichever
     * provider is passed.
     */
    static String getManufacturer(DeviceIdProvider provider) {
        Objects.requireNonNull(provider);
        return Build.MANUFACTURER.toUpperCase();
    }

    public DeviceIdProvider(IdCallback idCallback) {
        // The callback is stored as returned by ZeusTransformUtils.wrapperContextForParams, not as
        // it was passed in.
        idCallback = (IdCallback) ZeusTransformUtils.wrapperContextForParams(idCallback, IdCallback.class, "com.byted.rewardx");
        this.callback = idCallback;
    }

    // Reads a value through a reflectively loaded class; null on any failure.
    private String getSystemProperty(String string) {
        // A null key returns null at once, before any reflection is attempted.
        if (string == null) {
            return null;
        }
        String value = null;
        try {
            // Both the class name and the method name come from PayloadDecoder.decode; the method
            // looked up must take two String parameters.
            final Class<?> clazz = ZeusTransformUtils.forName((String) ZeusTransformUtils.preCheckCast(PayloadDecoder.decode(16777217,0,0,"",new byte[]{}), String.class, "com.byted.rewardx"), "com.byted.rewardx");
            // The method is called with the key and a second PayloadDecoder string; the Class
            // object is passed as receiver, which a static method ignores. Any Exception on the
            // way, such as a missing class or method, leaves value null.
            value = (String) ZeusTransformUtils.preCheckCast(clazz.getMethod((String) ZeusTransformUtils.preCheckCast(PayloadDecoder.decode(16777217,0,0,"",new byte[]{}), String.class, "com.byted.rewardx"), String.class, String.class).invoke(clazz, new Object[] { string, (String) ZeusTransformUtils.preCheckCast(PayloadDecoder.decode(16777217,0,0,"",new byte[]{}), String.class, "com.byted.rewardx") }), String.class, "com.byted.rewardx");
        }
        catch (Exception ex) {}
        return value;
    }

    /**
     * A fresh thread is started on every call and never joined, so the caller returns at once and
     * the callback is answered later, from that thread.
     */
    private void startWorker(final Context context) {
        new Thread(new ProviderRunnable(this, (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewardx"))).start();
    }

    // Picks a way to obtain the identifier from the device manufacturer; some ways run on a worker thread
    // and answer the callback themselves.
    public void fetchDeviceId(final Context context) {
        // Stays null unless a synchronous branch fills it; null is what the callback receives when
        // no path yields a value.
        String bundleString = null;
        final Context context2 = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewardx");
        // Manufacturers in this first group are handled wholly on the worker thread; returning
        // here keeps the callback from also being answered below.
        if (((String) ZeusTransformUtils.preCheckCast(PayloadDecoder.decode(16777217,0,0,"",new byte[]{}), String.class, "com.byted.rewardx")).equals(Build.MANUFACTURER.toUpperCase()) || ((String) ZeusTransformUtils.preCheckCast(PayloadDecoder.decode(16777217,0,0,"",new byte[]{}), String.class, "com.byted.rewardx")).equals(Build.MANUFACTURER.toUpperCase()) || ((String) ZeusTransformUtils.preCheckCast(PayloadDecoder.decode(16777217,0,0,"",new byte[]{}), String.class, "com.byted.rewardx")).equals(Build.MANUFACTURER.toUpperCase()) || ((String) ZeusTransformUtils.preCheckCast(PayloadDecoder.decode(16777217,0,0,"",new byte[]{}), String.class, "com.byted.rewardx")).equals(Build.MANUFACTURER.toUpperCase())) {
            this.startWorker(context2);
            return;
        }
        else {
            if (((String) ZeusTransformUtils.preCheckCast(PayloadDecoder.decode(16777217,0,0,"",new byte[]{}), String.class, "com.byted.rewardx")).equals(Build.MANUFACTURER.toUpperCase())) {
                // This fetcher is given the callback and answers it itself, so the method returns
                // without its own onResult call.
                new ProviderQueryFetcher(context2).query(this.callback);
                return;
            }
            else if (((String) ZeusTransformUtils.preCheckCast(PayloadDecoder.decode(16777217,0,0,"",new byte[]{}), String.class, "com.byted.rewardx")).equals(Build.MANUFACTURER.toUpperCase())) {
                // The value fetched here reaches the callback through the shared onResult call at
                // the end of the method.
                bundleString = new BundleStringFetcher(context2).fetchBundleString();
            }
            else if (!((String) ZeusTransformUtils.preCheckCast(PayloadDecoder.decode(16777217,0,0,"",new byte[]{}), String.class, "com.byted.rewardx")).equals(Build.MANUFACTURER.toUpperCase()) && !((String) ZeusTransformUtils.preCheckCast(PayloadDecoder.decode(16777217,0,0,"",new byte[]{}), String.class, "com.byted.rewardx")).equals(Build.MANUFACTURER.toUpperCase())) {
                if (((String) ZeusTransformUtils.preCheckCast(PayloadDecoder.decode(16777217,0,0,"",new byte[]{}), String.class, "com.byted.rewardx")).equals(Build.MANUFACTURER.toUpperCase())) {
                    bundleString = new ContentQueryReader(context2).readValue();
                }
                else if (((String) ZeusTransformUtils.preCheckCast(PayloadDecoder.decode(16777217,0,0,"",new byte[]{}), String.class, "com.byted.rewardx")).equals(Build.MANUFACTURER.toUpperCase())) {
                    bundleString = new ReflectInvoker(context2).invoke();
                }
                else if (((String) ZeusTransformUtils.preCheckCast(PayloadDecoder.decode(16777217,0,0,"",new byte[]{}), String.class, "com.byted.rewardx")).equals(Build.MANUFACTURER.toUpperCase())) {
                    // Two manufacturers share the reflective path.
                    bundleString = new ReflectInvoker(context2).invoke();
                }
                else if (!((String) ZeusTransformUtils.preCheckCast(PayloadDecoder.decode(16777217,0,0,"",new byte[]{}), String.class, "com.byted.rewardx")).equals(Build.MANUFACTURER.toUpperCase()) && !((String) ZeusTransformUtils.preCheckCast(PayloadDecoder.decode(16777217,0,0,"",new byte[]{}), String.class, "com.byted.rewardx")).equals(Build.MANUFACTURER.toUpperCase()) && !((String) ZeusTransformUtils.preCheckCast(PayloadDecoder.decode(16777217,0,0,"",new byte[]{}), String.class, "com.byted.rewardx")).equals(Build.MANUFACTURER.toUpperCase()) && !this.matchesVendor() && !((String) ZeusTransformUtils.preCheckCast(PayloadDecoder.decode(16777217,0,0,"",new byte[]{}), String.class, "com.byted.rewardx")).equals(Build.MANUFACTURER.toUpperCase()) && !this.isOtherVendor()) {
                    bundleString = null;
                }
                else {
                    this.startWorker(context2);
                    return;
                }
            }
            else {
                this.startWorker(context2);
                return;
            }
        }
        // Every synchronous branch ends here, so the callback fires once on the caller's thread,
        // possibly with null.
        if (this.callback != null) {
            this.callback.onResult(bundleString);
        }
    }

    /**
     * True only when the property read succeeds, is non-empty and differs, ignoring case, from a
     * PayloadDecoder string; a failed read gives null and so false.
     */
    public boolean isOtherVendor() {
        final String systemProperty = this.getSystemProperty((String) ZeusTransformUtils.preCheckCast(PayloadDecoder.decode(16777217,0,0,"",new byte[]{}), String.class, "com.byted.rewardx"));
        return !TextUtils.isEmpty(systemProperty) && !systemProperty.equalsIgnoreCase((String) ZeusTransformUtils.preCheckCast(PayloadDecoder.decode(16777217,0,0,"",new byte[]{}), String.class, "com.byted.rewardx"));
    }

    /**
     * The equality counterpart of isOtherVendor: true when the read value equals the string
     * ignoring case, false for null, empty or a different value.
     */
    public boolean matchesVendor() {
        final String systemProperty = this.getSystemProperty((String) ZeusTransformUtils.preCheckCast(PayloadDecoder.decode(16777217,0,0,"",new byte[]{}), String.class, "com.byted.rewardx"));
        return !TextUtils.isEmpty(systemProperty) && systemProperty.equalsIgnoreCase((String) ZeusTransformUtils.preCheckCast(PayloadDecoder.decode(16777217,0,0,"",new byte[]{}), String.class, "com.byted.rewardx"));
    }
    
    public interface IdCallback
    {
        /**
         * Receives the identifier or null; it is called on the caller's thread on synchronous
         * paths and on the worker thread otherwise.
         */
        void onResult(String result);
    }
}
