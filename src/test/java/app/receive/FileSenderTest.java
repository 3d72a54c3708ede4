/*
 * Runs a FileSender on its own thread as the client of a loopback ServerSocket, while the test
 * plays the receiver on the accepted socket: it reads the sender's frames line by line, reads its
 * raw bodies with readFully from the same stream, and writes reply markers. Reading lines one byte
 * at a time leaves the body bytes that follow unread, which lets lines and bytes share one stream.
 * Status callbacks from the sender thread are collected in states. The tests cover a skipped item,
 * a zero-byte file, a peer closing early, and running the same sender again after a dropped
 * connection.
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

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.hotspot.listeners.FileTransferCallback;

/**
 * FileSender against a scripted receiver on loopback (protocol: SENDFILE_TYPE_FILEINFOLIST / list
 * JSON / end, then per item SENDFILE_TYPE_FILEHEADINFO / header JSON / end, raw bytes, and
 * SENDFILE_TYPE_FINISH). The receiver reads lines and raw bytes from one stream, as lockstep allows.
 */
@RunWith(RobolectricTestRunner.class)
public class FileSenderTest {
    /**
     * Created in the constructor, which JUnit runs once per test, so each test gets its own port;
     * the 5 s accept timeout makes a sender that never connects fail the test instead of hanging
     * it.
     */
    private final ServerSocket server;
    /**
     * Copy-on-write because the sender thread appends while the test thread reads.
     */
    private final List<Integer> states = new CopyOnWriteArrayList<>();
    private Socket peer;
    private InputStream in;
    private OutputStream out;

    public FileSenderTest() throws Exception {
        server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        server.setSoTimeout(5000);
    }

    @After
    public void close() throws Exception {
        server.close();
    }

    private FileSender sender(List<FileTransferListBean> lists, List<FileTransferBean> files) {
        FileSender sender = new FileSender(null, lists, files, "127.0.0.1", server.getLocalPort(), null);
        // Only status changes are recorded; speed and list updates are ignored.
        sender.listener = new FileTransferCallback(null) {
            @Override
            public void onSendStatusChanged(int status) {
                states.add(status);
            }

            @Override
            public void onSpeedUpdated(long a, long b, FileTransferBean c, long d, long e, long f, long g) {
            }

            @Override
            public void onFileListUpdated(ArrayList<FileTransferListBean> fileList) {
            }
        };
        return sender;
    }

    private Thread start(FileSender sender) throws Exception {
        // The thread starts first so the sender is connecting while accept waits; the 5 s read
        // timeout below turns a missing frame into a failed read instead of a block.
        Thread t = new Thread(sender);
        t.start();
        peer = server.accept();
        peer.setSoTimeout(5000);
        in = peer.getInputStream();
        out = peer.getOutputStream();
        return t;
    }

    /** The next non-empty line, read byte by byte so no raw bytes after it are consumed. */
    private String line() throws Exception {
        StringBuilder sb = new StringBuilder();
        while (true) {
            int b = in.read();
            if (b == -1) {
                // At end of stream a partial line is returned, or null if nothing was read.
                return sb.length() == 0 ? null : sb.toString();
            }
            // Empty lines are skipped, so the newline that opens a frame or reply never yields an
            // empty result.
            if (b == '\n') {
                if (sb.length() > 0) {
                    // Each byte was appended as one char in 0–255; encoding back with ISO-8859-1
                    // restores the exact bytes, which are then decoded as UTF-8, so a title made
                    // of three-byte characters comes out whole.
                    return new String(sb.toString().getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                }
            } else {
                sb.append((char) b);
            }
        }
    }

    private void reply(String marker) throws Exception {
        // The marker is wrapped in newlines so it arrives as a line of its own.
        out.write(("\n" + marker + "\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    /** Reads the list frame and acknowledges it; returns the list JSON. */
    private String acceptList() throws Exception {
        assertEquals("SENDFILE_TYPE_FILEINFOLIST", line());
        String json = line();
        assertEquals("end", line());
        reply("FILE_LIST_SEND_END");
        return json;
    }

    /** Reads one header frame; returns its JSON. */
    private String header() throws Exception {
        assertEquals("SENDFILE_TYPE_FILEHEADINFO", line());
        String json = line();
        assertEquals("end", line());
        return json;
    }

    private byte[] bytes(int n) throws Exception {
        byte[] b = new byte[n];
        // DataInputStream adds no buffering, so exactly n bytes are taken and the next line()
        // starts right after them; readFully throws if the stream ends first.
        new DataInputStream(in).readFully(b);
        return b;
    }

    private static FileTransferBean text(int type, String name, String body) {
        FileTransferBean f = new FileTransferBean();
        f.setFileType(type);
        f.setFileName(name);
        f.setBody(body.getBytes(StandardCharsets.UTF_8));
        // The size is the UTF-8 byte length, for example 4 for "[22]", which is how many bytes the
        // receiver reads.
        f.setFileSize(body.getBytes(StandardCharsets.UTF_8).length);
        return f;
    }

    private static FileTransferBean file(File file) {
        FileTransferBean f = new FileTransferBean();
        f.setFileType(1);
        f.setFileName(file.getName());
        f.setFilePath(file.getPath());
        // The size comes from the file on disk, 0 for an empty one.
        f.setFileSize(file.length());
        return f;
    }

    private static FileTransferListBean list(int type, String title, int count, long size) {
        FileTransferListBean l = new FileTransferListBean(type, title, count, true);
        l.setFileSizeTotal(size);
        // fileCount is set to 1 whatever count is passed; the resume test's list JSON expects
        // fileCount 1.
        l.setFileCount(1);
        return l;
    }

    @Test
    public void skippedItemSendsNoBytesAndZeroByteFileEndsTheTransfer() throws Exception {
        File dir = Files.createTempDirectory("send").toFile();
        File kept = new File(dir, "kept.jpg");
        Files.write(kept.toPath(), new byte[]{1, 2, 3, 4});
        File empty = new File(dir, "empty.jpg");
        Files.write(empty.toPath(), new byte[0]);
        // kept.jpg is 4 bytes and empty.jpg is 0; the list entry declares 2 items and 4 bytes.
        FileSender sender = sender(Arrays.asList(list(1, "照片", 2, 4)), Arrays.asList(file(kept), file(empty)));
        Thread t = start(sender);

        acceptList();
        assertTrue(header().contains("\"fileName\":\"kept.jpg\""));
        reply("FILE_RECEIVE_END");                       // already has it: no bytes may follow
        assertTrue(header().contains("\"fileSize\":0"));  // next line is the next header
        // For the zero-byte file there are no bytes to read between accepting the header and
        // confirming receipt.
        reply("FILE_HEAD_SEND_END");
        reply("FILE_RECEIVE_END");
        assertEquals("SENDFILE_TYPE_FINISH", line());
        reply("FILE_ALL_RECEIVE_END");
        t.join(5000);

        assertFalse(t.isAlive());
        // Only statuses 0 and 3, with no failure status between them.
        assertEquals(Arrays.asList(0, 3), states);
        assertEquals(2L, sender.fileCount);
        // 4 = kept.jpg's 4 bytes plus 0, even though the receiver skipped kept.jpg; fileCount 2
        // counts both items.
        assertEquals(4L, sender.totalSent);
    }

    @Test
    public void peerClosingEarlyEndsWithoutTheFinishState() throws Exception {
        FileSender sender = sender(Arrays.asList(list(5, "通讯录", 2, 9)), Arrays.asList(text(5, "contacts.txt", "[\"a\",\"b\"]")));
        Thread t = start(sender);

        acceptList();
        header();
        // The peer closes right after the header and before any reply.
        peer.close();
        t.join(5000);

        assertFalse(t.isAlive());
        assertFalse(states.contains(3));
        // The last status is 4, 3 never appears and no file is counted.
        assertEquals(4, (int) states.get(states.size() - 1));
        assertEquals(0L, sender.fileCount);
    }

    @Test
    public void resumeOnASecondConnectionSendsTheListWithCountsAndOnlyTheRest() throws Exception {
        FileTransferBean contacts = text(5, "contacts.txt", "[1]");
        FileTransferBean sms = text(9, "msg.txt", "[22]");
        FileSender sender = sender(Arrays.asList(list(5, "通讯录", 1, 3), list(9, "短信", 1, 4)),
                Arrays.asList(contacts, sms));
        Thread t = start(sender);
        acceptList();
        header();
        reply("FILE_HEAD_SEND_END");
        // The first item's 3 body bytes follow the accepted header.
        assertArrayEquals("[1]".getBytes(), bytes(3));
        reply("FILE_RECEIVE_END");
        header();
        peer.close();                                    // dropped before the second item
        t.join(5000);
        assertEquals(4, (int) states.get(states.size() - 1));

        states.clear();
        t = start(sender);                               // the retry runs the same sender again
        String listJson = acceptList();
        // The resent list carries what the receiver already confirmed: list 5 shows 1 item and 3
        // bytes received with fileTransferType 2, and list 9 shows 0 and 0 with type 0.
        assertTrue(listJson, listJson.contains("\"listType\":5,\"listCount\":1,\"fileSizeTotal\":3,\"fileCount\":1,\"listReceiverCount\":1,\"listReceiverFileSize\":3,\"fileTransferType\":2"));
        assertTrue(listJson, listJson.contains("\"listType\":9,\"listCount\":1,\"fileSizeTotal\":4,\"fileCount\":1,\"listReceiverCount\":0,\"listReceiverFileSize\":0,\"fileTransferType\":0"));
        // Only the unsent msg.txt gets a header; contacts.txt is not sent again.
        assertTrue(header().contains("\"fileName\":\"msg.txt\""));
        reply("FILE_HEAD_SEND_END");
        assertArrayEquals("[22]".getBytes(), bytes(4));
        reply("FILE_RECEIVE_END");
        assertEquals("SENDFILE_TYPE_FINISH", line());
        reply("FILE_ALL_RECEIVE_END");
        t.join(5000);
        // The states of the second run alone, since they were cleared after the first: 0 then 3.
        assertEquals(Arrays.asList(0, 3), states);
    }
}
