package app.video.progress;

import android.os.Handler;
import android.os.Message;

import app.effect.listeners.VideoEffectListener;

// Handles playback progress updates by polling every second
public class ProgressHandler extends Handler {
    public boolean running = false;
    public ProgressHost host;
    public long lastTick;
    
    public interface ProgressHost {
    }
    
    @Override
    public void handleMessage(Message msg) {
        // Clear any pending messages
        this.removeMessages(0);
        
        if (running) {
            // Schedule next update in 1 second (1000ms)
            this.sendMessageDelayed(this.obtainMessage(0), 1000L);
            
            System.currentTimeMillis();
            
            // host must be a VideoEffectListener, or this cast throws ClassCastException.
            VideoEffectListener host = (VideoEffectListener)this.host;
            long currentPos = host.activity.player.getCurrentPosition();
            long totalDuration = host.activity.player.getDuration();
            
            // Convert milliseconds to seconds (divide by 1000)
            int duration = (int)totalDuration / 1000;
            int position = (int)currentPos / 1000;
            
            // The seek bar is left alone until the duration is positive. Example: 90,500 ms gives
            // 90.
            if (totalDuration > 0) {
                // Update SeekBar max and progress
                host.activity.seekBar.setMax(duration);
                host.activity.seekBar.setProgress(position);
            }
        }
    }
}
