/*
 * Wires components together by the interfaces they provide and the interfaces they depend on. The
 * constructor gathers components and fixes their list indexes. initAll indexes interfaces, records
 * which components depend on each interface, rejects cycles, and then tries to create every
 * component. A component is built only once its required dependencies are implemented.
 * registerImplementation stores the result, fires queued whenAvailable callbacks, and retries the
 * components waiting on that interface. The lookup tables are filled by initAll and should be in
 * place before registrations are expected to trigger dependents.
 */
package com.tt.ug.reward.game;

import android.util.Log;

import com.bytedance.pangle.transform.ZeusTransformUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ComponentManager2 implements ComponentLifecycle {

    /**
     * Maps each interface to the index of the single component that provides it. It is filled in
     * initAll's first pass.
     */
    public Map<Class<?>, Integer> interfaceIndexes = new HashMap<>();
    // key是所实现的某个接口
    public Map<Class<?>, Object> implementations = new ConcurrentHashMap<>();
    /**
     * List positions are the component indexes used by every other map here.
     */
    public List<Component> components = new ArrayList<>();
    // key是接口，value是等待其实现的回调
    public ProviderMap registry = new ProviderMap();

    // key是被依赖的接口，value是依赖它的组件下标
    public Map<Class<?>, List<Integer>> dependentIndexes = new HashMap<>();

    /**
     * When true, components whose isLazy returns true are skipped by initComponent. Change it
     * before initAll for it to take effect there.
     */
    public boolean lazyInit = true;

    @Override
    public <T> T getService(Class<T> serviceClass) {
        // Returns null until some implementation has been registered for that exact interface.
        return (T) implementations.get(serviceClass);
    }

    public void setLazyInit(boolean lazyInit) {
        this.lazyInit = lazyInit;
    }

    @Override
    public <T> void whenAvailable(Class<T> serviceClass, final ImplCallback<T> callback) {
        ProviderMap providerMap;
        List list;
        ImplCallback implCallback = (ImplCallback) ZeusTransformUtils.wrapperContextForParams(callback, ImplCallback.class, "com.byted.rewardx");
        providerMap = this.registry;
        // The check and the enqueue happen under the registry lock. registerImplementation stores
        // the implementation first and then takes this same lock to drain callbacks, so a callback
        // is either answered here or found there, never lost.
        synchronized (providerMap) {
            // An interface that is already implemented is answered at once.
            Object available = this.implementations.get(serviceClass);
            if (available != null) {
                // The callback runs on the caller's thread while the registry lock is held.
                implCallback.onAvailable(available);
                return;
            }
            list = (List) ZeusTransformUtils.preCheckCast(providerMap.providers.get(serviceClass), List.class, "com.byted.rewardx");
            if (list == null) {
                list = new ArrayList();
                providerMap.providers.put(serviceClass, list);
            }
            // Callbacks are kept in arrival order, and the same callback added twice is stored
            // twice.
            list.add(implCallback);
        }
    }

    @Override
    public <T> void removeWhenAvailable(Class<T> serviceClass, final ImplCallback<T> callback) {
        List providers;
        ImplCallback implCallback = (ImplCallback) ZeusTransformUtils.wrapperContextForParams(callback, ImplCallback.class, "com.byted.rewardx");
        ProviderMap providerMap = this.registry;
        synchronized (providerMap) {
            providers = (List) ZeusTransformUtils.preCheckCast(providerMap.providers.get(serviceClass), List.class, "com.byted.rewardx");
            if (providers != null) {
                // Removes only the first equal entry. An emptied list stays in the map.
                providers.remove(implCallback);
            }
        }

    }

    @Override
    public synchronized void registerImplementation(final Object implementation, Class... interfaces) {
        ProviderMap providerMap;
        List list;
        for (Class implClass : interfaces) {
            if (this.implementations.containsKey(implClass)) {
                String tag = "";
                Log.w(tag,
                        "Repeated Interface Implementation, current impl:" + this.implementations.get(implClass).getClass().getName() + ",new impl:" + implementation.getClass().getName());
            } else {
                this.implementations.put(implClass, implementation);
                providerMap = this.registry;
                synchronized (providerMap) {
                    if (providerMap.providers.containsKey(implClass)) {
                        List callbacks = (List) ZeusTransformUtils.preCheckCast(providerMap.providers.get(implClass), List.class, "com.byted.rewardx");

                        // Waiting callbacks run in the order they were added. The list is then
                        // removed, so each callback fires at most once.
                        for (Object callback : callbacks) {
                            ((ImplCallback) ZeusTransformUtils.preCheckCast(callback, ImplCallback.class, "com.byted.rewardx")).onAvailable(implementation);
                        }
                        providerMap.providers.remove(implClass);
                    }
                }
                String tag = "";
                Log.i(tag, "init success " + implClass.toString());
                // Retries every component that declared this interface as a dependency. Example:
                // if component A needs interface IB and was tried before B existed,
                // dependentIndexes maps IB to A's index, so A is built as soon as B registers.
                // Nested calls back into this synchronized method re-enter on the same thread.
                if (this.dependentIndexes.containsKey(implClass)) {
                    list = (List) ZeusTransformUtils.preCheckCast(this.dependentIndexes.get(implClass), List.class, "com.byted.rewardx");
                    for (Object dependentIndex : list) {
                        initComponent(((Integer) ZeusTransformUtils.preCheckCast(dependentIndex, Integer.class, "com.byted.rewardx")).intValue());
                    }
                }
            }
        }

    }

    public void initAll() {
        List list2;
        int index = 0;
        // First pass: gives each interface its providing component, so that two components
        // offering the same interface fail here.
        while (index < components.size()) {

            for (Object item : ((Component) ZeusTransformUtils.preCheckCast(this.components.get(index), Component.class, "com.byted.rewardx")).getInterfaces()) {
                Class componentInterface = (Class) ZeusTransformUtils.preCheckCast(item, Class.class, "com.byted.rewardx");
                if (!this.interfaceIndexes.containsKey(componentInterface)) {
                    this.interfaceIndexes.put(componentInterface, index);
                } else {
                    throw new RuntimeException("Failed to initialize component, interface" + componentInterface.getName() + "implemented by multiple components");
                }
            }
            index++;

        }
        index = 0;
        // Second pass: a missing REQUIRED dependency fails at once. Optional dependencies on
        // absent interfaces are still recorded as dependents.
        while (index < this.components.size()) {

            for (Object item : ((Component) ZeusTransformUtils.preCheckCast(this.components.get(index), Component.class, "com.byted.rewardx")).getDependencies()) {
                Dependency dependency = (Dependency) ZeusTransformUtils.preCheckCast(item, Dependency.class, "com.byted.rewardx");
                Class targetClass = dependency.getTargetClass();
                if (!this.interfaceIndexes.containsKey(targetClass) && dependency.getType() == Dependency.Type.REQUIRED) {
                    throw new RuntimeException(((Component) ZeusTransformUtils.preCheckCast(this.components.get(index), Component.class, "com.byted.rewardx")).toString() + " depends on " + targetClass.getName() + ", but " + targetClass.getName() + " does not exist, please add related component dependencies");
                }
                if (this.dependentIndexes.containsKey(targetClass)) {
                    list2 = (List) ZeusTransformUtils.preCheckCast(this.dependentIndexes.get(targetClass), List.class, "com.byted.rewardx");
                } else {
                    list2 = new ArrayList();
                    this.dependentIndexes.put(targetClass, list2);
                }
                list2.add(Integer.valueOf(index));
            }
            index++;

        }
        // 0：未访问，1：访问中，2：已访问
        int[] states = new int[this.components.size()];

        boolean result;
        index = 0;
        // A depth-first search starts from each component still unvisited. The first cycle found
        // stops the loop.
        while (true) {
            if (index >= states.length) {
                result = true;
                break;
            }
            if (states[index] == 0 && hasCycle(index, states)) {
                result = false;
                break;
            }
            index++;
        }
        if (!result) {
            throw new RuntimeException("Failed to initialize component, exists circular dependency");
        }
        // Components whose dependencies are not ready yet return early. They are built later
        // through the retry in registerImplementation.
        for (index = 0; index < this.components.size(); index++) {
            initComponent(index);
        }
    }

    /**
     * Depth-first search over the dependencies that some component provides, reporting true when
     * it meets a target already in progress. Example: if A depends on B and B on A, a start at A
     * marks B as 1, recursion into B marks A as 1, and recursion into A then finds B at 1. A
     * component depending on itself is caught the same way one level down.
     */
    public final boolean hasCycle(int index, int[] states) {
        boolean result = false;

        for (Object item : ((Component) ZeusTransformUtils.preCheckCast(this.components.get(index), Component.class, "com.byted.rewardx")).getDependencies()) {
            Class targetClass = ((Dependency) ZeusTransformUtils.preCheckCast(item, Dependency.class, "com.byted.rewardx")).getTargetClass();
            // Dependencies that no component provides are skipped, because they have no index to
            // visit.
            if (this.interfaceIndexes.containsKey(targetClass)) {
                int targetIndex = (Integer) ZeusTransformUtils.preCheckCast(this.interfaceIndexes.get(targetClass), Integer.class, "com.byted.rewardx");
                if (states[targetIndex] == 1) {
                    result = true;
                    break;
                }
                states[targetIndex] = 1;

                if (hasCycle(targetIndex, states)) {
                    states[targetIndex] = 2;
                    result = true;
                    break;
                }
                states[targetIndex] = 2;
            }
        }
        return result;
    }

    public final void initComponent(int index) {

        boolean allImplemented = true;
        boolean dependenciesReady = true;

        Component component = (Component) ZeusTransformUtils.preCheckCast(this.components.get(index), Component.class, "com.byted.rewardx");
        // Lazy components are left for later creation only while lazyInit is set.
        if (this.lazyInit && component.isLazy()) {
            return;
        }
        // If every interface of the component already has an implementation, nothing is created.
        // This makes repeated calls from initAll and from retries harmless.
        Iterator it = component.getInterfaces().iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            if (!this.implementations.containsKey((Class) ZeusTransformUtils.preCheckCast(it.next(), Class.class, "com.byted.rewardx"))) {
                allImplemented = false;
                break;
            }
        }
        if (!allImplemented) {
            Iterator it2 = component.getDependencies().iterator();
            while (true) {
                if (!it2.hasNext()) {
                    break;
                }
                Dependency dependency = (Dependency) ZeusTransformUtils.preCheckCast(it2.next(), Dependency.class, "com.byted.rewardx");
                Class targetClass = dependency.getTargetClass();
                // Only a missing REQUIRED dependency blocks creation. Optional ones may still be
                // absent.
                if (!this.implementations.containsKey(targetClass) && dependency.getType() == Dependency.Type.REQUIRED) {
                    dependenciesReady = false;
                    break;
                }
            }
            if (!dependenciesReady) {
                return;
            }
            Object implementation = null;
            try {
                // The factory receives this manager, so it can read its dependencies through
                // getService. An exception is printed and treated like a null result, which
                // registers nothing.
                implementation = component.getFactory().create(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (implementation == null) {
                return;
            }
            // The one instance is registered under all of the component's interfaces.
            registerImplementation(implementation, (Class[]) component.getInterfaces().toArray(new Class[0]));


        }

    }

    /**
     * Indexes follow the order of collection: initial components first, then each provider's
     * components in list order. The combined list is then handed to ModuleRegistry.
     */
    public ComponentManager2(List<ComponentProvider> list, Component... initialComponents) {
        ComponentProvider componentProvider;
        List componentProviders = (List) ZeusTransformUtils.wrapperContextForParams(list, List.class, "com.byted.rewardx");
        this.components.addAll(Arrays.asList(initialComponents));
        for (Object provider : componentProviders) {
            componentProvider = (ComponentProvider) ZeusTransformUtils.preCheckCast(provider, ComponentProvider.class, "com.byted.rewardx");
            this.components.addAll(componentProvider.getComponents());
        }
        ModuleRegistry.registerComponents(this.components);
    }
}
