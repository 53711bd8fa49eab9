/*
 * Dialog that plays one voice recording whose URL arrives through the arguments set by
 * newInstance. The play button toggles between the two PlaybackState values. Starting builds a
 * fresh MediaPlayer and begins a 100 ms tick that shows the elapsed time. Stopping cancels that
 * tick and releases the player, and the tick itself stops playback once the player is no longer
 * playing. Any remaining player is released when the view is destroyed.
 */
package net.pelraria.ranchat.chatroom;

import android.app.Dialog;
import android.databinding.DataBindingUtil;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;

import com.crashlytics.android.Crashlytics;
import com.trello.rxlifecycle.android.FragmentEvent;

import java.util.concurrent.TimeUnit;

import net.pelraria.common.dialog.AlertDialogs;
import net.pelraria.common.exception.FindBackPressureClickException;
import net.pelraria.common.exception.FindBackPressureException;
import net.pelraria.ranchat.R;
import net.pelraria.ranchat.databinding.PlayVoiceDialogFragmentBinding;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class VoicePlayerDialogFragment extends com.trello.rxlifecycle.components.support.RxDialogFragment {

    private PlayVoiceDialogFragmentBinding binding;
    private String fileUrl;
    /**
     * Handle for the current progress tick; it is cancelled on every stop and before each new
     * start, so at most one tick runs.
     */
    private Subscription playbackSubscription;
    private MediaPlayer player;
    private PlaybackState state;

    public static VoicePlayerDialogFragment newInstance(String fileUrl) {
        Bundle args = new Bundle();
        args.putString("arg_file_url", fileUrl);

        VoicePlayerDialogFragment fragment = new VoicePlayerDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Tolerates a null or already-finished subscription, so stopPlayback can safely run more than
     * once.
     */
    private static void unsubscribeSafely(Subscription subscription) {
        if (subscription == null || subscription.isUnsubscribed()) {
            return;
        }
        subscription.unsubscribe();
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        state = PlaybackState.ReadyToPlay;
        // Requires the arguments set by newInstance; without them getArguments() returns null and
        // this line throws.
        fileUrl = getArguments().getString("arg_file_url");
    }

    @NonNull @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated with no parent because the root view is handed to the dialog builder as its
        // custom view.
        binding = DataBindingUtil.inflate(LayoutInflater.from(getActivity()), R.layout.play_voice_dialog_fragment, null, false);
        com.jakewharton.rxbinding.view.RxView.clicks(binding.playButton)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .compose(bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::onPlayToggle, PlayClickErrorLogger.getInstance());

        // prepare() blocks until the player is ready, so the total duration can be shown on the
        // next line before any playback starts.
        try {
            player = new MediaPlayer();
            player.setDataSource(fileUrl);
            player.prepare();
        } catch (Exception ignored) {
        }

        binding.time.setText(formatTime(player.getDuration()));

        return new AlertDialogs.Builder(getActivity())
            .setIcon(R.drawable.ic_mic_white)
            .setCustomView(binding.getRoot())
            .setPositiveButton(R.string.close, null)
            .create();
    }

    private void onPlayToggle(Void v) {
        // A click while ReadyToPlay starts playback and a click while Playing stops it.
        switch (state) {
            case ReadyToPlay:
                startPlayback();
                break;

            case Playing:
                stopPlayback();
                break;
        }
    }

    static void logClickError(Throwable error) {
        Crashlytics.logException(new FindBackPressureClickException(error));
    }

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void startPlayback() {
        // Any player left over from dialog creation or an earlier run is stopped and released
        // before a new one is built.
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }

        try {
            player = new MediaPlayer();
            player.setDataSource(fileUrl);
            player.prepare();
            player.setOnPreparedListener(this::onPrepared);
        } catch (Exception ignored) {
        }

        state = PlaybackState.Playing;
        binding.playButton.setImageResource(R.drawable.ic_stop_gray);

        // Refresh the elapsed time every 100 ms while playing.
        unsubscribeSafely(playbackSubscription);
        // With an initial delay of 100 ms and a period of 100 ms, the first tick comes after 100
        // ms; the ticks are bound until DESTROY_VIEW.
        playbackSubscription = Observable.interval(100, 100, TimeUnit.MILLISECONDS)
            .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::onProgressTick, ProgressErrorLogger.getInstance());
    }

    private void onPrepared(MediaPlayer mediaPlayer) {
        player.start();
    }

    /**
     * Each tick shows the current position. Once the player is not playing, it shows the full
     * duration instead and returns to ReadyToPlay through stopPlayback.
     */
    private void onProgressTick(Long tick) {
        if (player == null || binding == null) {
            stopPlayback();
        } else {
            int time = player.getCurrentPosition();
            binding.time.setText(formatTime(time));

            if (!player.isPlaying()) {
                time = player.getDuration();
                binding.time.setText(formatTime(time));
                stopPlayback();
            }
        }
    }

    static void logProgressError(Throwable error) {
        Crashlytics.logException(new FindBackPressureException(error));
    }

    /**
     * The tick is cancelled first, so no later tick reaches the player after it has been released
     * and nulled.
     */
    private void stopPlayback() {
        unsubscribeSafely(playbackSubscription);
        state = PlaybackState.ReadyToPlay;
        binding.playButton.setImageResource(R.drawable.ic_play_gray);

        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }

    /**
     * stopPlayback is not called here, so the player is released directly before the view goes
     * away.
     */
    @Override public void onDestroyView() {
        if (player != null) {
            player.release();
            player = null;
        }
        super.onDestroyView();
    }

    /**
     * Truncates to whole seconds and zero-pads both parts: 125000 ms gives 2 min 5 s, shown as
     * 02:05, while 100 minutes or more prints three minute digits.
     */
    private String formatTime(int milliseconds) {
        int sec = milliseconds / 1000;
        int min = sec / 60;
        sec = sec % 60;

        String sMin = min < 10 ? "0" + min : String.valueOf(min);
        String sSec = sec < 10 ? "0" + sec : String.valueOf(sec);
        return sMin + ":" + sSec;
    }

    enum PlaybackState {
        ReadyToPlay,
        Playing
    }
}
