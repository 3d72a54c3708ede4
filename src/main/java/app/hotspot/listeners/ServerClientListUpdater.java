/*
 * UI-thread task that shows a received list on the server screen, reaching the activity through
 * transferCallback.serverThread.owner.
 */
package app.hotspot.listeners;

import com.weltavel.evdavik.activity.KCServerActivity;

import java.util.List;

public class ServerClientListUpdater implements Runnable {
    public final ServerTransferCallback transferCallback;
    public final List clientList;
    
    public ServerClientListUpdater(ServerTransferCallback transferCallback, List clientList) {
        this.transferCallback = transferCallback;
        this.clientList = clientList;
    }
    
    @Override
    public void run() {
        // The list's raw toString text goes into the message view.
        KCServerActivity.getMsgTextView(transferCallback.serverThread.owner).setText(clientList.toString());
        // Clearing and refilling keeps the adapter's own list instance, so notifyDataSetChanged
        // picks up the new rows.
        KCServerActivity.getFileList(transferCallback.serverThread.owner).clear();
        KCServerActivity.getFileList(transferCallback.serverThread.owner).addAll(clientList);
        KCServerActivity.getFileListAdapter(transferCallback.serverThread.owner).notifyDataSetChanged();
    }
}
