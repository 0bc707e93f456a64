package com.melvilor.english.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.melvilor.english.framework.network.fileLoad.download.entity.DownloadInfo;
import com.melvilor.english.network.download.manager.DownloadManager;
import com.melvilor.english.stub.BackendServer;
import com.melvilor.english.utils.Downloader;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** Downloader -> HttpManager.download -> DownloadManager, and the rule that a broken download resumes with Range. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private String base;
    private File target;
    /**
     * JUnit makes a new instance for each test, so each test has its own Downloader.
     */
    private final Downloader downloader = new Downloader();

    static class Result implements Downloader.DownloadCallback {
        String success;
        String failure;

        /**
         * Progress is ignored; only the end of a download is checked.
         */
        @Override
        public void onProgress(String key, long progress, long total, boolean completed) {
        }

        @Override
        public void onFailure(String msg) {
            failure = msg;
        }

        @Override
        public void onSuccess(String path) {
            success = path;
        }

        boolean ended() {
            return success != null || failure != null;
        }
    }

    @Before
    public void setUp() throws Exception {
        // Net.backendUp gives the server's base URL here, with a trailing "/", so paths are
        // appended as they stand.
        base = Net.backendUp();
        target = folder.newFolder("books");
    }

    private Result download(DownloadInfo info) throws Exception {
        Result result = new Result();
        downloader.download(info, result);
        Net.waitUntil("the download to end", result::ended);
        return result;
    }

    private DownloadInfo info(String path) {
        // Both downloads use the same name and folder, so the second one finds the partial file of
        // the first.
        return downloader.createDownloadInfo(base + path, "book.zip", target.getPath());
    }

    private static byte[] served(String path) throws Exception {
        return Files.readAllBytes(new File(Net.FILES, path).toPath());
    }

    @Test
    public void brokenDownloadResumesWithRange() throws Exception {
        // The server breaks its next answer after 1000 bytes.
        BackendServer.cutNext(1000);
        Result first = download(info("books/book7.zip"));
        assertNotNull(first.failure);
        // The cut download keeps its 1000 bytes in "book.zip.tmp" rather than deleting them.
        assertEquals(1000, new File(target, "book.zip.tmp").length());

        Result second = download(info("books/book7.zip"));
        assertEquals(new File(target, "book.zip").getPath(), second.success);
        assertArrayEquals(served("books/book7.zip"), Files.readAllBytes(new File(target, "book.zip").toPath()));
        List<BackendServer.Call> calls = Net.calls("books/book7.zip");
        // The resume asks only for the bytes from offset 1000 on, and the joined file must equal
        // the served file.
        assertEquals("bytes=1000-", calls.get(calls.size() - 1).headers.get("range"));
    }

    @Test
    public void cancelDropsTheDownload() throws Exception {
        DownloadInfo info = info("books/book8.zip");
        Result result = new Result();
        downloader.download(info, result);
        DownloadManager.getInstance().cancel(info, true);
        // A cancelled download reports no end, so the test waits a fixed second and then checks
        // that neither callback came.
        long end = System.currentTimeMillis() + 1000;
        Net.waitUntil("a while", () -> System.currentTimeMillis() > end);
        assertNull(result.success);
        assertNull(result.failure);
        assertFalse(new File(target, "book.zip").exists());
        // Neither the finished nor the partial file may be left.
        assertFalse(new File(target, "book.zip.tmp").exists());
    }
}
