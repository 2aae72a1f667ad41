/*
 * Test helpers that drive the app's launch sequence in Robolectric and give the other tests a
 * common way to wait and read screens. Robolectric records started activities instead of running
 * them, so launch builds each recorded intent into an activity and hands results back to the
 * splash, which drives the sequence. Every wait pairs a short real sleep, for the network threads,
 * with a 50 ms step of the paused main looper, for the callbacks posted there. A condition that is
 * never true turns waitFor into a fixed settle delay.
 */
package com.jaldeza.prestashopgenericapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.auth.PhoneAuthProvider;
import com.jaldeza.prestashopgenericapp.network.ResponseCache;
import com.jaldeza.prestashopgenericapp.network.VolleyHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/**
 * The app's start in Robolectric, its host here: the launcher intent, the intro, the "view your
 * store" form with the store's URL and a phone number, the code the phone-auth stand-in sent, then
 * the home screen, whose visible texts are printed. It runs only when asked:
 * mvn -B test -Dtest=AppStart -Dstore.url=http://127.0.0.1:8080/ [-Dphone=6505551234]
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        Activity home = launch(System.getProperty("store.url", "http://127.0.0.1:8080/"), System.getProperty("phone", "6505551234"));
        System.out.println(home.getClass().getSimpleName() + " shows:");
        for (String text : visibleTexts(home.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
    }

    /**
     * Goes from the launcher to the first screen after the splash, and returns that screen.
     */
    public static Activity launch(String storeUrl, String phone) {
        // This runs before the first activity is built, so the app creates its singletons against
        // this test's application.
        newProcess();
        // A fixed ANDROID_ID gives the app the same device id on every run.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "robolectric-device");
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = Robolectric.buildActivity(activityClass(launcher), launcher).setup().get();

        // The splash starts its next screen for a result, and Robolectric only records that
        // intent.
        Intent intro = shadowOf(splash).getNextStartedActivityForResult().intent;
        // The intro may not be shown. When it is, it is finished and reported cancelled, so the
        // splash goes on to the store form.
        if (intro.getComponent().getClassName().endsWith("AppIntroActivity")) {
            Activity introScreen = Robolectric.buildActivity(activityClass(intro), intro).setup().get();
            introScreen.finish();
            shadowOf(splash).receiveResult(intro, Activity.RESULT_CANCELED, null);
            intro = shadowOf(splash).getNextStartedActivityForResult().intent;
        }
        Activity form = Robolectric.buildActivity(activityClass(intro), intro).setup().get();
        ((EditText) form.findViewById(R.id.capture_user_data_store_url_et)).setText(storeUrl);
        ((EditText) form.findViewById(R.id.capture_user_data_mobile_number_et)).setText(phone);
        form.findViewById(R.id.capture_user_data_submit_btn).performClick();
        // The form's result code and data are handed back to the splash by hand, as the framework
        // would do when the form finishes.
        shadowOf(splash).receiveResult(intro, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());

        // One 50 ms looper step lets the splash react to the form, including showing a code
        // dialog.
        idle();
        AlertDialog otp = ShadowAlertDialog.getLatestAlertDialog();
        // The code dialog may not appear. When it does, the code PhoneAuthProvider reports as last
        // sent is typed in and verified.
        if (otp != null && otp.isShowing()) {
            ((EditText) otp.findViewById(R.id.verify_otp_et)).setText(PhoneAuthProvider.getLastCodeSent());
            otp.findViewById(R.id.buttonVerify).performClick();
        }
        Intent next = waitForStarted(splash);
        Activity screen = Robolectric.buildActivity(activityClass(next), next).setup().get();
        // 60 rounds, about 1.2 s real and 3 s of looper time, let the first screen's requests
        // finish.
        waitFor(() -> false, 60);
        return screen;
    }

    /**
     * The next screen the splash starts, past the intro and the store form.
     */
    public static Intent waitForStarted(Activity activity) {
        // A one-element array lets the lambda store what it finds.
        Intent[] started = new Intent[1];
        waitFor(() -> {
            // The recorded starts are drained in order, stopping at the first that is neither the
            // intro nor the store form. Later starts stay queued for the caller.
            for (Intent i = shadowOf(activity).getNextStartedActivity(); i != null && started[0] == null; i = shadowOf(activity).getNextStartedActivity()) {
                if (!i.getComponent().getClassName().matches(".*(AppIntroActivity|ViewYourStoreActivity)")) {
                    started[0] = i;
                }
            }
            return started[0] != null;
        });
        // Reached when the default 1500 rounds, about 30 s, passed with nothing suitable started.
        if (started[0] == null) {
            throw new AssertionError("nothing started from " + activity);
        }
        return started[0];
    }

    /**
     * Robolectric keeps static fields from one test to the next; a new process would not have the
     * network singletons that hold the last test's application.
     */
    public static void newProcess() {
        try {
            for (Class<?> c : new Class<?>[]{VolleyHelper.class, ResponseCache.class}) {
                // Each class's static field named instance is cleared through reflection. A
                // missing field ends the test with IllegalStateException.
                java.lang.reflect.Field instance = c.getDeclaredField("instance");
                instance.setAccessible(true);
                instance.set(null, null);
            }
            // and the navigation debounce would not remember the last test's tap
            com.jaldeza.prestashopgenericapp.classes.GlobalClass.setLastClassName(null);
            // nor the category list's filter and sort choices
            CategoryProductsActivity.filterValue = "";
            // Every test starts from the same filter and sort, and the order checks in category
            // lists rely on that.
            CategoryProductsActivity.sortBy = "low";
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    public static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // The recorded intent names the activity only by class name, and loading that class
            // lets Robolectric build the screen the app asked for.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void idle() {
        // Advances the paused main looper's clock by 50 ms and runs what falls due. It does not
        // wait for real threads.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    public static void waitFor(BooleanSupplier done) {
        // 1500 rounds of 20 ms sleep, about 30 s. It gives up without an error, so callers assert
        // afterwards.
        waitFor(done, 1500);
    }

    /**
     * Lets the network threads and the main looper run, 20 ms a round, until done or rounds pass.
     */
    public static void waitFor(BooleanSupplier done, int rounds) {
        // The condition is checked before each round, so one that is already true returns at once,
        // without idling.
        for (int i = 0; i < rounds && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            // The sleep lets background network threads deliver. Idling then runs the callbacks
            // they posted to the main looper.
            idle();
        }
    }

    /** The first view, depth first from this one, that matches. */
    public static View first(View view, Predicate<View> match) {
        // Pre-order: a matching parent is returned before any child, and hidden views are searched
        // too.
        if (match.test(view)) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = first(((ViewGroup) view).getChildAt(i), match);
            if (found != null) return found;
        }
        return null;
    }

    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        // An invisible or gone view hides its whole subtree, as it would on screen.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        // Empty texts are skipped, so blank labels and empty fields add nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(visibleTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
