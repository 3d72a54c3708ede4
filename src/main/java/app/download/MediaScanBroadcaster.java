/*
 * Scan-completion callback for MediaFiles.scanFile. It rebroadcasts MEDIA_SCANNER_SCAN_FILE with
 * the scanned file's URI, which Android passes as null when the scan failed.
 */
package app.download;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;

public final class MediaScanBroadcaster implements MediaScannerConnection.OnScanCompletedListener {
    public final Context context;

    public MediaScanBroadcaster(Context context) {
        this.context = context;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        intent.setData(uri);
        this.context.sendBroadcast(intent);
    }
}
