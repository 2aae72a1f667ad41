/*
 * Exercises VolleyHelper.sendRequest against a local HttpServer that records each request as its
 * URI, a question mark and the decoded form body, and answers with success JSON that carries n,
 * the number of requests so far. Two requests are sent online, and the first one's body is checked
 * for the default parameters. The server is then stopped and every network is removed from the
 * shadow ConnectivityManager. Offline, the home endpoint must still give the earlier answer, the
 * reorder endpoint must give a VolleyError, and no new request may reach the server. send is the
 * only path for requests: it builds a NetworkModel, waits until a callback fills result and
 * returns what was stored.
 */
package com.jaldeza.prestashopgenericapp.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import com.android.volley.VolleyError;
import com.jaldeza.prestashopgenericapp.AppStart;
import com.jaldeza.prestashopgenericapp.classes.AppConstants;
import com.jaldeza.prestashopgenericapp.classes.AppPreferences;
import com.jaldeza.prestashopgenericapp.models.NetworkModel;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VolleyHelperTest {

    /**
     * Appended on the server's thread and read by the test thread, hence the synchronized block
     * around the add.
     */
    private final List<String> bodies = new ArrayList<>();
    /**
     * Holds either the response String or the VolleyError; a one-element array so the anonymous
     * callback can write into it.
     */
    private final Object[] result = new Object[1];

    @Test
    public void sendsDefaultParametersAndServesKnownEndpointsOfflineFromTheStore() throws Exception {
        AppStart.newProcess();
        // Port 0 lets the system choose a free port, which is read back through
        // server.getAddress() for the store URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            synchronized (bodies) {
                bodies.add(exchange.getRequestURI() + "?" + URLDecoder.decode(body, "UTF-8"));
            }
            // n makes every answer different: the first request gets n 1, so an offline answer
            // equal to it can only be the first response reused.
            byte[] answer = ("{\"install_module\":\"\",\"status\":\"success\",\"n\":" + bodies.size() + "}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        Context context = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppPreferences.setViewStoreUrl(context, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        // Set before the first request, which is expected to carry id_currency=2 in its body.
        AppPreferences.setDefaultCurrencyId(context, "2");

        Object home = send(context, activity, AppConstants.HOME_URL);
        assertEquals("{\"install_module\":\"\",\"status\":\"success\",\"n\":1}", home);
        String request = bodies.get(0);
        assertTrue(request, request.contains("controller=appGetHome"));
        assertTrue(request, request.contains("iso_code=en"));
        assertTrue(request, request.contains("id_currency=2"));
        // email= only checks that the key is present, with any value; session_data=abc comes from
        // the params that send adds.
        assertTrue(request, request.contains("email=") && request.contains("session_data=abc"));
        // The second online request; after it bodies holds two entries, the count that must not
        // change offline.
        assertTrue(send(context, activity, AppConstants.URL_REORDER) instanceof String);

        // Offline: no network is connected and the store cannot be reached
        server.stop(0);
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).clearAllNetworks();
        // With no networks and no active network info, the app sees no connection at all.
        shadowOf(cm).setActiveNetworkInfo(null);

        // A different constant from the first request, yet it must give the answer stored from
        // that first home response.
        assertEquals(home, send(context, activity, AppConstants.URL_GET_HOME));
        assertTrue(send(context, activity, AppConstants.URL_REORDER) instanceof VolleyError);
        // Still two: neither offline call reached the server.
        assertEquals(2, bodies.size());
    }

    private Object send(Context context, Activity activity, String path) {
        // Cleared first, because the wait below ends on any non-null value and would otherwise
        // return the previous call's result.
        result[0] = null;
        HashMap<String, String> params = new HashMap<>();
        params.put("session_data", "abc");
        NetworkModel model = new NetworkModel(context).setURL(path).setActivity(activity).setParams(params)
                .setVolleyCallback(new VolleyHelper.ResponseCallback() {
                    @Override
                    public void onSuccess(String response) {
                        result[0] = response;
                    }

                    @Override
                    public void onError(VolleyError error) {
                        result[0] = error;
                    }
                });
        VolleyHelper.getInstance(context).sendRequest(model);
        // Waits for either callback; if neither comes, assertNotNull fails with the path as its
        // message.
        AppStart.waitFor(() -> result[0] != null, 500);
        assertNotNull(path, result[0]);
        return result[0];
    }
}
