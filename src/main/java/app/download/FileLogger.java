/*
 * Static file helpers working in the root of external storage. appendLog adds lines to logmsg.txt,
 * readLog returns its whole content, and saveUserId overwrites userId.txt. getEarliestFileTime
 * formats the oldest modification time among the root's entries. IO failures are printed and
 * swallowed, so callers get no error signal; readLog returns an empty string when the file is
 * missing or unreadable.
 */
package app.download;

import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 *
 *  写log文件辅助类
 */
public class FileLogger {

    /**
     * SD卡根目录下的 AHJPicture 路径
     */
    private static final String SD_PATH= android.os.Environment.getExternalStorageDirectory()+ File.separator+"AHJPicture/";

    /**
     * 将输入保存到本地文件中
     */
    public static void appendLog(String text)
    {
        // The file is created before text is checked, so even a call with empty text leaves an
        // empty logmsg.txt behind.
        String path= Environment.getExternalStorageDirectory().getAbsolutePath()+"/logmsg.txt";
        File file = new File(path);
        if (!file.exists())
        {
            try
            {

                file.createNewFile();
            } catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        if (TextUtils.isEmpty(text))
        {
            return;
        }
        else
        { // 往文件追加写入日志
            // Each call writes one newline-terminated entry, opening the writer in append mode and
            // closing it through try-with-resources.
            text=text+"\n";
            try (BufferedWriter out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file, true))))
            {
                //true追加模式（不会覆盖前面）
                out.write(text);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    public static String getEarliestFileTime()
    {
        // Because the start value is now, later timestamps are ignored, and an empty root or a
        // null listFiles result yields the current time.
        Long earliestTime = System.currentTimeMillis();
        //获取file列表
        java.io.File[] files=android.os.Environment.getExternalStorageDirectory().listFiles();
        for (File file : files == null ? new File[0] : files)
        {
            // Example: entries modified at 1000 and 500 ms reduce earliestTime to 500.
            if (earliestTime > file.lastModified()) {earliestTime = file.lastModified();}
        }
        return formatTime(earliestTime);
    }


    public static String formatTime(Long timestamp)
    {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe; it
        // uses the default locale and time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return sdf.format(new Date(timestamp));
    }

    /**
     * 读取本地 log 文件的全部内容
     */
    public static String  readLog(){
        String filePath=android.os.Environment.getExternalStorageDirectory().getAbsolutePath();
        File f =new File(filePath,"logmsg.txt");
        ByteArrayOutputStream result=new ByteArrayOutputStream();
        if(f.exists()){

            FileInputStream fis=null;
            try {
                fis=new FileInputStream(f);
                byte[] flush=new byte[1024];
                int len=0;
                // Copies in 1024-byte chunks until read returns -1 at end of file.
                while ( (len= fis.read(flush) ) !=-1){
                    result.write(flush,0,len);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }finally {
                try {
                    if(fis!=null){
                        fis.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

        // toString decodes the bytes with the platform default charset.
        return result.toString();
    }

    /**
     * userId写入本地文件
     */
    public static void saveUserId(int userId){
        String str = "userId:" + userId;
        String filePath=android.os.Environment.getExternalStorageDirectory().getAbsolutePath();
        File f =new File(filePath,"userId.txt");
        // Without the append flag, the stream replaces the old content, so the file holds only the
        // latest id, for example "userId:42".
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(str.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
