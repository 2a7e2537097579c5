/*
 * Tests the splash-to-start path and the start screen's more-apps list against a local AppServer
 * that serves files from a data folder. startServer publishes the server's base URL through a
 * system property before any activity is built; stopServer in @After stops the server and clears
 * the property, so no test inherits one. awaitFetch lets the real fetch thread and Robolectric's
 * paused main looper meet.
 */
package alrera.clockmaster;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import alrera.clockmaster.Subfile.Glob;
import alrera.clockmaster.TokanData.PreferencesUtils;
import alrera.clockmaster.activity.SplashScreen;
import appserver.AppServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Null when a test starts no server or stops it itself, which stopServer checks for.
     */
    private AppServer server;

    private void startServer(File data) throws Exception {
        server = new AppServer(0, data);
        System.setProperty(Glob.BASE_URL_PROPERTY, server.baseUrl());
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
        System.clearProperty(Glob.BASE_URL_PROPERTY);
    }

    private RecyclerView moreApps(Start_Activity activity) {
        return (RecyclerView) activity.findViewById(R.id.grid_More_Apps);
    }

    /** Lets the fetch thread answer, running what it posts to the main thread. */
    private void awaitFetch(Start_Activity activity) throws InterruptedException {
        PreferencesUtils pref = PreferencesUtils.getInstance(activity);
        int afterAnswer = 0;
        // The loop ends when the adapter appears, after 200 rounds of 50 ms, or 10 rounds after
        // the answer is seen, so an answer that sets no adapter does not cost the full 10 s.
        for (int i = 0; i < 200 && moreApps(activity).getAdapter() == null && afterAnswer < 10; i++) {
            // A non-empty time_of_get_app_splash preference is taken as the sign that the server
            // has answered.
            if (!pref.getPrefString("time_of_get_app_splash").isEmpty()) {
                afterAnswer++;
            }
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
    }

    @Test
    public void splashOpensStartScreenWithAppsFromServerThenFromCache() throws Exception {
        startServer(new File("stubs/appserver/data"));
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // Four seconds of looper time let the splash's delayed hand-off run; by then the splash
        // has finished itself.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Start_Activity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        Start_Activity start = Robolectric.buildActivity(Start_Activity.class, next).setup().get();
        awaitFetch(start);
        RecyclerView list = moreApps(start);
        // The stubs folder serves three apps, and the one at position 1 is expected to be named
        // Quick Notes.
        assertEquals(3, list.getAdapter().getItemCount());
        // Creating and binding a holder directly checks the bound text without laying out the
        // list.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, 1);
        assertEquals("Quick Notes", ((TextView) holder.itemView.findViewById(R.id.app_name)).getText().toString());

        // Within 6 hours a second start shows the cached list without asking the server.
        server.stop();
        server = null;
        // Built without the splash's intent and with the server gone, so a list here can only come
        // from what the first start cached, and it must be there at once, without awaitFetch.
        Start_Activity again = Robolectric.buildActivity(Start_Activity.class).setup().get();
        assertEquals(3, moreApps(again).getAdapter().getItemCount());
    }

    @Test
    public void splashLeftByHomeOrBackOpensNothing() {
        ActivityController<SplashScreen> home = Robolectric.buildActivity(SplashScreen.class).setup();
        // Pausing and stopping before the four seconds pass is what Home does; five further
        // seconds must start nothing.
        home.pause().stop();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(home.get()).getNextStartedActivity());
        // Back on the splash, it shows its four seconds again and then opens the start screen.
        home.restart().start().resume();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(Start_Activity.class.getName(),
                shadowOf(home.get()).getNextStartedActivity().getComponent().getClassName());

        ActivityController<SplashScreen> back = Robolectric.buildActivity(SplashScreen.class).setup();
        // Back first, then the full teardown: even after destroy, five seconds of idling start
        // nothing.
        back.get().onBackPressed();
        back.pause().stop().destroy();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(back.get()).getNextStartedActivity());
    }

    @Test
    public void serverWithNoAppsGivesNoList() throws Exception {
        // The folder holds only splash_16/<appID>.json with an empty data array and is served as
        // the server's data, so the fetch gets an answer that lists no apps.
        File list = new File(folder.newFolder("splash_16"), Glob.appID + ".json");
        Files.write(list.toPath(), "{\"data\":[]}".getBytes("UTF-8"));
        startServer(folder.getRoot());
        Start_Activity start = Robolectric.buildActivity(Start_Activity.class).setup().get();
        awaitFetch(start);
        // An empty answer leaves the adapter unset, not set with zero items.
        assertNull(moreApps(start).getAdapter());
    }
}
