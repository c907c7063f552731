package com.solletor.driver.sdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.solletor.driver.sdk.activities.VastVideoActivity;
import com.solletor.driver.sdk.handlers.ConnectionHandler;
import com.solletor.driver.sdk.handlers.Parser;
import com.solletor.driver.sdk.listeners.VastVideoListener;
import com.solletor.driver.sdk.listeners.VideoTracker;
import com.solletor.driver.sdk.model.VastVideo;
import com.solletor.driver.sdk.model.VideoTag;
import com.solletor.driver.sdk.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.xmlpull.v1.XmlPullParserException;

/**
 * <p>
 * This class provides the services of Digital Driver.
 * </p>
 * 
 * @see VastVideoListener
 */
public class DigitalAds {

	/**
	 * Created on the first call to digital() and shared afterwards.
	 */
	private static DigitalAds instance;
	private Context context;
	private boolean enableLog;
	
	private String videoTagUrl;
	private VastVideoListener vastVideoListener;
	private ConnectionHandler connectionHandler;
	private DigitalVideoTracker digitalVideoTracker;
	private Parser parser;
	
	private VideoTag videoTag;
	private VastVideo vastVideo;
	
	private File cacheDir;
	private Thread cacheWaitThread;
	
	private volatile boolean serviceStarted;
	private boolean serviceStarting;
	private boolean cacheVideoStarted;
	private volatile AsyncTask<Void, Void, Object> videoTagTask;
	private AsyncTask<Void, Void, Object> vastVideoTask;
	
	/**
	 * @return Shared instance of digital driver ads
	 */
	public static DigitalAds digital(){
		if (instance == null){
			instance = new DigitalAds();
			instance.serviceStarting = false;
			instance.serviceStarted = false;
			instance.cacheVideoStarted = false;
		}
		return instance;
	}
	
	/**
	 * <p>
	 * Start the service of Digital Driver
	 * Connect with server generating a Video Tag
	 * 
	 * This is an async process that requires time.
	 * The {@link VastVideoListener} onServiceStart method will be called
	 * when the process is complete.
	 * </p>
	 * @param context
	 * 			Context used for the services and to launch the video
	 * @param listener
	 * 			VastVideoListener implementation
	 * @param videoTagBaseUrl
	 * 			Video Tag url
	 * @param params
	 * 			HashMap params appended to the Video Tag url
	 */
	public synchronized void startServices(final Context context,
											final VastVideoListener listener,
											final String videoTagBaseUrl,
											final HashMap<String, String> params){
		
		// serviceStarting is set before the argument checks, so a call that throws still blocks
		// later calls until stopServices resets the flags.
		if (!serviceStarting && !serviceStarted){
			serviceStarting = true;
			
			if (context == null)
				throw new IllegalArgumentException("Context parameter is missing");
			if (listener == null)
				throw new IllegalArgumentException("Vast video listener parameter is missing");
			if (videoTagBaseUrl == null || videoTagBaseUrl.length() == 0)
				throw new IllegalArgumentException("Video tag URL missing");
			
			this.context = context;
			this.vastVideoListener = listener;
			buildVideoTagUrl(videoTagBaseUrl, params);
			digitalVideoTracker = new DigitalVideoTracker();
			connectionHandler = new ConnectionHandler(context);
			parser = new Parser();
			defineCacheDirectory();
			loadVideoTag();
		}else {
			logMessage("Start Services execute once on app startup");
		}
	}
	
	/**
	 * Free used resources. Should be called on app destroy
	 */
	public void stopServices(){
		if (videoTagTask != null){
			videoTagTask.cancel(true);
			videoTagTask = null;
		}
		if (context != null){
			context = null;
		}
		if (connectionHandler != null){
			connectionHandler = null;
		}
		if (parser != null){
			parser = null;
		}
		if (videoTag != null){
			videoTag = null;
		}
		if (vastVideo != null){
			vastVideo = null;
		}
		// Resetting the flags lets startServices and cacheVideo run again after a stop.
		instance.serviceStarting = false;
		instance.serviceStarted = false;
		instance.cacheVideoStarted = false;
		
		if (vastVideoTask != null){
			vastVideoTask.cancel(true);
			vastVideoTask = null;
		}
	}
	
	/*
	 * Appends the URL-encoded key:value params, separated by '/', to the base URL
	 * */
	private void buildVideoTagUrl(String videoTagBaseUrl, HashMap<String, String> params) {
		// Example: base "tag/" with {a=1, b=2} gives "tag/a%3A1/b%3A2" or "tag/b%3A2/a%3A1",
		// because the colon is encoded and HashMap order is not fixed.
		videoTagUrl = videoTagBaseUrl;
		if (params != null){
			int paramCounter = 0;
			for (String key : params.keySet()) {
				paramCounter++;
				videoTagUrl += URLEncoder.encode(key + ":" + params.get(key));
				// Adds no slash after the last pair.
				if (paramCounter != params.size())
					videoTagUrl += "/";
			}
		}
	}
	
	private void loadVideoTag(){
		// Any earlier task is cancelled so only one load is in flight.
		if (videoTagTask != null){
			videoTagTask.cancel(true);
			videoTagTask = null;
		}
		videoTagTask = new AsyncTask<Void, Void, Object>() {
			
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// Recreated here in case stopServices cleared them; this runs on the UI thread
				// before doInBackground.
				if (connectionHandler == null || parser == null){
					connectionHandler = new ConnectionHandler(context);
					parser = new Parser();
				}
			}
			
			@Override
			protected void onCancelled() {
				super.onCancelled();
			}
			
			@Override
			protected Object doInBackground(Void... arg0) {
				
				// The result is either a VideoTag or an error message; a null message counts as
				// failure in onPostExecute.
				Object returnObject = null;
				try {
					String videoTagJSONString = connectionHandler.loadVideoTag(videoTagUrl);
					VideoTag videoTag = parser.parseVideoTag(videoTagJSONString);
					returnObject = videoTag;
				} catch (ClientProtocolException e) {
					e.printStackTrace();
					returnObject = e.getLocalizedMessage();
				} catch (IOException e) {
					e.printStackTrace();
					returnObject = e.getLocalizedMessage();
				} catch (JSONException e) {
					e.printStackTrace();
					returnObject = e.getLocalizedMessage();
				} catch (Exception e) {
					e.printStackTrace();
					returnObject = e.getLocalizedMessage();
				}
				return returnObject;
			}
			
			@Override
			protected void onPostExecute(Object result) {
				super.onPostExecute(result);
				if (result != null) {
					if (result instanceof VideoTag) {
						videoTag = (VideoTag) result;
						vastVideoListener.onServiceStart(true);
						logMessage("All services started successfully");
					} else if (result instanceof String) {
						vastVideoListener.onServiceStart(false);
						logMessage("ERROR: " + result);
					}
				} else {
					vastVideoListener.onServiceStart(false);
					logMessage("ERROR: Could not load Video Tag");
				}
				// Set even when loading failed, because it marks the end of the start attempt that
				// cacheVideo waits for.
				serviceStarted = true;
			}
			
		}.execute();
	}
	
	/*
	 * Cache directory: external storage when mounted, otherwise the app cache directory
	 */
	private void defineCacheDirectory() {
		try {
			String sdState = android.os.Environment.getExternalStorageState();
			// When external storage is mounted, the cache lives in "digital_driver/vast" under its
			// root.
			if (sdState.equals(android.os.Environment.MEDIA_MOUNTED)) {
				File sdDir = android.os.Environment.getExternalStorageDirectory();
				cacheDir = new File(sdDir, Utils.MEDIA_FILE_DIRECTORY);
			} else {
				cacheDir = context.getCacheDir();
			}

			// A failure to create the directory is only printed.
			if (!cacheDir.exists())
				cacheDir.mkdirs();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * <p>
	 * Cache the video to make it available and ready to use. caching will start
	 * when service is started; with no start under way, it ends without caching.
	 * This is an asynchronous operation that may require
	 * considerable time. The onVideoCache method of vastVideoListener will
	 * be called when caching is completed or has an exception on it.
	 * </p>
	 */
	public synchronized void cacheVideo(){
		if (cacheVideoStarted){
			logMessage("Already caching video");
		}else {
			cacheVideoStarted = true;
			cacheWaitThread = new Thread(new Runnable() {
				
				@Override
				public void run() {
					// Spins until loadVideoTag's onPostExecute sets serviceStarted, or until no tag load
					// is in flight (never started, or cancelled by stopServices).
					while(!serviceStarted && videoTagTask != null){
						//Wait for end of services
					}
					try {
						cacheWaitThread.interrupt();
						if (videoTag != null){
							loadVastVideo();
						}else{
							showLogMessage("Caching Error: Video tag not loaded");
							// Cleared so a later cacheVideo call can try again.
							cacheVideoStarted = false;
						}
					}catch(Exception e) {
						e.printStackTrace();
					}
				}
			});
			cacheWaitThread.start();
		}
	}
	
	public void loadVastVideo(){
		if (vastVideoTask != null){
			vastVideoTask.cancel(true);
			vastVideoTask = null;
		}
		vastVideoTask = new AsyncTask<Void, Void, Object>() {
			
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				if (connectionHandler == null || parser == null){
					connectionHandler = new ConnectionHandler(context);
					parser = new Parser();
				}
			}
			
			@Override
			protected void onCancelled() {
				super.onCancelled();
			}
			
			@Override
			protected Object doInBackground(Void... arg0) {
				
				Object returnObject = null;
				try {
					// videoTag must be non-null here; cacheVideo checks this before calling.
					String vastVideoXML = connectionHandler.loadVastVideoXML(videoTag.getVastUrl());
					VastVideo vastVideoObj = parser.parseVastVideoXML(vastVideoXML);
					// The VastVideo is returned only if caching the media file also finishes
					// without an exception, since any exception replaces it with a message.
					returnObject = vastVideoObj;
					connectionHandler.cacheVastVideo(vastVideoObj.getMediaFile(),
													vastVideoObj.getMediaFileName(),
													cacheDir);
				} catch (ClientProtocolException e) {
					e.printStackTrace();
					returnObject = e.getLocalizedMessage();
				} catch (IOException e) {
					e.printStackTrace();
					returnObject = e.getLocalizedMessage();
				} catch (JSONException e) {
					e.printStackTrace();
					returnObject = e.getLocalizedMessage();
				} catch (XmlPullParserException e) {
					e.printStackTrace();
					returnObject = e.getLocalizedMessage();
				} catch (Exception e) {
					e.printStackTrace();
					returnObject = e.getLocalizedMessage();
				}
				return returnObject;
			}
			
			@Override
			protected void onPostExecute(Object result) {
				super.onPostExecute(result);
				if (result != null) {
					if (result instanceof VastVideo) {
						vastVideo = (VastVideo) result;
						vastVideoListener.onVideoCache(true);
						logMessage("Cache Completed");
					} else if (result instanceof String) {
						vastVideoListener.onVideoCache(false);
						logMessage("ERROR: " + result);
					}
				} else {
					vastVideoListener.onVideoCache(false);
					logMessage("ERROR: Could not load Vast Video Response");
				}
				// Cleared on success and failure alike, so cacheVideo can run again.
				cacheVideoStarted = false;
			}
			
		}.execute();
	}
	
	/**
	 * <p>
	 * Shows the Vast Video. Must be call after caching video and calling onVideoCache
	 * of {@link VastVideoListener}. It will launch a {@link VastVideoActivity} to show
	 * the requested video.
	 * </p>
	 */
	public boolean showVideo() {
		// Needs a finished start, a loaded tag and VAST response, and the media file on disk;
		// otherwise this logs and returns false.
		boolean videoDrawn = false; // return
		
		if (!serviceStarted){
			logMessage("Service not started");
			return videoDrawn;
		}
		
		if (videoTag == null || vastVideo == null) {
			logMessage("Vast video Data not found");
			return videoDrawn;
		}
		
		File f = new File(cacheDir, vastVideo.getMediaFileName());
		if (!f.exists()){
			logMessage("Video not cached");
			return videoDrawn;
		}
		
		Uri uri = Uri.fromFile(f);
		// The encoded file-URI path is stored in vastVideo before it goes into the intent.
		String videoPath = uri.getEncodedPath();
		
		vastVideo.setMediaFilePath(videoPath);

		Log.e(videoTag.getDelay() + " PATH", videoPath);

		Intent videoIntent = new Intent(context, VastVideoActivity.class);
		// NEW_TASK is required when the stored context is not an Activity.
		videoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		videoIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		videoIntent.putExtra("VIDEO_TAG", videoTag);
		videoIntent.putExtra("VAST_VIDEO", vastVideo);
		context.startActivity(videoIntent);
		videoDrawn = true;

		return videoDrawn;
	}
	
	/**
	 * <p>
	 * For developer debugging
	 * </p>
	 * @param enableLogging
	 */
	public void enableLog(boolean enableLogging){
		enableLog = enableLogging;
		if (enableLog)
			logMessage("Logging Enabled");
	}
	
	private void logMessage(String message){
		// Nothing is logged or shown before startServices sets the context, even with logging
		// enabled.
		if (context != null && enableLog){
			showLogMessage(message);
			Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
			toast.show();
		}
	}
	
	private void showLogMessage(String message){
		if (enableLog)
			Log.w(Utils.TAG, message);
	}
	
	/*
	 * Video Tracker will send event URLs to server for tracking
	 * */
	private class DigitalVideoTracker implements VideoTracker{

		@Override
		public void onVideoVisitSite() {
			vastVideoListener.onVideoVisitSite();
			connectionHandler.sendVideoEvent(vastVideo.getClickTracking());
		}

		@Override
		public void OnVideoImpression() {
			List<String> impressionsUrlsList = vastVideo.getImpressions();
			// Impressions are sent only when the list is non-empty.
			if (impressionsUrlsList != null && impressionsUrlsList.size() > 0)
				connectionHandler.sendVideoImpression(impressionsUrlsList);
		}

		@Override
		public void OnVideoStart() {
			vastVideoListener.onVideoStart();
			connectionHandler.sendVideoEvent(vastVideo.getTrackingEventUrl(VastVideo.EVENT_START));
		}

		@Override
		public void OnVideoFirstQuartile() {
			connectionHandler.sendVideoEvent(vastVideo.getTrackingEventUrl(VastVideo.EVENT_FIRST_QUARTILE));
		}

		@Override
		public void OnVideoMidPoint() {
			connectionHandler.sendVideoEvent(vastVideo.getTrackingEventUrl(VastVideo.EVENT_MID_POINT));
		}

		@Override
		public void OnVideoThirdQuartile() {
			connectionHandler.sendVideoEvent(vastVideo.getTrackingEventUrl(VastVideo.EVENT_THIRD_QUARTILE));
		}

		@Override
		public void OnVideoComplete() {
			vastVideoListener.onVideoEnd();
			connectionHandler.sendVideoEvent(vastVideo.getTrackingEventUrl(VastVideo.EVENT_COMPLETE));
		}
		
		@Override
		public void OnVideoExit() {
			vastVideoListener.onVideoExit();
		}
	}

	/**
	 * @return Tracker that reports video events
	 */
	public VideoTracker getVideoTracker(){
		return  digitalVideoTracker;
	}
}
