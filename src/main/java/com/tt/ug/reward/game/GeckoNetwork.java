/*
 * Wraps the shared OkHttpClient: doPost sends the body as UTF-8 JSON with the signature in the
 * x-gecko-sign header. The call blocks on the calling thread and turns the response into an
 * HttpResponse with status, message, headers and body text.
 */
package com.tt.ug.reward.game;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** The package client's calls to its server: a signed JSON POST. */
public class GeckoNetwork {
    private final OkHttpClient client;

    public GeckoNetwork(OkHttpClient client) {
        this.client = client;
    }

    public HttpResponse doPost(String url, String body, String sign) throws IOException {
        Request request = new Request.Builder()
                .url(url)
                .header("x-gecko-sign", sign)
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body))
                .build();
        // try-with-resources closes the response after the body is read into a string, and network
        // failures surface as IOException.
        try (Response response = client.newCall(request).execute()) {
            Map<String, String> headers = new HashMap<>();
            for (String name : response.headers().names()) {
                headers.put(name, response.header(name));
            }
            return new HttpResponse(response.code(), response.message(), headers,
                    response.body() == null ? null : response.body().string());
        }
    }
}
