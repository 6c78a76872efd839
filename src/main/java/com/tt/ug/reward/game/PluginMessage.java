/*
 * Message handed to PluginHost.dispatchMessage, carrying an int code and an untyped payload. The
 * constants below list the codes; LoadingPlugin passes the value 2012 to dispatchCode when its
 * view is dismissed.
 */
package com.tt.ug.reward.game;

public interface PluginMessage {
    public static final int CODE_1001 = 1001;
    public static final int CODE_1002 = 1002;
    public static final int CODE_1003 = 1003;
    public static final int CODE_1004 = 1004;
    public static final int CODE_1005 = 1005;
    public static final int CODE_1006 = 1006;
    public static final int CODE_1007 = 1007;
    public static final int CODE_2007 = 2007;
    public static final int CODE_2008 = 2008;
    public static final int CODE_2009 = 2009;
    public static final int CODE_2010 = 2010;
    public static final int CODE_2011 = 2011;
    public static final int CODE_2012 = 2012;

    int getCode();

    Object getPayload();
}
