package com.melvilor.english.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.melvilor.english.R;
import com.melvilor.english.core.eventbus.EventBusHelper;
import com.melvilor.english.event.StatusEvent;
import com.melvilor.english.stub.BackendServer;
import com.melvilor.english.update.DownloadConfig;
import com.melvilor.english.update.DownloadService;
import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.Subscribe;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/** The home menu's update item checks the backend; a newer APK is downloaded by DownloadService. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    public static class StatusSubscriber {
        StatusEvent event;

        @Subscribe
        public void onStatus(StatusEvent event) {
            this.event = event;
        }
    }

    @BeforeClass
    public static void backend() throws Exception {
        Net.backendUp();
    }

    /** The launcher screen, its menu opened and the update item clicked. */
    private static void clickUpdate() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity home = Robolectric.buildActivity(type, launch).setup().get();
        assertTrue(home.findViewById(R.id.tv_menu).performClick());
        shadowOf(Looper.getMainLooper()).idle();
        View menu = shadowOf(app).getLatestPopupWindow().getContentView();
        assertTrue(menu.findViewById(R.id.tv_update).performClick());
    }

    /** The DownloadService start among the services the app started, or null. */
    private static Intent downloadServiceStart() {
        ShadowApplication app = shadowOf((Application) RuntimeEnvironment.getApplication());
        for (Intent intent = app.getNextStartedService(); intent != null; intent = app.getNextStartedService()) {
            if (DownloadService.class.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    @Test
    public void newerVersionIsDownloadedWithProgressAndAnnounced() throws Exception {
        clickUpdate();
        Intent[] started = new Intent[1];
        Net.waitUntil("the download service", () -> (started[0] = downloadServiceStart()) != null);

        downloadUntilAnnounced(started[0]);
        File served = new File(Net.FILES, "english-1.0.1.apk");
        assertArrayEquals(Files.readAllBytes(served.toPath()), Files.readAllBytes(DownloadConfig.downloadPath.toPath()));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(100000000);
        assertEquals(100, shadowOf(notification).getProgress());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.update_finish), shadowOf(notification).getContentText());
    }

    private static void downloadUntilAnnounced(Intent start) throws InterruptedException {
        StatusSubscriber subscriber = new StatusSubscriber();
        EventBusHelper.register(subscriber);
        try {
            Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);
            Net.waitUntil("the status event", () -> subscriber.event != null);
        } finally {
            EventBusHelper.unregister(subscriber);
        }
    }

    @Test
    public void apkSentWithoutLengthIsDownloadedAndAnnounced() throws Exception {
        byte[] apk = Files.readAllBytes(new File(Net.FILES, "english-1.0.1.apk").toPath());
        HttpServer chunked = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        chunked.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 0);   // no Content-Length: sent in chunks
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(apk);
            }
        });
        chunked.start();
        try {
            downloadUntilAnnounced(new Intent(RuntimeEnvironment.getApplication(), DownloadService.class)
                    .putExtra("download_url", "http://127.0.0.1:" + chunked.getAddress().getPort() + "/english.apk")
                    .putExtra("app_name", "english"));
        } finally {
            chunked.stop(0);
        }
        assertArrayEquals(apk, Files.readAllBytes(DownloadConfig.downloadPath.toPath()));
    }

    @Test
    public void currentVersionStartsNothing() throws Exception {
        File current = folder.newFolder();
        Files.write(new File(current, "english-1.0.0.apk").toPath(), new byte[]{1});
        int checks = Net.calls("commonCon/getLastVersion").size();
        BackendServer.start(current);
        try {
            clickUpdate();
            Net.waitUntil("the check", () -> Net.calls("commonCon/getLastVersion").size() > checks);
            long end = System.currentTimeMillis() + 1500;
            Net.waitUntil("the answer", () -> System.currentTimeMillis() > end);
        } finally {
            BackendServer.start(Net.FILES);
        }
        assertNull(downloadServiceStart());
    }
}
