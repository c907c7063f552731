/*
 * Plays a VAST video ad full screen in landscape and reports playback events to the shared video
 * tracker. setContents reads the video and its tag from the intent extras, prepares the VideoView
 * and fires the impression and start events. onPause and onResume save and restore the play
 * position and rebuild the timers. TrackingTimer polls the position to fire the quartile events,
 * and SkipTimer counts down before the skip button appears. A controls bar slides in on touch and
 * slides out two seconds later, and every exit runs through exitVideo.
 */
package com.solletor.driver.sdk.activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import com.solletor.driver.sdk.DigitalAds;
import com.solletor.driver.sdk.R;
import com.solletor.driver.sdk.listeners.VideoTracker;
import com.solletor.driver.sdk.model.VastVideo;
import com.solletor.driver.sdk.model.VideoTag;

public class VastVideoActivity extends Activity implements OnClickListener,
		OnCompletionListener, OnPreparedListener, AnimationListener, OnTouchListener {
	
	private VideoView vastVideoView;
	private VideoTracker videoTracker;
	private TrackingTimer trackingTimer;
	
	private VastVideo vastVideo;
	private VideoTag videoTag;
	
	private RelativeLayout controlsLayout;
	private Button visitSiteButton;
	private Button skipButton;
	private Button skipTimerText;
	
	/**
	 * Set in setContents to the measured controls height plus 10, so a slide moves the bar fully
	 * out of view.
	 */
	private int CONTROLS_ANIM_DISTANCE;
	private final long CONTROLS_ANIM_TIME = 500;
	private final long CONTROLS_ANIM_WAIT_TIME = 2000;
	
	private Handler animHandler;
	private boolean isControllsShown;
	private boolean isControlsAnimating;
	private FrameLayout.LayoutParams controlsParams;
	
	/**
	 * Saved in onPause and used both to seek on resume and to seed TrackingTimer's quartile state.
	 */
	private int currentPosition;
	private int duration;
	
	private SkipTimer skipTimer;
	/**
	 * True once leaving is allowed; it gates the back key, and onPause skips cancelling the skip
	 * timer once it is set.
	 */
	private boolean skipTimerEnds;
	/**
	 * Remaining skip countdown in ms, updated on each tick so a timer rebuilt in onResume
	 * continues where the old one stopped.
	 */
	private long skipTimeCounter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		setTheme(android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		setContentView(R.layout.vast_video_layout);
		
		vastVideoView = (VideoView)findViewById(R.id.vastVideoView);
		controlsLayout = (RelativeLayout)findViewById(R.id.controlsLayout);
		skipButton = (Button)findViewById(R.id.skipButton);
		skipButton.setOnClickListener(this);
		visitSiteButton = (Button)findViewById(R.id.visitSiteButton);
		visitSiteButton.setOnClickListener(this);
		skipTimerText = (Button)findViewById(R.id.skipTimerText);
		
		setContents();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (vastVideoView != null) {
			vastVideoView.seekTo(currentPosition);
			vastVideoView.start();
			// onPause cancels and drops the skip timer, so a new one is built here from the
			// remaining time.
			if (!skipTimerEnds && skipTimeCounter > 0) {
				skipTimer = new SkipTimer(skipTimeCounter, 1000);
				skipTimer.start();
			}
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if (vastVideoView != null) {
			currentPosition = vastVideoView.getCurrentPosition();
			vastVideoView.pause();
			// The tracking timer is only recreated from onPrepared.
			if (trackingTimer != null) {
				trackingTimer.cancel();
				trackingTimer = null;
			}
			if (!skipTimerEnds && skipTimer != null) {
				skipTimer.cancel();
				skipTimer = null;
			}
		}
	}
	
	private void setContents() {
		
		isControllsShown = true;
		isControlsAnimating = false;
		// Measuring with unspecified specs gives the bar's natural height before any layout pass
		// has run.
		controlsLayout.measure(0,0);
		CONTROLS_ANIM_DISTANCE = controlsLayout.getMeasuredHeight() + 10;
		controlsParams = (FrameLayout.LayoutParams)controlsLayout.getLayoutParams();
		animHandler = new Handler();
				
		Bundle extras = getIntent().getExtras();
		
		if (extras != null) {
			videoTracker = DigitalAds.digital().getVideoTracker();
			vastVideo = extras.getParcelable("VAST_VIDEO");
			vastVideoView.setVideoPath(vastVideo.getMediaFilePath());
			vastVideoView.requestFocus();
			vastVideoView.setOnTouchListener(this);
			vastVideoView.setOnPreparedListener(this);
			vastVideoView.setOnCompletionListener(this);
			videoTracker.OnVideoImpression();
			videoTracker.OnVideoStart();
			
			videoTag = extras.getParcelable("VIDEO_TAG");
			
			// Without a skip delay, leaving is allowed at once, the skip controls are hidden and
			// the bar is scheduled to slide away.
			if (!videoTag.isShouldShow()) {
				skipTimerEnds = true;
				waitAndAnimate();
				skipTimerText.setVisibility(View.GONE);
				skipButton.setVisibility(View.GONE);
			} else {
				skipTimerEnds = false;
				// The extra second pads the countdown; for example, a delay of 5000 gives 6000 ms,
				// and each tick shows whole seconds left by integer division, so 4999 ms shows 4.
				skipTimeCounter = videoTag.getDelay() + 1000;
				skipButton.setVisibility(View.INVISIBLE);
			}

		} else {
			exitVideo();
		}
	}

	@Override
	public void onClick(View v) {
		
		if (v.getId() == R.id.skipButton) {
			exitVideo();
		} else if (v.getId() == R.id.visitSiteButton) {
            try {
                videoTracker.onVideoVisitSite();
                String websiteUrl = vastVideo.getClickThrough();
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, 
                            Uri.parse(websiteUrl));
                startActivity(browserIntent);
            } catch(android.content.ActivityNotFoundException e) {
                // Whether or not a browser opened, exitVideo runs after this.
                Toast.makeText(this, "No application can handle this request, Please install a webbrowser", Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
			exitVideo();
		}
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (v.getId() == R.id.vastVideoView) {
			// Only a press on the video while the bar is hidden brings it back; returning false
			// leaves the touch unconsumed.
			if (event.getAction() == MotionEvent.ACTION_DOWN && !isControllsShown) {
				showControls(true);
			}
		}
		return false;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		duration = vastVideoView.getDuration();
		// Runs for the time left from the saved position, with a 1 ms interval so the position is
		// polled as often as the timer fires.
		trackingTimer =  new TrackingTimer(duration - currentPosition, 1);
		trackingTimer.start();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		videoTracker.OnVideoComplete();
		exitVideo();
	}

	@Override
	public void onAnimationStart(Animation animation) {}

	@Override
	public void onAnimationEnd(Animation animation) {

		// The shown flag still holds the state from before the slide, so a true value means the
		// bar has just slid out. The translation is then moved into the bottom margin; with a
		// distance of 60, hiding takes the margin from 0 to -60 and showing takes it back to 0.
		controlsLayout.clearAnimation();
		controlsLayout.requestLayout();
		isControlsAnimating = false;
		
		if (isControllsShown) {
			controlsParams.setMargins(0, 0, 0, controlsParams.bottomMargin - CONTROLS_ANIM_DISTANCE);
			controlsLayout.setLayoutParams(controlsParams);
			controlsLayout.setVisibility(View.GONE);
		} else {
			controlsParams.setMargins(0, 0, 0, controlsParams.bottomMargin + CONTROLS_ANIM_DISTANCE);
			controlsLayout.setLayoutParams(controlsParams);
			visitSiteButton.setEnabled(true);
			skipButton.setEnabled(true);
			waitAndAnimate();
		}
		// The flag flips only here, after the margin change.
		isControllsShown = !isControllsShown;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {}
	
	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		boolean handled = false; 
		// Until leaving is allowed, the key is not passed to super and false is returned.
		if (keyCode == KeyEvent.KEYCODE_BACK && skipTimerEnds) { 
			exitVideo();
			handled = super.onKeyDown(keyCode, event); 
		} 
		return handled; 
	}
	
	private void showControls(boolean isShow) {
		// While a slide runs, further requests are ignored; onAnimationEnd clears the flag.
		if (!isControlsAnimating) {
			isControlsAnimating = true;
			controlsLayout.clearAnimation();
			controlsLayout.requestLayout();
			TranslateAnimation controllsAnimation;
			if (isShow) {
				controllsAnimation = new TranslateAnimation(0f, 0f, 0f, -CONTROLS_ANIM_DISTANCE);
				// The hide path leaves the bar GONE, so it must be visible before it slides in.
				controlsLayout.setVisibility(View.VISIBLE);
			} else {
				controllsAnimation = new TranslateAnimation(0f, 0f, 0f, CONTROLS_ANIM_DISTANCE);
			}
			controllsAnimation.setZAdjustment(TranslateAnimation.ZORDER_TOP);
			controllsAnimation.setDuration(CONTROLS_ANIM_TIME);
			// Fill-after holds the bar at its end offset until onAnimationEnd turns that offset
			// into a margin.
			controllsAnimation.setFillAfter(true);
			controllsAnimation.setAnimationListener(this);
			controlsLayout.startAnimation(controllsAnimation);
		}
	}
	
	private void waitAndAnimate () {
		// Schedules the slide-out after CONTROLS_ANIM_WAIT_TIME on the main thread.
		animHandler.postDelayed(new Runnable() {
			public void run() {
				showControls(false);
			}
		}, CONTROLS_ANIM_WAIT_TIME);
	}
	
	/**
	 * Shared exit path for skip, visit site, completion, the back key and a start without extras.
	 */
	private void exitVideo() {
		if (skipTimer != null) {
			skipTimer.cancel();
		}
		vastVideoView.stopPlayback();
		// the tracker is only set when the activity was started with extras
		if (videoTracker != null) {
			videoTracker.OnVideoExit();
		}
		finish();
	}
	
	/*
	 * Tracking countdown timer; calls tracking 3rd party on appropriate time-point
	 */
	private class TrackingTimer extends CountDownTimer {
		
		/**
		 * The state records the last quartile reached, so each quartile event fires at most once
		 * and in order.
		 */
		private final int STATE_NONE = 0;
		private final int STATE_FIRST = 1;
		private final int STATE_MID = 2;
		private final int STATE_THIRD = 3;
		
		private int state = STATE_NONE;

		public TrackingTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);

			// Presets the state from the resume position without sending events; resuming at 30 s
			// of 100 s gives q = 30 and STATE_FIRST, so the first quartile is not resent but the
			// midpoint still fires.
			float q = (float)currentPosition / (float)duration * 100f;

			if (q >= 25f && q < 50f) {
				state = STATE_FIRST;
			} else if (q >= 50f && q < 75f) {
				state = STATE_MID;
			} else if (q >= 75f) {
				state = STATE_THIRD;
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {
			currentPosition = vastVideoView.getCurrentPosition();
			float q = (float)currentPosition / (float)duration * 100f;

			// Each branch requires the directly preceding state, so a tick advances at most one
			// step.
			if (state == STATE_NONE && q >= 25f && q < 50f) {
				state = STATE_FIRST;
				videoTracker.OnVideoFirstQuartile();
			} else if (state == STATE_FIRST && q >= 50f && q < 75f) {
				state = STATE_MID;
				videoTracker.OnVideoMidPoint();
			} else if (state == STATE_MID && q >= 75f) {
				state = STATE_THIRD;
				videoTracker.OnVideoThirdQuartile();
			}
		}

		@Override
		public void onFinish() {}
	}
	
	private class SkipTimer extends CountDownTimer {

		public SkipTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			
			// Kept so onResume can rebuild the countdown with the time left.
			skipTimeCounter = millisUntilFinished;
			skipTimerText.setText("" + (int)millisUntilFinished / 1000);
		}

		@Override
		public void onFinish() {
			// Once the countdown ends, the back key may leave, the skip button replaces the timer
			// text and the bar is scheduled to slide away.
			waitAndAnimate();
			skipTimerEnds = true;
			skipTimerText.setVisibility(View.GONE);
			skipButton.setVisibility(View.VISIBLE);
		}
	}
}
