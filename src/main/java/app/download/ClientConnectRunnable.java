/*
 * Opens a TCP connection to port 8585 on a worker thread, using the hotspot address when the host
 * is null or empty. It hands the socket to SocketManager before the listener, and any failure goes
 * to onError instead.
 */
package app.download;

import android.text.TextUtils;

import app.hotspot.core.AppHelper;

import java.net.Socket;

public class ClientConnectRunnable implements Runnable {
	public final SocketManager socketManager;

	public final String host;
	public final SocketManager.SocketListener listener;

	public ClientConnectRunnable(SocketManager socketManager, String host, SocketManager.SocketListener listener) {
		this.socketManager = socketManager;
		this.host = host;
		this.listener = listener;
	}

	@Override
	public void run() {
		try {
			String address = host;
			if (TextUtils.isEmpty(address)) {
				address = AppHelper.getHotspotIp();
			}

			socketManager.clientSocket = new Socket(address, 8585);
			socketManager.clientSocket.setKeepAlive(true);
			// Reads block for up to 10 minutes (600000 ms) before timing out.
			socketManager.clientSocket.setSoTimeout(10 * 60 * 1000);
			socketManager.clientSocket.setTcpNoDelay(true);
			socketManager.onSocketConnected(socketManager.clientSocket);
			listener.onConnected(socketManager.clientSocket);
		} catch (Exception e) {
			e.printStackTrace();
			listener.onError(e.getMessage());
		}
	}
}
