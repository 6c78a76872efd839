/*
 * Lazily created singleton that holds the application context and the host's collaborators, and
 * gives other classes null-tolerant access to them. init copies the collaborators out of a
 * PedometerConfig; afterwards each helper calls the matching collaborator or falls back to a
 * default when it is absent. With no checker isAllowed is true, with no provider requestData
 * returns null and getSessionToken an empty string, and reports are dropped without a listener.
 * ServerClock.syncServerTime checks hasDataProvider to choose between local and server time.
 */
package com.tt.ug.reward.game;

import android.content.Context;
import android.util.Log;

import com.bytedance.pangle.transform.ZeusTransformUtils;

import org.json.JSONObject;

public class PedometerManager {

    static class Holder {
        private static PedometerManager INSTANCE = new PedometerManager();
        private Holder() {
        }
    }

    private Context appContext;

    private DataProvider dataProvider;



    private EnabledChecker checker;



    private EventListener2 eventListener;



    private PedometerManager() {
    }


    public static PedometerManager getInstance() {
        return Holder.INSTANCE;
    }

    public void setDataProvider(DataProvider dataProvider) {
        dataProvider = (DataProvider) ZeusTransformUtils.wrapperContextForParams(dataProvider,DataProvider.class,"com.byted.rewardx");
        this.dataProvider = dataProvider;
    }



    public void init(Context context, PedometerConfig config) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context,Context.class,"com.byted.rewardx");

        // Keeps the application context rather than the caller's context.
        Context appContext= context.getApplicationContext();
        appContext = ZeusTransformUtils.wrapperContext(appContext,"com.byted.rewardx");
        appContext =  ZeusTransformUtils.wrapperContext((Context) ZeusTransformUtils.preCheckCast(appContext,Context.class,"com.byted.rewardx"),"com.byted.rewardx");
        this.appContext = appContext;
        // A null config leaves any earlier collaborators in place; a non-null one overwrites all
        // three, including a provider set earlier by setDataProvider, even with null.
        if (config != null) {
            this.dataProvider = config.getDataProvider();
            this.eventListener = config.getEventListener();
            this.checker = config.getChecker();

            if (config.isDebug()) {
                Logger5.setLevel(Log.DEBUG);
            }
        }
    }

    public boolean hasDataProvider() {
        return dataProvider != null;
    }



    public boolean isAllowed() {
        boolean allowed = true;
        // Without a checker the feature counts as allowed.
        if (checker != null) {
            allowed = checker.check();
        }
        return allowed;
    }

    public String requestData(int type, String data) throws Exception {
        if (dataProvider != null) {
            // Exceptions from the provider propagate to the caller.
            return dataProvider.fetchData(type, data);
        }
        return null;
    }



    public String getSessionToken() {
        if (dataProvider != null) {
            return dataProvider.getSessionToken();
        }
        return "";
    }



    public void reportError(int type, String action, String description) {
        if (eventListener != null) {
            // Without a listener errors are silently discarded.
            eventListener.onError(type, action, description);
        }
    }

    public void reportEvent(String action, JSONObject data) {
        if (eventListener != null) {
            eventListener.onEvent(action, data);
        }
    }



    public Context getAppContext() {
        return appContext;
    }


}
