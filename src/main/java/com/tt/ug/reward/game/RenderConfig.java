/*
 * Immutable bundle of render settings, built by RenderConfig.Builder and read once by
 * NativeRenderEnv.init. Builder setters chain and store their arguments; build copies every
 * Builder field into this class's final fields through the Builder's static accessors. Reference
 * fields left unset stay null, and a null log sink makes NativeRenderEnv install its own Log-based
 * sink. The log level defaults to Logger2.LEVEL_INFO.
 */
package com.tt.ug.reward.game;

import com.bytedance.pangle.transform.ZeusTransformUtils;

/**
 * render config
 */
public class RenderConfig {

    public final ImageLoader components;
    public final ComponentFactory dataProvider;
    public final ComponentRegistry videoController;
    public final RenderEnvironment environment;
    public final Logger2.LogSink logSink;
    /**
     * Logger2.isLoggable lets a message through when its level is at least this one. With the
     * default 1, verbose (0) is dropped and info, warn and error (1 to 3) pass; LEVEL_NONE (4)
     * drops all, since error is 3.
     */
    public final int level;

    public ComponentRegistry getVideoController() {
        return videoController;
    }

    public ComponentFactory getDataProvider() {
        return dataProvider;
    }

    public ImageLoader getComponents() {
        return components;
    }

    public RenderEnvironment getEnvironment() {
        return environment;
    }

    public Logger2.LogSink getLogSink() {
        return logSink;
    }

    public int getLevel() {
        return level;
    }

    /**
     * Each build takes a snapshot, so changing the Builder afterwards does not affect configs
     * already built, and one Builder can produce several.
     */
    public static class Builder {
        public ComponentFactory dataProvider;
        public ImageLoader components;
        public ComponentRegistry videoController;
        public RenderEnvironment environment;
        public Logger2.LogSink logSink;
        /**
         * Default used when setLevel is never called, so verbose output is off unless requested.
         */
        public int level = Logger2.LEVEL_INFO;

        /**
         * Static accessors used only by the private RenderConfig constructor to copy the Builder's
         * state.
         */
        public static ImageLoader getComponents(Builder builder) {
            return builder.components;
        }

        public static ComponentRegistry getVideoController(Builder builder) {
            return builder.videoController;
        }

        public static ComponentFactory getDataProvider(Builder builder) {
            return builder.dataProvider;
        }

        public static RenderEnvironment getEnvironment(Builder builder) {
            return builder.environment;
        }

        public static Logger2.LogSink getLogSink(Builder builder) {
            return builder.logSink;
        }

        public static int getLevel(Builder builder) {
            return builder.level;
        }

        public RenderConfig build() {
            return new RenderConfig(this);
        }

        /**
         * No range check: any value above 4 silences every Logger2 call like LEVEL_NONE, and any
         * negative value lets all through.
         */
        public Builder setLevel(int level) {
            this.level = level;
            return this;
        }

        public Builder setComponents(ImageLoader components) {
            this.components = (ImageLoader) ZeusTransformUtils.wrapperContextForParams(components, ImageLoader.class, "com.byted.rewardx");
            return this;
        }

        public Builder setLogSink(Logger2.LogSink logSink) {
            this.logSink = (Logger2.LogSink) ZeusTransformUtils.wrapperContextForParams(logSink, Logger2.LogSink.class, "com.byted.rewardx");
            return this;
        }

        public Builder setDataProvider(ComponentFactory dataProvider) {
            this.dataProvider = (ComponentFactory) ZeusTransformUtils.wrapperContextForParams(dataProvider, ComponentFactory.class, "com.byted.rewardx");
            return this;
        }

        public Builder setVideoController(ComponentRegistry videoController) {
            this.videoController = (ComponentRegistry) ZeusTransformUtils.wrapperContextForParams(videoController, ComponentRegistry.class, "com.byted.rewardx");
            return this;
        }

        public Builder setEnvironment(RenderEnvironment environment) {
            this.environment = (RenderEnvironment) ZeusTransformUtils.wrapperContextForParams(environment, RenderEnvironment.class, "com.byted.rewardx");
            return this;
        }
    }

    /**
     * Copies each field once; since the fields are final, a built config never changes.
     */
    private RenderConfig(Builder builder) {
        this.components = Builder.getComponents(builder);
        this.videoController = Builder.getVideoController(builder);
        this.dataProvider = Builder.getDataProvider(builder);
        this.environment = Builder.getEnvironment(builder);
        this.logSink = Builder.getLogSink(builder);
        this.level = Builder.getLevel(builder);
    }
}
