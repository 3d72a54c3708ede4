// Stand-in for the ZXingLite library (not served here): only the members this app calls.
package com.king.zxing;

public interface OnCaptureCallback {
    /**
     * Receives the decoded text on the main thread. Returning true means the result was handled;
     * false lets CaptureHelper return it to the caller of the activity and finish it.
     */
    boolean onResultCallback(String result);
}
