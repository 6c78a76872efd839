/*
 * Runs on the thread DeviceIdProvider starts and picks an asynchronous fetcher by comparing the
 * upper-cased manufacturer with strings from PayloadDecoder.decode. Each fetcher is given the
 * provider's callback and answers it itself. The provider's two vendor property checks feed the
 * last branch. When no branch matches, or any Throwable is thrown, run returns without calling the
 * callback, so the caller gets no answer at all.
 */
package app.device;

import android.content.Context;

import com.bytedance.pangle.transform.ZeusTransformUtils;

class ProviderRunnable implements Runnable {
    /**
     * Stored after the same wrapping DeviceIdProvider applies to contexts.
     */
    final Context context;
    final DeviceIdProvider provider;

    ProviderRunnable(final DeviceIdProvider provider, final Context context) {
        final Context context2 = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewardx");
        this.provider = provider;
        this.context = context2;
    }

    @Override
    public void run() {
        try {
            if (((String) ZeusTransformUtils.preCheckCast(PayloadDecoder.decode(16777217,0,0,"",new byte[]{}), String.class, "com.byted.rewardx")).equals(DeviceIdProvider.getManufacturer(this.provider).toUpperCase())) {
                // ServiceConnector blocks for up to three seconds waiting for a binder, which is
                // why this work runs off the calling thread.
                new ServiceConnector(this.context).queryService(this.provider.callback);
            }
            else if (((String) ZeusTransformUtils.preCheckCast(PayloadDecoder.decode(16777217,0,0,"",new byte[]{}), String.class, "com.byted.rewardx")).equals(DeviceIdProvider.getManufacturer(this.provider).toUpperCase())) {
                new RemoteStringFetcher(this.context).requestIdentity(this.provider.callback);
            }
            else if (((String) ZeusTransformUtils.preCheckCast(PayloadDecoder.decode(16777217,0,0,"",new byte[]{}), String.class, "com.byted.rewardx")).equals(DeviceIdProvider.getManufacturer(this.provider).toUpperCase())) {
                new SignatureTokenFetcher(this.context).fetchToken(this.provider.callback);
            }
            else if (((String) ZeusTransformUtils.preCheckCast(PayloadDecoder.decode(16777217,0,0,"",new byte[]{}), String.class, "com.byted.rewardx")).equals(DeviceIdProvider.getManufacturer(this.provider).toUpperCase())) {
                // Two manufacturers share the signature-token path.
                new SignatureTokenFetcher(this.context).fetchToken(this.provider.callback);
            }
            else if (!((String) ZeusTransformUtils.preCheckCast(PayloadDecoder.decode(16777217,0,0,"",new byte[]{}), String.class, "com.byted.rewardx")).equals(DeviceIdProvider.getManufacturer(this.provider).toUpperCase()) && !((String) ZeusTransformUtils.preCheckCast(PayloadDecoder.decode(16777217,0,0,"",new byte[]{}), String.class, "com.byted.rewardx")).equals(DeviceIdProvider.getManufacturer(this.provider).toUpperCase()) && !this.provider.matchesVendor() && !((String) ZeusTransformUtils.preCheckCast(PayloadDecoder.decode(16777217,0,0,"",new byte[]{}), String.class, "com.byted.rewardx")).equals(DeviceIdProvider.getManufacturer(this.provider).toUpperCase()) && !this.provider.isOtherVendor() && !((String) ZeusTransformUtils.preCheckCast(PayloadDecoder.decode(16777217,0,0,"",new byte[]{}), String.class, "com.byted.rewardx")).equals(DeviceIdProvider.getManufacturer(this.provider).toUpperCase())) {
                if (((String) ZeusTransformUtils.preCheckCast(PayloadDecoder.decode(16777217,0,0,"",new byte[]{}), String.class, "com.byted.rewardx")).equals(DeviceIdProvider.getManufacturer(this.provider).toUpperCase())) {
                    new ServiceStringFetcher(this.context).requestIdentity(this.provider.callback);
                }
                else if (((String) ZeusTransformUtils.preCheckCast(PayloadDecoder.decode(16777217,0,0,"",new byte[]{}), String.class, "com.byted.rewardx")).equals(DeviceIdProvider.getManufacturer(this.provider).toUpperCase())) {
                    new ServiceStringFetcher(this.context).requestIdentity(this.provider.callback);
                }
            }
        }
        catch (Throwable t) {}
    }
}
