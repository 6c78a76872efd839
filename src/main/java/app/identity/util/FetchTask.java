/*
 * Runs on its own thread, started by ManufacturerDispatcher.startTask. It compares the upper-cased
 * manufacturer with decoded names and hands the owner's callback to VendorIdReaderA,
 * BlockingServiceConnector, SignatureTokenFetcher or ClassNameServiceConnector. Some branches
 * return without using the callback at all. Any Throwable is swallowed, so the callback may never
 * fire.
 */
package app.identity.util;

import android.content.Context;

import app.device.SignatureTokenFetcher;

import com.bytedance.pangle.transform.ZeusTransformUtils;

class FetchTask implements Runnable {
    final Context context;
    /**
     * The dispatcher supplies both the manufacturer comparison and the shared callback field read
     * in every branch.
     */
    final ManufacturerDispatcher owner;

    FetchTask(ManufacturerDispatcher owner, Context context) {
        Context context1 = (Context) ZeusTransformUtils.wrapperContextForParams(context,Context.class,"com.byted.rewardx");
        
        this.owner = owner;
        this.context = context1;
    }

    @Override
    public void run() {
        try {
            // Every comparison decodes its name afresh; the first name that matches picks the
            // path.
            if (asString(StringCodec.decode(0x1000001,0x0,0x0,"",new byte[]{}),"com.byted.rewardx").equals(ManufacturerDispatcher.manufacturer(owner).toUpperCase())) {
                
                VendorIdReaderA reader = new VendorIdReaderA(context);
                reader.bindAndRequest(owner.callback);
                
            } else if (asString(StringCodec.decode(0x1000001,0x0,0x0,"",new byte[]{}),"com.byted.rewardx").equals(ManufacturerDispatcher.manufacturer(owner).toUpperCase())) {
                
                BlockingServiceConnector connector = new BlockingServiceConnector(context);
                connector.fetchIdentifier(owner.callback);
                
            } else {
                SignatureTokenFetcher reader;
                
                if (asString(StringCodec.decode(0x1000001,0x0,0x0,"",new byte[]{}),"com.byted.rewardx").equals(ManufacturerDispatcher.manufacturer(owner).toUpperCase())) {
                    
                    reader = new SignatureTokenFetcher(context);
                    
                } else {
                    // Reached only when neither earlier name matched; a match on this name skips
                    // the block and falls through to SignatureTokenFetcher below.
                    if (!asString(StringCodec.decode(0x1000001,0x0,0x0,"",new byte[]{}),"com.byted.rewardx").equals(ManufacturerDispatcher.manufacturer(owner).toUpperCase())) {
                        
                        // Either of two names matching, a third name matching, or
                        // isPropertyEnabled returning true ends the task without a callback;
                        // because of short-circuiting, the reflective property check runs only
                        // when the first two names miss.
                        if (asString(StringCodec.decode(0x1000001,0x0,0x0,"",new byte[]{}),"com.byted.rewardx").equals(ManufacturerDispatcher.manufacturer(owner).toUpperCase()) ||
                            asString(StringCodec.decode(0x1000001,0x0,0x0,"",new byte[]{}),"com.byted.rewardx").equals(ManufacturerDispatcher.manufacturer(owner).toUpperCase()) ||
                            (owner.isPropertyEnabled() ||
                             asString(StringCodec.decode(0x1000001,0x0,0x0,"",new byte[]{}),"com.byted.rewardx").equals(ManufacturerDispatcher.manufacturer(owner).toUpperCase()))) {
                            return;
                        }
                        // isPropertyDisabled also performs a reflective lookup; when it returns
                        // true the task ends without a callback.
                        if (owner.isPropertyDisabled()) {
                            return;
                        }
                        if (asString(StringCodec.decode(0x1000001,0x0,0x0,"",new byte[]{}),"com.byted.rewardx").equals(ManufacturerDispatcher.manufacturer(owner).toUpperCase())) {
                            return;
                        }
                        
                        ClassNameServiceConnector connector;
                        
                        // Both branches build the same connector; the else differs only in
                        // returning early when its name does not match.
                        if (asString(StringCodec.decode(0x1000001,0x0,0x0,"",new byte[]{}),"com.byted.rewardx").equals(ManufacturerDispatcher.manufacturer(owner).toUpperCase())) {
                            
                            connector = new ClassNameServiceConnector(context);
                            
                        } else {
                            if (!asString(StringCodec.decode(0x1000001,0x0,0x0,"",new byte[]{}),"com.byted.rewardx").equals(ManufacturerDispatcher.manufacturer(owner).toUpperCase())) {
                                return;
                            }
                            connector = new ClassNameServiceConnector(context);
                        }
                        // Returning here keeps this path away from reader.fetchToken below.
                        connector.fetchIdentifier(owner.callback);
                        return;
                    }
                    reader = new SignatureTokenFetcher(context);
                }
                // reader is assigned on both paths that lead here.
                reader.fetchToken(owner.callback);
            }
        } catch (Throwable e) {
            // Silently fail
        }
    }

    private String asString(Object value, String pluginName) {
        return (String) ZeusTransformUtils.preCheckCast(value, String.class, pluginName);
    }
}
