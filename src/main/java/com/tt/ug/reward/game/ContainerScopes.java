/*
 * Holds the ThreadLocal stacks used around container creation. ParamStack carries the
 * ContainerParam arrays pushed by ContainerHost's varargs overloads, and ScopeDepth counts
 * delegated calls in progress. Each push or enter is matched by a pop or exit in reverse order.
 */
package com.tt.ug.reward.game;

import java.util.Stack;

public class ContainerScopes {
  // Every thread starts from its own instance.
  public static final ThreadLocal<ParamStack> containerScopes = new ThreadLocal<ParamStack>() {
    public ParamStack scope = new ParamStack();

    @Override
    public ParamStack initialValue() {
      return new ParamStack();
    }

    public ParamStack getScope() {
      return this.scope;
    }
  };
  // Every thread starts from the same shared instance.
  public static final ThreadLocal<ScopeDepth> depthScopes = new ThreadLocal<ScopeDepth>() {
    public ScopeDepth scope = new ScopeDepth();

    @Override
    public ScopeDepth initialValue() {
      return this.getScope();
    }

    public ScopeDepth getScope() {
      return this.scope;
    }
  };

  public ContainerScopes() {
  }

  public static class ParamStack {
    public Stack<ContainerParam[]> params = new Stack<>();

    public ParamStack() {
    }

    public void push(ContainerParam[] parms) {
      this.params.push(parms);
    }

    public void pop() {
      this.params.pop();
    }

    /**
     * Returns null rather than throwing when nothing has been pushed, so code outside any
     * param-scoped call sees no params.
     */
    public ContainerParam[] peek() {
      return this.params.empty() ? null : this.params.peek();
    }
  }

  public static class ScopeDepth {
    public Stack frames = new Stack<>();

    public ScopeDepth() {
    }

    public void enter() {
      // Only the number of entries matters, so a null placeholder is pushed.
      this.frames.push(null);
    }

    public void exit() {
      this.frames.pop();
    }
  }
}
