/*
 * Wraps a response body as a one-shot okio Source, together with a header JSON string, an optional
 * text content and a ResponseMeta, and writes each of them to sinks the caller supplies. Headers
 * are parsed lazily from the JSON into a cached map. The media type, content type and charset come
 * from that map's Content-Type entry and default to text/html with UTF-8. writeSourceTo drains and
 * closes the source, then reports the byte count to TrafficMonitor under the fetch_url and
 * fetch_tag headers, so the source can be read once; copy buffers it in memory so both objects
 * stay readable.
 */
package com.tt.ug.reward.game;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.pangle.transform.ZeusTransformUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import okhttp3.MediaType;

import okio.BufferedSink;
import okio.Okio;
import okio.Sink;
import okio.Source;

public class DataSource implements Body, Cloneable {

    /**
     * Parsed once by getMediaType and then kept; setHeaderJson does not reset it.
     */
    private MediaType mediaType;
    private String headerJson;
    /**
     * Parsed lazily from headerJson; setHeaderJson clears it so the next getHeaders parses again.
     */
    private HashMap<String, String> headers;
    private String content;
    private ResponseMeta meta;
    private Source source;

    public DataSource(String headerJson, Source source, ResponseMeta meta) {
        super();
        this.headerJson = headerJson;
        this.source = (Source) ZeusTransformUtils.wrapperContextForParams(source, Source.class, "com.byted.rewardx");
        this.meta = (ResponseMeta) ZeusTransformUtils.wrapperContextForParams(meta, ResponseMeta.class, "com.byted.rewardx");
    }

    public DataSource(String headerJson, Source source, ResponseMeta meta, String content) {
        super();
        this.headerJson = headerJson;
        this.source = (Source) ZeusTransformUtils.wrapperContextForParams(source, Source.class, "com.byted.rewardx");
        this.meta = (ResponseMeta) ZeusTransformUtils.wrapperContextForParams(meta, ResponseMeta.class, "com.byted.rewardx");
        this.content = content;
    }

    /**
     * Builds a TrafficRecord from the current network type code, the byte count and the fetch_url
     * and fetch_tag header values, then hands it to every TrafficMonitor listener; a missing
     * header gives a null url or tag.
     */
    private void recordTraffic(final Map<String, String> header, final long length) {
        final Map<String, String> headerMap = (Map<String, String>) ZeusTransformUtils.wrapperContextForParams(header, Map.class, "com.byted.rewardx");
        final NetworkMonitor.NetworkType networkType = NetworkMonitor.getNetworkType2((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(SdkRuntime.getInstance().getContext(), "com.byted.rewardx"), Context.class, "com.byted.rewardx"));
        int netType = networkType.getCode();
        final String url = (String) ZeusTransformUtils.preCheckCast(headerMap.get("fetch_url"), String.class, "com.byted.rewardx");
        final String tag = (String) ZeusTransformUtils.preCheckCast(headerMap.get("fetch_tag"), String.class, "com.byted.rewardx");
        TrafficRecord record = new TrafficRecord(netType, length, url, tag);
        TrafficMonitor.notifyListeners(record);
    }

    @Override
    public Map<String, String> getHeaders() {
        // Parses only when no map is cached and the JSON is non-empty; a parse failure is logged
        // and leaves headers null.
        if (headers == null && !TextUtils.isEmpty(headerJson)) {
            if (SdkRuntime.DEBUG) {
                Log.d("SourceData", "header str = " + headerJson);
            }
            try {
                headers = (HashMap<String, String>) ZeusTransformUtils.preCheckCast(new Gson().fromJson(headerJson, new TypeToken<HashMap<String, String>>() {
                }.getType()), HashMap.class, "com.byted.rewardx");
            } catch (Exception e) {
                Log.e("SourceData", "parse header fail,  str = " + headerJson);
            }
            if (SdkRuntime.DEBUG) {
                Log.d("SourceData", "header size = " + (headers == null ? 0 : headers.size()));
            }
        }
        // Empty or unparsable JSON yields an empty map rather than null, so lookups such as those
        // in getMediaType need no null check; the empty map is cached too, so later calls do not
        // retry the parse.
        if (headers == null) {
            headers = new HashMap<>();
        }
        return headers;
    }

    public void setHeaderJson(String headerJson) {
        this.headerJson = headerJson;
        headers = null;
    }

    /**
     * Writes the raw header JSON as UTF-8 and closes the sink in every case; returns false only
     * when writing throws IOException.
     */
    public boolean writeHeadersTo(Sink headerSink) {
        headerSink = (Sink) ZeusTransformUtils.wrapperContextForParams(headerSink, Sink.class, "com.byted.rewardx");
        try {
            BufferedSink headerWriter = Okio.buffer(headerSink);
            if (SdkRuntime.DEBUG) {
                Log.d("SourceData", "write sink = " + headerJson);
            }
            headerWriter.writeUtf8(headerJson);
            headerWriter.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(headerSink);
        }
        return false;
    }

    @Override
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean writeContentTo(Sink contentSink) {
        contentSink = (Sink) ZeusTransformUtils.wrapperContextForParams(contentSink, Sink.class, "com.byted.rewardx");
        boolean success = false;
        // A null content is replaced by a single space and stored on the object, so the sink
        // always receives at least one character.
        if (content == null) {
            content = " ";
        }
        try {
            BufferedSink contentWriter = Okio.buffer(contentSink);
            if (SdkRuntime.DEBUG) {
                Log.d("SourceData", "write sink = " + content);
            }
            contentWriter.writeUtf8(content);
            contentWriter.flush();
            success = true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(contentSink);
        }
        return success;
    }

    @Override
    public String getContentType() {
        // Parameters are dropped: text/html; charset=UTF-8 gives text/html.
        MediaType type = getMediaType();
        return type.type() + "/" + type.subtype();
    }

    public boolean writeSourceTo(Sink contentSink) {
        contentSink = (Sink) ZeusTransformUtils.wrapperContextForParams(contentSink, Sink.class, "com.byted.rewardx");
        boolean success = false;
        try {
            BufferedSink contentWriter = Okio.buffer(contentSink);
            // writeAll drains the whole source into the sink and returns the byte count, which is
            // later reported as traffic.
            long length = contentWriter.writeAll(source);
            contentWriter.flush();
            if (SdkRuntime.DEBUG) {
                Log.d("SourceData", meta.toString() + " write length = " + length);
            }
            success = true;
            // Traffic is recorded only after the write and flush succeed.
            recordTraffic(getHeaders(), length);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(contentSink);
            // The source is closed on every path, so this can run once per object; call copy first
            // to keep a readable body.
            IoUtils.closeQuietly(source);
        }
        return success;
    }

    @Override
    public void close() {
        IoUtils.closeQuietly(source);
    }

    @Override
    public String getCharsetName() {
        // Returns null when the Content-Type value has no charset parameter.
        Charset charset = getMediaType().charset();
        if (charset != null) {
            return charset.toString();
        }
        return null;
    }

    public MediaType getMediaType() {
        if (mediaType == null) {
            String mimeType = "text/html; charset=UTF-8";
            if (getHeaders() != null) {
                // Only the exact spellings Content-Type and then content-type are checked; any
                // other casing falls back to the default text/html type.
                String head = getHeaders().containsKey("Content-Type") ? "Content-Type" : null;
                if (head == null) {
                    head = getHeaders().containsKey("content-type") ? "content-type" : null;
                }
                if (head != null) {
                    mimeType = (String) ZeusTransformUtils.preCheckCast(getHeaders().get(head), String.class, "com.byted.rewardx");
                }
            }
            mediaType = IoUtils.parseMediaType(mimeType);
        }
        return mediaType;
    }

    @Override
    public Source getSource() {
        return source;
    }

    @Override
    public ResponseMeta getMeta() {
        return meta;
    }

    /**
     * Reads the whole source as UTF-8 into memory, then gives this object a fresh stream over the
     * same text so it stays readable after copying.
     */
    public DataSource copy() {
        String content;
        try {
            content = Okio.buffer(source).readUtf8();
            source.close();
            source = Okio.source(IoUtils.toInputStream(content));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        // An empty body, like a read failure, yields null instead of a copy.
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        // The copy gets its own stream over the text and shares headerJson, meta and content with
        // this object.
        Source source = Okio.source(IoUtils.toInputStream(content));
        return new DataSource(headerJson, source, meta, this.content);
    }

    @Override
    public Object clone() {
        return copy();
    }

}
