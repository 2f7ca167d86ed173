/*
 * start walks a chain of activities: it builds each Intent into an activity, then idles the main
 * looper in 100 ms steps until that activity starts another one or 5 s pass. show then prints the
 * activity's text and draws it to a file. A null next Intent ends the loop, so the last screen
 * shown is the one that started nothing.
 */
package com.symevia.vendorapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import apistub.ApiServer;

import com.google.firebase.FirebaseApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The README's start command (mvn -B test -Dtest=StartApp): starts the API stand-in and launches
 * the app in its host, Robolectric, with the launcher Intent. It follows each screen the app
 * opens, prints its name and visible text, writes target/screens/N-Name.png, and ends on the
 * screen that waits for input. Not one of the tests: its name is outside Surefire's patterns.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        ApiServer.start();
        // Initialized before any activity is built, as TestSupport.startFirebase does for the
        // tests.
        FirebaseApp.initializeApp(TestSupport.context());
        // If the package has no launcher Intent, this is null and the loop body never runs.
        Intent intent = TestSupport.context().getPackageManager().getLaunchIntentForPackage(TestSupport.context().getPackageName());
        // The folder is created here so that show's FileOutputStream can open files inside it.
        new File("target/screens").mkdirs();
        for (int screen = 1; intent != null; screen++) {
            // asSubclass throws ClassCastException if the component named by the Intent is not an
            // Activity.
            Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            // Cleared so that the wait below looks only for an Intent started by this activity.
            intent = null;
            // Each pass advances the looper clock by 100 ms and sleeps 10 ms of real time. For
            // example, a screen that moves on after 2 s of looper time is caught after about 20
            // passes, well within the 5 s limit.
            for (long end = System.currentTimeMillis() + 5000; intent == null && System.currentTimeMillis() < end; Thread.sleep(10)) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                intent = shadowOf(activity).getNextStartedActivity();
            }
            // Drawn after the wait, so the picture shows the screen after it has done its work, or
            // the screen that moved on.
            show(screen, activity);
        }
    }

    public static void show(int screen, Activity activity) throws Exception {
        String name = activity.getClass().getSimpleName();
        System.out.println("== " + name + (activity.isFinishing() ? "" : " (waits for input)"));
        View root = activity.getWindow().getDecorView();
        printText(root);
        // Each size is raised to at least 1, because Bitmap.createBitmap throws on a width or
        // height of 0, as a view that was never laid out would give.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screens/" + screen + "-" + name + ".png")) {
            // PNG is lossless, so Android ignores the quality value of 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    public static void printText(View view) {
        // An invisible or gone view hides its whole subtree, so its children are not printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            // An empty text falls back to the hint, so empty input fields still print their
            // placeholder.
            CharSequence text = ((TextView) view).getText().length() > 0 ? ((TextView) view).getText() : ((TextView) view).getHint();
            if (text != null && text.length() > 0) {
                System.out.println("   " + text);
            }
        }
        // Children are visited depth-first in child order, so lines print top to bottom in
        // view-tree order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printText(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
