// Stand-in for the Kwai (Kuaishou) open SDK: a plain HTTP GET.
package com.kwai.opensdk.sdk.utils;

import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.Map;

public class NetworkUtil {

    /**
     * Blocking: call off the main thread. Adds params (may be null) to the query and headers (may
     * be null) to the request; returns the body of a 2xx answer as UTF-8, or null on any failure.
     */
    public static String get(String url, Map<String, String> params, Map<String, String> headers) {
        Uri.Builder uri = Uri.parse(url).buildUpon();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                uri.appendQueryParameter(param.getKey(), param.getValue());
            }
        }
        HttpURLConnection connection = null;
        try {
            // Non-ASCII characters (the live name) are sent percent-encoded.
            connection = (HttpURLConnection) new URL(new URI(uri.build().toString()).toASCIIString()).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (connection.getResponseCode() / 100 != 2) {
                return null;
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                int count;
                while ((count = in.read(buffer)) > 0) {
                    body.write(buffer, 0, count);
                }
            }
            return body.toString("UTF-8");
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
