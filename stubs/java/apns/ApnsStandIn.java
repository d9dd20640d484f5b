// Stand-in for Apple's push gateway (APNs binary interface), which can't be had here: a TLS listener
// on 127.0.0.1 that reads the notification frames and keeps each device token and payload. It
// answers no frame, so every notification counts as delivered.
package apns;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyStore;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ApnsStandIn implements Runnable {

	private final ServerSocket server;

	// device token (hex) -> payload
	private final Map<String, String> received = new ConcurrentHashMap<String, String>();

	public ApnsStandIn(int port, String keystore, String password) throws Exception {
		KeyStore store = KeyStore.getInstance("PKCS12");
		InputStream in = new FileInputStream(keystore);
		store.load(in, password.toCharArray());
		in.close();
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(store, password.toCharArray());
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(keys.getKeyManagers(), null, null);
		server = context.getServerSocketFactory().createServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		Thread acceptor = new Thread(this);
		acceptor.setDaemon(true);
		acceptor.start();
	}

	public void run() {
		while (!server.isClosed()) {
			try {
				final Socket socket = server.accept();
				Thread reader = new Thread(new Runnable() {
					public void run() {
						read(socket);
					}
				});
				reader.setDaemon(true);
				reader.start();
			} catch (IOException e) {
				return;
			}
		}
	}

	/**
	 * Frames: command 1 (identifier, expiry) or 0, then token and payload, each after its 2-byte length.
	 */
	private void read(Socket socket) {
		try {
			DataInputStream in = new DataInputStream(socket.getInputStream());
			int command;
			while ((command = in.read()) != -1) {
				// Any command byte but 1 is read here as the simple format 0, while Apple's
				// gateway also takes command 2, framed notifications whose layout differs from
				// both.
				if (command == 1) {
					in.readInt();
					in.readInt();
				}
				byte[] token = new byte[in.readUnsignedShort()];
				in.readFully(token);
				byte[] payload = new byte[in.readUnsignedShort()];
				in.readFully(payload);
				StringBuilder hex = new StringBuilder();
				for (byte b : token) {
					hex.append(String.format("%02x", b));
				}
				received.put(hex.toString(), new String(payload, "UTF-8"));
			}
		} catch (IOException e) {
			// the sender has gone
		} finally {
			try {
				socket.close();
			} catch (IOException e) {
				// closed already
			}
		}
	}

	public Map<String, String> getReceived() {
		return received;
	}

	public void close() throws IOException {
		server.close();
	}
}
