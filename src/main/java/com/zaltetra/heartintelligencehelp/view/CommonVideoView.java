/*
 * Plays a URL in a VideoView with a play/pause button, a seek bar and an elapsed/total time label,
 * keeping the playback position in position. start(url) sets the source and calls play(), which
 * seeks to position, starts playback and posts the progress runnable. That runnable repeats every
 * second: while the player is playing it copies the player's position into position, and it
 * refreshes the bar, the time and the button icon. pause() saves the position first. Detaching
 * from the window stops both the updates and the player.
 */
package com.zaltetra.heartintelligencehelp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.zaltetra.heartintelligencehelp.R;

import java.util.Locale;

/**
 * The lesson audio player: a cover picture (imageView) over an android.widget.VideoView, with a
 * play/pause button, a seek bar and the time. start(url) plays from the position given with
 * setSeekCurrPosition; the player is released when the view leaves the window.
 */
public class CommonVideoView extends FrameLayout {

    /**
     * Public, so callers reach the cover image through this field directly.
     */
    public ImageView imageView;
    private VideoView videoView;
    private ImageView ivPlay;
    private SeekBar seekBar;
    private TextView tvTime;
    /** The last known position in milliseconds. */
    private int position;
    /**
     * Set once start has given a source; until then the play button does nothing unless playback
     * is running.
     */
    private boolean opened;

    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            // position advances only while playing, so a paused or dragged position survives
            // between ticks.
            if (videoView.isPlaying()) {
                position = videoView.getCurrentPosition();
            }
            // VideoView reports -1 before the media is ready; the value is clamped to 0 so the
            // bar's maximum is never negative.
            int duration = Math.max(0, videoView.getDuration());
            seekBar.setMax(duration);
            seekBar.setProgress(position);
            // For example, 65000 ms of 180000 ms shows "01:05/03:00".
            tvTime.setText(time(position) + "/" + time(duration));
            ivPlay.setImageResource(videoView.isPlaying() ? R.drawable.play_popup_stop : R.drawable.play_icon);
            // Reposts itself, so the loop runs until removeCallbacks in play or
            // onDetachedFromWindow.
            postDelayed(this, 1000);
        }
    };

    public CommonVideoView(Context context) {
        this(context, null);
    }

    public CommonVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_common_video, this);
        videoView = (VideoView) findViewById(R.id.video_view);
        imageView = (ImageView) findViewById(R.id.iv_cover);
        ivPlay = (ImageView) findViewById(R.id.iv_play);
        seekBar = (SeekBar) findViewById(R.id.seek_bar);
        tvTime = (TextView) findViewById(R.id.tv_time);
        ivPlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView.isPlaying()) {
                    pause();
                } else if (opened) {
                    play();
                }
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Only user drags seek; the runnable's own setProgress calls arrive with fromUser
                // false and are ignored.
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

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without a fixed height it is a 16:9 box.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // A width of 1080 gives a height of 1080*9/16 = 607 after integer division.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec) * 9 / 16, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /** The position (ms) the next start(url) plays from. */
    public void setSeekCurrPosition(int ms) {
        position = ms;
    }

    public void start(String url) {
        videoView.setVideoPath(url);
        // Marks that a source exists, so the play button can resume playback later.
        opened = true;
        play();
    }

    private void play() {
        // Seeks before starting, so a preset or saved position is where playback resumes.
        videoView.seekTo(position);
        videoView.start();
        // Removing the runnable first keeps a single update loop, however often play runs.
        removeCallbacks(progress);
        post(progress);
    }

    public void pause() {
        if (videoView.isPlaying()) {
            // Saved before pausing so that the next play resumes from here.
            position = videoView.getCurrentPosition();
        }
        videoView.pause();
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    /** The current position in whole seconds, e.g. "0" before playback starts. */
    public String getCurrDuration() {
        // Integer division drops the fraction, so 2999 ms gives "2".
        return String.valueOf((videoView.isPlaying() ? videoView.getCurrentPosition() : position) / 1000);
    }

    private static String time(int ms) {
        // Minutes are not capped at 59: 3725000 ms gives "62:05".
        int s = ms / 1000;
        return String.format(Locale.CHINA, "%02d:%02d", s / 60, s % 60);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the one-second loop before releasing the player.
        removeCallbacks(progress);
        videoView.stopPlayback();
    }
}
