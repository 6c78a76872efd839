package com.tt.ug.reward.game;

/**
 * A parameter handed to container creation; delegates read the current ones from ContainerScopes.
 */
public interface ContainerParam {
}
