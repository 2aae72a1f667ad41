/*
 * Checks the hyperlocal location flow: a home with no stored location asks for one and opens the
 * picker. The picker resolves typed text, saved-address rows and map clicks through the store
 * server, and confirming stores the position and address in AppPreferences; the home's next
 * request then carries them. The maps host cannot draw here, so host builds reflective proxies
 * that answer every call with a neutral value. One proxy is injected into the picker's private map
 * field and another is handed to CameraUpdateFactory before any map call is made. The steps run in
 * one test because each relies on the picker state the previous step left.
 */
package com.jaldeza.prestashopgenericapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.jaldeza.prestashopgenericapp.classes.AppConstants;
import com.jaldeza.prestashopgenericapp.classes.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

import store.StoreServer;

@RunWith(RobolectricTestRunner.class)
public class LocationPickerTest {

    private StoreServer store;

    @Before
    public void startStore() throws Exception {
        // A new server per test, so the settings change and the route override below stay within
        // this test.
        store = StoreServer.start(0);
    }

    @After
    public void stopStore() {
        store.stop();
    }

    /** Stands in for the maps host, which draws the map out of process: every call does nothing. */
    @SuppressWarnings("unchecked")
    private static <T> T host(Class<T> type) {
        // Each call returns false for boolean methods and null for object results. IObjectWrapper
        // results are the exception: they get another such proxy, so calls made on them also do
        // nothing.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) ->
                method.getReturnType() == IObjectWrapper.class ? host(IObjectWrapper.class)
                        : method.getReturnType() == boolean.class ? false : method.getReturnType().isPrimitive() ? 0 : null);
    }

    @Test
    public void aTypedPlaceIsChosenAndItsPositionStored() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Turning hyperlocal on is what makes the home ask for a location.
        store.data.settings().addProperty("hyperlocal", "1");
        // Place lookups go to the test store instead of Google's API, so its canned suggestions
        // and addresses answer the picker.
        AppPreferences.setGoogleApiUrl(app, store.baseUrl());
        Activity home = AppStart.launch(store.baseUrl(), "6505551234");

        // Without a location the home asks for one
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.idle();
        Intent open = shadowOf(home).getNextStartedActivity();
        // The home may start other screens first, and each getNextStartedActivity call takes the
        // next queued intent. This loop skips ahead to the picker's intent and assumes one is
        // queued.
        while (!open.getComponent().getClassName().equals(LocationPickerActivity.class.getName())) {
            open = shadowOf(home).getNextStartedActivity();
        }
        LocationPickerActivity picker = (LocationPickerActivity) Robolectric.buildActivity(AppStart.activityClass(open), open).setup().get();
        Field map = LocationPickerActivity.class.getDeclaredField("googleMap");
        map.setAccessible(true);
        // Reflection is needed because googleMap is private; from here on, the picker's map calls
        // reach a delegate that does nothing.
        map.set(picker, new GoogleMap(host(IGoogleMapDelegate.class)));
        // The camera-update factory gets a do-nothing delegate of its own, before the picker makes
        // any map call below.
        CameraUpdateFactory.zza(host(ICameraUpdateFactoryDelegate.class));

        // Confirming before a place is chosen is refused
        picker.confirmButton.performClick();
        assertEquals("Select a location to continue", ShadowToast.getTextOfLatestToast());

        // Words with spaces between them are sent whole
        picker.locationAutoComplete.setText("lyon part");
        // The suggestion adapter exists only after the first lookup returns, hence the null check.
        AppStart.waitFor(() -> picker.suggestionAdapter != null && picker.suggestionAdapter.getCount() == 1);
        assertEquals("Lyon Part-Dieu, 5 Place Charles Béraudier, 69003 Lyon, France", picker.suggestionAdapter.getItem(0));

        picker.locationAutoComplete.setText("lyon");
        AppStart.waitFor(() -> picker.suggestionAdapter != null && picker.suggestionAdapter.getCount() == 2);
        assertEquals("Lyon Part-Dieu, 5 Place Charles Béraudier, 69003 Lyon, France", picker.suggestionAdapter.getItem(1));
        // Position 1 is the second suggestion from the "lyon" lookup; the parent and view
        // arguments are passed as null.
        picker.locationAutoComplete.getOnItemClickListener().onItemClick(null, null, 1, 1);
        TextView address = picker.formattedAddressView;
        AppStart.waitFor(() -> address.getText().length() > 0);
        assertEquals("5 Place Charles Béraudier, 69003 Lyon, France", address.getText().toString());

        // A saved address, as its row shows it, is found
        picker.onAddressSelected("Place Louis-Armand  Paris, France - 75012");
        AppStart.waitFor(() -> address.getText().toString().startsWith("Place Louis"));
        assertEquals("Place Louis-Armand, 75012 Paris, France", address.getText().toString());

        // A click on the map moves the point, and the address follows it
        picker.onMapClick(new com.google.android.gms.maps.model.LatLng(48.8607, 2.3370));
        AppStart.waitFor(() -> address.getText().toString().startsWith("Rue de Rivoli"));
        assertEquals("Rue de Rivoli, 75001 Paris, France", address.getText().toString());

        picker.confirmButton.performClick();
        // The position is stored as text: the longitude clicked as 2.3370 comes back as "2.337",
        // without the trailing zero.
        assertEquals("48.8607", AppPreferences.getLocationLatitude(app));
        assertEquals("2.337", AppPreferences.getLocationLongitude(app));
        assertEquals("Rue de Rivoli, 75001 Paris, France", AppPreferences.getLocationName(app));
        Intent back = shadowOf(picker).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());

        // The home's next request carries the position
        String[] carried = new String[1];
        // Overriding the home route records the Latitude and Longitude the request sends.
        // Answering with a failure is enough, since only the request is checked.
        store.route(AppConstants.HOME_URL, r -> {
            carried[0] = r.get("Latitude") + "," + r.get("Longitude");
            return StoreServer.fail("seen");
        });
        // Rebuilding the home from the intent the picker started is what sends the request being
        // watched.
        Robolectric.buildActivity(MainActivity.class, back).setup();
        AppStart.waitFor(() -> carried[0] != null);
        assertEquals("48.8607,2.337", carried[0]);
    }
}
