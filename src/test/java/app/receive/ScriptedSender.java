package app.receive;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/** The old phone's side of the transfer protocol (core.md 6.1), written frame by frame by a test. */
public class ScriptedSender {
    public final Socket socket;
    private final BufferedReader in;
    private final OutputStream out;

    public ScriptedSender(Socket socket) throws IOException {
        this.socket = socket;
        socket.setSoTimeout(10000);
        in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
        out = socket.getOutputStream();
    }

    /** A tag with its JSON line and terminator, as FileSender writes the list and each header. */
    public void frame(String tag, String json) throws IOException {
        write("\n" + tag + "\n" + json + "\nend\n");
    }

    public void command(String tag) throws IOException {
        write("\n" + tag + "\n");
    }

    public void write(String text) throws IOException {
        bytes(text.getBytes(StandardCharsets.UTF_8));
    }

    public void bytes(byte[] data) throws IOException {
        out.write(data);
        out.flush();
    }

    /** The receiver's next reply marker (empty lines skipped), or null at end of stream. */
    public String reply() throws IOException {
        String line;
        while ((line = in.readLine()) != null) {
            if (!line.isEmpty()) {
                return line;
            }
        }
        return null;
    }

    /** Sends a header and the item's bytes as FileSender does; returns the replies seen. */
    public String sendItem(int type, String name, byte[] body) throws IOException {
        frame("SENDFILE_TYPE_FILEHEADINFO", "{\"fileType\":" + type + ",\"fileName\":\"" + name
                + "\",\"filePath\":\"\",\"fileSize\":" + body.length + ",\"md5\":\"\"}");
        String head = reply();
        if (!"FILE_HEAD_SEND_END".equals(head)) {
            return head;
        }
        bytes(body);
        return head + "," + reply();
    }

    public static String listItem(String title, int type, int count, long size) {
        return "{\"listTitle\":\"" + title + "\",\"listType\":" + type + ",\"listCount\":" + count
                + ",\"fileSizeTotal\":" + size + ",\"fileCount\":0,\"listReceiverCount\":0,"
                + "\"listReceiverFileSize\":0,\"fileTransferType\":0}";
    }
}
