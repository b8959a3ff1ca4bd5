// Stand-in for the ad SDK's HTTP helper: a plain HttpURLConnection request whose answer is handed
// back as an httpcore HttpResponse. When the system property "duapps.http.base" is set (for
// example "http://127.0.0.1:8080"), it replaces the scheme, host and port of every request, so a
// run can point the code at a server on this machine.
package com.duapps.ad.base;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.util.EntityUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class HttpUtils {
    public static final String BASE_PROPERTY = "duapps.http.base";

    public static HttpResponse execute(URL url, Map<String, String> headers, boolean followRedirects)
            throws IOException {
        String base = System.getProperty(BASE_PROPERTY);
        if (base != null && !base.isEmpty()) {
            url = new URL(base + url.getFile());
        }
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setInstanceFollowRedirects(followRedirects);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            int code = connection.getResponseCode();
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
                in.close();
            }
            BasicHttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, code,
                    connection.getResponseMessage());
            response.setEntity(new ByteArrayEntity(body.toByteArray()));
            return response;
        } finally {
            connection.disconnect();
        }
    }

    public static String readBody(HttpResponse response) throws IOException {
        return EntityUtils.toString(response.getEntity(), "UTF-8");
    }
}
