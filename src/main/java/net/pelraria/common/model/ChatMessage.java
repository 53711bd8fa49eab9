/*
 * Holds one chat message together with its MessageType, its text or media location, and its
 * creation time. The shorter constructors chain into the full one and stamp the current time.
 * getThumbPath lazily renders a video thumbnail for contentUrl into a new file from
 * MediaFileManager and caches that file's path in thumbnail, so later calls reuse the same file.
 */
package net.pelraria.common.model;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.Date;

import net.pelraria.common.util.MediaFileManager;

public class ChatMessage {
    public enum MessageType {
        YouText, YouImage, YouVoice, YouVideo, MeText, MeImage, MeVoice, MeVideo, End, Typing
    }

    public MessageType messageType;
    public long id;
    public String content;
    public String contentUrl;
    public String thumbnail;
    public Uri imageUri;
    public Date createdAt;
    public boolean isSentFailed = false;

    /**
     * Only the type and time are set. content, contentUrl and imageUri stay null, so getThumbPath
     * returns null for such a message.
     */
    public ChatMessage(MessageType messageType) {
        this.messageType = messageType;
        this.createdAt = new Date();
    }

    public ChatMessage(MessageType messageType, String content, boolean isSentFailed) {
        this(messageType, content, null, null, new Date(), isSentFailed);
    }

    public ChatMessage(MessageType messageType, String contentUrl, Uri imageUri, boolean isSentFailed) {
        this(messageType, null, contentUrl, imageUri, new Date(), isSentFailed);
    }

    public ChatMessage(MessageType messageType, String content, String contentUrl, Uri imageUri, Date createdAt, boolean isSentFailed) {
        this.messageType = messageType;
        this.content = content;
        this.contentUrl = contentUrl;
        this.imageUri = imageUri;
        this.createdAt = createdAt;
        this.isSentFailed = isSentFailed;
    }

    public String getThumbPath(){
        if(contentUrl == null)
            return null;
        // The thumbnail is generated once per instance. A thumbnail path that is already set skips
        // generation.
        if(thumbnail == null) {
            File thumbFile = MediaFileManager.getInstance().newImageFile();
            // contentUrl is passed as a local file path, and MINI_KIND selects the smaller
            // standard thumbnail size.
            Bitmap thumbBitmap = ThumbnailUtils.createVideoThumbnail(contentUrl, MediaStore.Images.Thumbnails.MINI_KIND);
            MediaFileManager.getInstance().compressBitmap(thumbBitmap, thumbFile, 100);
            thumbnail = thumbFile.getAbsolutePath();
        }
        return thumbnail;
    }

    public File getThumbFile(){
        // Requires a non-null contentUrl, because when getThumbPath returns null, new File(null)
        // throws NullPointerException.
        return new File(getThumbPath());
    }
}
