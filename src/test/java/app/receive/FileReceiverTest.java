/*
 * Runs a FileReceiver on the accepted end of a loopback socket, on its own thread, while the test
 * plays the sender through ScriptedSender on the client end, writing command frames and reading
 * the receiver's reply markers. Each test steps through the protocol in lockstep: the file list,
 * then item headers and bodies, then a finish or failure command. Status callbacks arrive on the
 * receiver thread and are compared as a whole sequence. The checks cover a malformed header, an
 * item already on disk, a name with parent-directory segments, a sender failure, a dropped
 * connection, and a saved text file left closed.
 */
package app.receive;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.weltavel.evdavik.bean.FileTransferBean;
import com.weltavel.evdavik.bean.FileTransferListBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.hotspot.core.AppHelper;

/** FileReceiver's protocol branches, against a scripted sender on loopback. */
@RunWith(RobolectricTestRunner.class)
public class FileReceiverTest {

    /**
     * Written by the receiver thread and read by the test thread, hence synchronized.
     */
    private final List<Integer> statuses = Collections.synchronizedList(new ArrayList<>());
    private ServerSocket server;
    private Thread thread;

    private FileReceiver receiver;

    private ScriptedSender connect() throws Exception {
        // Port 0 lets the system pick a free port; the backlog of 1 lets the client connect before
        // accept is called, so accept returns at once with its peer.
        server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        Socket client = new Socket(InetAddress.getLoopbackAddress(), server.getLocalPort());
        receiver = new FileReceiver(server.accept());
        // Only status changes are recorded; progress, list and speed callbacks are ignored.
        receiver.listener = new FileReceiver.ReceiveListener() {
            public void onProgress(long c, long t, FileTransferBean f, long fp, long ft, long cp, long ct) { }
            public void onFileListChanged(List<FileTransferListBean> list) { }
            public void onStatus(int status) { statuses.add(status); }
            public void onSpeedChanged(long speed) { }
        };
        // The listener is set before the thread starts, so no early status is missed.
        thread = new Thread(receiver);
        thread.start();
        return new ScriptedSender(client);
    }

    @After
    public void tearDown() throws Exception {
        // server is null when a test failed before connect; connect replaces it, so only the
        // latest server is closed here.
        if (server != null) {
            server.close();
        }
    }

    @Test
    public void badHeaderFailsSkipsStoredItemAndKeepsNamesInsideTheirFolder() throws Exception {
        // An earlier receipt of old.jpg whose file is still there.
        File pictures = new File(AppHelper.getPicturesDir());
        pictures.mkdirs();
        File old = new File(pictures, "old.jpg");
        Files.write(old.toPath(), new byte[]{1, 2, 3});
        FileTransferBean stored = new FileTransferBean();
        stored.setFileType(1);
        stored.setFileName("old.jpg");
        stored.setFileSize(3);
        stored.setFileReceiverPath(old.getAbsolutePath());
        // save() must succeed, or the skip tested below would have no stored receipt to match.
        assertTrue(stored.save());

        ScriptedSender sender = connect();
        // The one list entry's 2 and 8 match the items this test sends: old.jpg's 3 bytes plus the
        // 5-byte body, two items in all.
        sender.frame("SENDFILE_TYPE_FILEINFOLIST", "[" + ScriptedSender.listItem("照片", 1, 2, 8) + "]");
        assertEquals("FILE_LIST_SEND_END", sender.reply());

        sender.frame("SENDFILE_TYPE_FILEHEADINFO", "{not a header");
        // A malformed header is answered with a failure marker, and the session stays open for the
        // next frame.
        assertEquals("FILE_HEAD_SEND_Fail", sender.reply());

        // Already received: answered at once, no bytes are read for it.
        sender.frame("SENDFILE_TYPE_FILEHEADINFO",
                "{\"fileType\":1,\"fileName\":\"old.jpg\",\"filePath\":\"\",\"fileSize\":3,\"md5\":\"\"}");
        assertEquals("FILE_RECEIVE_END", sender.reply());

        byte[] body = {9, 8, 7, 6, 5};
        // sendItem returns both replies joined by a comma; the parent-directory segments must not
        // lead out of the pictures folder, so the bytes are expected in pictures/evil.jpg and in
        // neither parent.
        assertEquals("FILE_HEAD_SEND_END,FILE_RECEIVE_END", sender.sendItem(1, "../../evil.jpg", body));

        sender.command("SENDFILE_TYPE_FINISH");
        assertEquals("FILE_ALL_RECEIVE_END", sender.reply());
        // The join has a limit so a receiver that never ends cannot hang the test.
        thread.join(5000);
        assertArrayEquals(body, Files.readAllBytes(new File(pictures, "evil.jpg").toPath()));
        assertFalse(new File(pictures.getParentFile(), "evil.jpg").exists());
        assertFalse(new File(pictures.getParentFile().getParentFile(), "evil.jpg").exists());
        // A count of 2: the skipped old.jpg counts as received along with evil.jpg.
        assertEquals(2, receiver.fileList.get(0).getListReceiverCount());
        // The exact status sequence for a session that finished.
        assertEquals(java.util.Arrays.asList(99, 0, 3), statuses);
    }

    @Test
    public void senderFailureAndDroppedConnectionReportStatus4() throws Exception {
        ScriptedSender sender = connect();
        sender.frame("SENDFILE_TYPE_FILEINFOLIST", "[" + ScriptedSender.listItem("通讯录", 5, 1, 10) + "]");
        assertEquals("FILE_LIST_SEND_END", sender.reply());
        // A failure command from the sender ends the session with status 4, after the same 99 and
        // 0.
        sender.command("SENDFILE_TYPE_FAIL");
        thread.join(5000);
        assertEquals(java.util.Arrays.asList(99, 0, 4), statuses);
        // Closed here because connect() replaces server and tearDown closes only the last one.
        server.close();

        statuses.clear();
        sender = connect();
        sender.frame("SENDFILE_TYPE_FILEINFOLIST", "[" + ScriptedSender.listItem("通讯录", 5, 1, 10) + "]");
        assertEquals("FILE_LIST_SEND_END", sender.reply());
        // Closing the client end without any command must also end the receiver thread and report
        // 4.
        sender.socket.close();
        thread.join(5000);
        assertFalse(thread.isAlive());
        assertEquals(java.util.Arrays.asList(99, 0, 4), statuses);
    }

    @Test
    public void receivedTextFileIsClosed() throws Exception {
        ScriptedSender sender = connect();
        sender.frame("SENDFILE_TYPE_FILEINFOLIST", "[" + ScriptedSender.listItem("短信", 9, 1, 4) + "]");
        assertEquals("FILE_LIST_SEND_END", sender.reply());
        // The 4-byte body is saved under its own name in the files directory, checked below.
        assertEquals("FILE_HEAD_SEND_END,FILE_RECEIVE_END", sender.sendItem(9, "msg.txt", "[22]".getBytes()));
        sender.command("SENDFILE_TYPE_FINISH");
        assertEquals("FILE_ALL_RECEIVE_END", sender.reply());
        thread.join(5000);
        // No descriptor of this process still refers to the saved file.
        String saved = new File(AppHelper.getFilesDirPath(), "msg.txt").getCanonicalPath();
        // Each /proc/self/fd entry links to a file this process holds open (Linux only); canonical
        // paths resolve those links so they can be compared with the saved file's path.
        for (File fd : new File("/proc/self/fd").listFiles()) {
            assertFalse(saved.equals(fd.getCanonicalPath()));
        }
    }
}
