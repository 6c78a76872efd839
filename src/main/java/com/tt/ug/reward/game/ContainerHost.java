/*
 * Creates containers and web-view hosts, letting registered extensions take over creation when the
 * feature gate is on. Each public create, createView and newContainer override looks up the first
 * extension under the createContainer or newContainer key. If that extension is a
 * ContainerHostDelegate, the call goes to it between a depth-scope enter and exit; otherwise the
 * BaseContainerHost version runs. Delegates pass the call along with findNext, and at the end of
 * the chain they come back through createFor, createViewFor, createViewWith or newFor, which reach
 * the base implementation directly. The varargs overloads push their ContainerParam arrays on the
 * thread's param stack for the length of the call.
 */
package com.tt.ug.reward.game;

import android.content.Context;

import com.bytedance.pangle.transform.ZeusTransformUtils;

public class ContainerHost extends BaseContainerHost {
  /**
   * Extension key that newContainer looks up, both in the host and in its delegates; the code
   * passes an equal literal rather than this constant, so the two have to stay in step.
   */
  public static final String NEW_CONTAINER = "newContainer";
  /**
   * Extension key shared by create and by every createView variant, so one delegate chain handles
   * both containers and views; the lookups pass an equal literal rather than this constant.
   */
  public static final String CREATE_CONTAINER = "createContainer";

  /**
   * Chain terminus used by ContainerHostDelegate.create when no further delegate exists. It goes
   * through createInternal to super.create, which skips the extension lookup. Calling host.create
   * here instead would re-enter the overriding create and its lookup.
   */
  public static Container createFor(ContainerHost host, Context context, Class containerType) {
    context = (Context)ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewardx");
    return host.createInternal(context, containerType);
  }

  /**
   * Chain terminus for ContainerHostDelegate.createView(Context), reaching
   * BaseContainerHost.createView through createViewInternal.
   */
  public static ExtendableWebViewHost createViewFor(ContainerHost host, Context context) {
    context = (Context)ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewardx");
    return host.createViewInternal(context);
  }

  /**
   * Chain terminus for the options variant of createView, passing the options through unchanged.
   */
  public static ExtendableWebViewHost createViewWith(ContainerHost host, Context context, ContainerOptions options) {
    context = (Context)ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewardx");
    return host.createViewInternal(context, options);
  }

  /**
   * Chain terminus for ContainerHostDelegate.newContainer, ending in
   * BaseContainerHost.newContainer.
   */
  public static Container newFor(ContainerHost host, Context context, Class containerType) {
    context = (Context)ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewardx");
    return host.newInternal(context, containerType);
  }

  /**
   * These private bridges exist because super.create and the other base methods can only be called
   * from instance code of this class; the static helpers above use them to get at the base
   * versions.
   */
  private <T extends Container> T createInternal(Context context, Class<T> containerType) {
    context = (Context)ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewardx");
    return super.create(context, containerType);
  }

  private ExtendableWebViewHost createViewInternal(Context context) {
    context = (Context)ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewardx");
    return super.createView(context);
  }

  private ExtendableWebViewHost createViewInternal(Context context, ContainerOptions options) {
    context = (Context)ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewardx");
    return super.createView(context, options);
  }

  private <T extends Container> T newInternal(Context context, Class<T> containerType) {
    context = (Context)ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewardx");
    return super.newContainer(context, containerType);
  }

  /**
   * When the gate is off, or the first createContainer extension is not a ContainerHostDelegate,
   * the base create runs unchanged. Otherwise the delegate produces the container. For example,
   * with delegates A then B in lookup order, A's default create finds B, B finds none, and
   * createFor finishes in BaseContainerHost.create.
   */
  @Override
  public <T extends Container> T create(Context context, Class<T> containerType) {
    context = (Context)ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewardx");
    if (!FeatureGate.isEnabled()) {
      return super.create(context, containerType);
    } else {
      // The lookup uses getExtendableContext(), not the Context argument, so which delegates apply
      // depends on how the host was set up.
      final ClientExtension createExtension = ExtensionFinder.find(this.getExtendableContext(), "createContainer");
      if (!ZeusTransformUtils.instanceOf(createExtension, ContainerHost.ContainerHostDelegate.class)) {
        return super.create(context, containerType);
      } else {
        ((ContainerScopes.ScopeDepth)ZeusTransformUtils.preCheckCast(ContainerScopes.depthScopes.get(), ContainerScopes.ScopeDepth.class, "com.byted.rewardx")).enter();
        // A frame is pushed on the depth stack just before this call and popped right after it, so
        // while delegates run, the stack holds one entry for each delegated creation in progress.
        T container = ((ContainerHost.ContainerHostDelegate)ZeusTransformUtils.preCheckCast(createExtension, ContainerHost.ContainerHostDelegate.class, "com.byted.rewardx")).create(context, containerType);
        ((ContainerScopes.ScopeDepth)ZeusTransformUtils.preCheckCast(ContainerScopes.depthScopes.get(), ContainerScopes.ScopeDepth.class, "com.byted.rewardx")).exit();
        return container;
      }
    }
  }

  /**
   * Pushes params on the calling thread's ParamStack, runs the ordinary create so extension code
   * can read them with peek, and pops them afterwards. Nested calls with their own params stack on
   * top and are removed first. A call with no varargs pushes a zero-length array, not null.
   */
  public <T extends Container> T create(Context context, Class<T> containerType, final ContainerParam... params) {
    context = (Context)ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewardx");
    ((ContainerScopes.ParamStack)ZeusTransformUtils.preCheckCast(ContainerScopes.containerScopes.get(), ContainerScopes.ParamStack.class, "com.byted.rewardx")).push(params);
    T container = this.create(context, containerType);
    ((ContainerScopes.ParamStack)ZeusTransformUtils.preCheckCast(ContainerScopes.containerScopes.get(), ContainerScopes.ParamStack.class, "com.byted.rewardx")).pop();
    return container;
  }

  /**
   * Same dispatch as create(Context, Class), but it calls the delegate's createView; the key is
   * still createContainer.
   */
  @Override
  public ExtendableWebViewHost createView(Context context) {
    context = (Context)ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewardx");
    if (!FeatureGate.isEnabled()) {
      return super.createView(context);
    } else {
      final ClientExtension createExtension = ExtensionFinder.find(this.getExtendableContext(), "createContainer");
      if (!ZeusTransformUtils.instanceOf(createExtension, ContainerHost.ContainerHostDelegate.class)) {
        return super.createView(context);
      } else {
        ((ContainerScopes.ScopeDepth)ZeusTransformUtils.preCheckCast(ContainerScopes.depthScopes.get(), ContainerScopes.ScopeDepth.class, "com.byted.rewardx")).enter();
        ExtendableWebViewHost webView = ((ContainerHost.ContainerHostDelegate)ZeusTransformUtils.preCheckCast(createExtension, ContainerHost.ContainerHostDelegate.class, "com.byted.rewardx")).createView(context);
        ((ContainerScopes.ScopeDepth)ZeusTransformUtils.preCheckCast(ContainerScopes.depthScopes.get(), ContainerScopes.ScopeDepth.class, "com.byted.rewardx")).exit();
        return webView;
      }
    }
  }

  /**
   * Param-scoped createView: the params are visible through peek only for the duration of this
   * call on this thread.
   */
  public ExtendableWebViewHost createView(Context context, final ContainerParam... params) {
    context = (Context)ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewardx");
    ((ContainerScopes.ParamStack)ZeusTransformUtils.preCheckCast(ContainerScopes.containerScopes.get(), ContainerScopes.ParamStack.class, "com.byted.rewardx")).push(params);
    ExtendableWebViewHost webView = this.createView(context);
    ((ContainerScopes.ParamStack)ZeusTransformUtils.preCheckCast(ContainerScopes.containerScopes.get(), ContainerScopes.ParamStack.class, "com.byted.rewardx")).pop();
    return webView;
  }

  /**
   * The options reach whichever of the delegate chain or the base createView ends up handling the
   * call.
   */
  @Override
  public ExtendableWebViewHost createView(Context context, ContainerOptions options) {
    context = (Context)ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewardx");
    if (!FeatureGate.isEnabled()) {
      return super.createView(context, options);
    } else {
      final ClientExtension createExtension = ExtensionFinder.find(this.getExtendableContext(), "createContainer");
      if (!ZeusTransformUtils.instanceOf(createExtension, ContainerHost.ContainerHostDelegate.class)) {
        return super.createView(context, options);
      } else {
        ((ContainerScopes.ScopeDepth)ZeusTransformUtils.preCheckCast(ContainerScopes.depthScopes.get(), ContainerScopes.ScopeDepth.class, "com.byted.rewardx")).enter();
        ExtendableWebViewHost webView = ((ContainerHost.ContainerHostDelegate)ZeusTransformUtils.preCheckCast(createExtension, ContainerHost.ContainerHostDelegate.class, "com.byted.rewardx")).createView(context, options);
        ((ContainerScopes.ScopeDepth)ZeusTransformUtils.preCheckCast(ContainerScopes.depthScopes.get(), ContainerScopes.ScopeDepth.class, "com.byted.rewardx")).exit();
        return webView;
      }
    }
  }

  public ExtendableWebViewHost createView(Context context, ContainerOptions options, final ContainerParam... params) {
    context = (Context)ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewardx");
    ((ContainerScopes.ParamStack)ZeusTransformUtils.preCheckCast(ContainerScopes.containerScopes.get(), ContainerScopes.ParamStack.class, "com.byted.rewardx")).push(params);
    ExtendableWebViewHost webView = this.createView(context, options);
    ((ContainerScopes.ParamStack)ZeusTransformUtils.preCheckCast(ContainerScopes.containerScopes.get(), ContainerScopes.ParamStack.class, "com.byted.rewardx")).pop();
    return webView;
  }

  /**
   * Routes through createView so the extension chain applies, then casts; a returned view that
   * does not implement Container makes the cast throw ClassCastException.
   */
  @Override
  public Container create(Context context) {
    context = (Context)ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewardx");
    return (Container)this.createView(context);
  }

  /**
   * Same routing as create(Context), with the options kept.
   */
  @Override
  public Container create(Context context, ContainerOptions options) {
    context = (Context)ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewardx");
    return (Container)this.createView(context, options);
  }

  /**
   * Dispatches on the newContainer key, so delegates registered only under createContainer never
   * see these calls, and the reverse also holds.
   */
  @Override
  public <T extends Container> T newContainer(Context context, Class<T> containerType) {
    context = (Context)ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewardx");
    if (!FeatureGate.isEnabled()) {
      return super.newContainer(context, containerType);
    } else {
      final ClientExtension newExtension = ExtensionFinder.find(this.getExtendableContext(), "newContainer");
      T container;
      if (!ZeusTransformUtils.instanceOf(newExtension, ContainerHost.ContainerHostDelegate.class)) {
        container = super.newContainer(context, containerType);
        return container;
      } else {
        ((ContainerScopes.ScopeDepth)ZeusTransformUtils.preCheckCast(ContainerScopes.depthScopes.get(), ContainerScopes.ScopeDepth.class, "com.byted.rewardx")).enter();
        container = ((ContainerHost.ContainerHostDelegate)ZeusTransformUtils.preCheckCast(newExtension, ContainerHost.ContainerHostDelegate.class, "com.byted.rewardx")).newContainer(context, containerType);
        ((ContainerScopes.ScopeDepth)ZeusTransformUtils.preCheckCast(ContainerScopes.depthScopes.get(), ContainerScopes.ScopeDepth.class, "com.byted.rewardx")).exit();
        return container;
      }
    }
  }

  /**
   * Base class for creation extensions. Each default method forwards to the next delegate after
   * this one under the same key, or, when none is left, to the owning host's base implementation.
   * A subclass can therefore override one method, do its work and call super to continue the
   * chain.
   */
  public abstract static class ContainerHostDelegate extends ClientExtension<ContainerHost> implements ContainerProvider {
    public ContainerHostDelegate() {
    }

    @Override
    public <T extends Container> T create(Context context, Class<T> containerType) {
      context = (Context)ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewardx");
      // findNext looks past this delegate, so the call moves forward in the chain instead of
      // reaching this delegate again.
      ClientExtension createExtension = ExtensionFinder.findNext(this.getOwnerContext(), this, "createContainer");
      if (ZeusTransformUtils.instanceOf(createExtension, ContainerHost.ContainerHostDelegate.class)) {
        return ((ContainerHost.ContainerHostDelegate)ZeusTransformUtils.preCheckCast(createExtension, ContainerHost.ContainerHostDelegate.class, "com.byted.rewardx")).create(context, containerType);
      } else {
        // The unchecked cast is needed because createFor takes a raw Class and returns plain
        // Container.
        return (T)ContainerHost.createFor((ContainerHost)ZeusTransformUtils.preCheckCast(this.getOwner(), ContainerHost.class, "com.byted.rewardx"), context, containerType);
      }
    }

    @Override
    public ExtendableWebViewHost createView(Context context) {
      context = (Context)ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewardx");
      ClientExtension createExtension = ExtensionFinder.findNext(this.getOwnerContext(), this, "createContainer");
      if (ZeusTransformUtils.instanceOf(createExtension, ContainerHost.ContainerHostDelegate.class)) {
        return ((ContainerHost.ContainerHostDelegate)ZeusTransformUtils.preCheckCast(createExtension, ContainerHost.ContainerHostDelegate.class, "com.byted.rewardx")).createView(context);
      } else {
        return ContainerHost.createViewFor((ContainerHost)ZeusTransformUtils.preCheckCast(this.getOwner(), ContainerHost.class, "com.byted.rewardx"), context);
      }
    }

    /**
     * Goes through this.createView, so a subclass override of createView(Context) also handles
     * create(Context).
     */
    @Override
    public Container create(Context context) {
      context = (Context)ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewardx");
      return (Container)this.createView(context);
    }

    /**
     * Service lookups are not chained; they go straight to the owning host.
     */
    @Override
    public <T extends Extendable.Service> T resolve(Class<T> service) {
      return (T)((ContainerHost)ZeusTransformUtils.preCheckCast(this.getOwner(), ContainerHost.class, "com.byted.rewardx")).resolve(service);
    }

    @Override
    public ExtendableWebViewHost createView(Context context, ContainerOptions options) {
      context = (Context)ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewardx");
      ClientExtension createExtension = ExtensionFinder.findNext(this.getOwnerContext(), this, "createContainer");
      if (ZeusTransformUtils.instanceOf(createExtension, ContainerHost.ContainerHostDelegate.class)) {
        return ((ContainerHost.ContainerHostDelegate)ZeusTransformUtils.preCheckCast(createExtension, ContainerHost.ContainerHostDelegate.class, "com.byted.rewardx")).createView(context, options);
      } else {
        return ContainerHost.createViewWith((ContainerHost)ZeusTransformUtils.preCheckCast(this.getOwner(), ContainerHost.class, "com.byted.rewardx"), context, options);
      }
    }

    @Override
    public Container create(Context context, ContainerOptions options) {
      context = (Context)ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewardx");
      return (Container)this.createView(context, options);
    }

    /**
     * Walks the newContainer chain; the last delegate ends in newFor and so in
     * BaseContainerHost.newContainer.
     */
    public <T extends Container> T newContainer(Context context, Class<T> containerType) {
      context = (Context)ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewardx");
      ClientExtension newExtension = ExtensionFinder.findNext(this.getOwnerContext(), this, "newContainer");
      if (ZeusTransformUtils.instanceOf(newExtension, ContainerHost.ContainerHostDelegate.class)) {
        return ((ContainerHost.ContainerHostDelegate)ZeusTransformUtils.preCheckCast(newExtension, ContainerHost.ContainerHostDelegate.class, "com.byted.rewardx")).newContainer(context, containerType);
      } else {
        return (T)ContainerHost.newFor((ContainerHost)ZeusTransformUtils.preCheckCast(this.getOwner(), ContainerHost.class, "com.byted.rewardx"), context, containerType);
      }
    }
  }
}
