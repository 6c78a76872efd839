/*
 * Holds what one package check sent and received, read by CallbackHelper to build its report;
 * formatHeaders flattens a header map into text.
 */
package com.tt.ug.reward.game;

import java.util.Map;

/** What one package check sent and got, for its report. */
public class CheckState {
    public String networkType;
    public int requestType;
    public String apiVersion;
    public int httpCode;
    public String errorMsg;
    public String headers;
    public String localInfo;
    public String deploymentInfo;

    /**
     * Each entry becomes "key: value" and a newline, in map order; {"A":"1"} gives "A: 1\n", and a
     * null map gives "".
     */
    public static String formatHeaders(Map<String, String> headers) {
        if (headers == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> header : headers.entrySet()) {
            sb.append(header.getKey()).append(": ").append(header.getValue()).append('\n');
        }
        return sb.toString();
    }
}
