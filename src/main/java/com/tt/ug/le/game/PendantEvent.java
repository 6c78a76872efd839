package com.tt.ug.le.game;

import com.tt.ug.reward.game.BaseResult;

/**
 * 挂件数据事件：经 PendantStateHub（即 ShortcutTracker）发给挂件的 PendantModelListener。
 */
public abstract class PendantEvent extends BaseResult {
}
