/*
 * Plays a cached VAST video creative full screen and reports its lifecycle events. launch passes
 * an ad id. onCreate resolves the VastCreative from VastCache, maps its media URL to a disk cache
 * path, and sets the layout and orientation. It then wires the mute button, countdown ring, close
 * button and VideoView listeners, and dispatches the shown event and show tracking. The prepare,
 * completion, error and touch callbacks share the completed flag and the tracked flags, which keep
 * the start, complete, finish and close events to one dispatch each. onPause saves the position,
 * onResume restarts unfinished playback, and onDestroy stops the countdown timer and reports the
 * close.
 */
package com.welsalin.ads.core.internal.creative.vast;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welsalin.ads.R;
import com.welsalin.ads.core.api.utils.LogUtil;
import com.welsalin.ads.core.internal.utils.videocache.CacheService;
import com.we.modoo.util.StringDecoder;
import com.we.modoo.track.UrlTracker;
import com.we.modoo.vast.VastCache;
import com.we.modoo.vast.VastCreative;
import com.we.modoo.vast.VastEventDispatcher;
import com.we.modoo.web.UrlAction;
import com.we.modoo.web.UrlHandler;

import java.util.Timer;
import java.util.TimerTask;

public class VastActivity extends Activity {
	/**
	 * Holds the ad id passed by launch, which onCreate uses as the VastCache key.
	 */
	public static final String extraVideoUrl = StringDecoder.decode("");

	public final String logTag = StringDecoder.decode("");

	public String adId;
	public VastCreative ad;

	public String videoPath;

	public VideoView videoView;

	public ImageView muteButton;
	public RoundProgressBar progressBar;
	public TextView timeText;
	public ImageView closeButton;

	public TimerTask timerTask;
	public Timer timer;

	public MediaPlayer mediaPlayer;

	/**
	 * Playback position in ms saved by onPause; onPrepared seeks to it when positive and then sets
	 * it to -1, so the seek happens once.
	 */
	public int savedPosition;

	/**
	 * Set by the completion listener. It stops the countdown updates, keeps onPause and onResume
	 * from touching playback, and makes the next onPrepared seek to 0.
	 */
	public boolean completed;
	/**
	 * closeTracked, completionTracked and startTracked each keep one event to a single dispatch
	 * per activity instance.
	 */
	public boolean closeTracked;
	public boolean completionTracked;
	public boolean startTracked;

	/**
	 * Exceptions from startActivity reach the caller here; NEW_TASK allows a non-Activity context.
	 */
	public static void launch(Context context, String adId) {
		Intent intent = new Intent(context, VastActivity.class);
		intent.putExtra(extraVideoUrl, adId);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		context.startActivity(intent);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.d(logTag, StringDecoder.decode(""));

		Intent intent = getIntent();
		if (intent == null) {
			finish();
			return;
		}

		adId = intent.getStringExtra(extraVideoUrl);
		// When no creative is cached under this id, the activity closes before any layout is set.
		ad = VastCache.getInstance().get(adId);
		if (ad == null) {
			finish();
			return;
		}

		String url = ad.getMediaFile().getValue();

		// The VideoView later plays the path returned for the media URL, not the URL itself.
		videoPath = CacheService.getFilePathDiskCache(url);
		LogUtil.d(logTag, StringDecoder.decode("") + videoPath);

		// The layout must be set before initViews, whose findViewById calls need it;
		// applyOrientation needs the non-null ad checked above.
		setContentView(R.layout.welsalin_ads_activity_vast);
		applyOrientation();

		initViews();

		// Shown and the show tracking URLs fire once per onCreate, before the video is prepared.
		VastEventDispatcher.getInstance().onShown(adId);
		UrlTracker.track(this, ad.getShowTrackingUrls());
	}

	public final void applyOrientation()
	{
		if (ad.getMediaFile().isPortrait())
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		else
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration configuration) {
		LogUtil.d(logTag, StringDecoder.decode(""));
		super.onConfigurationChanged(configuration);
	}


	@Override
	public void onDestroy() {
		super.onDestroy();

		// Cancelling the task and the timer stops the once-a-second countdown; reportClose then
		// sends onClosed unless the close button already did.
		if (timerTask != null) {
			timerTask.cancel();
		}
		if (timer != null) {
			timer.cancel();
		}

		reportClose();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Kept so that a later prepare can seek back; negative positions are stored as 0, which
		// onPrepared treats as a start from the beginning.
		savedPosition = videoView.getCurrentPosition();
		if(savedPosition <= 0){
			savedPosition = 0;
		}
		if(!completed) {
			pausePlayback();
		}
		LogUtil.d(logTag, StringDecoder.decode("") + savedPosition);
	}

	public final void pausePlayback() {
		videoView.pause();
	}

	@Override
	public void onRestart() {
		super.onRestart();
		LogUtil.d(logTag, StringDecoder.decode(""));
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			// After completion the video stays at its first frame instead of restarting; player
			// exceptions and errors are printed and ignored.
			if (!completed) {
				videoView.resume();
				videoView.start();
			}
		} catch (Exception | Error e) {
			e.printStackTrace();
		}
		LogUtil.d(logTag, StringDecoder.decode(""));
	}

	public final void initViews(){
		initMuteButton();
		initProgressAndClose();
		initVideo();
	}

	public final void initMuteButton(){
		muteButton = findViewById(R.id.imageView_mute);
		muteButton.setSelected(false);
		muteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps before the player is prepared do nothing. Selected means sound on: the
				// button starts unselected, and onPrepared mutes the player to match.
				if (mediaPlayer!=null){
					if (muteButton.isSelected()){ //muteButton原本就是选中状态然后被点击 所以点击之后变成非选中状态 视频就需要设置为成静音状态
						muteButton.setSelected(false);
						mediaPlayer.setVolume(0,0);
					}else {//muteButton原本是非选中状态然后被点击 所以点击之后变成选中状态 视频就需要取消静音状态
						muteButton.setSelected(true);
						mediaPlayer.setVolume(1,1);
					}
				}
			}
		});
	}

	public final void initProgressAndClose(){
		progressBar = (RoundProgressBar) findViewById(R.id.roundProgressBar);

		// The ring shows seconds remaining as a white arc on a dark ring, without percentage text.
		progressBar.setRoundWidth(6F);
		progressBar.setCircleColor(0xff333333);
		progressBar.setCircleProgressColor(0xffffffff);
		progressBar.setStyle(0);
		progressBar.setTextIsDisplayable(false);

		timeText = (TextView)findViewById(R.id.textView_time);

		closeButton = (ImageView)findViewById(R.id.imageview_close);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The closeTracked flag inside reportClose keeps the later onDestroy from sending
				// onClosed a second time.
				reportClose();
				finish();
			}
		});
	}

	public final void initVideo(){
		videoView = (VideoView)findViewById(R.id.videoView);
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(final MediaPlayer mediaPlayer) {
				// Runs on every prepare, not just the first; the player is stored for the mute
				// button, and the unselected button state means sound starts muted.
				VastActivity.this.mediaPlayer = mediaPlayer;
				if (!muteButton.isSelected()){
					VastActivity.this.mediaPlayer.setVolume(0,0);
				}
				mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
					@Override
					public void onSeekComplete(MediaPlayer mediaPlayer) {
						LogUtil.d(StringDecoder.decode(""), StringDecoder.decode(""));
					}
				});
				LogUtil.d(StringDecoder.decode(""), StringDecoder.decode("") + mediaPlayer.getDuration());
				// Only the first prepare starts the countdown and dispatches the video start.
				if(!startTracked){
					startTracked = true;
					startProgressTimer();

					VastEventDispatcher.getInstance().onVideoStart(adId);
				}
				if (!completed) {
					// This branch only seeks and does not call playOrResume.
					if (savedPosition > 0) {
						LogUtil.d(StringDecoder.decode(""), StringDecoder.decode("") + savedPosition);
						videoView.seekTo(savedPosition);
						savedPosition = -1;
					} else {
						playOrResume();
					}
				} else {
					videoView.seekTo(0);
				}
			}
		});

		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){
			@Override
			public void onCompletion(MediaPlayer mediaPlayer) {
				LogUtil.d(StringDecoder.decode(""),StringDecoder.decode(""));
				// The video is rewound to its first frame, the close button is shown and the
				// countdown is hidden. completionTracked, which the error listener may already
				// have set, limits the complete and finished events to one dispatch.
				completed = true;
				videoView.seekTo(0);
				closeButton.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
				timeText.setVisibility(View.GONE);

				if (!completionTracked) {
					completionTracked = true;
					VastEventDispatcher.getInstance().onVideoComplete(adId);
					VastEventDispatcher.getInstance().onFinished(adId, null);
				}
			}
		});
		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
				LogUtil.d(StringDecoder.decode(""), StringDecoder.decode("") + what +StringDecoder.decode("")+extra);
				// the completion that follows an unhandled error shows the close button, but a video
				// that failed to play is neither complete nor rewarded
				completionTracked = true;
				return false;
			}
		});
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
				@Override
				public boolean onInfo(MediaPlayer mediaPlayer, int percent, int extra) {
					return false;
				}
			});
		}

		// Runs for each MotionEvent the view receives. It opens the creative's click-through URL
		// through a new UrlHandler and fires the click tracking URLs. It returns false, so the
		// event is not consumed, and onClicked is dispatched only when the handler reports
		// success.
		videoView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {

				// jump
				UrlHandler.Builder builder = new UrlHandler.Builder();
				builder.setSchemes(UrlHandler.DEFAULT_SCHEMES);

				builder.setUrlListener(new UrlHandler.UrlHandlingListener() {

					@Override
					public void urlHandlingSucceeded(@NonNull String url, @NonNull UrlAction urlAction) {
						VastEventDispatcher.getInstance().onClicked(adId);
					}

					@Override
					public void urlHandlingFailed(@NonNull String url, @NonNull UrlAction urlAction) {
					}
				});

				UrlHandler urlHandler = builder.build();
				urlHandler.handleUrl(VastActivity.this, ad.getVideoClicks().getClickThrough());

				UrlTracker.track(VastActivity.this, ad.getClickTrackingUrls());

				return false;
			}
		});

		videoView.setVideoPath(videoPath);
	}

	public final void playOrResume(){
		if(completed){
			completed = false;
			videoView.resume();
		}else{
			videoView.start();
		}
	}

	@Override
	public void onBackPressed() {
		// Don't finish activity
	}

	public final void startProgressTimer() {
		// Max is the duration in whole seconds and progress is the seconds remaining, so the ring
		// empties as the video plays.
		progressBar.setMax(videoView.getDuration() / 1000);
		timeText.setText(String.valueOf(videoView.getDuration() / 1000));
		timerTask = new TimerTask() {
			@Override
			public void run() {
				if(!completed) {
					// TimerTask runs on the Timer's own thread, so reading the VideoView and
					// updating the views are posted to the UI thread.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Example: a duration of 30500 ms at position 10200 ms gives 20300 /
							// 1000 = 20 seconds left.
							int timeRemaining = (videoView.getDuration() - videoView
									.getCurrentPosition()) / 1000;
							progressBar.setProgress(timeRemaining);
							timeText.setText(String.valueOf(timeRemaining));
						}
					});
				}
			}
		};
		timer = new Timer();
		// The first tick runs immediately, then every 1000 ms until onDestroy cancels it.
		timer.schedule(timerTask, 0, 1000);
	}

	/**
	 * synchronized together with the closeTracked flag, so the close button and onDestroy produce
	 * a single onClosed; dispatcher failures are printed and not rethrown.
	 */
	public final synchronized void reportClose(){
		if(closeTracked){
			return;
		}
		closeTracked = true;
		try {
			VastEventDispatcher.getInstance().onClosed(adId);
		} catch (Exception | Error e) {
			e.printStackTrace();
		}
	}
}
