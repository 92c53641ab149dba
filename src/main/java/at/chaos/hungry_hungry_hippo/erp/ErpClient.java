package at.chaos.hungry_hungry_hippo.erp;

import at.chaos.hungry_hungry_hippo.utility.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Thin, blocking client for the ERP bridge's /ping and /invoices endpoints. Must be called off
 * the main thread. Transport problems yield a status of -1.
 */
public final class ErpClient {
    public static final String TAG = ErpClient.class.getSimpleName();

    /** Status value answered when the ERP could not be reached at all. */
    public static final int STATUS_NO_ANSWER = -1;

    /** Maximum number of invoices per request. */
    public static final int BATCH_SIZE = 500;

    /**
     * 60 * 1000 = 60000 ms for reading. Connecting is limited to 4000 ms separately.
     */
    private static final int READ_TIMEOUT = 60 * 1000;

    /** Result of a request. Per-object results are null unless the ERP answered with 200. */
    public static final class Response {
        /** 200 on success, the bridges http status on error answers, -1 if unreachable. */
        public final int status;
        /** status text of every object of the batch, in batch order, or null. */
        public final String[] results;
        /** error text of every object of the batch, in batch order, null for objects without one. */
        public final String[] errors;

        Response(int status, String[] results, String[] errors) {
            this.status = status;
            this.results = results;
            this.errors = errors;
        }

        /** True if the ERP answered with 200 and delivered per-object results. */
        public boolean isOk() {
            // Status 200 alone is not enough, because parse answers 200 with null results when the
            // body cannot be read.
            return status == 200 && results != null;
        }
    }

    private final String baseUrl;
    private final String apiKey;

    public ErpClient(String baseUrl, String apiKey) {
        this.baseUrl = baseUrl;
        this.apiKey = apiKey;
    }

    public static ErpClient of(final ErpSettings settings) {
        return new ErpClient(settings.getUrl(), settings.getApiKey());
    }

    public boolean isConfigured() {
        // Both values must be non-null. An empty url or key counts as not configured.
        return !baseUrl.isEmpty() && !apiKey.isEmpty();
    }

    /** Checks the connection settings against the ERP. Status 200 means the settings are ok. */
    public int ping() {
        return request("GET", "/ping", null).status;
    }

    /** Sends one batch of invoice payloads (see {@link ErpMonthlyInvoice#from}). */
    public Response send(final List<JSONObject> invoices) {
        // The limit is checked before anything is serialized or sent. An empty list passes and is
        // sent.
        if (invoices.size() > BATCH_SIZE) {
            throw new IllegalArgumentException("At most " + BATCH_SIZE + " invoices per request");
        }
        final String json;
        try {
            json = new JSONObject().put("invoices", new JSONArray(invoices)).toString();
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        final Response response = request("POST", "/invoices", json);
        //- a 200 answer must cover exactly the sent batch, otherwise it counts as no answer
        if (response.status == 200 &&
                (response.results == null || response.results.length != invoices.size())) {
            Logger.logWarning("send: unexpected answer of the ERP", TAG);
            return new Response(STATUS_NO_ANSWER, null, null);
        }
        return response;
    }

    private Response request(final String method, final String path, final String body) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(baseUrl + path).openConnection();
            connection.setConnectTimeout(4000);
            connection.setReadTimeout(READ_TIMEOUT);
            connection.setRequestMethod(method);
            connection.setRequestProperty("Authorization", "Bearer " + apiKey);
            connection.setRequestProperty("Accept", "application/json");
            if (body != null) {
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            final int status = connection.getResponseCode();
            // Every status other than 200 is an error, including other 2xx codes. The error body
            // is only logged.
            if (status != HttpURLConnection.HTTP_OK) {
                final String errorBody = read(connection.getErrorStream());
                Logger.logWarning(method + " " + path + ": " + status + " " + errorBody, TAG);
                return new Response(status, null, null);
            }
            final String responseBody = read(connection.getInputStream());
            // Requests without a body (ping) have no per-object results. Empty arrays let such a
            // 200 answer pass isOk.
            return body == null ? new Response(status, new String[0], new String[0]) : parse(responseBody);
        } catch (IOException | IllegalArgumentException e) {
            Logger.logException(e, "request: " + method + " " + baseUrl + path, TAG);
            return new Response(STATUS_NO_ANSWER, null, null);
        } finally {
            // Runs on every path, including errors, so the connection is always released.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * A missing "status" becomes "error". A missing or null "error" becomes null. Unparsable JSON
     * keeps status 200 with null results, and isOk and send treat that as failure.
     */
    static Response parse(final String body) {
        try {
            final JSONArray results = new JSONObject(body).getJSONArray("results");
            final String[] statuses = new String[results.length()];
            final String[] messages = new String[results.length()];
            for (int i = 0; i < results.length(); i++) {
                final JSONObject result = results.getJSONObject(i);
                statuses[i] = result.optString("status", "error");
                messages[i] = result.isNull("error") ? null : result.optString("error", null);
            }
            return new Response(200, statuses, messages);
        } catch (JSONException e) {
            Logger.logException(e, "send: invalid answer", TAG);
            return new Response(200, null, null);
        }
    }

    /**
     * A null stream, such as an error answer without a body, reads as "". The stream is closed
     * after reading, and the bytes are decoded as UTF-8.
     */
    private static String read(final InputStream stream) throws IOException {
        if (stream == null) {
            return "";
        }
        try (stream) {
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            final byte[] buffer = new byte[8192];
            for (int read = stream.read(buffer); read != -1; read = stream.read(buffer)) {
                out.write(buffer, 0, read);
            }
            return out.toString(StandardCharsets.UTF_8.name());
        }
    }
}
