/*
 * Runs FileReceiverService's receive loop on a worker thread while the test acts as the sender
 * over a local socket. It then checks which files land on external storage, the order of callback
 * events, and that the service starts itself again. setUp registers a callback that turns each
 * event into a string, starts onHandleIntent on its own thread, and polls until the server socket
 * is bound. send writes one batch and joins that thread, and tearDown closes the service's
 * resources.
 */
package com.weltavel.evdavik.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;

import com.weltavel.evdavik.bean.FileTransferBean;
import com.weltavel.evdavik.bean.FileTransferListBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * FileReceiverService's side of the second protocol (shared/gaps/core.md 6.2) on 127.0.0.1:8585,
 * with a scripted sender: one URL-encoded JSON line listing the files, then each file's raw bytes.
 */
@RunWith(RobolectricTestRunner.class)
public class FileReceiverServiceTest {

    /**
     * Built through Robolectric so it has a context; onHandleIntent is called on it directly.
     */
    FileReceiverService service;
    Thread receiving;
    /**
     * Callback events in arrival order, as short strings, so one toString comparison checks both
     * content and order; onSpeedChanged adds nothing.
     */
    final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        service = Robolectric.buildService(FileReceiverService.class).create().get();
        service.addCallback(new FileReceiverService.FileReceiverCallback() {
            @Override
            public void onProgress(long count, long total, FileTransferBean bean, long received, long totalSize, long current, long currentSize) {
                events.add("progress " + count + "/" + total + " " + bean.getFileName() + " " + received + "/" + totalSize);
            }

            @Override
            public void onFileListChanged(List<FileTransferListBean> rows) {
                events.add("list " + rows.size());
            }

            @Override
            public void onStatus(int status) {
                events.add("status " + status);
            }

            @Override
            public void onSpeedChanged(long speed) {
            }
        });
        final Intent start = new Intent("com.weltavel.evdavik.service.action.startReceive");
        // The receive loop blocks, so it runs on its own thread. setUp then polls up to 100 times
        // at 30 ms, about 3 s, until the socket is bound, so send connects only once it listens.
        receiving = new Thread(() -> service.onHandleIntent(start));
        receiving.start();
        for (int i = 0; i < 100 && (service.serverSocket == null || !service.serverSocket.isBound()); i++) {
            Thread.sleep(30);
        }
    }

    @After
    public void tearDown() throws Exception {
        // Resources are closed before the join, which waits at most 3 s.
        service.closeResources();
        receiving.join(3000);
    }

    /** Sends the list line and the given bytes, closes, and waits for the receiver to finish. */
    void send(String json, byte[] bytes) throws Exception {
        try (Socket socket = new Socket("127.0.0.1", 8585)) {
            OutputStream out = socket.getOutputStream();
            // The list line is URL-encoded, so non-ASCII file names travel as %-escapes and the
            // line is plain ASCII ending in CRLF. The file bytes follow directly on the same
            // stream.
            out.write((URLEncoder.encode(json, "UTF-8") + "\r\n").getBytes("US-ASCII"));
            out.write(bytes);
            out.flush();
        }
        // Closing the socket ends the stream, and the join makes the assertions run after the
        // receiver is done.
        receiving.join(3000);
    }

    @Test
    public void severalFilesInOneListAreSavedUnderTheirNames() throws Exception {
        byte[] big = new byte[1300];   // two 512-byte reads, then the tail
        for (int i = 0; i < big.length; i++) {
            big[i] = (byte) i;
        }
        // Both files go back to back in one stream, and the receiver splits it by the listed
        // sizes, 1300 then 3.
        byte[] both = new byte[1303];
        System.arraycopy(big, 0, both, 0, 1300);
        System.arraycopy("end".getBytes("UTF-8"), 0, both, 1300, 3);
        send("[{\"fileName\":\"图片.jpg\",\"fileSize\":1300,\"fileType\":1},{\"fileName\":\"b.txt\",\"fileSize\":3,\"fileType\":4}]", both);

        File dir = Environment.getExternalStorageDirectory();
        assertArrayEquals(big, Files.readAllBytes(new File(dir, "图片.jpg").toPath()));
        assertEquals("end", new String(Files.readAllBytes(new File(dir, "b.txt").toPath()), "UTF-8"));
        // Progress counts cumulative bytes against 1303, the sum of both sizes. A list event comes
        // before the first file and after each file.
        assertEquals("[list 2, progress 1/2 图片.jpg 1300/1303, list 2, progress 2/2 b.txt 1303/1303, list 2]", events.toString());
        // Ready for the next client: the service starts itself again.
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("com.weltavel.evdavik.service.action.startReceive", restart.getAction());
    }

    @Test
    public void shortStreamReportsNoFileAndRestarts() throws Exception {
        // The list announces 600 + 10 bytes, the sender stops after 100.
        send("[{\"fileName\":\"a.bin\",\"fileSize\":600},{\"fileName\":\"b.bin\",\"fileSize\":10}]", new byte[100]);

        // When the stream ends early, the receiver stops with only the list event: it leaves no
        // a.bin, is no longer running, and still queues its own restart.
        assertFalse(receiving.isAlive());
        assertEquals("[list 2]", events.toString());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "a.bin").exists());
        assertFalse(service.isRunning());
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("com.weltavel.evdavik.service.action.startReceive", restart.getAction());
    }
}
