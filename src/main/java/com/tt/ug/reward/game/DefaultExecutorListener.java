package com.tt.ug.reward.game;

/** Pauses the preload pool between onStart and onEnd: tasks wait before they run. */
class DefaultExecutorListener implements PreloadListener {
    private boolean paused;

    @Override
    public synchronized void onStart() {
        paused = true;
    }

    @Override
    public synchronized void onEnd() {
        paused = false;
        notifyAll();
    }

    @Override
    public synchronized void onBeforeExecute(Thread thread) {
        while (paused) {
            try {
                wait();
            } catch (InterruptedException e) {
                thread.interrupt();
                return;
            }
        }
    }
}
