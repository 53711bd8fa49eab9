/*
 * Exercises sending and receiving photo, voice and video messages between the app and a partner
 * Peer. openChat signs the app in, joins and waits for the app's push token to reach the server.
 * It then matches the two sides so the chat screen opens. Received media arrive through
 * sendMedia's hand-built multipart requests, and sent media are fetched back from the server's
 * URLs with download. The media are built in memory: image and frame draw solid bitmaps, and audio
 * and video wrap samples in a minimal MP4 through mp4, moov and the box helpers, while
 * MediaProvider answers the media store's calls for video capture.
 */
package net.pelraria.ranchat.media;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mlsdev.rximagepicker.HiddenActivity;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import net.pelraria.common.api.ApiClient;
import net.pelraria.common.base.AppPreferences;
import net.pelraria.common.chat.ChatDatabaseHelper;
import net.pelraria.common.chat.ChatMessageDao;
import net.pelraria.common.constant.ClientPlatform;
import net.pelraria.common.model.ChatMessage;
import net.pelraria.common.model.Gender;
import net.pelraria.common.model.UserInfo;
import net.pelraria.common.util.DeviceInfo;
import net.pelraria.ranchat.AppTestCase;
import net.pelraria.ranchat.Peer;
import net.pelraria.ranchat.R;
import net.pelraria.ranchat.activity.ChatActivity;
import net.pelraria.ranchat.activity.ListActivity;
import net.pelraria.ranchat.activity.PhotoActivity;
import net.pelraria.ranchat.chatroom.VoiceRecordDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Photo, voice and video messages in a chat with a partner played over HTTP (jobs J7-J10), on
 * media files made here. Native graphics, so images are really decoded and compressed.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaTest extends AppTestCase {

    @Test
    public void photoPickedFromTheGalleryIsCroppedCompressedAndSent() throws Exception {
        Peer partner = Peer.join(null);
        ChatActivity chat = openChat(partner).get();
        openFabMenu(chat);
        // This + menu button leads to the image picker's HiddenActivity, which asks the gallery
        // for content.
        tap(chat.findViewById(R.id.scroll_button));

        // The gallery hands back a 2048x1536 PNG; the cropper stand-in crops the whole frame.
        HiddenActivity picker = follow(chat, HiddenActivity.class);
        Intent gallery = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        // The picked file is written to the chat's cache dir and returned as a file Uri, as a
        // gallery app would.
        File photo = new File(chat.getCacheDir(), "photo.png");
        write(photo, image(2048, 1536, Bitmap.CompressFormat.PNG));
        shadowOf(picker).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The picker's result makes the chat start the cropper for result. Running the cropper and
        // feeding its result code and intent back completes the crop.
        ShadowActivity.IntentForResult crop = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        shadowOf(chat).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

        // The partner gets it compressed to a JPEG at half size (BitmapUtils' sample size 2).
        assertEquals("image/jpeg 1024x768", imageType(download(partner.push("image").get("imageUrl"))));
        // The room's cached last message switches to the sent-image text once the upload finishes.
        waitFor("the room's last message", () -> string(R.string.chat_image_sent).equals(room(chat).lastMessage));

        // Row 1 is the first message, since position 0 is the header.
        tap(row(chat, 1).findViewById(R.id.image_view));
        PhotoActivity viewer = follow(chat, PhotoActivity.class);
        waitFor("the photo full screen", () -> ((ImageView) viewer.findViewById(R.id.full_image)).getDrawable() != null);
    }

    @Test
    public void voiceRecordingStopsAtSixtySecondsAndIsSent() throws Exception {
        Peer partner = Peer.join(null);
        ChatActivity chat = openChat(partner).get();
        openFabMenu(chat);
        tap(chat.findViewById(R.id.refresh_button));
        // The record dialog is found by its fragment tag. Its decor view is the root for the
        // dialog's buttons and timer text.
        VoiceRecordDialog dialog = (VoiceRecordDialog) chat.getSupportFragmentManager().findFragmentByTag("record_dialog_tag");
        View root = dialog.getDialog().getWindow().getDecorView();

        // The record timer runs on a test clock, so its minute passes at once.
        TestScheduler clock = new TestScheduler();
        RxJavaHooks.setOnComputationScheduler(scheduler -> clock);
        // The test clock is installed only around the record tap, so only the timer started by
        // that tap runs on it. Passing null afterwards removes the hook.
        try {
            tap(root.findViewById(R.id.record_button));
        } finally {
            RxJavaHooks.setOnComputationScheduler(null);
        }
        // The recorder writes an MPEG-4 file of 61 s to the path the dialog gave it.
        ShadowMediaRecorder recorder = shadowOf((MediaRecorder) field(dialog, "recorder"));
        assertEquals(MediaRecorder.OutputFormat.MPEG_4, recorder.getOutputFormat());
        // 61 s of audio, one second past the limit the dialog enforces.
        byte[] recording = audio(61);
        // The test writes the file itself, at the output path the dialog configured.
        write(new File(recorder.getOutputPath()), recording);

        // A tick a second, as the recorder's minute goes by.
        for (int second = 1; second <= 60; second++) {
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            settle(1);
        }
        assertEquals("01:00", ((TextView) root.findViewById(R.id.time)).getText().toString());
        assertNotEquals(string(R.string.warn_limit_record_time), lastToast());
        // The sixty-first second crosses the limit: the warning toasts and the recorder is
        // released.
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        settle(1);
        assertEquals(string(R.string.warn_limit_record_time), lastToast());
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());

        tap(root.findViewById(android.R.id.button1));
        // Confirming sends the file. The partner's push carries a URL whose bytes must equal the
        // recording exactly.
        assertArrayEquals(recording, download(partner.push("audio").get("audioUrl")));
        waitFor("the room's last message", () -> string(R.string.chat_voice_sent).equals(room(chat).lastMessage));
    }

    @Test
    public void recordedVideoIsSentWithItsThumbnailUnlessOverTwentyMegabytes() throws Exception {
        Peer partner = Peer.join(null);
        ChatActivity chat = openChat(partner).get();
        // A 64x48 one-frame MP4 from video().
        byte[] recording = video(64, 48);

        // The camera app records into the file the app names; the media framework reads it back.
        File file = record(chat, recording);
        // ShadowMediaMetadataRetriever answers only what is registered for a path. The width,
        // height, one-second duration and a frame at 500000 µs (0.5 s) are therefore added under
        // the file's path.
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64");
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "48");
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
        ShadowMediaMetadataRetriever.addFrame(file.getPath(), 500000, frame(64, 48));
        // Answering the capture request with RESULT_OK tells the app the camera finished
        // recording.
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());

        Map<String, String> push = partner.push("video");
        assertArrayEquals(recording, download(push.get("videoUrl")));
        // The thumbnail comes from the registered frame and reaches the partner as a 64x48 JPEG.
        assertEquals("image/jpeg 64x48", imageType(download(push.get("thumbnailUrl"))));
        waitFor("the room's last message", () -> string(R.string.chat_video_sent).equals(room(chat).lastMessage));

        // A recording of more than 20 MB (a long free box after the movie) is refused.
        File big = record(chat, recording);
        // The second recording is grown on disk. A box header at the old end claims the rest of
        // the file, and setLength makes it 20 * 1024 * 1024 + 1 = 20971521 bytes, one byte over 20
        // MB.
        try (RandomAccessFile out = new RandomAccessFile(big, "rw")) {
            out.seek(recording.length);
            // Box size = 20971521 - recording.length, so the free box runs from the end of the
            // movie to the end of the file.
            out.writeInt(20 * 1024 * 1024 + 1 - recording.length);
            out.write("free".getBytes(StandardCharsets.US_ASCII));
            out.setLength(20 * 1024 * 1024 + 1);
        }
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        settle(100);
        // The oversized recording is refused with the size warning instead of being sent.
        assertEquals(string(R.string.warn_limit_send_file), lastToast());
    }

    @Test
    public void receivedVoicePlaysVideoGoesToAPlayerAndPhotoOpensFullScreen() throws Exception {
        Peer partner = Peer.join(null);
        ChatActivity chat = openChat(partner).get();
        byte[] voice = audio(2);
        byte[] movie = video(64, 48);
        // The three messages arrive in order, so rows 1, 2 and 3 hold the voice, the video and the
        // photo.
        List<ChatMessage> received = receive(partner, chat, voice, movie);

        // Android prepares the player it is handed; then the dialog's player starts.
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every MediaPlayer created from now on is recorded, so the one the dialog makes can be
        // driven.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        DataSource voiceUrl = DataSource.toDataSource(received.get(0).contentUrl);
        // The voice URL is given a 2000 ms duration, which the dialog shows as 00:02 before
        // playback.
        ShadowMediaPlayer.addMediaInfo(voiceUrl, new ShadowMediaPlayer.MediaInfo(2000, 0));
        tap(row(chat, 1).findViewById(R.id.voice_view));
        View dialog = ((DialogFragment) chat.getSupportFragmentManager().findFragmentByTag("play_dialog_tag"))
                .getDialog().getWindow().getDecorView();
        assertEquals("00:02", ((TextView) dialog.findViewById(R.id.time)).getText().toString());
        tap(dialog.findViewById(R.id.play_button));
        // The newest player is the one created for this playback. Invoking its prepared listener
        // completes preparation, after which the dialog starts it.
        ShadowMediaPlayer player = players.get(players.size() - 1);
        player.invokePreparedListener();
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        assertEquals(voiceUrl, player.getDataSource());
        assertArrayEquals(voice, download(received.get(0).contentUrl));
        // button1 closes the play dialog before the next tap.
        tap(dialog.findViewById(android.R.id.button1));

        tap(row(chat, 2).findViewById(R.id.video_view));
        // The video opens in another app through ACTION_VIEW with a video type, and its data URL
        // serves the original bytes.
        Intent watch = shadowOf(chat).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " video/*", watch.getAction() + " " + watch.getType());
        assertArrayEquals(movie, download(watch.getDataString()));

        tap(row(chat, 3).findViewById(R.id.image_view));
        PhotoActivity viewer = follow(chat, PhotoActivity.class);
        waitFor("the photo full screen", () -> ((ImageView) viewer.findViewById(R.id.full_image)).getDrawable() != null);
    }

    @Test
    public void receivedMediaStayInTheRoomAndExpireAfterAnHour() throws Exception {
        Peer partner = Peer.join(null);
        ActivityController<ChatActivity> screen = openChat(partner);
        // The chat is closed and rebuilt from the same intent to check that the messages survive
        // leaving the room.
        receive(partner, screen.get(), audio(2), video(64, 48));
        Intent room = screen.get().getIntent();
        screen.pause().stop().destroy();

        // Back in the room, the messages are still there and open.
        screen = Robolectric.buildActivity(ChatActivity.class, room).setup();
        tap(row(screen.get(), 3).findViewById(R.id.image_view));
        follow(screen.get(), PhotoActivity.class);
        screen.pause().stop().destroy();

        // An hour later they have expired.
        ChatDatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase()
                .execSQL("UPDATE chat_history SET created_at = created_at - ?", new Object[]{3600 * 1000 + 1});
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, room).setup().get();
        // Pairs of row position and the view to tap in that row.
        int[][] bubbles = {{1, R.id.voice_view}, {2, R.id.video_view}, {3, R.id.image_view}};
        for (int[] bubble : bubbles) {
            // Toasts are cleared before each tap, so lastToast reflects that bubble alone.
            ShadowToast.reset();
            tap(row(chat, bubble[0]).findViewById(bubble[1]));
            assertEquals(string(R.string.expired_file), lastToast());
        }
        // Expired media start no viewer and open no play dialog.
        assertNull(shadowOf(chat).getNextStartedActivity());
        assertNull(chat.getSupportFragmentManager().findFragmentByTag("play_dialog_tag"));
    }

    /**
     * A new user joins from the launcher and is matched with the partner: the app asks the match
     * server as its waiting screen does, and the connect push opens the chat screen.
     */
    private static ActivityController<ChatActivity> openChat(Peer partner) {
        signApp();
        // signApp and join come from AppTestCase. join returns the home list, which later starts
        // the chat.
        ListActivity list = join(null);

        // The app's push token is bound once the server knows its owner: typing to it is then
        // refused as "not chatting" (403) rather than as an unknown token (404).
        waitFor("the app's push token on the server", () -> AppPreferences.getInstance().getToken() != null
                && partner.status("POST", "chat/typing", Peer.json("partner_token", AppPreferences.getInstance().getToken())) == 403);
        // Both sides connect with the device's language.
        String language = DeviceInfo.getLanguage();
        partner.connect(language);
        // The app's own connect request, made as its waiting screen would and waited on
        // synchronously with toBlocking().first().
        ApiClient.getInstance().connect(new UserInfo(DeviceInfo.getDeviceId(RuntimeEnvironment.getApplication()),
                ClientPlatform.Android.getValue(), 2040299, language, Gender.Male, Gender.Anyone))
                .toBlocking().first();
        // The connect push makes the list start the chat screen, and that intent builds the
        // ChatActivity returned.
        waitFor("the chat screen", () -> shadowOf(list).peekNextStartedActivity() != null);
        Intent chat = shadowOf(list).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        return Robolectric.buildActivity(ChatActivity.class, chat).setup();
    }

    /**
     * Sends a media message to the app's user, as the partner's app does: route chat/image,
     * chat/voice or chat/video, and the multipart parts as name, file name, bytes.
     */
    private static void sendMedia(Peer partner, String route, String toUserId, Object... parts) throws IOException {
        // A random UUID makes the boundary unlikely to occur inside any part's bytes.
        String boundary = "partner-" + UUID.randomUUID();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // Parts come in triples of name, file name and bytes. A length that is not a multiple of
        // three would index past the array.
        for (int i = 0; i < parts.length; i += 3) {
            body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + parts[i]
                    + "\"; filename=\"" + parts[i + 1] + "\"\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            // The third item of each triple is cast to byte[], so it must be a byte array.
            body.write((byte[]) parts[i + 2]);
            body.write("\r\n".getBytes(StandardCharsets.UTF_8));
        }
        // The closing boundary ends with two dashes, as multipart/form-data requires.
        body.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        // The target user goes in the query string, and the content type carries the boundary the
        // body uses.
        partner.call("POST", route + "?user_id=" + toUserId, "multipart/form-data; boundary=" + boundary, body.toByteArray());
    }

    /** The bytes behind a URL the server handed out. */
    private static byte[] download(String url) throws IOException {
        // Reads the whole response with readAllBytes, and try-with-resources closes the stream.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /**
     * The partner sends a voice message, a video and a photo, one after the other; returns the
     * messages the app keeps for them.
     */
    private static List<ChatMessage> receive(Peer partner, ChatActivity chat, byte[] voice, byte[] movie) throws IOException {
        // The app's own user id receives every message.
        String me = AppPreferences.getInstance().getUser().userId;
        RecyclerView list = chat.findViewById(R.id.recycler_view);
        sendMedia(partner, "chat/voice", me, "audio", "voice.mp3", voice);
        // Waits for the adapter to reach 2, then 3, then 4 items: the header plus one row per
        // message, so each send lands before the next.
        waitFor("the voice message", () -> list.getAdapter().getItemCount() == 2);
        sendMedia(partner, "chat/video", me, "video", "video.mp4", movie,
                "thumbnail", "thumbnail.jpg", image(64, 48, Bitmap.CompressFormat.JPEG));
        waitFor("the video", () -> list.getAdapter().getItemCount() == 3);
        sendMedia(partner, "chat/image", me, "image", "photo.jpg", image(640, 480, Bitmap.CompressFormat.JPEG));
        waitFor("the photo", () -> list.getAdapter().getItemCount() == 4);
        // Loads up to 30 stored messages of the room. Callers read index 0 as the voice message
        // and use the stored content URLs.
        return ChatMessageDao.getInstance().loadMessages(room(chat).id, Long.MAX_VALUE, 30).toBlocking().first();
    }

    /**
     * Taps the video button and, as the camera app, writes the recording where the capture intent
     * asks: Android hands it the media store's content Uri of the app's file.
     */
    private static File record(ChatActivity chat, byte[] recording) throws IOException {
        // Registers MediaProvider under the media store's authority, so the app's scan and open
        // calls reach it.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        openFabMenu(chat);
        tap(chat.findViewById(R.id.close_button));
        // peek leaves the capture request queued, so the caller can still take it with
        // getNextStartedActivityForResult to answer it.
        Intent capture = shadowOf(chat).peekNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.getAction());
        // The output Uri comes from EXTRA_OUTPUT; opening it goes through MediaProvider.openFile
        // to the scanned file.
        try (OutputStream out = chat.getContentResolver().openOutputStream(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            out.write(recording);
        }
        // scanned was set by MediaProvider.call when the app handed over its file path.
        return MediaProvider.scanned;
    }

    /**
     * Android's media store, as far as the capture intent uses it: a file Uri handed to another app
     * is scanned into a content Uri of that file.
     */
    public static class MediaProvider extends ContentProvider {
        /**
         * Static, so it is shared by every instance and read directly by record.
         */
        static File scanned;

        @Override
        public Bundle call(String method, String path, Bundle extras) {
            // The call's path argument is remembered as the file, and every scan answers with the
            // same content Uri.
            scanned = new File(path);
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/video/media/1"));
            return out;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Any Uri opens the remembered file, in the mode the caller asked for.
            return ParcelFileDescriptor.open(scanned, ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            // Every Uri reports video/mp4.
            return "video/mp4";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Opens the chat's + menu, its storage and microphone permissions granted. */
    private static void openFabMenu(ChatActivity chat) {
        Application app = RuntimeEnvironment.getApplication();
        // Permissions are granted up front, so no permission request interrupts the menu's
        // actions.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        // The + menu's expand button comes from the floating action button library's own
        // resources.
        tap(chat.findViewById(com.getbase.floatingactionbutton.R.id.fab_expand_menu_button));
    }

    private static net.pelraria.common.model.ChatRoom room(ChatActivity chat) {
        // Reads the room from ChatRoomCache by the friend id of the room passed in the intent
        // extra, so assertions see its current last message.
        return net.pelraria.common.cache.ChatRoomCache.getInstance().getRoomByFriendId(
                ((net.pelraria.common.model.ChatRoom) chat.getIntent().getParcelableExtra("key_chat_room")).friendId);
    }

    /** The chat list's row at an adapter position (0 is the header). */
    private static View row(ChatActivity chat, int position) {
        RecyclerView list = chat.findViewById(R.id.recycler_view);
        // Waits until a view holder is bound at that position, because rows are laid out after the
        // adapter changes.
        waitFor("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** An image's type and size, e.g. "image/jpeg 64x48". */
    private static String imageType(byte[] image) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Only the header is decoded: with inJustDecodeBounds the call fills in the type and size
        // without allocating pixels.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(image, 0, image.length, bounds);
        return bounds.outMimeType + " " + bounds.outWidth + "x" + bounds.outHeight;
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the object's own class, so a field inherited from a
        // superclass is not found.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static void write(File file, byte[] bytes) throws IOException {
        // Creates any missing parent directories before writing.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), bytes);
    }

    private static Bitmap frame(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // One solid colour fills the whole frame.
        bitmap.eraseColor(Color.rgb(30, 120, 200));
        return bitmap;
    }

    private static byte[] image(int width, int height, Bitmap.CompressFormat format) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Compressed at quality 90 in the given format.
        frame(width, height).compress(format, 90, out);
        return out.toByteArray();
    }

    /** Silent mono audio of the given seconds: MPEG-1 Layer III frames (32 kbit/s, 44.1 kHz) in MPEG-4. */
    private static byte[] audio(int seconds) {
        // One frame per 1152 samples at 44100 Hz, rounded down: 2 s gives 88200 / 1152 = 76
        // frames, and 61 s gives 2690100 / 1152 = 2335.
        byte[][] frames = new byte[seconds * 44100 / 1152][];
        for (int i = 0; i < frames.length; i++) {
            // Each frame is 104 bytes. Only its first four header bytes are set, and the rest stay
            // zero.
            frames[i] = new byte[104];
            frames[i][0] = (byte) 0xFF;
            frames[i][1] = (byte) 0xFB;
            frames[i][2] = 0x10;
            frames[i][3] = (byte) 0xC0;
        }
        // The mp4a sample entry: its values are written in order and closed by the ES descriptor
        // from esds.
        byte[] entry = box("mp4a", u8(0, 0, 0, 0, 0, 0), u16(1), u32(0, 0), u16(1, 16, 0, 0), u32(44100 << 16), esds(0x6B, 5));
        // Each frame is one sample of 1152 ticks at a 44100 timescale, and width and height are 0
        // for sound.
        return mp4("soun", entry, 44100, 1152, 0, 0, frames);
    }

    /** A one-second video of one JPEG frame (MPEG-4 visual object type 0x6C). */
    private static byte[] video(int width, int height) {
        // The mp4v sample entry carries the frame size and ends with an ES descriptor.
        byte[] entry = box("mp4v", u8(0, 0, 0, 0, 0, 0), u16(1), u16(0, 0), u32(0, 0, 0), u16(width, height),
                u32(0x480000, 0x480000, 0), u16(1), new byte[32], u16(0x18, 0xFFFF), esds(0x6C, 4));
        // One JPEG sample lasting 1000 ticks at a 1000 timescale, which makes one second.
        return mp4("vide", entry, 1000, 1000, width, height, image(width, height, Bitmap.CompressFormat.JPEG));
    }

    private static byte[] mp4(String handler, byte[] entry, int timescale, int delta, int width, int height, byte[]... samples) {
        byte[] ftyp = box("ftyp", "isom".getBytes(StandardCharsets.US_ASCII), u32(512), "isommp41".getBytes(StandardCharsets.US_ASCII));
        // moov is built once with offset 0 only to learn its length, which does not depend on the
        // offset. The first sample then starts after ftyp, moov and mdat's 8-byte header.
        int offset = ftyp.length + moov(handler, entry, timescale, delta, width, height, samples, 0).length + 8;
        // The order ftyp, moov, mdat makes the offset above point at mdat's first sample byte, and
        // moov is rebuilt with it for stco.
        return concat(ftyp, moov(handler, entry, timescale, delta, width, height, samples, offset), box("mdat", samples));
    }

    private static byte[] moov(String handler, byte[] entry, int timescale, int delta, int width, int height, byte[][] samples, int offset) {
        int count = samples.length;
        // Duration in ms, computed in long. For 61 s of audio, 2335 * 1152 * 1000 = 2689920000
        // would overflow an int; divided by 44100 it gives 60995 ms.
        int millis = (int) (count * (long) delta * 1000 / timescale);
        // Body of stsz: sizes[0] stays 0, the standard's marker for sizes listed per sample.
        // sizes[1] is the count, and each sample's length follows.
        int[] sizes = new int[count + 2];
        sizes[1] = count;
        for (int i = 0; i < count; i++) {
            sizes[i + 2] = samples[i].length;
        }
        byte[] matrix = u32(0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000);
        boolean sound = handler.equals("soun");
        // Nests track, media, media info and sample table. All samples sit in one chunk at the
        // offset stco gives.
        return box("moov",
                full("mvhd", 0, u32(0, 0, 1000, millis, 0x10000), u16(0x100, 0), u32(0, 0), matrix, u32(0, 0, 0, 0, 0, 0, 2)),
                box("trak",
                        full("tkhd", 3, u32(0, 0, 1, 0, millis, 0, 0), u16(0, 0, sound ? 0x100 : 0, 0), matrix, u32(width << 16, height << 16)),
                        box("mdia",
                                full("mdhd", 0, u32(0, 0, timescale, count * delta), u16(0x55C4, 0)),
                                full("hdlr", 0, u32(0), handler.getBytes(StandardCharsets.US_ASCII), u32(0, 0, 0), u8(0)),
                                box("minf",
                                        sound ? full("smhd", 0, u16(0, 0)) : full("vmhd", 1, u16(0, 0, 0, 0)),
                                        box("dinf", full("dref", 0, u32(1), full("url ", 1))),
                                        box("stbl",
                                                full("stsd", 0, u32(1), entry),
                                                full("stts", 0, u32(1, count, delta)),
                                                full("stsc", 0, u32(1, 1, count, 1)),
                                                full("stsz", 0, u32(sizes)),
                                                full("stco", 0, u32(1, offset)))))));
    }

    /** An ES descriptor with no decoder-specific info. */
    private static byte[] esds(int objectType, int streamType) {
        // Only the object type and the stream type vary; the stream type is shifted left two bits
        // with the low bit set, and every other byte is fixed.
        return full("esds", 0, u8(3, 21, 0, 1, 0, 4, 13, objectType, streamType << 2 | 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 6, 1, 2));
    }

    private static byte[] box(String type, byte[]... parts) {
        byte[] body = concat(parts);
        // The 32-bit size counts the 8-byte size-and-type header plus the body.
        return concat(u32(body.length + 8), type.getBytes(StandardCharsets.US_ASCII), body);
    }

    private static byte[] full(String type, int flags, byte[]... parts) {
        // A full box: a 32-bit word holding the flags (version 0 as long as the flags fit in 24
        // bits), then the body.
        return box(type, u32(flags), concat(parts));
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            out.write(part, 0, part.length);
        }
        return out.toByteArray();
    }

    private static byte[] u32(int... values) {
        // ByteBuffer writes big-endian by default, the byte order MP4 boxes use.
        ByteBuffer buffer = ByteBuffer.allocate(values.length * 4);
        for (int value : values) {
            buffer.putInt(value);
        }
        return buffer.array();
    }

    private static byte[] u16(int... values) {
        ByteBuffer buffer = ByteBuffer.allocate(values.length * 2);
        for (int value : values) {
            // Each value is cut to its low 16 bits, so 0xFFFF is written as two 0xFF bytes.
            buffer.putShort((short) value);
        }
        return buffer.array();
    }

    private static byte[] u8(int... values) {
        byte[] bytes = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            // Keeps only the low 8 bits of each value.
            bytes[i] = (byte) values[i];
        }
        return bytes;
    }
}
