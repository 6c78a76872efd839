package com.bytedance.ug.sdk.luckycat.api.view;

import android.view.View;

/**
 * 任务入口：a view for one task (sign-in, treasure box, ...) that the host places on its page.
 */
public interface ITaskEntrance {

    View getView();
}
