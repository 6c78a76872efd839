/*
 * Keeps the set of live native components keyed by id, and keeps the WebView extension's
 * platform-view registrations and the registered NativeViewListeners in step with it. addViews
 * stores new ids, tells listeners, then registers each id with the extension; removeViews and
 * removeViewsByList drop entries, unregister them and tell listeners; clear unregisters everything
 * and sends onClear. Registration calls run on the main thread, posting there when called from
 * elsewhere. createComponent builds and binds a component through the host's factory but does not
 * add it; callers add it separately.
 */
package com.tt.ug.reward.game;

import android.os.Looper;
import android.util.SparseArray;

import com.bytedance.lynx.webview.extension.TTWebViewExtension;
import com.bytedance.pangle.transform.ZeusTransformUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *   DOM适配器，用于管理多个DOM节点，当DOM节点发生变化时，可以通过NativeViewListener来进行处理
 */
public class NativeAdapter {
        public static final String TAG = "NativeAdapter";
        /**
         * Listeners are notified in the order they were added; a listener added twice is called
         * twice.
         */
        public ArrayList<NativeViewListener> listeners = new ArrayList<>();
        /**
         * Component id to component; the SparseArray keeps its keys sorted ascending.
         */
        public SparseArray<NativeComponent> views = new SparseArray<>();
        /**
         * When true, platform-view register and unregister calls are skipped, while the id map and
         * listener notifications keep working.
         */
        public boolean disabled = false;
        public ComponentHost host;
        public final TTWebViewExtension extension;
        public NativeAdapter(ComponentHost host, TTWebViewExtension extension) {
            this.host = host;
            this.extension = extension;
        }

        public List<NativeComponent> getViews() {
            int count = views.size();
            // Iteration by index yields components in ascending id order, e.g. ids 7, 2, 5 come
            // back as 2, 5, 7; an empty map gets an initial capacity of 4.
            ArrayList<NativeComponent> viewsList = new ArrayList<>(count > 0? count :4);
            for(int i = 0; i < count; i++){
                int key = views.keyAt(i);
                viewsList.add(views.get(key));
            }
            return viewsList;
        }

        public void setDisabled(boolean disabled) {
            this.disabled = disabled;
        }

        public void addListener(NativeViewListener listener) {
            listeners.add(listener);
        }

        /**
         * Only forwards the list to listeners as a layout change; the id map is neither consulted
         * nor changed.
         */
        public void updateViews(final List<NativeComponent> updatedViews) {
            List<NativeComponent> updatedViewsWrap = (List<NativeComponent>) ZeusTransformUtils.wrapperContextForParams(updatedViews,List.class,"com.byted.rewardx");
            notifyViewsLayoutChanged(updatedViewsWrap);
        }

        public void addViews(List<NativeComponent> newViews) {
            newViews = (List<NativeComponent>) ZeusTransformUtils.wrapperContextForParams(newViews,List.class,"com.byted.rewardx");
            // A null list returns early without notifying listeners.
            if(newViews == null) return;
            final List<NativeComponent> addNewViews = new ArrayList<>(newViews.size());
            for (Object newView1 : newViews) {
                NativeComponent newView = (NativeComponent) ZeusTransformUtils.preCheckCast(newView1,NativeComponent.class,"com.byted.rewardx");
                int newViewId = newView.getId();
                // An id already present is skipped with a warning and is neither notified nor
                // registered again, so a batch holding id 3 twice adds only the first.
                if(views.indexOfKey(newViewId)<0){
                    addNewViews.add(newView);
                    views.put(newView.getId(),newView);
                }else {
                    Logger2.warn(TAG,"already added id=",newViewId,"do not add again");
                }
            }
            // Listeners hear about the new components before any platform view is registered; the
            // list may be empty when every id was a duplicate.
            notifyViewsAdded(addNewViews);

            for (Object addNewView1 : addNewViews) {
                NativeComponent addNewView = (NativeComponent) ZeusTransformUtils.preCheckCast(addNewView1,NativeComponent.class,"com.byted.rewardx");
                int viewId = addNewView.getId();
                registerPlatformView2(viewId);
            }
        }

        private void registerPlatformView2(final int id) {
            if(disabled) return;
            // On the main thread the registration happens at once; otherwise it is posted to the
            // main handler and runs later, with the disabled check already made at call time.
            if(Looper.myLooper() == Looper.getMainLooper()){
                Logger2.info(TAG,"registerPlatformView id=",id);
                extension.registerPlatformView(null,id);
            }else {
                Logger2.info(TAG,"dispatch registerPlatformView id=",id);
                NativeRenderManager.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        Logger2.info(TAG,"registerPlatformView id=",id);
                        extension.registerPlatformView(null,id);
                    }
                });
            }
        }

        /**
         * Mirror of registerPlatformView2 for unregistration, with the same disabled check and
         * main-thread dispatch.
         */
        private void unregisterPlatformView2(final int id) {
            if(disabled) return;
            if(Looper.myLooper() == Looper.getMainLooper()){
                Logger2.info(TAG,"unRegisterPlatformView id=",id);
                extension.unregisterPlatformView(null,id);
            }else {
                Logger2.info(TAG,"dispatch unRegisterPlatformView id=",id);
                NativeRenderManager.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        Logger2.info(TAG,"unRegisterPlatformView id=",id);
                        extension.unregisterPlatformView(null,id);
                    }
                });
            }
        }

        /**
         * 获取组件
         */
        public NativeComponent getView(int id) {
            return (NativeComponent) ZeusTransformUtils.preCheckCast(views.get(id),NativeComponent.class,"com.byted.rewardx");
        }



        public boolean hasView(int nativeId) {
            return views.indexOfKey(nativeId) >= 0;
        }

        public void removeViews(int[] removeIds) {
            final List<NativeComponent> removeNativeViews = new ArrayList<>();
            // Each id is handled on its own: a known id is removed and unregistered, an unknown
            // one only logs an error, so the batch continues past missing ids.
            for (int removeId : removeIds) {
                NativeComponent removeView = (NativeComponent) ZeusTransformUtils.preCheckCast(views.get(removeId),NativeComponent.class,"com.byted.rewardx");
                if (removeView != null) {
                    removeNativeViews.add(views.get(removeId));
                    views.remove(removeId);

                    unregisterPlatformView2(removeId);
                }else {
                    Logger2.error(TAG,"remove occur error, not found native tag for ",removeId);
                }
            }
            // Listeners are told once per call, with only the components actually removed, even
            // when that list is empty.
            notifyViewsRemoved(removeNativeViews);
        }

        private void notifyViewsAdded(final List<NativeComponent> newNativeViews) {
            List<NativeComponent> newNativeViewsWrap = (List<NativeComponent>) ZeusTransformUtils.wrapperContextForParams(newNativeViews,List.class,"com.byted.rewardx");
            for(Object listener :listeners){
                ((NativeViewListener) ZeusTransformUtils.preCheckCast(listener,NativeViewListener.class,"com.byted.rewardx")).onViewsAdded(newNativeViewsWrap);
            }
        }

        private void notifyViewsRemoved(final List<NativeComponent> deleteNativeViews) {
            List<NativeComponent> deleteNativeViewsWrap = (List<NativeComponent>) ZeusTransformUtils.wrapperContextForParams(deleteNativeViews,List.class,"com.byted.rewardx");
            for(Object listener:listeners){
                ((NativeViewListener) ZeusTransformUtils.preCheckCast(listener,NativeViewListener.class,"com.byted.rewardx")).onViewsRemoved(deleteNativeViewsWrap);
            }
        }

        private void notifyViewsLayoutChanged(final List<NativeComponent> updatedNativeViews){
            List<NativeComponent> updatedNativeViewsWrap = (List<NativeComponent>) ZeusTransformUtils.wrapperContextForParams(updatedNativeViews,List.class,"com.byted.rewardx");
            for(Object listener:listeners){
                ((NativeViewListener) ZeusTransformUtils.preCheckCast(listener,NativeViewListener.class,"com.byted.rewardx")).onViewsLayoutChanged(updatedNativeViewsWrap);
            }
        }

        /**
         * Unlike removeViews, ids are not checked first: every id is unregistered, and listeners
         * receive the list as passed, including any component whose id was not in the map.
         */
        public void removeViewsByList(List<NativeComponent> views) {
            views = (List<NativeComponent>) ZeusTransformUtils.wrapperContextForParams(views,List.class,"com.byted.rewardx");
            for (Object view1 : views) {
                NativeComponent view = (NativeComponent) ZeusTransformUtils.preCheckCast(view1,NativeComponent.class,"com.byted.rewardx");
                int viewId = view.getId();
                this.views.remove(viewId);

                unregisterPlatformView2(viewId);
            }
            notifyViewsRemoved(views);
        }

        public void removeListener(NativeViewListener listener) {
            listeners.remove(listener);
        }

        private void notifyClear() {
            for(Object listener:listeners){
                ((NativeViewListener) ZeusTransformUtils.preCheckCast(listener,NativeViewListener.class,"com.byted.rewardx")).onClear();
            }
        }

        /**
         * Every id is unregistered before the map is emptied; listeners then get onClear alone,
         * not onViewsRemoved.
         */
        public void clear() {
            int count = views.size();
            for(int i =0; i < count; i++){
                int id = views.keyAt(i);

                unregisterPlatformView2(id);
            }
            
            views.clear();
            notifyClear();
        }

        public NativeComponent createComponent(ComponentTag tag) {
            // The component comes from host.getFactory(), keyed by the tag's type and id; a null
            // result is returned as is without binding, and nothing is added to the map here.
            final NativeComponent component = host.getFactory().createComponent(host, tag.type,tag.id);
            if (component != null) {
                component.bind(tag);
            }
            return component;
        }

    }
