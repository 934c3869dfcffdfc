/*
 * Robolectric end-to-end tests of the app's screens and notifications, run against ServiceStub, a
 * local HTTP server that each test starts before and stops after. Pointing the JVM's HTTP proxy
 * properties at that server sends the app's plain-HTTP requests to it, whatever host they name.
 * Helpers fire a SwipeRefreshLayout pull through its private listener and poll until background
 * work finishes, advancing the paused main looper. loaded reports the ids the notifications list
 * holds once refreshing has stopped.
 */
package com.selbevex.mykora.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbevex.mykora.API.NotificationHandler;
import com.selbevex.mykora.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.stream.Collectors;

import service.ServiceStub;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    Application app = RuntimeEnvironment.getApplication();
    /**
     * Shadow of the system NotificationManager, through which tests read posted notifications by
     * id.
     */
    ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService("notification"));
    ServiceStub service;

    @Before
    public void startService() throws Exception {
        service = new ServiceStub();
        // Both properties must be set before any activity makes a request; the port is the one the
        // OS chose, because the stub binds port 0.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + service.server.getAddress().getPort());
    }

    @After
    public void stopService() {
        service.server.stop(0);
    }

    /**
     * Acts as a swipe-down gesture would, by reading the private mListener field by reflection and
     * calling onRefresh directly, without touching the refreshing state itself.
     */
    static void pull(SwipeRefreshLayout refresh) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
    }

    /**
     * Polls up to 500 times, each time sleeping 10 ms for background threads and then running the
     * main-looper tasks due in the next 10 ms. This allows about five seconds before the final
     * assert fails.
     */
    static void waitUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue(done.call());
    }

    static String loaded(NotificationsActivity activity) throws Exception {
        // Waits for the spinner to stop, taken as the sign that the load finished, then lists the
        // ids in list order, e.g. "[7, 6, 5, 4, 3, 2]".
        waitUntil(() -> !activity.swipeLayout.isRefreshing());
        return activity.items.stream().map(notification -> notification.getId()).collect(Collectors.toList()).toString();
    }

    @Test
    public void homeLoadsThePortalAndTheFabAndPullReloadIt() throws Exception {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ShadowWebView webView = shadowOf((WebView) activity.findViewById(R.id.web_view));
        assertEquals("http://mobile.portal.example/?m=1", webView.getLastLoadedUrl());
        activity.findViewById(R.id.fab).performClick();
        pull(activity.swipeLayout);
        // One reload comes from the FAB click and one from the pull.
        assertEquals(2, webView.getReloadInvocations());
    }

    @Test
    public void listShowsTheNewestSixMorePagesOnAndPullStartsOver() throws Exception {
        NotificationsActivity activity = Robolectric.buildActivity(NotificationsActivity.class).setup().get();
        // A page holds six items, newest first.
        assertEquals("[7, 6, 5, 4, 3, 2]", loaded(activity));
        assertEquals("Notice 7", ((TextView) activity.mRecyclerView.getChildAt(0)).getText().toString());
        activity.findViewById(R.id.button_more).performClick();
        // More asks for the items after the last id shown, and the single remaining item is
        // appended.
        assertEquals("[7, 6, 5, 4, 3, 2, 1]", loaded(activity));
        activity.findViewById(R.id.button_more).performClick();
        // Nothing comes after id 1, so the page is empty and the list is unchanged.
        assertEquals("[7, 6, 5, 4, 3, 2, 1]", loaded(activity));
        pull(activity.swipeLayout);
        // A pull starts over from the first page instead of appending.
        assertEquals("[7, 6, 5, 4, 3, 2]", loaded(activity));
    }

    @Test
    public void aTappedRowShowsItsDetailsAndImageAndTheImageFullScreen() throws Exception {
        NotificationsActivity list = Robolectric.buildActivity(NotificationsActivity.class).setup().get();
        loaded(list);
        // Row 1 is notice 6, because rows follow the newest-first order.
        list.mRecyclerView.getChildAt(1).performClick();
        NotificationDetailsActivity.item = null; // lost with the process
        // With the static item cleared, the details screen has to rebuild from the started intent
        // alone.
        NotificationDetailsActivity details = Robolectric.buildActivity(NotificationDetailsActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals("Notice 6", details.titleTextView.getText().toString());
        assertEquals("About 6\n", details.detailsTextView.getText().toString());
        waitUntil(() -> details.icon.getDrawable() != null);
        // Exactly one image request reached the stub's upload route.
        assertEquals("[red.png]", service.imagesServed.toString());

        details.icon.performClick();
        // For the same reason, this forces FullImageActivity to read the intent's url extra, which
        // it reads only while its static url is null.
        FullImageActivity.url = null;
        ImageView image = Robolectric.buildActivity(FullImageActivity.class, shadowOf(details).getNextStartedActivity()).setup().get().findViewById(R.id.full_image);
        waitUntil(() -> image.getDrawable() != null);
        // assertSame passes only when both views got the very same Bitmap object, as when Picasso
        // serves the second load from its memory cache.
        assertSame(((BitmapDrawable) details.icon.getDrawable()).getBitmap(), ((BitmapDrawable) image.getDrawable()).getBitmap());

        // The toolbar's navigation button is found by type rather than by id; clicking it must
        // leave the details screen finishing.
        for (int i = 0; i < details.toolbar.getChildCount(); i++) {
            if (details.toolbar.getChildAt(i) instanceof ImageButton) {
                details.toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(details.isFinishing());
    }

    @Test
    public void addUserReachesTheServiceThroughTheAppsClient() throws Exception {
        NotificationsActivity activity = Robolectric.buildActivity(NotificationsActivity.class).setup().get();
        // Calls the app's own client synchronously; the stub answers "registered" for a new token
        // and "known" for a repeat.
        assertEquals("registered", activity.git.addUser("token-1", "android").execute().body());
        // The platform was stored under the token, so both query parameters arrived.
        assertEquals("android", service.users.get("token-1"));
    }

    @Test
    public void withTheServiceDownTheListStaysAndALaterPullLoadsAgain() throws Exception {
        // The server is stopped before the activity starts, so the first load fails and the list
        // stays empty.
        service.server.stop(0);
        NotificationsActivity activity = Robolectric.buildActivity(NotificationsActivity.class).setup().get();
        assertEquals("[]", loaded(activity));
        // Creates a fresh stub on a new port and points the proxy properties at it.
        startService();
        pull(activity.swipeLayout);
        assertEquals("[7, 6, 5, 4, 3, 2]", loaded(activity));
        service.server.stop(0);
        // A failed pull keeps the six items already shown instead of clearing them.
        pull(activity.swipeLayout);
        assertEquals("[7, 6, 5, 4, 3, 2]", loaded(activity));
    }

    @Test
    public void aNotificationIsPostedAtOnceWithTheSoundOfItsTypeAndOpensHome() throws Exception {
        // With an empty date the notification is posted at once, under the id passed as a string;
        // the argument after the date picks the sound, "0" giving notification_sound and "1"
        // notification_sound_alt.
        NotificationHandler.sendNotification(app, "5", "Title", "Message", "", "0", "0");
        NotificationHandler.sendNotification(app, "6", "Other", "Message", "", "1", "0");
        Notification notification = notifications.getNotification(5);
        assertEquals("Title", shadowOf(notification).getContentTitle());
        assertEquals("Message", shadowOf(notification).getContentText());
        // Raw sound resources are addressed by an android.resource URI made of the package name
        // and the resource id.
        assertEquals("android.resource://com.selbevex.mykora/" + R.raw.notification_sound, notification.sound.toString());
        assertEquals("android.resource://com.selbevex.mykora/" + R.raw.notification_sound_alt, notifications.getNotification(6).sound.toString());
        assertEquals(HomeActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void aScheduledNotificationIsPostedByThePublisherWhenItsAlarmFires() throws Exception {
        NotificationHandler.sendNotification(app, "7", "Later", "Message", "17/12/2026 09:30 PM", "1", "1");
        // A dated notification is not posted yet; it is only scheduled with AlarmManager.
        assertEquals(0, notifications.size());
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService("alarm")).getNextScheduledAlarm();
        // 09:30 PM must trigger at 21:30 on that day, in the JVM's default time zone.
        assertEquals(new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.ENGLISH).parse("17/12/2026 21:30").getTime(), alarm.getTriggerAtMs());
        // Sending the alarm's PendingIntent by hand delivers the broadcast, and idling the main
        // looper lets the receiver post it under id 7.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Later", shadowOf(notifications.getNotification(7)).getContentTitle());
    }
}
