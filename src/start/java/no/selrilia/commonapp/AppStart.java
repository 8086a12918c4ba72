/*
 * Starts the app on this machine by running its own test method through JUnit, so that Robolectric
 * can host it. main hands this class to JUnitCore, and RobolectricTestRunner builds the simulated
 * Android environment for start(). start() first brings up both stub servers at the addresses
 * taken from the app's own string resources. It then resolves and builds the manifest's launcher
 * activity and drains the main looper. Finally it prints the application, the activity, the first
 * loaded URL, the visible bar items and any snackbar text.
 */
package no.selrilia.commonapp;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubs.CnpBackend;
import stubs.SiteServer;

/**
 * The app's start on this machine: Robolectric hosts it as Android would, creating
 * PolarisApplication and then the launcher activity the manifest names, with the stub servers of
 * stubs/ listening where the app's settings point, and this prints what the main screen holds.
 * Run by the README's start command; the tests don't run it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    /**
     * RobolectricTestRunner sets up its Android environment only around a test, so main runs this
     * class as a test. The failure traces go to stderr, and the exit status is 0 only when start()
     * passed and 1 otherwise.
     */
    public static void main(String[] args) {
        Result result = new JUnitCore().run(AppStart.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        // Both stubs are started before the activity is built, so that the app's first requests
        // find them. Their base URLs come from the same resources the app reads, which keeps the
        // two in step.
        CnpBackend.start(RuntimeEnvironment.getApplication().getString(R.string.cnp_baseurl));
        SiteServer.start(RuntimeEnvironment.getApplication().getString(R.string.urlToSite));
        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        // This needs the manifest to declare an activity with the launcher category; the resolved
        // intent is also passed to the activity as its start intent.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(packageName);
        // The launcher's class is loaded by name from the resolved component. asSubclass throws
        // ClassCastException if it is not an Activity.
        Class<? extends android.app.Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(android.app.Activity.class);
        // setup() drives the activity through create, start, post-create, resume and becoming
        // visible.
        android.app.Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Running the main looper's queued tasks lets posted work, such as showing a snackbar,
        // finish before anything is read.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
        System.out.println("Activity:    " + activity.getClass().getName());
        // The shadow records the last URL passed to loadUrl; nothing is fetched.
        System.out.println("WebView:     " + shadowOf((android.webkit.WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl());
        Menu menu = ((BottomNavigationView) activity.findViewById(R.id.bar)).getMenu();
        List<CharSequence> items = new ArrayList<>();
        // Only the visible items are listed, in menu order.
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.isVisible()) {
                items.add(item.getTitle());
            }
        }
        System.out.println("Bar:         " + items);
        // The view exists only while a snackbar is showing, so a null result prints "(none)".
        TextView snackbar = activity.findViewById(R.id.snackbar_text);
        System.out.println("Snackbar:    " + (snackbar == null ? "(none)" : snackbar.getText()));
    }
}
