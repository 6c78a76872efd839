/*
 * Guards a request bridge with a permission check and then routes each request code to one of
 * three abstract request methods. Method a reads one permission name from a helper call and checks
 * it against the current process id and user id through a wrapped application context. If the
 * permission is denied, or the lookup throws, it returns null. Otherwise params is unpacked as an
 * Object[] and passed to requestPost, requestGet or uploadFile. Any other code goes to the
 * superclass method.
 */
package com.tt.ug.reward.game;

import android.content.Context;
import android.os.Process;

import com.bytedance.pangle.transform.ZeusTransformUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class AbstractBridgeHandler extends ms.bd.c.b.a {

    public abstract Object[] requestPost(String key, String body, String url);

    public abstract Object[] requestGet(String key, byte[] byteArray, String filePath, String url);

    public abstract Object[] uploadFile(String key, String headersJson, String fileJson);

    @Override
    public Object a(int code, int subCode, long time, String key, Object params) throws Throwable {
        boolean result = true;
        // The array holds exactly one entry, so the loop below runs one check.
        String[] permissions = new String[]{(String) ZeusTransformUtils.preCheckCast(ms.bd.c.k.a(16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewardx")};
        try {
            result = true;
            for (String permission : permissions) {
                Context context = (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(ms.bd.c.a.a().b(), "com.byted.rewardx"), Context.class, "com.byted.rewardx");
                // checkPermission returns 0 only when the permission is granted. Any other value
                // ends the loop with result false.
                if (context.checkPermission(permission, Process.myPid(), Process.myUid()) != 0) {
                    result = false;
                    break;
                }
            }
        } catch (Throwable ignored) {
            // A failure while building the context or checking the permission is handled like a
            // denied permission: the request is dropped with null.
            return null;
        }

        // 缺少所需权限时不处理请求
        if (!result) {
            return null;
        }
        switch (code) {
            case 196611:
                // params must be an Object[] with at least two elements: element 0 becomes body
                // and element 1 becomes url. The key is passed through unchanged.
                Object[] postArgs = (Object[]) params;
                return requestPost(key, (String) ZeusTransformUtils.preCheckCast(postArgs[0], String.class, "com.byted.rewardx"), (String) ZeusTransformUtils.preCheckCast(postArgs[1], String.class, "com.byted.rewardx"));
            case 196609:
                // Element 0 must be a byte[] or null. Elements 1 and 2 become filePath and url.
                Object[] getArgs = (Object[]) params;
                return requestGet(key, (byte[]) getArgs[0], (String) ZeusTransformUtils.preCheckCast(getArgs[1], String.class, "com.byted.rewardx"), (String) ZeusTransformUtils.preCheckCast(getArgs[2], String.class, "com.byted.rewardx"));
            case 196610:
                Object[] fileArgs = (Object[]) params;
                return uploadFile(key, (String) ZeusTransformUtils.preCheckCast(fileArgs[0], String.class, "com.byted.rewardx"), (String) ZeusTransformUtils.preCheckCast(fileArgs[1], String.class, "com.byted.rewardx"));
            default:
                // Codes not matched above reach the superclass only after the permission check has
                // passed.
                return super.a(code, subCode, time, key, params);
        }
    }

    /**
     * Null streams are ignored, and an IOException from close is swallowed and never reaches the
     * caller.
     */
    public void closeQuietly(InputStream inputStream) {
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException ignored) {
                String text = (String) ZeusTransformUtils.preCheckCast(ms.bd.c.k.a(16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewardx");
            }
        }
    }

    public void closeQuietly(OutputStream outputStream) {
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException ignored) {
                String text = (String) ZeusTransformUtils.preCheckCast(ms.bd.c.k.a(16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewardx");
            }
        }
    }
}
