/*
 * Places native child views over a WebView at rectangles reported per item id, and recycles views
 * that fall outside a band around the visible area. An adapter supplies NativeComponent items and
 * reports changes through dataObserver; onChildBoundsChanged and onNativeScrollChanged store
 * reported bounds and scroll offsets in per-id SparseArrays, which getChildBounds combines into
 * layout coordinates. On each layout pass relayoutChildren detaches every child into the scrap
 * cache, re-attaches or creates a view for each component whose shifted bounds meet visibleRect,
 * and moves the leftovers to per-type scrap lists. bindData pushes component data into a view only
 * while its id is dirty or when binding is forced. setAdapter must run before any layout or
 * callback, because those paths read adapter without a null check.
 */
package com.tt.ug.reward.game;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.util.SparseArray;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.core.view.ViewCompat;

import com.byted.rewardx.R;
import com.bytedance.pangle.transform.ZeusTransformUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NativeViewLayout extends ViewGroup {
    public static final String TAG = "NativeViewLayout";
    /**
     * Set to true in the static block, so the AssertionError check in onChildBoundsChanged is
     * skipped.
     */
    private static final boolean assertionsOff;
    public NativeAdapter adapter;
    /**
     * Read by onConfigurationChanged to detect rotation; while it is null, rotationChanged is
     * reset to false on every configuration change.
     */
    public Display display;
    /**
     * When true, makeAndAddView re-measures a view taken from the per-type scrap even if it last
     * showed the same item.
     */
    public boolean rotationChanged;
    /**
     * Recomputed in onLayout only when the size changed; a component gets or keeps a view only
     * while its shifted bounds intersect this rectangle.
     */
    public final Rect visibleRect = new Rect();
    /**
     * The layout's own area, used only on SDK 22 and below to flag views that have scrolled
     * outside it.
     */
    public final Rect parentRect = new Rect();
    /**
     * Posted 1000 ms after views are added and removed by every bounds report, so it only runs,
     * logging an error, when no report arrives in time.
     */
    public Runnable boundsCheckRunnable = new Runnable() {
        @Override
        public void run() {
            NativeViewLayout.this.logWarning("checkChildBoundsChangedCallBack,1000ms内没有收到内核回调");
        }
    };
    /**
     * Last native scroll position per item id; getChildBounds subtracts it from the stored bounds.
     */
    public SparseArray<ScrollOffset> scrollOffsets = new SparseArray<>();
    /**
     * Reported rectangles per item id, kept unshifted; they are stored even for ids the adapter
     * does not yet know.
     */
    public SparseArray<Rect> childBounds = new SparseArray<>();
    // ids whose data still has to be bound to their view
    public SparseArray<Object> dirtyIds = new SparseArray<>();
    /**
     * Rotation seen at the last configuration change, compared against the display's current
     * rotation.
     */
    public int lastRotation = 0;
    /**
     * When true, the 1000 ms bounds check is neither scheduled nor cancelled, and removeItem drops
     * cached bounds only for ids that are still dirty.
     */
    public boolean useNewWay = false;
    /**
     * Registered on the adapter by setAdapter; turns adapter events into cache updates, dirty
     * marks and layout requests.
     */
    public NativeViewListener dataObserver = new NativeViewListener() {
        @Override
        public void onClear() {
            NativeViewLayout.this.logInfo("onClean");
            // Clearing views, then every cache including scrap, then the pending check leaves
            // nothing from the old items to be reused.
            NativeViewLayout.this.removeAllViews();
            NativeViewLayout.this.clearCaches();
            NativeViewLayout.this.cancelBoundsCheck();
        }

        @Override
        public void onViewsRemoved(List<NativeComponent> list) {
            // An enabled item's live view is detached and offered to the scrap cache; removeItem
            // and release run whether or not a view exists, and one requestLayout covers the whole
            // batch.
            for (Object item : (List) ZeusTransformUtils.wrapperContextForParams(list, List.class, "com.byted.rewardx")) {
                NativeComponent nativeComponent = (NativeComponent) ZeusTransformUtils.preCheckCast(item, NativeComponent.class, "com.byted.rewardx");
                if (nativeComponent != null) {
                    int id = nativeComponent.getId();
                    View view = NativeViewLayout.this.findViewByItemId(id);
                    if (view != null && nativeComponent.isEnabled()) {
                        NativeViewLayout.this.detachViewFromParent(view);
                        NativeViewLayout.this.scrapCache.addScrapView(view);
                    }
                    NativeViewLayout.this.removeItem(nativeComponent);
                    nativeComponent.release();
                } else {
                    // A null item is only logged; the loop goes on with the rest.
                    Logger2.error(NativeViewLayout.TAG, "onDataRemoved ,unexpected  nativeComponentInterface!!!");
                }
            }
            NativeViewLayout.this.requestLayout();
        }

        @Override
        public void onViewsAdded(List<NativeComponent> list) {
            List components = (List) ZeusTransformUtils.wrapperContextForParams(list, List.class, "com.byted.rewardx");
            NativeViewLayout.this.logInfo("onDataAdded");
            for (Object item : components) {
                NativeComponent nativeComponent = (NativeComponent) ZeusTransformUtils.preCheckCast(item, NativeComponent.class, "com.byted.rewardx");
                // removeItem first drops stale cached state for a reused id; then the dirty mark
                // makes the next bindData for this id update the view.
                NativeViewLayout.this.removeItem(nativeComponent);
                NativeViewLayout.this.dirtyIds.put(nativeComponent.getId(), null);
            }
            NativeViewLayout.this.requestLayout();
            // Starts the 1000 ms wait for the first bounds report of the new items.
            NativeViewLayout.this.scheduleBoundsCheck();
        }

        @Override
        public void onViewsLayoutChanged(List<NativeComponent> list) {
            for (Object item : (List) ZeusTransformUtils.wrapperContextForParams(list, List.class, "com.byted.rewardx")) {
                NativeComponent nativeComponent = (NativeComponent) ZeusTransformUtils.preCheckCast(item, NativeComponent.class, "com.byted.rewardx");
                int id = nativeComponent.getId();
                View view = NativeViewLayout.this.findViewByItemId(id);
                // Marking dirty before bindData makes the unforced bind below update the view and
                // clear the mark; with no view, the id stays dirty until makeAndAddView binds it.
                NativeViewLayout.this.dirtyIds.put(id, null);
                if (view != null) {
                    NativeViewLayout.this.bindData(nativeComponent, view, false);
                    view.requestLayout();
                }
            }
        }
    };
    /**
     * Source of this layout's measured size in onMeasure.
     */
    public WebView webView;
    public ScrapViewCache scrapCache;

    static {
        assertionsOff = true;
    }

    public NativeViewLayout(NativeRenderManager nativeRenderManager) {
        // The activity from the render manager becomes this view's context; children are later
        // created from getContext().
        super((Activity) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(nativeRenderManager.getActivity(), "com.byted.rewardx"), Activity.class, "com.byted.rewardx"));
        this.webView = nativeRenderManager.getWebView();
        this.scrapCache = new ScrapViewCache();
        checkContext((Activity) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(nativeRenderManager.getActivity(), "com.byted.rewardx"), Activity.class, "com.byted.rewardx"));
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        // Returning false means touches on children show their pressed state at once.
        return false;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        logInfo("onLayout changed=", Boolean.valueOf(changed), "left=", Integer.valueOf(left), "top=", Integer.valueOf(top), "right=", Integer.valueOf(right), "bottom=", Integer.valueOf(bottom));
        if (changed) {
            // Example: a layout 800 wide and 1000 high gives visibleRect (0, -500, 800, 1500).
            int height = bottom - top;
            // visible area reaches half a height above and below the layout
            this.visibleRect.set(0, -height / 2, right - left, height * 3 / 2);
            this.parentRect.set(0, 0, getWidth(), getHeight());
        }
        // Runs on every layout pass, not only when the size changed, so views are re-placed
        // whenever a child or callback requests layout.
        relayoutChildren(changed);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        WebView webView = this.webView;
        if (webView != null) {
            // The size copies the WebView's measured size and ignores the specs; children are not
            // measured here but in makeAndAddView at their exact bounds.
            setMeasuredDimension(webView.getMeasuredWidth(), this.webView.getMeasuredHeight());
        } else {
            setMeasuredDimension(0, 0);
        }
    }

    @Override
    public void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
        super.onScrollChanged(left, top, oldLeft, oldTop);
        logInfo("onScrollChanged : ");
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        Display display = this.display;
        if (display != null) {
            // Example: lastRotation 0 and a current rotation of 1 set rotationChanged to true; the
            // next change back to 1 sets it to false.
            this.rotationChanged = this.lastRotation != display.getRotation();
            this.lastRotation = this.display.getRotation();
            return;
        }
        this.rotationChanged = false;
    }

    @Override
    public ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // -2 is WRAP_CONTENT for both dimensions, positioned at 0, 0.
        return new NativeLayoutParams(-2, -2, 0, 0);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams layoutParams) {
        return new NativeLayoutParams(layoutParams);
    }

    @Override
    public boolean checkLayoutParams(ViewGroup.LayoutParams layoutParams) {
        // Only NativeLayoutParams pass; the rest of the class casts every child's params to that
        // type.
        return ZeusTransformUtils.instanceOf(layoutParams, NativeLayoutParams.class);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the pending bounds check from logging after the layout has left the window.
        cancelBoundsCheck();
    }

    @Override
    public void addView(View view, int index, ViewGroup.LayoutParams layoutParams) {
        // Children enter only through addViewInLayout and attachViewToParent in makeAndAddView,
        // which do not go through this overload.
        throw new IllegalArgumentException("can not call addview directly");
    }

    /**
     * Moves the observer from the old adapter to the new one; nativeAdapter must not be null.
     */
    public void setAdapter(NativeAdapter nativeAdapter) {
        NativeAdapter oldAdapter = this.adapter;
        if (oldAdapter != null) {
            oldAdapter.removeListener(this.dataObserver);
        }
        this.adapter = nativeAdapter;
        nativeAdapter.addListener(this.dataObserver);
    }

    public void setDisplay(Display display) {
        this.display = display;
    }

    public void onNativeScrollChanged(int viewId, int scrollX, int scrollY) {
        logInfo("onBackNativeScrollChanged viewId=", Integer.valueOf(viewId), ",scrollX=", Integer.valueOf(scrollX), ",scrollY=", Integer.valueOf(scrollY));
        // -1 is the id getItemId returns for a null view, and is ignored.
        if (viewId == -1) {
            return;
        }
        // The first report for an id creates an offset starting at 0, 0, so its delta is the full
        // scroll position.
        ScrollOffset scrollOffset = (ScrollOffset) ZeusTransformUtils.preCheckCast(this.scrollOffsets.get(viewId), ScrollOffset.class, "com.byted.rewardx");
        if (scrollOffset == null) {
            scrollOffset = new ScrollOffset();
            this.scrollOffsets.put(viewId, scrollOffset);
        }
        // Example: a stored scrollY of 100 and a new value of 160 give deltaY 60; with both deltas
        // 0 nothing moves.
        int deltaX = scrollOffset.updateScrollX(scrollX);
        int deltaY = scrollOffset.updateScrollY(scrollY);
        if (deltaX == 0 && deltaY == 0) {
            return;
        }
        NativeComponent component = this.adapter.getView(viewId);
        if (component == null) {
            // The offset is already stored, so bounds computed once the component is added include
            // it.
            Logger2.warn(TAG, "viewId ", Integer.valueOf(viewId), " has not added");
            return;
        }
        Rect bounds = getChildBounds(component);
        View view = findViewByItemId(viewId);
        // A live view is moved, and possibly recycled, by scrollToNewLocation; a missing one is
        // created only if its shifted bounds now reach the visible band.
        if (view != null) {
            logLocation(component, "onBackNativeScrollChanged scrollToNewLocation");
            scrollToNewLocation(component, view);
        } else if (isInVisibleRect(bounds)) {
            logLocation(component, "onBackNativeScrollChanged makeAndAddView view");
            makeAndAddView(component);
        }
    }

    public void onChildBoundsChanged(int viewId, int x, int y, int width, int height) {
        if (viewId == -1) {
            logWarning("onChildBoundsChanged errorView Id");
            return;
        }
        logInfo("onChildBoundsChanged viewId=", Integer.valueOf(viewId), ",x=", Integer.valueOf(x), ",y=", Integer.valueOf(y), ",w=", Integer.valueOf(width), ",h=", Integer.valueOf(height), ",currentOffset", this.scrollOffsets.get(viewId));
        // Any report, even for an unknown id, ends the 1000 ms wait.
        cancelBoundsCheck();
        NativeComponent component = this.adapter.getView(viewId);
        if (component == null) {
            // Stored ahead of the component; when its add arrives, removeItem discards them unless
            // useNewWay is on and the id is not yet dirty. Example: x 10, y 20, width 100, height
            // 50 give (10, 20, 110, 70).
            this.childBounds.put(viewId, new Rect(x, y, width + x, height + y));
            logWarning("onChildBoundsChanged viewID:", Integer.valueOf(viewId), "has not added");
            return;
        }
        // The old bounds are read before the overwrite so their size can be compared with the new
        // one.
        Rect oldBounds = getChildBounds(component);
        this.childBounds.put(viewId, new Rect(x, y, width + x, height + y));
        Rect newBounds = getChildBounds(component);
        View view = findViewByItemId(viewId);
        if (view != null) {
            if (!assertionsOff && oldBounds == null) {
                throw new AssertionError();
            }
            // Same size means a pure move, done by offsetting; a new size requests layout, and the
            // next pass re-measures the view in makeAndAddView because its layout is then
            // requested.
            if (oldBounds.width() == newBounds.width() && oldBounds.height() == newBounds.height()) {
                logLocation(component, "onChildBoundsChanged scrollToNewLocation");
                scrollToNewLocation(component, view);
            } else {
                view.requestLayout();
                logLocation(component, "onChildBoundsChanged requestLayout");
            }
        } else if (isInVisibleRect(newBounds)) {
            makeAndAddView(component);
        }
    }

    /**
     * Cancelling first keeps at most one check pending; does nothing when useNewWay is on.
     */
    private void scheduleBoundsCheck() {
        if (this.useNewWay) {
            return;
        }
        cancelBoundsCheck();
        logInfo("checkChildBoundsChangedCallBack wait ChildBoundsChangedCallBack");
        NativeRenderManager.getMainHandler().postDelayed(this.boundsCheckRunnable, 1000L);
    }

    // bounds reported by the web view, shifted by the current native scroll offset
    private Rect getChildBounds(NativeComponent nativeComponent) {
        NativeComponent component = (NativeComponent) ZeusTransformUtils.wrapperContextForParams(nativeComponent, NativeComponent.class, "com.byted.rewardx");
        if (component == null) {
            return null;
        }
        int id = component.getId();
        ScrollOffset scrollOffset = (ScrollOffset) ZeusTransformUtils.preCheckCast(this.scrollOffsets.get(id), ScrollOffset.class, "com.byted.rewardx");
        Rect rect = (Rect) ZeusTransformUtils.preCheckCast(this.childBounds.get(id), Rect.class, "com.byted.rewardx");
        if (rect == null) {
            return null;
        }
        // The stored rect is copied before shifting, so childBounds stays unshifted; without an
        // offset the stored instance itself is returned, and callers only read it. Example: (0,
        // 300, 200, 400) with scrollY 120 gives (0, 180, 200, 280).
        if (scrollOffset != null) {
            rect = new Rect(rect);
            rect.offset(-scrollOffset.scrollX, -scrollOffset.scrollY);
        }
        return rect;
    }

    /**
     * Order matters: children are indexed by id before being detached, forced to re-layout when
     * the size changed, re-attached for visible components, and only then are the remaining ones
     * moved to per-type scrap.
     */
    private void relayoutChildren(boolean changed) {
        this.scrapCache.collectChildViews();
        detachAllViewsFromParent();
        if (changed) {
            this.scrapCache.forceLayoutAll();
        }
        for (Object item : this.adapter.getViews()) {
            NativeComponent nativeComponent = (NativeComponent) ZeusTransformUtils.preCheckCast(item, NativeComponent.class, "com.byted.rewardx");
            if (isInVisibleRect(getChildBounds(nativeComponent))) {
                makeAndAddView(nativeComponent);
            }
        }
        this.scrapCache.moveToScrap();
    }

    public void setUseNewWay(boolean useNewWay) {
        this.useNewWay = useNewWay;
    }

    /**
     * True on API level 22 and below.
     */
    private boolean isOldSdk() {
        return Build.VERSION.SDK_INT <= 22;
    }

    /**
     * Two tiers: scrapById holds the children detached during the current pass, keyed by item id,
     * and is emptied by moveToScrap; scrapByType holds recycled views per item type, at most five
     * per type.
     */
    public class ScrapViewCache {
        /**
         * The cap addScrapView applies, where it is written as the literal 5.
         */
        public static final int MAX_SCRAP_PER_TYPE = 5;
        public final Map<String, List<View>> scrapByType = new HashMap<>();
        public final SparseArray<View> scrapById = new SparseArray<>();

        private void collectChildViews() {
            for (int i = 0; i < NativeViewLayout.this.getChildCount(); i++) {
                View childAt = NativeViewLayout.this.getChildAt(i);
                NativeLayoutParams layoutParams = (NativeLayoutParams) ZeusTransformUtils.preCheckCast(childAt.getLayoutParams(), NativeLayoutParams.class, "com.byted.rewardx");
                // If two children share an item id, the later one replaces the earlier in
                // scrapById.
                this.scrapById.put(layoutParams.itemId, childAt);
            }
        }

        /**
         * forceLayout marks each cached view so makeAndAddView sees isLayoutRequested and
         * re-measures it at the new bounds.
         */
        private void forceLayoutAll() {
            int size = this.scrapById.size();
            for (int i = 0; i < size; i++) {
                int keyAt = this.scrapById.keyAt(i);
                ((View) ZeusTransformUtils.preCheckCast(this.scrapById.get(keyAt), View.class, "com.byted.rewardx")).forceLayout();
            }
            Set<Map.Entry<String, List<View>>> entrySet = this.scrapByType.entrySet();
            if (entrySet != null) {
                for (Object entry : entrySet) {
                    List list = (List) ZeusTransformUtils.preCheckCast(((Map.Entry) ZeusTransformUtils.preCheckCast(entry, Map.Entry.class, "com.byted.rewardx")).getValue(), List.class, "com.byted.rewardx");
                    if (list != null) {
                        for (Object item : list) {
                            ((View) ZeusTransformUtils.preCheckCast(item, View.class, "com.byted.rewardx")).forceLayout();
                        }
                    }
                }
            }
        }

        /**
         * Views not reclaimed by id this pass are offered to the type lists; ones refused there,
         * for a disabled component or a full list, are no longer held by any cache.
         */
        private void moveToScrap() {
            int size = this.scrapById.size();
            for (int i = 0; i < size; i++) {
                int keyAt = this.scrapById.keyAt(i);
                addScrapView((View) ZeusTransformUtils.preCheckCast(this.scrapById.get(keyAt), View.class, "com.byted.rewardx"));
            }
            this.scrapById.clear();
        }

        public void clear() {
            this.scrapByType.clear();
            this.scrapById.clear();
        }

        /**
         * A view whose component is disabled is not cached, while a view whose id the adapter no
         * longer knows is; a list already holding five views refuses more.
         */
        public void addScrapView(View view) {
            if (view == null) {
                return;
            }
            int itemId = NativeViewLayout.this.getItemId(view);
            NativeComponent component = NativeViewLayout.this.adapter.getView(itemId);
            if (component != null && !component.isEnabled()) {
                return;
            }
            NativeLayoutParams layoutParams = (NativeLayoutParams) ZeusTransformUtils.preCheckCast(view.getLayoutParams(), NativeLayoutParams.class, "com.byted.rewardx");
            String type = layoutParams.itemType;
            int id = layoutParams.itemId;
            NativeViewLayout.this.logInfo("addScrapView id=", Integer.valueOf(id), ",type=", layoutParams.itemType, ",id =", Integer.valueOf(id));
            List list = (List) ZeusTransformUtils.preCheckCast(this.scrapByType.get(type), List.class, "com.byted.rewardx");
            if (list == null) {
                list = new ArrayList<>();
                this.scrapByType.put(layoutParams.itemType, list);
            }
            if (list.size() < 5) {
                // Action 2 is ACTION_CLEAR_FOCUS; the temporary detach started here is finished in
                // makeAndAddView when the view is taken back from this list.
                ViewCompat.performAccessibilityAction(view, 2, null);
                ViewCompat.dispatchStartTemporaryDetach(view);
                list.add(view);
            }
        }

        /**
         * Removes the entry, so one detached view is reused by at most one component per pass;
         * returns null when none was detached for this id.
         */
        private View takeViewById(int itemId) {
            View view = (View) ZeusTransformUtils.preCheckCast(this.scrapById.get(itemId), View.class, "com.byted.rewardx");
            this.scrapById.remove(itemId);
            return view;
        }

        // prefers the scrap view that last showed this item, else any view of the type
        private View takeScrapView(String type, int itemId) {
            List list = (List) ZeusTransformUtils.preCheckCast(this.scrapByType.get(type), List.class, "com.byted.rewardx");
            if (list == null) {
                list = new ArrayList<>();
                this.scrapByType.put(type, list);
            }
            // The loop stops at the first view that last showed itemId; with no match index ends
            // equal to the list size, and the first view is used. Example: views for ids 4 and 7,
            // asking for 7, return the second; asking for 9 returns the first; an empty list
            // returns null.
            int index = 0;
            for (Object item : list) {
                View view = (View) ZeusTransformUtils.preCheckCast(item, View.class, "com.byted.rewardx");
                if (itemId == NativeViewLayout.this.getItemId(view)) {
                    break;
                }
                index++;
            }
            int size = list.size();
            if (size > index) {
                return (View) ZeusTransformUtils.preCheckCast(list.remove(index), View.class, "com.byted.rewardx");
            }
            if (size > 0) {
                return (View) ZeusTransformUtils.preCheckCast(list.remove(0), View.class, "com.byted.rewardx");
            }
            return null;
        }
    }

    /**
     * Last scroll position per item id; each update stores the new value and returns its change.
     */
    public static class ScrollOffset {
        public int scrollX;
        public int scrollY;

        public static ScrollOffset create() {
            return new ScrollOffset();
        }

        public int updateScrollX(int newScrollX) {
            int delta = newScrollX - this.scrollX;
            this.scrollX = newScrollX;
            return delta;
        }

        public int updateScrollY(int newScrollY) {
            int delta = newScrollY - this.scrollY;
            this.scrollY = newScrollY;
            return delta;
        }

        @Override
        public String toString() {
            return "curScrollX:" + this.scrollX + ",curScrollY:" + this.scrollY;
        }
    }

    /**
     * Does nothing when useNewWay is on; otherwise removes any pending bounds check.
     */
    private void cancelBoundsCheck() {
        if (this.useNewWay) {
            return;
        }
        logInfo("remove wait ChildBoundsChangedCallBack");
        NativeRenderManager.getMainHandler().removeCallbacks(this.boundsCheckRunnable);
    }

    private void checkContext(Context context) {
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewardx");
    }

    /**
     * itemId and itemType tie a view to its component and scrap list, layoutOrder (from the
     * component's getViewType) orders children, and x and y hold the view's left and top.
     */
    public static class NativeLayoutParams extends ViewGroup.LayoutParams {
        public int itemId;
        public String itemType;
        public int layoutOrder = 0;
        public int x;
        public int y;

        public NativeLayoutParams(int width, int height, int x, int y) {
            super(width, height);
            this.x = x;
            this.y = y;
        }

        /**
         * Copies only width and height; itemId stays 0, itemType null and layoutOrder 0.
         */
        public NativeLayoutParams(ViewGroup.LayoutParams layoutParams) {
            super(layoutParams);
        }

        @Override
        public String toString() {
            return "x=" + this.x + ",y=" + this.y + ",width=" + this.width + ",height=" + this.height;
        }
    }

    /**
     * Without stored bounds nothing is added, so a component appears only after its bounds are
     * reported.
     */
    private void makeAndAddView(NativeComponent nativeComponent) {
        NativeComponent component = (NativeComponent) ZeusTransformUtils.wrapperContextForParams(nativeComponent, NativeComponent.class, "com.byted.rewardx");
        if (component == null) {
            logWarning("makeAndAddView component is null");
            return;
        }
        int id = component.getId();
        Rect bounds = getChildBounds(component);
        if (bounds == null) {
            logWarning("scrollToNewLocation location is null, itemID=", Integer.valueOf(component.getId()));
            return;
        }
        String type = component.getType();
        // A view detached in this pass for the same id is tried first; it keeps its measured size
        // and is measured again only if its layout was requested.
        View view = this.scrapCache.takeViewById(component.getId());
        boolean needToMeasure;
        boolean reusedById;
        if (view == null) {
            if (component.isEnabled()) {
                // Disabled components never take from the per-type scrap, so they get a fresh view
                // unless one was detached for their id.
                view = this.scrapCache.takeScrapView(type, id);
            }
            if (view != null) {
                int oldId = getItemId(view);
                logInfo("makeAndAddView getScrapView oldId", Integer.valueOf(oldId), "new Id=", Integer.valueOf(id), "mRotationChanged", Boolean.valueOf(this.rotationChanged));
                // A view from the per-type scrap must be re-measured when it last showed a
                // different item or the screen has rotated.
                needToMeasure = oldId != id || this.rotationChanged;
                ViewCompat.dispatchFinishTemporaryDetach(view);
            } else {
                needToMeasure = false;
            }
            reusedById = false;
        } else {
            needToMeasure = false;
            reusedById = true;
        }
        // The insert index and params are worked out before the view is attached, so the binary
        // search only sees the children already placed.
        int insertIndex = findInsertIndex(component);
        NativeLayoutParams layoutParams = makeLayoutParams(component);
        if (view == null) {
            view = component.createView((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "com.byted.rewardx"), Context.class, "com.byted.rewardx"), this);
            addViewInLayout(view, insertIndex, layoutParams);
            // A newly created view is always measured and laid out.
            needToMeasure = true;
        } else {
            attachViewToParent(view, insertIndex, layoutParams);
        }
        if (needToMeasure || view.isLayoutRequested()) {
            logLocation(component, "makeAndAddView needToMeasure");
            // 1073741824 is MeasureSpec.EXACTLY, so the view takes exactly the width and height of
            // its bounds.
            view.measure(View.MeasureSpec.makeMeasureSpec(bounds.width(), 1073741824), View.MeasureSpec.makeMeasureSpec(bounds.height(), 1073741824));
            view.layout(bounds.left, bounds.top, bounds.right, bounds.bottom);
            notifyBoundsChanged(component, view);
        } else {
            logLocation(component, "makeAndAddView not needToMeasure");
            // Clears the view's pending layout request so the next pass does not lay it out again;
            // the view is then moved by offsets only.
            cleanupLayoutState(view);
            scrollToNewLocation(component, view);
        }
        // Binding is forced for every view not reclaimed by id, so a fresh or reused-from-scrap
        // view never shows another item's data.
        bindData(component, view, !reusedById);
    }

    private void bindData(NativeComponent nativeComponent, View view, boolean force) {
        NativeComponent component = (NativeComponent) ZeusTransformUtils.wrapperContextForParams(nativeComponent, NativeComponent.class, "com.byted.rewardx");
        // Skips the update only when the id is not dirty and binding is not forced; a successful
        // update clears the dirty mark.
        if (this.dirtyIds.indexOfKey(component.getId()) < 0 && !force) {
            logInfo("bindData id=", Integer.valueOf(component.getId()), "bindData data not update");
        } else {
            component.updateView(view, component.getData());
            view.invalidate();
            this.dirtyIds.remove(component.getId());
            logInfo("bindData id=", Integer.valueOf(component.getId()), "bindData success");
        }
    }

    /**
     * With useNewWay on, bounds and offset are dropped only for ids still dirty and the dirty mark
     * is kept; otherwise all three entries are dropped.
     */
    private void removeItem(NativeComponent nativeComponent) {
        int id = ((NativeComponent) ZeusTransformUtils.wrapperContextForParams(nativeComponent, NativeComponent.class, "com.byted.rewardx")).getId();
        if (this.useNewWay) {
            if (this.dirtyIds.indexOfKey(id) >= 0) {
                this.childBounds.remove(id);
                this.scrollOffsets.remove(id);
            }
        } else {
            this.childBounds.remove(id);
            this.scrollOffsets.remove(id);
            this.dirtyIds.remove(id);
        }
    }

    private NativeLayoutParams makeLayoutParams(NativeComponent nativeComponent) {
        NativeComponent component = (NativeComponent) ZeusTransformUtils.wrapperContextForParams(nativeComponent, NativeComponent.class, "com.byted.rewardx");
        Rect bounds = getChildBounds(component);
        // Bounds must not be null here; makeAndAddView checks them before calling.
        NativeLayoutParams layoutParams = new NativeLayoutParams(bounds.width(), bounds.height(), bounds.left, bounds.top);
        layoutParams.layoutOrder = component.getViewType();
        layoutParams.itemId = component.getId();
        layoutParams.itemType = component.getType();
        return layoutParams;
    }

    // binary search for the first child whose layout order is not below the component's
    private int findInsertIndex(NativeComponent nativeComponent) {
        int viewType = ((NativeComponent) ZeusTransformUtils.wrapperContextForParams(nativeComponent, NativeComponent.class, "com.byted.rewardx")).getViewType();
        int high = getChildCount() - 1;
        int low = 0;
        while (low <= high) {
            // Example: child orders [0, 1, 1, 3] and viewType 1: mid 1 gives high 0, mid 0 gives
            // low 1, so the view goes before the existing order-1 children; no children gives
            // index 0.
            int mid = (low + high) / 2;
            if (getLayoutOrder(getChildAt(mid)) >= viewType) {
                high = mid - 1;
            } else {
                low = mid + 1;
            }
        }
        return low;
    }

    private void scrollToNewLocation(NativeComponent nativeComponent, View view) {
        NativeComponent component = (NativeComponent) ZeusTransformUtils.wrapperContextForParams(nativeComponent, NativeComponent.class, "com.byted.rewardx");
        Rect bounds = getChildBounds(component);
        if (bounds == null) {
            logWarning("scrollToNewLocation location is null, itemID=", Integer.valueOf(component.getId()));
            return;
        }
        int top = view.getTop();
        int left = view.getLeft();
        // Example: a view at top 200 with bounds.top 140 gives offsetY -60, moving it without
        // measuring or laying it out.
        int offsetX = bounds.left - left;
        int offsetY = bounds.top - top;
        view.offsetLeftAndRight(offsetX);
        view.offsetTopAndBottom(offsetY);
        NativeLayoutParams layoutParams = (NativeLayoutParams) ZeusTransformUtils.preCheckCast(view.getLayoutParams(), NativeLayoutParams.class, "com.byted.rewardx");
        // The params are updated to the new bounds so they match the view's position.
        layoutParams.x = bounds.left;
        layoutParams.y = bounds.top;
        layoutParams.width = bounds.width();
        layoutParams.height = bounds.height();
        logInfo("scrollToNewLocation id:", Integer.valueOf(component.getId()), "offsetY:", Integer.valueOf(offsetY), "newtop:", Integer.valueOf(view.getTop()), "oldTop:", Integer.valueOf(top), "expect location:", bounds);
        notifyBoundsChanged(component, view);
        // Out of the visible band, an enabled component's view goes to scrap and is detached; a
        // disabled one stays attached wherever it is.
        if (!isInVisibleRect(bounds) && component.isEnabled()) {
            logLocation(component, "scrollToNewLocation recycle view viewID=" + component.getId());
            this.scrapCache.addScrapView(view);
            detachViewFromParent(view);
            component.bindView(view);
            // Clearing the flag stops a recycled view from carrying a stale dirty mark into its
            // next use.
            view.setTag(ZeusTransformUtils.mapRes(R.id.key_native_view_flags, "id", "key_native_view_flags"), null);
        } else if (isOldSdk()) {
            // on old systems a view scrolled outside the layout is re-laid out once it is back
            if (!Rect.intersects(this.parentRect, bounds)) {
                // The view is still in the band but outside the layout, so it is marked for a
                // fresh layout once it comes back inside.
                view.setTag(ZeusTransformUtils.mapRes(R.id.key_native_view_flags, "id", "key_native_view_flags"), "dirty");
            } else if (view.getTag(ZeusTransformUtils.mapRes(R.id.key_native_view_flags, "id", "key_native_view_flags")) != null) {
                view.requestLayout();
                view.setTag(ZeusTransformUtils.mapRes(R.id.key_native_view_flags, "id", "key_native_view_flags"), null);
            }
        }
    }

    private void notifyBoundsChanged(NativeComponent nativeComponent, View view) {
        NativeComponent component = (NativeComponent) ZeusTransformUtils.wrapperContextForParams(nativeComponent, NativeComponent.class, "com.byted.rewardx");
        if (component != null && view != null) {
            // Reports the view's actual position and size after a layout or an offset move.
            component.onViewLayout(view, view.getLeft(), view.getTop(), view.getWidth(), view.getHeight());
        }
    }

    private void logInfo(Object... objArr) {
        // Every message goes out at verbose level under the TAG text.
        Logger2.verbose("NativeViewLayout", objArr);
    }

    private void clearCaches() {
        this.childBounds.clear();
        this.scrollOffsets.clear();
        this.dirtyIds.clear();
        // Emptying the scrap cache too means no earlier view is reused after a clear.
        this.scrapCache.clear();
    }

    private void logLocation(NativeComponent nativeComponent, String message) {
        int id = ((NativeComponent) ZeusTransformUtils.wrapperContextForParams(nativeComponent, NativeComponent.class, "com.byted.rewardx")).getId();
        ScrollOffset scrollOffset = (ScrollOffset) ZeusTransformUtils.preCheckCast(this.scrollOffsets.get(id), ScrollOffset.class, "com.byted.rewardx");
        Rect rect = (Rect) ZeusTransformUtils.preCheckCast(this.childBounds.get(id), Rect.class, "com.byted.rewardx");
        // Logs the raw, unshifted bounds and the offset separately.
        logInfo(message, ",printLocationInfo id=", Integer.valueOf(id), ",bounds =", rect, ",offset=", scrollOffset);
    }

    private void logWarning(Object... objArr) {
        Logger2.error("NativeViewLayout", objArr);
    }

    private int getLayoutOrder(View view) {
        if (view == null) {
            // A null view counts as order 0.
            return 0;
        }
        return ((NativeLayoutParams) ZeusTransformUtils.preCheckCast(view.getLayoutParams(), NativeLayoutParams.class, "com.byted.rewardx")).layoutOrder;
    }

    private String getViewType(View view) {
        if (view != null) {
            return ((NativeLayoutParams) ZeusTransformUtils.preCheckCast(view.getLayoutParams(), NativeLayoutParams.class, "com.byted.rewardx")).itemType;
        }
        return null;
    }

    private int getItemId(View view) {
        if (view != null) {
            return ((NativeLayoutParams) ZeusTransformUtils.preCheckCast(view.getLayoutParams(), NativeLayoutParams.class, "com.byted.rewardx")).itemId;
        }
        // -1 for a null view, the same id the bounds and scroll callbacks ignore.
        return -1;
    }

    private boolean isInVisibleRect(Rect rect) {
        // Components without reported bounds are never treated as visible, so no view is made for
        // them.
        if (rect == null) {
            return false;
        }
        return Rect.intersects(rect, this.visibleRect);
    }

    private View findViewByItemId(int itemId) {
        // Scans only attached children, so views waiting in either scrap tier are not found.
        for (int i = 0; i < getChildCount(); i++) {
            View childAt = getChildAt(i);
            if (childAt != null) {
                NativeLayoutParams layoutParams = (NativeLayoutParams) ZeusTransformUtils.preCheckCast(childAt.getLayoutParams(), NativeLayoutParams.class, "com.byted.rewardx");
                if (layoutParams != null && layoutParams.itemId == itemId) {
                    return childAt;
                }
            }
        }
        return null;
    }
}
