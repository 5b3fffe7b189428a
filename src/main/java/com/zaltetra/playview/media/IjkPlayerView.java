package com.zaltetra.playview.media;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.zaltetra.heartintelligencehelp.R;

import java.util.Locale;

/**
 * The app's own video player module (its API follows the ijkplayer-based IjkPlayerView; the
 * ijkplayer native library is not served here, so it plays through Android's MediaPlayer, by way
 * of android.widget.VideoView). It shows a cover picture (mPlayerThumb) and a title until
 * playback starts, and has play/pause, a seek bar and a full-screen (landscape) switch.
 * On mobile data (type "mobile") a tap on play is handed to the IsOnclickListener instead.
 */
public class IjkPlayerView extends FrameLayout {

    public interface IsOnclickListener {
        void isClick(boolean isClick);
    }

    public ImageView mPlayerThumb;
    /** True while the player fills the screen in landscape. */
    public boolean isScreen;
    /** The network type the host sets: "mobile", "WIFI" or "no". */
    public String type;

    private VideoView videoView;
    private TextView tvTitle;
    private ImageView ivPlay;
    private SeekBar seekBar;
    private TextView tvTime;
    private IsOnclickListener isOnclickListener;
    private String url;
    private boolean opened;
    /** The last known position in milliseconds. */
    private int position;
    private int portraitHeight;

    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            if (videoView.isPlaying()) {
                position = videoView.getCurrentPosition();
            }
            int duration = Math.max(0, videoView.getDuration());
            seekBar.setMax(duration);
            seekBar.setProgress(position);
            tvTime.setText(time(position) + "/" + time(duration));
            ivPlay.setImageResource(videoView.isPlaying() ? R.drawable.play_popup_stop : R.drawable.play_icon);
            postDelayed(this, 1000);
        }
    };

    public IjkPlayerView(Context context) {
        this(context, null);
    }

    public IjkPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_ijk_player, this);
        videoView = (VideoView) findViewById(R.id.video_view);
        mPlayerThumb = (ImageView) findViewById(R.id.iv_thumb);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        ivPlay = (ImageView) findViewById(R.id.iv_play);
        seekBar = (SeekBar) findViewById(R.id.seek_bar);
        tvTime = (TextView) findViewById(R.id.tv_time);
        OnClickListener playClick = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView.isPlaying()) {
                    pause();
                } else if ("mobile".equals(type) && isOnclickListener != null) {
                    isOnclickListener.isClick(true);
                } else {
                    start();
                }
            }
        };
        ivPlay.setOnClickListener(playClick);
        mPlayerThumb.setOnClickListener(playClick);
        findViewById(R.id.tv_fullscreen).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) getContext()).setRequestedOrientation(isScreen
                        ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (fromUser) {
                    position = progress;
                    videoView.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
    }

    /** Resets the player to its cover, ready for a new source. */
    public IjkPlayerView init() {
        videoView.stopPlayback();
        opened = false;
        mPlayerThumb.setVisibility(VISIBLE);
        ivPlay.setImageResource(R.drawable.play_icon);
        return this;
    }

    public IjkPlayerView setTitle(String title) {
        tvTitle.setText(title);
        return this;
    }

    /** Takes the URLs by quality (smooth, medium, high, super, blu-ray) and plays the first given. */
    public IjkPlayerView setVideoSource(String smooth, String medium, String high, String superHigh, String bd) {
        for (String source : new String[]{smooth, medium, high, superHigh, bd}) {
            if (source != null) {
                url = source;
                break;
            }
        }
        return this;
    }

    /** The position (ms) playback starts from. */
    public void setSeekPosition(int ms) {
        position = ms;
    }

    public void setIsOnclickListener(IsOnclickListener listener) {
        isOnclickListener = listener;
    }

    public void start() {
        if (url == null) {
            return;
        }
        if (!opened) {
            videoView.setVideoPath(url);
            opened = true;
        }
        mPlayerThumb.setVisibility(GONE);
        videoView.seekTo(position);
        videoView.start();
        removeCallbacks(progress);
        post(progress);
    }

    public void pause() {
        if (videoView.isPlaying()) {
            position = videoView.getCurrentPosition();
        }
        videoView.pause();
        ivPlay.setImageResource(R.drawable.play_icon);
    }

    /** The current position in whole seconds. */
    public String getCurrDuration() {
        return String.valueOf((videoView.isPlaying() ? videoView.getCurrentPosition() : position) / 1000);
    }

    public void onPause() {
        pause();
    }

    public void onDestroy() {
        removeCallbacks(progress);
        videoView.stopPlayback();
    }

    /** Fills the screen in landscape and goes back to the layout height in portrait. */
    public void configurationChanged(Configuration newConfig) {
        boolean landscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (landscape == isScreen) {
            return;
        }
        isScreen = landscape;
        ViewGroup.LayoutParams params = getLayoutParams();
        Activity activity = (Activity) getContext();
        if (isScreen) {
            portraitHeight = params.height;
            params.height = getResources().getDisplayMetrics().heightPixels;
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            params.height = portraitHeight;
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setLayoutParams(params);
    }

    /** Volume keys change the music volume; returns true when the key was handled. */
    public boolean handleVolumeKey(int keyCode) {
        if (keyCode != KeyEvent.KEYCODE_VOLUME_UP && keyCode != KeyEvent.KEYCODE_VOLUME_DOWN) {
            return false;
        }
        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, keyCode == KeyEvent.KEYCODE_VOLUME_UP
                ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
        return true;
    }

    /** Leaves full screen; returns true when it did. */
    public boolean onBackPressed() {
        if (!isScreen) {
            return false;
        }
        ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        return true;
    }

    private static String time(int ms) {
        int s = ms / 1000;
        return String.format(Locale.CHINA, "%02d:%02d", s / 60, s % 60);
    }
}
