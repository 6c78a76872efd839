/*
 * Event that PluginHost.dispatchEvent hands to each plugin: an int type from the constants below
 * plus an optional Bundle of extras. LoadingPlugin reacts to types 100, 101, 103, 105, 107, 108,
 * 110, 113 and 200, and passes every type on to PluginBase.handleEvent except a 200 that creates
 * its view. VideoEventImpl defines the key names used in the extras.
 */
package com.tt.ug.reward.game;

import android.os.Bundle;

public interface VideoEvent {
    public static final int VIDEO_EVENT_100 = 100;
    public static final int VIDEO_EVENT_101 = 101;
    public static final int VIDEO_EVENT_102 = 102;
    public static final int VIDEO_EVENT_103 = 103;
    public static final int VIDEO_EVENT_104 = 104;
    public static final int VIDEO_EVENT_105 = 105;
    public static final int VIDEO_EVENT_106 = 106;
    public static final int VIDEO_EVENT_107 = 107;
    public static final int VIDEO_EVENT_108 = 108;
    public static final int VIDEO_EVENT_109 = 109;
    public static final int VIDEO_EVENT_110 = 110;
    public static final int VIDEO_EVENT_113 = 113;
    /**
     * The one type LoadingPlugin leaves out of its debug log.
     */
    public static final int VIDEO_EVENT_111 = 111;
    public static final int VIDEO_EVENT_112 = 112;
    /**
     * In LoadingPlugin, the first 200 creates the loading view and is reported as handled.
     */
    public static final int VIDEO_EVENT_200 = 200;
    public static final int VIDEO_EVENT_201 = 201;
    public static final int VIDEO_EVENT_202 = 202;
    public static final int VIDEO_EVENT_203 = 203;
    public static final int VIDEO_EVENT_204 = 204;
    public static final int VIDEO_EVENT_205 = 205;
    public static final int VIDEO_EVENT_206 = 206;
    public static final int VIDEO_EVENT_207 = 207;
    public static final int VIDEO_EVENT_208 = 208;
    public static final int VIDEO_EVENT_209 = 209;
    public static final int VIDEO_EVENT_210 = 210;
    public static final int VIDEO_EVENT_401 = 401;
    public static final int VIDEO_EVENT_307 = 307;

    Bundle getExtras();

    int getType();

    void setExtras(Bundle bundle);
}
