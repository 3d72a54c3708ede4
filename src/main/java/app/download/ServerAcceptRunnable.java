package app.download;

import java.io.IOException;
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
		ServerSocket server = null;
		try {
			// Port 8585 must match the one ClientConnectRunnable connects to.
			this.socketManager.serverSocket = server = new ServerSocket(8585);
			// accept() throws after 10 minutes (600000 ms) with no client, which ends the loop
			// through onError and frees the port.
			this.socketManager.serverSocket.setSoTimeout(10 * 60 * 1000);
			while (!Thread.currentThread().isInterrupted()) {

				Socket socket = this.socketManager.serverSocket.accept();
				socket.setSoTimeout(10 * 60 * 1000);
				this.socketManager.onSocketConnected(socket);
				listener.onConnected(socket);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Only this thread's own socket: the field may already hold a newer one.
			if (server != null) {
				try {
					server.close();
				} catch (IOException ignored) {
				}
				if (this.socketManager.serverSocket == server) {
					this.socketManager.serverSocket = null;
				}
			}
			listener.onError(e.getMessage());
		}
	}
}
