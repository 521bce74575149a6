/*
 * Passes each captured waveform byte array to ExtractAudioActivity's VisualizerView and
 * invalidates the view so it redraws with the new samples. FFT captures are ignored, so only
 * waveform capture affects the display.
 */
package app.effect.listeners;

import android.media.audiofx.Visualizer;

import com.zenroren.allinoneeditor.videoeditor.VideoEditing.ExtractAudioActivity;
import com.zenroren.allinoneeditor.videoeditor.view.VisualizerView;

/**
 * VisualizerDataListener - Handles visualizer data capture
 */
public class VisualizerDataListener implements Visualizer.OnDataCaptureListener {

    public final ExtractAudioActivity activity;

    public VisualizerDataListener(ExtractAudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onWaveFormDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {
        VisualizerView view = activity.visualizerView;
        view.waveform = bytes;
        view.invalidate();
    }

    @Override
    public void onFftDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {
    }
}
