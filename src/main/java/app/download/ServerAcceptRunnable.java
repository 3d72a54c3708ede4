package app.download;

import java.net.ServerSocket;
import java.net.Socket;

public class ServerAcceptRunnable implements Runnable {
	public final SocketManager socketManager;
	public final SocketManager.SocketListener listener;

	public ServerAcceptRunnable(SocketManager socketManager, SocketManager.SocketListener listener) {
		this.socketManager = socketManager;
		this.listener = listener;
	}

	@Override
	public void run() {
		try {
			// Port 8585 must match the one ClientConnectRunnable connects to.
			this.socketManager.serverSocket = new ServerSocket(8585);
			// accept() throws after 10 minutes (600000 ms) with no client, which ends the loop
			// through onError.
			this.socketManager.serverSocket.setSoTimeout(10 * 60 * 1000);
			while (!Thread.currentThread().isInterrupted()) {

				Socket socket = this.socketManager.serverSocket.accept();
				socket.setSoTimeout(10 * 60 * 1000);
				this.socketManager.onSocketConnected(socket);
				listener.onConnected(socket);
			}
		} catch (Exception e) {
			e.printStackTrace();
			listener.onError(e.getMessage());
		}
	}
}
