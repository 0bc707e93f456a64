package com.melvilor.english.net;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.melvilor.english.stub.BackendServer;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The backend stand-in on loopback, the app's settings pointed at it, and a wait that runs the main looper. */
final class Net {

    static final File FILES = new File("stubs/files");

    static String backendUp() throws IOException {
        int port = BackendServer.start(FILES);
        String host = "127.0.0.1:" + port;
        System.setProperty("api.host", host);
        System.setProperty("files.url", "http://" + host + "/");
        System.setProperty("pages.url", "http://" + host + "/");
        return "http://" + host + "/";
    }

    static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static List<BackendServer.Call> calls(String path) {
        List<BackendServer.Call> calls = BackendServer.calls();
        calls.removeIf(call -> !call.path.equals(path));
        return calls;
    }

    private Net() {
    }
}
