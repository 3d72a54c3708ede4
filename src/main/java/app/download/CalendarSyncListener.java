package app.download;

public interface CalendarSyncListener {
    /**
     * Receives progress as successCount out of totalCount, or an error message.
     */
    void onProgress(int successCount,int totalCount);
    void onError(String message);
}
