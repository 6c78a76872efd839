/*
 * Performs GET, POST and file-download requests over HttpURLConnection; each entry point funnels
 * into doRequest with a different mix of body, header value, target file and method flag. The
 * result is a two-element array: the response code as a string ("-1" when none was received) and
 * the body bytes, which are null unless the code is 200 and no target file was given. A callback
 * object is told the URL before sending and a header value with the code afterwards, or on
 * failure. HTTPS connections reuse one lazily built SSL socket factory.
 */
package com.tt.ug.reward.game;

import com.bytedance.pangle.transform.ZeusTransformUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public final class HttpFetcher extends Fetcher {
    /**
     * Built on the first HTTPS request and reused by later requests.
     */
    private SSLSocketFactory sslSocketFactory;

    @Override
    public Object[] get(String url, String cookie, String forceUrl) {
        return doRequest(url, null, cookie, forceUrl, null, false);
    }

    @Override
    public Object[] post(String url, byte[] postBuffer, String requestType, String forceUrl) {
        return doRequest(url, postBuffer, requestType, forceUrl, null, true);
    }

    @Override
    public Object[] download(String url, String file, String forceUrl) {
        return doRequest(url, null, null, forceUrl, file, false);
    }

    private Object[] doRequest(String url, byte[] postBuffer, String requestType, String forceUrl, String file, boolean post) {
        int code = -1;
        HttpURLConnection con = null;
        DataOutputStream dos = null;
        InputStream in = null;
        byte[] fileBuffer = null;
        // Gets the URL before the request and the code with one header after it; on failure it
        // gets whatever header the connection can supply.
        ms.bd.c.m.a callback = new ms.bd.c.m.a();
        try {
            con = (HttpURLConnection) ZeusTransformUtils.preCheckCast(new URL(url).openConnection(), HttpURLConnection.class, "com.byted.rewardx");
            if (ZeusTransformUtils.instanceOf(con, HttpsURLConnection.class)) {
                if (sslSocketFactory == null) {
                    synchronized (HttpFetcher.class) {
                        if (sslSocketFactory == null) {
                            SSLContext context = SSLContext.getInstance((String) ZeusTransformUtils.preCheckCast(ms.bd.c.k.a(16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewardx"));
                            // Null key managers, trust managers and random source make the context
                            // use the platform defaults.
                            context.init(null, null, null);
                            sslSocketFactory = context.getSocketFactory();
                        }
                    }
                }
                ((HttpsURLConnection) ZeusTransformUtils.preCheckCast(con, HttpsURLConnection.class, "com.byted.rewardx")).setSSLSocketFactory(sslSocketFactory);
            }
            // A connection attempt waits up to 10 seconds, and each read waits up to 5 seconds.
            con.setConnectTimeout(10000);
            con.setReadTimeout(5000);
            con.setRequestProperty((String) ZeusTransformUtils.preCheckCast(ms.bd.c.k.a(16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewardx"), (String) ZeusTransformUtils.preCheckCast(ms.bd.c.k.a(16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewardx"));
            con.setRequestProperty((String) ZeusTransformUtils.preCheckCast(ms.bd.c.k.a(16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewardx"), (String) ZeusTransformUtils.preCheckCast(ms.bd.c.k.a(16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewardx"));
            con.setRequestProperty((String) ZeusTransformUtils.preCheckCast(ms.bd.c.k.a(16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewardx"), (String) ZeusTransformUtils.preCheckCast(ms.bd.c.k.a(16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewardx"));
            con.setRequestProperty((String) ZeusTransformUtils.preCheckCast(ms.bd.c.k.a(16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewardx"), (String) ZeusTransformUtils.preCheckCast(ms.bd.c.k.a(16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewardx"));
            // The request-type header is added only for a non-blank value, formatted into a
            // template string.
            if (requestType != null && requestType.trim().length() > 0) {
                con.setRequestProperty((String) ZeusTransformUtils.preCheckCast(ms.bd.c.k.a(16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewardx"), String.format((String) ZeusTransformUtils.preCheckCast(ms.bd.c.k.a(16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewardx"), requestType));
            }
            // forceUrl is sent as a header value only when it is non-blank.
            if (forceUrl != null && forceUrl.trim().length() > 0) {
                con.setRequestProperty((String) ZeusTransformUtils.preCheckCast(ms.bd.c.k.a(16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewardx"), forceUrl);
            }
            callback.a(url);
            // Output must be enabled and the body written before getResponseCode, which sends the
            // request.
            if (post) {
                con.setRequestMethod((String) ZeusTransformUtils.preCheckCast(ms.bd.c.k.a(16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewardx"));
                con.setDoOutput(true);
                dos = new DataOutputStream(con.getOutputStream());
                dos.write(postBuffer);
                dos.flush();
            }
            code = con.getResponseCode();
            callback.b(con.getHeaderField((String) ZeusTransformUtils.preCheckCast(ms.bd.c.k.a(16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewardx")), code);
            // Only a 200 response reads the body; any other code returns with a null body.
            if (code == 200) {
                int b = 0;
                in = new BufferedInputStream(con.getInputStream());
                // Streams to the given file, or into memory when no file is given; the 256-byte
                // loop stops when read reports end of stream.
                OutputStream output = (file == null) ? new ByteArrayOutputStream() : new FileOutputStream(file);
                byte[] buffer = new byte[256];
                while ((b = in.read(buffer)) > 0) {
                    output.write(buffer, 0, b);
                }
                output.flush();
                // Only the in-memory case produces bytes to return.
                if (ZeusTransformUtils.instanceOf(output, ByteArrayOutputStream.class)) {
                    fileBuffer = ((ByteArrayOutputStream) ZeusTransformUtils.preCheckCast(output, ByteArrayOutputStream.class, "com.byted.rewardx")).toByteArray();
                }
                output.close();
            }
        } catch (Exception e) {
            // a failed request is reported with whatever the connection has, and returns no body
            String message = (String) ZeusTransformUtils.preCheckCast(ms.bd.c.k.a(16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewardx");
            // code is still -1 unless the failure came after getResponseCode, so the callback and
            // the result carry the last known code.
            callback.a((con == null) ? null : con.getHeaderField((String) ZeusTransformUtils.preCheckCast(ms.bd.c.k.a(16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewardx")), code);
            fileBuffer = null;
        } finally {
            // Streams are closed and the connection disconnected on every path; an exception from
            // disconnect is swallowed.
            closeQuietly(in);
            closeQuietly(dos);
            if (con != null) {
                try {
                    con.disconnect();
                } catch (Exception e) {
                    String message = (String) ZeusTransformUtils.preCheckCast(ms.bd.c.k.a(16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewardx");
                }
            }
        }
        // The code is returned as its decimal string, for example 404 becomes "404" with a null
        // body.
        return new Object[]{String.valueOf(code), fileBuffer};
    }
}
