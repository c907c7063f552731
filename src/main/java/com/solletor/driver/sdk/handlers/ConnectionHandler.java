/*
 * Every request goes through the private get, which builds a fresh HttpClient, runs one GET,
 * returns the whole body and closes the client, so no connection outlives a call. The two load
 * methods decode that body as UTF-8, cacheVastVideo writes it to a file, and the tracking methods
 * run it on new threads and discard the body. Only the http scheme is registered, so https URLs
 * cannot be fetched through this client.
 */
package com.solletor.driver.sdk.handlers;

import android.content.Context;
import android.util.Log;

import com.solletor.driver.sdk.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;
import org.apache.http.util.EntityUtils;

/**
 * HTTP GETs of the Digital Driver services: the video tag, the VAST response, the media file and the
 * tracking events. The client follows the JVM's proxy settings (http.proxyHost, http.proxyPort).
 */
public class ConnectionHandler {

	/*
	 * Android's own org.apache.http.conn.ssl classes come before the library's, so HttpClient's SSL
	 * socket factory cannot load there: the client gets plain http only.
	 */
	private static final Registry<ConnectionSocketFactory> SOCKET_FACTORIES = RegistryBuilder.<ConnectionSocketFactory>create()
			.register("http", PlainConnectionSocketFactory.getSocketFactory())
			.build();

	/**
	 * The context is neither stored nor used.
	 */
	public ConnectionHandler(Context context) {
	}

	/*
	 * The body of a GET; any status other than 200 is an error
	 */
	private byte[] get(final String url) throws ClientProtocolException, IOException {
		// Each call builds a client that reads its proxy settings from system properties;
		// BasicHttpClientConnectionManager holds a single connection, which is enough for one GET.
		CloseableHttpClient client = HttpClients.custom()
				.useSystemProperties()
				.setConnectionManager(new BasicHttpClientConnectionManager(SOCKET_FACTORIES))
				.build();
		try {
			return client.execute(new HttpGet(url), new ResponseHandler<byte[]>() {
				public byte[] handleResponse(HttpResponse response) throws IOException {
					int status = response.getStatusLine().getStatusCode();
					// HttpResponseException is an IOException, so callers see a status such as 404
					// the same way as a network failure.
					if (status != HttpStatus.SC_OK)
						throw new HttpResponseException(status, "HTTP " + status + " for " + url);
					// The body is read completely inside the handler, before the finally block
					// closes the client.
					return EntityUtils.toByteArray(response.getEntity());
				}
			});
		} finally {
			client.close();
		}
	}

	public String loadVideoTag(String url) throws ClientProtocolException, IOException {
		return new String(get(url), "UTF-8");
	}

	public String loadVastVideoXML(String url) throws ClientProtocolException, IOException {
		return new String(get(url), "UTF-8");
	}

	/**
	 * Downloads the media file to dir/fileName.
	 */
	public void cacheVastVideo(String mediaUrl, String fileName, File dir) throws ClientProtocolException, IOException {
		// The whole file is held in memory, and the output file is opened only after the download
		// succeeded, so a failed GET never creates the file.
		byte[] media = get(mediaUrl);
		FileOutputStream out = new FileOutputStream(new File(dir, fileName));
		try {
			out.write(media);
		} finally {
			out.close();
		}
	}

	/**
	 * Fires the tracking GET off the calling thread; a null url is ignored.
	 */
	public void sendVideoEvent(final String url) {
		if (url == null)
			return;
		// Each URL gets its own thread and client, so the impressions of one ad may arrive in any
		// order.
		new Thread(new Runnable() {
			public void run() {
				try {
					get(url);
				} catch (IOException e) {
					// A failed tracking call is only logged and never retried.
					Log.w(Utils.TAG, "Tracking failed: " + url + " " + e.getMessage());
				}
			}
		}).start();
	}

	public void sendVideoImpression(List<String> urls) {
		for (String url : urls)
			sendVideoEvent(url);
	}
}
