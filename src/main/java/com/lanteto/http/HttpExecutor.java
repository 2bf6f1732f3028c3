/*
 * Performs one HTTP call with HttpURLConnection and reports the outcome as an ApiResponse instead
 * of throwing. configure may first swap in the request's HttpConfig, whose timeouts execute then
 * applies. execute copies the method and headers, writes a UTF-8 body for POST and PUT, and reads
 * the normal or the error stream depending on the status. read undoes gzip when the response
 * declares it. The connection is disconnected in finally, and an IOException becomes a failed
 * response without a status code being set.
 */
package com.lanteto.http;

import com.lanteto.api.rest.HttpMethod;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * Sends one HttpRequest over HttpURLConnection. A 2xx answer succeeds with its body as payload;
 * any other status, or a failure to connect, gives a failed response whose message is the error
 * body or the exception text.
 */
public class HttpExecutor {
    /**
     * All-zero settings at first, so without configure both timeouts are 0, meaning no limit.
     */
    private HttpConfig config = new HttpConfig();

    public void configure(HttpRequest request) {
        // A request without an HttpConfig keeps whatever settings this executor already holds,
        // including ones from an earlier configure call.
        if (request.getResponseParser() != null) {
            config = request.getResponseParser();
        }
    }

    public ApiResponse execute(HttpRequest request) {
        final com.lanteto.api.rest.ApiResponse response = new com.lanteto.api.rest.ApiResponse();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            connection.setConnectTimeout(config.getConnectionTimeout());
            connection.setReadTimeout(config.getReadTimeout());
            // The HTTP verb is the enum constant's name, e.g. POST.
            connection.setRequestMethod(request.getCallback().name());
            for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            final HttpMethod method = request.getCallback();
            // Only POST and PUT send a body, written from the payload's toString; other methods
            // send none even when a payload is set.
            if ((method == HttpMethod.POST || method == HttpMethod.PUT) && request.getPayload() != null) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(request.getPayload().toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            final int status = connection.getResponseCode();
            final boolean succeeded = status >= 200 && status < 300;
            // getErrorStream can return null, e.g. for a failure with no body, and read then
            // yields a null message.
            final String body = read(connection, succeeded ? connection.getInputStream() : connection.getErrorStream());
            response.setStatusCode(status);
            response.setSucceeded(succeeded);
            if (succeeded) {
                response.setPayload(body);
            } else {
                response.setMessage(body);
            }
        } catch (IOException e) {
            response.setSucceeded(false);
            response.setMessage(e.toString());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return response;
    }

    private static String read(HttpURLConnection connection, InputStream stream) throws IOException {
        if (stream == null) {
            return null;
        }
        // Decompresses only when Content-Encoding is gzip, compared ignoring case.
        try (InputStream in = "gzip".equalsIgnoreCase(connection.getContentEncoding()) ? new GZIPInputStream(stream) : stream) {
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            final byte[] buffer = new byte[8192];
            // Copies 8 KB at a time until read reports 0 or -1.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            // Decodes as UTF-8 whatever charset the server declares.
            return out.toString(StandardCharsets.UTF_8.name());
        }
    }
}
