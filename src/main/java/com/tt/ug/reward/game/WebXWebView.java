/*
 * A web view that, when the feature gate is on, attaches itself to a container made by a
 * ContainerHost found in the ServiceRegistry. Each constructor first runs prepareBackup as part of
 * the super(...) argument, so any backup host is registered and backupCreated is set before the
 * superclass constructor runs. The body then calls attachContainer with either a fresh or a
 * caller-supplied options builder. attachContainer reads backupCreated to pick the service name
 * and passes this view to createView through the options.
 */
package com.tt.ug.reward.game;

import android.content.Context;
import android.util.AttributeSet;

import com.bytedance.pangle.transform.ZeusTransformUtils;

public class WebXWebView extends ExtendableWebViewHost {
  /**
   * Static, so it reflects the most recent prepareBackup call across all instances;
   * attachContainer chooses the service name from it.
   */
  public static boolean backupCreated;
  public static final String BACKUP_NAME = "WebXWebViewBackup";

  public WebXWebView(Context context) {
    // prepareBackup runs as an argument expression because super(...) must be the first statement;
    // this is the only way to run it before the superclass constructor.
    super((Context)ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(prepareBackup(context), "com.byted.rewardx"), Context.class, "com.byted.rewardx"));
    context = (Context)ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewardx");
    this.initContainer(context);
  }

  public WebXWebView(Context context, AttributeSet attrs) {
    super((Context)ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(prepareBackup(context), "com.byted.rewardx"), Context.class, "com.byted.rewardx"),
        (AttributeSet)ZeusTransformUtils.wrapperContextForParams(attrs, AttributeSet.class, "com.byted.rewardx"));
    context = (Context)ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewardx");
    this.initContainer(context);
  }

  public WebXWebView(Context context, AttributeSet attrs, int defStyleAttr) {
    super((Context)ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(prepareBackup(context), "com.byted.rewardx"), Context.class, "com.byted.rewardx"),
        (AttributeSet)ZeusTransformUtils.wrapperContextForParams(attrs, AttributeSet.class, "com.byted.rewardx"), defStyleAttr);
    context = (Context)ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewardx");
    this.initContainer(context);
  }

  public WebXWebView(Context context, ContainerOptions.Builder optionsBuilder) {
    super((Context)ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(prepareBackup(context), "com.byted.rewardx"), Context.class, "com.byted.rewardx"));
    context = (Context)ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewardx");
    // The caller's builder is used as given, with configure still applied to it first.
    this.attachContainer(context, optionsBuilder);
  }

  private void attachContainer(Context context, ContainerOptions.Builder optionsBuilder) {
    context = (Context)ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewardx");
    // With the gate off, the view stays a plain web view and configure is not called.
    if (FeatureGate.isEnabled()) {
      // Called from the constructor path, so a subclass override runs before that subclass's own
      // field initializers have run.
      this.configure(optionsBuilder);
      // Uses the backup name when prepareBackup set backupCreated, and otherwise the same default
      // name that prepareBackup checked first.
      final ContainerProvider containerProvider = (ContainerProvider)ZeusTransformUtils.preCheckCast(ServiceRegistry.getService(backupCreated ? "WebXWebViewBackup" : "", ContainerHost.class), ContainerProvider.class, "com.byted.rewardx");
      containerProvider.createView(context, optionsBuilder.setWebView(this).build());
    }
  }

  // Registers a backup container host when no default one is available.
  public static Context prepareBackup(Context context) {
    context = (Context)ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewardx");
    if (!FeatureGate.isEnabled()) {
      return context;
    } else {
      // The check looks only at the registration under the default name passed here; if one
      // exists, backupCreated is cleared and nothing is registered.
      if (ExtensionManagerImpl.getFallbackService("", ContainerHost.class) == null) {
        backupCreated = true;
        // Skipped when a backup host is already registered, so later views reuse it and only set
        // the flag.
        if (ExtensionManagerImpl.getFallbackService("WebXWebViewBackup", ContainerHost.class) == null) {
          // The manager is initialized with the application context before the registration call
          // that follows.
          ExtensionManagerImpl.init((Context)ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context.getApplicationContext(), "com.byted.rewardx"), Context.class, "com.byted.rewardx"));
          // The configurator makes no changes, so the backup host gets whatever settings
          // setGlobalFallbackService applies by itself.
          ExtensionManagerImpl.setGlobalFallbackService("WebXWebViewBackup", ContainerHost.class, new ExtensionManagerImpl.Configurator() {
            @Override
            public void configure(ExtensionManagerImpl.Config config) {
            }
          });
        }
      } else {
        backupCreated = false;
      }

      return context;
    }
  }

  private void initContainer(Context context) {
    this.attachContainer((Context)ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewardx"), new ContainerOptions.Builder());
  }

  /**
   * Hook for subclasses to adjust the options before build; the default leaves the builder
   * untouched.
   */
  public void configure(ContainerOptions.Builder optionsBuilder) {
  }
}
