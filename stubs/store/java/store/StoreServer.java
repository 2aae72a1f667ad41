// Stands in for the store's server, which cannot be had here: answers the app's form POSTs at
// <store URL> + AppConstants.API_PATH + <endpoint>, and the images and pages the app loads from the store.
package store;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jaldeza.prestashopgenericapp.classes.AppConstants;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Each endpoint is a handler registered under its AppConstants name by an Api class (StartApi, ...).
 * A handler returns a JsonObject (sent with the envelope every handler of the app reads), a String
 * (an HTML page) or a byte[] (a PNG image).
 */
public class StoreServer {

    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    /** One request: the endpoint, the query and form parameters, and the store URL it was sent to. */
    public static class Request {
        public final String endpoint;
        public final Map<String, String> params;
        public final String base;

        Request(String endpoint, Map<String, String> params, String base) {
            this.endpoint = endpoint;
            this.params = params;
            this.base = base;
        }

        public String get(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }
    }

    static final Gson GSON = new Gson();
    // The store lives under a path, as stores often do: then the URLs the app builds as store URL +
    // "/index.php?..." have a path ("/shop//index.php"), which the JDK's server accepts
    static final String PATH = "shop/";

    public final StoreData data;
    public boolean log;
    private final Map<String, Handler> routes = new HashMap<>();
    private HttpServer http;

    public StoreServer(StoreData data) {
        this.data = data;
        new HomeApi(this);  // with StartApi, which it extends
        new CartApi(this);
        new CheckoutApi(this);
        new BookingApi(this);
        new AccountApi(this);
        new CatalogApi(this);
        new ProductApi(this);
        new OrdersApi(this);
        new SellerApi(this);
        new LocationApi(this);
    }

    public void route(String endpoint, Handler handler) {
        routes.put(endpoint, handler);
    }

    /** Starts the store with the catalogue beside it on a port of 127.0.0.1 (0: any free port). */
    public static StoreServer start(int port) throws IOException {
        StoreServer server = new StoreServer(StoreData.load());
        server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.http.createContext("/", server::serve);
        server.http.start();
        return server;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/" + PATH;
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        StoreServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        server.log = true;
        System.out.println("Stand-in store at " + server.baseUrl());
    }

    private void serve(HttpExchange exchange) throws IOException {
        String target = exchange.getRequestURI().toString().replaceFirst("^/+", "");
        target = target.startsWith(PATH) ? target.substring(PATH.length()).replaceFirst("^/+", "") : target;
        String path = target.contains("?") ? target.substring(0, target.indexOf('?')) : target;
        Map<String, String> params = new HashMap<>();
        parseForm(target.substring(path.length()).replaceFirst("^\\?", ""), params);
        parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
        String endpoint = target.startsWith(AppConstants.API_PATH) ? target.substring(AppConstants.API_PATH.length()).split("&")[0] : path;
        Request request = new Request(endpoint, params, "http://" + exchange.getRequestHeaders().getFirst("Host") + "/" + PATH);
        if (log) {
            System.out.println(exchange.getRequestMethod() + " " + endpoint + " " + params);
        }
        int code = 200;
        Object result;
        try {
            // Every path under img/ is answered with a generated 48-pixel solid-colour PNG rather
            // than a stored picture, so in this stub no image request ever fails, whatever name is
            // asked for, unlike a real store, which returns the uploaded file or nothing.
            Handler handler = endpoint.startsWith("img/") ? r -> png(r.endpoint) : routes.get(endpoint);
            if (handler == null) {
                code = 404;
                result = fail("Unknown endpoint: " + endpoint);
            } else {
                synchronized (this) {
                    result = handler.handle(request);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            result = fail(e.toString());
        }
        byte[] body;
        String type;
        if (result instanceof byte[]) {
            body = (byte[]) result;
            type = "image/png";
        } else if (result instanceof String) {
            body = ((String) result).getBytes(StandardCharsets.UTF_8);
            type = "text/html; charset=utf-8";
        } else {
            JsonObject json = (JsonObject) result;
            if (!json.has("install_module")) json.addProperty("install_module", "");
            if (!json.has("status")) json.addProperty("status", "success");
            if (!json.has("message")) json.addProperty("message", "");
            body = GSON.toJson(json).getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void parseForm(String form, Map<String, String> params) {
        for (String pair : form.split("&")) {
            if (!pair.isEmpty()) {
                int eq = pair.indexOf('=');
                params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    /** A failure answer: the envelope with status "failure" and the message the app shows. */
    public static JsonObject fail(String message) {
        JsonObject json = new JsonObject();
        json.addProperty("status", "failure");
        json.addProperty("message", message);
        return json;
    }

    /** A JSON object from key, value pairs. */
    public static JsonObject json(Object... keysAndValues) {
        JsonObject json = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            json.add((String) keysAndValues[i], GSON.toJsonTree(keysAndValues[i + 1]));
        }
        return json;
    }

    /** A small solid-colour PNG, its colour taken from the image's path so that items differ. */
    static byte[] png(String path) throws IOException {
        // The colour depends only on the path's hashCode, so one path always gets the same colour
        // and different items usually differ, but the image never shows the real product; the OR
        // with 0x303030 keeps every channel at 0x30 or above, so no image comes out pure black.
        int size = 48, rgb = (path.hashCode() * 0x9E3779B1 >>> 8) | 0x303030;
        byte[] raw = new byte[size * (1 + size * 3)];
        for (int i = 0; i < raw.length; i++) {
            int column = i % (1 + size * 3);
            raw[i] = column == 0 ? 0 : (byte) (rgb >> (16 - 8 * ((column - 1) % 3)));
        }
        ByteArrayOutputStream deflated = new ByteArrayOutputStream();
        try (DeflaterOutputStream out = new DeflaterOutputStream(deflated)) {
            out.write(raw);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(png);
        out.write(new byte[]{(byte) 137, 'P', 'N', 'G', 13, 10, 26, 10});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put((byte) 8).put((byte) 2).array());
        chunk(out, "IDAT", deflated.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        out.writeInt(data.length);
        out.write(type.getBytes(StandardCharsets.US_ASCII));
        out.write(data);
        out.writeInt((int) crc.getValue());
    }
}
