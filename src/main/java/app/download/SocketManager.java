/*
 * Keeps one shared server socket and one client socket. connectToHost dials on a new thread per
 * call, and onSocketConnected records whichever socket connected as the client and announces it on
 * EventBus.
 */
package app.download;

import android.util.Log;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

public class SocketManager {
	public static SocketManager instance;

	public ServerSocket serverSocket;

	public Socket clientSocket;

	public static SocketManager getInstance() {
		if (instance == null) {
			instance = new SocketManager();
		}
		return instance;
	}

	public void connectToHost(String host, SocketListener listener) {
		new Thread(new ClientConnectRunnable(SocketManager.this,host,listener)).start();
	}

	public void closeClient() {
		if (clientSocket != null) {
			try {
				Log.e("fffff", "====socketClose11111====");
				clientSocket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Cleared even when close fails, so a later connection starts from null.
		clientSocket = null;
	}

	public void onSocketConnected(Socket socket) {
		this.clientSocket = socket;
		if (this.clientSocket != null) {
			// The raw Socket is posted here, not wrapped in an EventMessage.
			EventBus.INSTANCE.subject.onNext(socket);
			try {
				Log.e("SocketManager", "\u5ba2\u6237\u7aefIP\u5730\u5740 : " + clientSocket.getInetAddress().getHostAddress());
			} catch (Exception e) {
			}
		}


	}

	public interface SocketListener {
		void onConnected(Socket socket);

		void onError(String error);
	}


}
