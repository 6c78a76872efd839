/*
 * Pipeline step that does no work of its own and hands its input unchanged to the next step.
 */
package com.tt.ug.reward.game;

public class PassThroughTask extends BaseUpdateTask<Object, Object> {
    @Override
    public void init(Object... args) {
        super.init(args);
    }

    @Override
    public Object runChannelUpdate(PackageRequest<Object> task, Object channelVersions) throws Throwable {
        return task.proceed(channelVersions);
    }
}
