package app.download;

public interface RestoreListener {
    /**
     * Receives progress as the total count first, then the progress, or an error message.
     */
    void onProgress(int totalCount,int progress);
    void onError(String message);
}
