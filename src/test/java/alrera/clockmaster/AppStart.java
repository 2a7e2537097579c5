/*
 * Runs the whole launch path in one Robolectric test and prints each screen's texts without
 * asserting them. The splash's started intent builds Start_Activity, whose more-apps list is
 * waited for, and the start button's intent then builds MainActivity; the server stays up until
 * the finally block.
 */
package alrera.clockmaster;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;

import alrera.clockmaster.Subfile.Glob;
import alrera.clockmaster.activity.SplashScreen;
import appserver.AppServer;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host, Robolectric, as a user does (the README's start command): the app
 * server stand-in on this machine, the launcher's splash, the start screen with its more-apps row,
 * then a tap on "start". Each screen's visible texts are printed.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void run() throws Exception {
        AppServer server = new AppServer(0, new File("stubs/appserver/data"));
        // The app reads the server's address from this system property, so it is set before any
        // activity is built.
        System.setProperty(Glob.BASE_URL_PROPERTY, server.baseUrl());
        try {
            SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
            print(splash);
            // Four seconds of main-looper time let the splash's delayed hand-off run;
            // getNextStartedActivity then returns the intent it fired.
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
            Intent next = shadowOf(splash).getNextStartedActivity();
            Activity start = Robolectric.buildActivity(Start_Activity.class, next).setup().get();
            RecyclerView apps = (RecyclerView) start.findViewById(R.id.grid_More_Apps);
            // Polls at most 200 times, 50 ms apart (about 10 s), until an adapter is set and rows
            // exist; the real sleep gives the fetch thread time, and the fixed 1080x220 measure
            // and layout make the list create the rows that getChildCount counts.
            for (int i = 0; i < 200 && (apps.getAdapter() == null || apps.getChildCount() == 0); i++) {
                Thread.sleep(50);
                shadowOf(getMainLooper()).idle();
                apps.measure(1080, 220);
                apps.layout(0, 0, 1080, 220);
            }
            print(start);
            start.findViewById(R.id.start).performClick();
            Intent main = shadowOf(start).getNextStartedActivity();
            print(Robolectric.buildActivity(MainActivity.class, main).setup().get());
        } finally {
            server.stop();
        }
    }

    private static void print(Activity activity) {
        StringBuilder texts = new StringBuilder();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println("== " + activity.getClass().getSimpleName() + ":" + texts);
    }

    private static void collect(View view, StringBuilder texts) {
        // Skipping invisible views drops their whole subtree, so the printout holds only what a
        // user could see.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty TextViews add nothing, keeping the printed line short.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
