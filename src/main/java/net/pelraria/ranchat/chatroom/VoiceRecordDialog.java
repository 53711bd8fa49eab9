/*
 * Records one voice clip from the microphone into a fresh audio file, lets the user play it back,
 * and hands the file path to a ResultCallback when Send is pressed. A single button drives the
 * RecordState machine through dispatchAction: ReadyToRecord to Recording, then ReadyToPlay and
 * Playing in turn. Two Rx interval timers update the time label on the main thread. One counts
 * recorded seconds and caps the clip length; the other mirrors the player position. Both timers
 * end at DESTROY_VIEW, and onDestroyView releases any recorder or player still held.
 */
package net.pelraria.ranchat.chatroom;

import android.app.Dialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;

import com.jakewharton.rxbinding.view.RxView;
import com.crashlytics.android.Crashlytics;
import com.trello.rxlifecycle.android.FragmentEvent;
import com.trello.rxlifecycle.components.support.RxDialogFragment;

import java.util.concurrent.TimeUnit;

import android.databinding.DataBindingUtil;
import net.pelraria.common.dialog.AlertDialogs;
import net.pelraria.common.exception.FindBackPressureClickException;
import net.pelraria.common.exception.FindBackPressureException;
import net.pelraria.common.ui.callback.ResultCallback;
import net.pelraria.common.util.MediaFileManager;
import net.pelraria.ranchat.R;
import net.pelraria.ranchat.databinding.RecordDialogFragmentBinding;
import net.pelraria.ranchat.util.ToastUtils;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class VoiceRecordDialog extends RxDialogFragment {


    private MediaRecorder recorder;
    private MediaPlayer player;
    /**
     * Chosen once per fragment instance in onCreate, so re-recording overwrites the same file and
     * Send always reports this path.
     */
    private String outputPath;
    /**
     * Recorded length, advanced in whole seconds by onRecordTick; stopPlayback shows it again once
     * playback ends.
     */
    private long elapsedMillis;
    private Subscription recordTimer;
    private Subscription playbackTimer;
    private RecordDialogFragmentBinding binding;
    private ResultCallback listener;
    private RecordState state;

    public static VoiceRecordDialog newInstance() {
        Bundle args = new Bundle();
        VoiceRecordDialog dialog = new VoiceRecordDialog();
        dialog.setArguments(args);

        return dialog;
    }

    private static void unsubscribe(Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        outputPath = MediaFileManager.getInstance().newAudioPath();
        state = RecordState.ReadyToRecord;
        elapsedMillis = 0L;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(LayoutInflater.from(getActivity()), R.layout.record_dialog_fragment, null, false);
        // throttleFirst drops further clicks within 500 ms of the first, so a quick double tap
        // cannot start and immediately stop a recording.
        RxView.clicks(binding.recordButton)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(v -> dispatchAction(v), e -> logClickError(e));

        return new AlertDialogs.Builder(getActivity())
                .setIcon(R.drawable.ic_mic_white)
                .setCustomView(binding.getRoot())
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.send, (d, w) -> onSendClicked(d, w))
                .create();
    }

    private void dispatchAction(Void v) {
        // Each accepted click moves one step: start or stop recording, or start or stop playback;
        // Playing returns to ReadyToPlay, never to ReadyToRecord.
        switch (state) {
            case ReadyToRecord: startRecording(); break;
            case Recording: stopRecording(); break;
            case ReadyToPlay: startPlayback(); break;
            case Playing: stopPlayback(); break;
        }
    }

    static void logClickError(Throwable error) {
        Crashlytics.logException(new FindBackPressureClickException(error));
    }

    final void onSendClicked(DialogInterface dialogInterface, int which) {
        // Only an untouched dialog is blocked; any other state passes the path, once a running
        // recording is stopped so its file is complete, and a null listener drops the result.
        if (state == RecordState.ReadyToRecord) {
            ToastUtils.showResource(R.string.no_record_file);
        }
        else if (listener != null) {
            stopRecording();
            listener.onResult(outputPath);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public void setListener(ResultCallback listener) {
        this.listener = listener;
    }

    private void startRecording() {
        // Any recorder left from an earlier take is stopped and released before a new one claims
        // the microphone.
        if (recorder != null) {
            recorder.stop();
            recorder.release();
            recorder = null;
        }

        recorder = new MediaRecorder();
        // MediaRecorder needs source, then output format, then encoder and output file all set
        // before prepare, or it throws.
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
        recorder.setOutputFile(outputPath);

        try {
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            // A recorder that cannot start (microphone busy, no permission) is released, and the
            // dialog stays ready to record.
            recorder.release();
            recorder = null;
            ToastUtils.showResource(R.string.error_message);
            return;
        }

        // State and UI switch to recording only after prepare and start succeeded.
        state = RecordState.Recording;
        binding.recordButton.setImageResource(R.drawable.ic_stop_gray);
        binding.guide.setVisibility(View.GONE);
        binding.time.setVisibility(View.VISIBLE);
        binding.time.setTextColor(getActivity().getResources().getColor(R.color.red_500));

        unsubscribe(recordTimer);
        // First tick comes 100 ms after start, then one per second; each tick is counted as a full
        // second.
        recordTimer = Observable.interval(100, 1000, TimeUnit.MILLISECONDS)
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> onRecordTick(tick), e -> logRecordError(e));
    }

    final void onRecordTick(Long tick) {
        // Adds a fixed 1000 rather than measuring real time, so the label counts ticks: tick 1
        // shows 00:01, tick 5 shows 00:05.
        elapsedMillis += 1000;
        binding.time.setText(formatTime(elapsedMillis));

        // Strictly greater than 60000, so recording stops on tick 61, when elapsedMillis is 61000
        // and the label reads 01:01.
        if (elapsedMillis > 60000) {
            ToastUtils.showResource(R.string.warn_limit_record_time);
            stopRecording();
        }
    }

    static void logRecordError(Throwable error) {
        Crashlytics.logException(new FindBackPressureException(error));
    }

    private void stopRecording() {
        // The timer is cancelled first so no tick runs against a released recorder.
        unsubscribe(recordTimer);

        // With no recorder (for example when Send is pressed while ready to play), only the timer
        // is cancelled and state and label stay as they are.
        if (recorder != null) {
            recorder.stop();
            recorder.release();
            recorder = null;

            state = RecordState.ReadyToPlay;
            binding.recordButton.setImageResource(R.drawable.ic_play_gray);
            binding.time.setTextColor(getActivity().getResources().getColor(R.color.gray_600));
            binding.time.setText(formatTime(elapsedMillis));
        }
    }

    private void startPlayback() {
        // A player left from an earlier playback is stopped and released before a new one opens
        // the file.
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }

        try {
            player = new MediaPlayer();
            player.setDataSource(outputPath);
            player.prepare();
            player.start();
        } catch (Exception e) {
            // ignored
        }

        // Playing is set even if setup above threw; the tick handler then finds the player missing
        // or not playing and calls stopPlayback.
        state = RecordState.Playing;
        binding.recordButton.setImageResource(R.drawable.ic_stop_gray);

        unsubscribe(playbackTimer);
        // Ticks every 100 ms, so the position label refreshes ten times a second.
        playbackTimer = Observable.interval(100, 100, TimeUnit.MILLISECONDS)
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> onPlaybackTick(tick), e -> logPlaybackError(e));
    }

    private void onPlaybackTick(Long tick) {
        // Without a player or view binding there is nothing to show, so the tick stops playback
        // instead.
        if (player != null && binding != null) {
            // getCurrentPosition returns an int, so the int overload of formatTime formats it.
            binding.time.setText(formatTime(player.getCurrentPosition()));

            // Natural end of the clip is detected here, since no completion listener is set.
            if (!player.isPlaying())
                stopPlayback();
        }
        else {
            stopPlayback();
        }
    }

    static void logPlaybackError(Throwable error) {
        Crashlytics.logException(new FindBackPressureException(error));
    }

    private void stopPlayback() {
        unsubscribe(playbackTimer);

        // The label reverts to the recorded length, not the position where playback stopped.
        binding.recordButton.setImageResource(R.drawable.ic_play_gray);
        binding.time.setText(formatTime(elapsedMillis));
        state = RecordState.ReadyToPlay;

        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }

    @Override
    public void onDestroyView() {
        // Released without stop; timers are unsubscribed separately through bindUntilEvent at
        // DESTROY_VIEW.
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }

        if (player != null) {
            player.release();
            player = null;
        }

        super.onDestroyView();
    }

    /**
     * Minutes and seconds are each zero-padded to two digits below 10: 75000 ms gives 1 and 15,
     * shown as 01:15; 600000 ms gives 10:00 with no padding.
     */
    private String formatTime(int millis) {
        int minutes = millis / 1000 / 60;
        int seconds = millis / 1000 % 60;

        return (minutes < 10 ? "0" + minutes : String.valueOf(minutes)) + ":" + (seconds < 10 ? "0" + seconds : String.valueOf(seconds));
    }

    /**
     * Same layout as the int version, for the long elapsedMillis counter.
     */
    private String formatTime(long millis) {
        long minutes = millis / 1000 / 60;
        long seconds = millis / 1000 % 60;

        return (minutes < 10 ? "0" + minutes : String.valueOf(minutes)) + ":" + (seconds < 10 ? "0" + seconds : String.valueOf(seconds));
    }

    /**
     * Order of use is ReadyToRecord, Recording, then ReadyToPlay and Playing alternating; Send is
     * refused only in ReadyToRecord.
     */
    enum RecordState {
        ReadyToRecord,
        Recording,
        ReadyToPlay,
        Playing,
    }

}
