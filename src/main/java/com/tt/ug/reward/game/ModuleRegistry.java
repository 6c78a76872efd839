/*
 * Fills a component list with a default provider for each provider type that none of the given
 * components offers. registerComponents first gathers every type returned by getProvidedTypes. It
 * then appends defaults in a fixed order: context, event, ServiceProvider2 and manager, then the
 * two gated providers when FeatureGate is enabled. The list is changed in place, so callers must
 * pass a mutable list and read the additions from it afterwards.
 */
package com.tt.ug.reward.game;

import android.content.Context;

import com.bytedance.pangle.transform.ZeusTransformUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ModuleRegistry {

    /**
     * @Description：按照顺序为缺少的provider接口注册默认的Component，有context, event等provider.
     */
    public static void registerComponents(List<Component> components) {
        components = (List<Component>) ZeusTransformUtils.wrapperContextForParams(components, java.util.List.class, "com.byted.rewardx");
        // Built once before any defaults are added and never updated, so each check below sees
        // only the caller's components. The defaults cover distinct types, so none is added twice
        // in one call.
        Set<Class<?>> providerInterfaces = new HashSet<>();
        for (Object item : components) {
            Component component = (Component) ZeusTransformUtils.preCheckCast(item, Component.class, "com.byted.rewardx");
            providerInterfaces.addAll(component.getProvidedTypes());
        }


        // 传入的Component里面没有context provider的话，在这里添加一个context provider.
        if (!providerInterfaces.contains(ContextProvider.class)) {
            // Declares Context as a dependency so the lifecycle can supply it. The factory reads
            // that Context from componentLifecycle and attaches it to a fresh
            // ContextServiceProvider.
            Component contextProviderComponent = Component.builder(ContextProvider.class)
                    .withDependency(Dependency.forClass(Context.class))
                    .withFactory(new ComponentFactory2() {

                        @Override
                        public Object create(ComponentLifecycle componentLifecycle) {
                            componentLifecycle = (ComponentLifecycle) ZeusTransformUtils.wrapperContextForParams(componentLifecycle, ComponentLifecycle.class, "com.byted.rewardx");
                            BaseProvider baseProvider = new ContextServiceProvider(this);
                            baseProvider.attachContext((Context) ZeusTransformUtils.preCheckCast(componentLifecycle.get(Context.class), android.content.Context.class, "com.byted.rewardx"));
                            return baseProvider;
                        }
                    }).build();
            components.add(contextProviderComponent);
        }

        // 传入的Component里面没有Event provider的话，在这里添加一个event provider.
        if (!providerInterfaces.contains(EventProvider.class)) {
            // Unlike the other defaults, this one builds its RequestRunner right away and
            // registers that single instance instead of deferring creation to a factory.
            components.add(Component.ofInstance(new RequestRunner(), EventProvider.class));
        }

        // 传入的Component里面没有ServiceProvider2的话，在这里添加一个ServiceProvider2
        if (!providerInterfaces.contains(ServiceProvider2.class)) {
            // The factory returns a new ServiceProvider2Impl on each create call; the
            // ManagerProvider default below follows the same pattern with ManagerProviderImpl.
            Component taskRequestServiceProviderComponent = Component.builder(ServiceProvider2.class)
                    .withFactory(new ComponentFactory2() {
                        @Override
                        public Object create(ComponentLifecycle componentLifecycle) {
                            componentLifecycle = (ComponentLifecycle) ZeusTransformUtils.wrapperContextForParams(componentLifecycle, ComponentLifecycle.class, "com.byted.rewardx");
                            return new ServiceProvider2Impl();
                        }
                    }).build();
            components.add(taskRequestServiceProviderComponent);
        }

        // 传入的Component里面没有ManagerProvider的话，在这里添加一个ManagerProvider
        if (!providerInterfaces.contains(ManagerProvider.class)) {
            Component taskRequestServiceProviderComponent = Component.builder(ManagerProvider.class)
                    .withFactory(new ComponentFactory2() {
                        @Override
                        public Object create(ComponentLifecycle componentLifecycle) {
                            componentLifecycle = (ComponentLifecycle) ZeusTransformUtils.wrapperContextForParams(componentLifecycle, ComponentLifecycle.class, "com.byted.rewardx");
                            return new ManagerProviderImpl();
                        }
                    }).build();
            components.add(taskRequestServiceProviderComponent);
        }

        // 传入的Component里面没有FirstGatedProvider且FeatureGate开启的话，添加一个FirstGatedProvider的component
        Component firstGatedComponent;
        if (!providerInterfaces.contains(FirstGatedProvider.class)) {
            firstGatedComponent = null;
            // FeatureGate is read at call time. When it is off, firstGatedComponent stays null,
            // and the null check below skips the add.
            if (FeatureGate.isEnabled()) {
                firstGatedComponent = Component.builder(FirstGatedProvider.class)
                        .withFactory(new FirstGatedProviderFactory())
                        .build();
            }
            if (firstGatedComponent != null) {
                components.add(firstGatedComponent);
            }
        }


        // 传入的Component里面没有SecondGatedProvider且FeatureGate开启的话，添加一个SecondGatedProvider的component
        Component secondGatedComponent;
        if (!providerInterfaces.contains(SecondGatedProvider.class)) {
            secondGatedComponent = null;
            // The gate is checked again separately from the first one, with the same
            // null-means-skip handling.
            if (FeatureGate.isEnabled()) {
                secondGatedComponent = Component.builder(SecondGatedProvider.class)
                        .withFactory(new SecondGatedProviderFactory())
                        .build();
            }
            if (secondGatedComponent != null) {
                components.add(secondGatedComponent);
            }
        }
    }
}
