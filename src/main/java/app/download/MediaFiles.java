/*
 * Lists media files from the external MediaStore and asks the system to rescan the app's storage
 * directories. queryMediaFiles runs one query filtered by media type and turns each row into a
 * FileTransferBean; the image, video and audio helpers only supply the type argument.
 * rescanStorageDirs feeds three AppHelper directories through scanFile, whose newer-platform path
 * completes in MediaScanBroadcaster.
 */
package app.download;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.weltavel.evdavik.bean.FileTransferBean;

import app.hotspot.core.AppHelper;
import com.blankj.utilcode.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MediaFiles {
    private static final String[] IMAGE_TYPE = {".jpg", ".jpeg", ".png", ".bmp", ".gif"};
    private static final String[] VIDEO_TYPE = {".3gp", ".avi", ".mov", ".mp4", ".m4v", ".mpeg", ".rm", ".rmvb", ".wmv", ".mkv", ".flv", ".vob"};
    private static final String[] AUDIO_TYPE = {".mp3", ".m4a", ".wav", ".wma", ".aac"};

    public static List<FileTransferBean> queryMediaFiles(Context context, String[] selectionArgs) {
        List<FileTransferBean> list = new ArrayList<>();
        // The appended 0 makes the condition _size>0, so zero-length entries are left out; rows
        // come newest-modified first.
        Cursor cursor = context.getContentResolver().query(MediaStore.Files.getContentUri("external"), new String[]{"_data", "_display_name", "_size"}, "(media_type=? OR media_type=?) AND _size>" + 0, selectionArgs, "date_modified DESC");
        // A null cursor yields an empty list rather than null.
        if (cursor == null) {
            return list;
        }
        // Walking from the last row back to the first reverses the DESC sort, so the list runs
        // from oldest to newest modification.
        if (cursor.moveToLast()) {
            do {
                int pathIndex = cursor.getColumnIndex("_data");
                int nameIndex = cursor.getColumnIndex("_display_name");
                int sizeIndex = cursor.getColumnIndex("_size");
                String path = cursor.getString(pathIndex);
                String name = cursor.getString(nameIndex);
                long size = cursor.getLong(sizeIndex);

                FileTransferBean localFileTransInfo = new FileTransferBean();
                localFileTransInfo.setFilePath(path);
                localFileTransInfo.setFileName(name);
                // The stored size comes from the file on disk via FileUtils, not from the _size
                // column.
                localFileTransInfo.setFileSize(FileUtils.getFileLength(path));
                localFileTransInfo.setMd5(path);

                list.add(localFileTransInfo);
            }
            while (cursor.moveToPrevious());
        }
        cursor.close();
        return list;
    }

    public static List<FileTransferBean> queryImageFiles(Context context) {
        return queryMediaFiles(context, new String[]{String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE)});
    }

    public static List<FileTransferBean> queryVideoFiles(Context context) {
        return queryMediaFiles(context, new String[]{String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)});
    }

    public static List<FileTransferBean> queryAudioFiles(Context context) {
        return queryMediaFiles(context, new String[]{String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO)});
    }

    public static void rescanStorageDirs(Context context) {
        scanFile(context, AppHelper.getPicturesDir());
        scanFile(context, AppHelper.getMusicDir());
        scanFile(context, AppHelper.getMoviesDir());
    }

    public static void scanFile(Context context, String path) {
        // Failures while requesting a scan are swallowed, so callers get no error signal.
        try {
            // From KitKat on, the scanner is asked directly and MediaScanBroadcaster handles
            // completion; older versions broadcast MEDIA_MOUNTED on the parent directory instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                MediaScannerConnection.scanFile(context, new String[]{path}, null, new MediaScanBroadcaster(context));
            } else {
                Uri data = Uri.fromFile(new File(path).getParentFile());
                context.sendBroadcast(new Intent("android.intent.action.MEDIA_MOUNTED", data));
            }
        } catch (Exception e) {
        }

    }
}
