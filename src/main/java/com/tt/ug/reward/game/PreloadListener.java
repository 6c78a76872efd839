package com.tt.ug.reward.game;

/** Hooks of the preload thread pool: pause, resume, and each task before it runs. */
interface PreloadListener {
    void onStart();

    void onEnd();

    void onBeforeExecute(Thread thread);
}
