/*
 * Stand-in for the Digital Driver tag server and its CDN (a server that can't be had). It listens on
 * 127.0.0.1 and becomes the JVM's HTTP proxy, so the app's URLs stay as written. A GET gets the file
 * under its folder (or one that a test put) at the URL's path, or the nearest file above that path,
 * and 404 otherwise. Every URL asked is kept and printed.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AdServer {
	private static final List<String> asked = new ArrayList<String>();
	private static final Map<File, byte[]> put = new HashMap<File, byte[]>();
	private static HttpServer server;

	private static File root() {
		return new File(System.getProperty("adserver.root", "stubs/host/adserver"));
	}

	/**
	 * Starts the server once, serving the folder named by the property adserver.root
	 * (stubs/host/adserver by default), and points the JVM's HTTP proxy at it.
	 */
	public static synchronized void start() throws IOException {
		if (server == null) {
			final File root = root();
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			server.createContext("/", new HttpHandler() {
				public void handle(HttpExchange exchange) throws IOException {
					String url = exchange.getRequestURI().toString();
					System.out.println("ad server: " + exchange.getRequestMethod() + " " + url);
					byte[] body = null;
					synchronized (AdServer.class) {
						asked.add(url);
						for (File file = new File(root, exchange.getRequestURI().getPath()); body == null && !file.equals(root); file = file.getParentFile()) {
							body = put.containsKey(file) ? put.get(file) : file.isFile() ? Files.readAllBytes(file.toPath()) : null;
						}
					}
					exchange.sendResponseHeaders(body == null ? 404 : 200, body == null || body.length == 0 ? -1 : body.length);
					OutputStream out = exchange.getResponseBody();
					if (body != null) {
						out.write(body);
					}
					out.close();
				}
			});
			server.start();
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", Integer.toString(server.getAddress().getPort()));
	}

	/**
	 * Serves body at path (above the folder's own file there, if any) until the JVM ends.
	 */
	public static synchronized void put(String path, String body) {
		put.put(new File(root(), path), body.getBytes());
	}

	/**
	 * The URLs asked since the last take, oldest first.
	 */
	public static synchronized List<String> take() {
		List<String> urls = new ArrayList<String>(asked);
		asked.clear();
		return urls;
	}
}
