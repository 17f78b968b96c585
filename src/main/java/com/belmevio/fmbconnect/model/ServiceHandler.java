package com.belmevio.fmbconnect.model;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Requests a web service URL and hands back the reply's body.
 */
public class ServiceHandler {

    public static final int GET = 1;

    private static final OkHttpClient client = new OkHttpClient();

    /**
     * Sends a GET request, the only method the callers use. Returns the body, or null when
     * the request fails or the service answers with an error code.
     */
    public String makeServiceCall(String url, int method) {
        Request request = new Request.Builder().url(url).build();
        try (Response response = client.newCall(request).execute()) {
            return response.isSuccessful() ? response.body().string() : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
