/*
 * Drives a RecyclerView chat screen from one list of ChatMessage objects, with a fixed header row
 * at adapter position 0, so the message at list index i sits at position i + 1. getItemViewType
 * returns a layout resource id, which onCreateViewHolder inflates and data-binds.
 * bindChatViewHolder casts that binding to the matching generated type and fills in text, media,
 * timestamps and RxBinding click streams. Every list change is followed by notifyDataSetChanged.
 * Typing and End rows are ordinary list entries whose typing flag and list position are recorded
 * while they are bound, and the click handlers call back into ChatCallback to resend, play, show,
 * copy or reconnect.
 */
package net.pelraria.common.ui.chat;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.crashlytics.android.Crashlytics;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import net.pelraria.common.R;
import net.pelraria.common.callback.ChatCallback;
import net.pelraria.common.databinding.ChatEndItemBinding;
import net.pelraria.common.databinding.ChatHeaderItemBinding;
import net.pelraria.common.databinding.ChatMeItemBinding;
import net.pelraria.common.databinding.ChatTypingItemBinding;
import net.pelraria.common.databinding.ChatYouItemBinding;
import net.pelraria.common.exception.FindBackPressureClickException;
import net.pelraria.common.model.ChatMessage;
import net.pelraria.common.util.MessageUtils;

import rx.android.schedulers.AndroidSchedulers;

public class ChatAdapter extends RecyclerView.Adapter {


  /**
   * Shared by every bind; the pattern puts the AM/PM marker first, so 15:07 prints as "PM 03:07"
   * in an English locale, and the locale is fixed when the class loads.
   */
  private static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("a hh:mm", Locale.getDefault());
  private final Picasso picasso;
  /**
   * Holds only messages; the header has no entry, so adapter position p reads index p - 1
   * throughout.
   */
  private List<ChatMessage> messages;
  private ChatCallback listener;
  /**
   * Set to true only when a Typing row is first bound, and cleared by removeTypingMessage;
   * addTypingMessage and addMessage read it.
   */
  private boolean typing = false;
  /**
   * Read only by the header bind; when false, the notice and sub-notice views are shown.
   */
  private boolean headerShown = true;
  private Context context;
  /**
   * Both are written only when an End row is bound and stay at 0 until then; removeEndMessage and
   * getEndMessageId read them.
   */
  private long endMessageId;
  private int endMessagePosition;

  /**
   * The cast holds because createChatViewHolder is the only place holders are made.
   */
  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindChatViewHolder((ChatViewHolder) holder, position);
  }

  /**
   * viewType is the layout resource id chosen in getItemViewType.
   */
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createChatViewHolder(parent, viewType);
  }

  public ChatAdapter(Context context, ChatCallback listener) {
    super();
    this.context = context;
    this.listener = listener;
    this.messages = new ArrayList<>();

    // One loader is kept for all image and thumbnail loads in this adapter.
    this.picasso = Picasso.with(context);

    // RecyclerView requires this before any observer is registered, so it is set in the
    // constructor before the adapter can be attached.
    this.setHasStableIds(true);
  }

  /**
   * The adapter keeps the caller's list itself, so later add and remove calls change that same
   * list; a null argument leaves the current list in place.
   */
  public void setMessages(List<ChatMessage> messages) {
    if (messages != null) {
      this.messages = messages;
      notifyDataSetChanged();
    }
  }

  public void prependMessages(List<ChatMessage> messages) {
    if (messages != null) {
      // Inserting at index 0 shifts every existing message down by the number inserted.
      this.messages.addAll(0, messages);
      notifyDataSetChanged();
    }
  }

  /**
   * Takes an adapter position, not a list index: with 3 messages, positions 1 to 3 map to indexes
   * 0 to 2, while 0 (the header) and 4 or more are ignored.
   */
  public void updateSentFailed(int position, boolean isSentFailed) {
    if (this.messages == null || this.messages.size() < position || position <= 0)
      return;
    this.messages.get(position - 1).isSentFailed = isSentFailed;
    notifyDataSetChanged();
  }

  /**
   * Returns the new message's adapter position, as addMessage does.
   */
  public int addUriMessage(ChatMessage.MessageType type, Uri uri) {
    return addMessage(new ChatMessage(type, null, uri, false));
  }

  public int addTextMessage(ChatMessage.MessageType type, String content) {
    // A null text adds nothing and returns -1 in place of a position.
    if (content == null)
      return -1;
    else
      return addMessage(new ChatMessage(type, content, null, false));
  }

  /**
   * Like addTextMessage, but also stores the thumbnail string, which loadThumbnail uses for
   * YouVideo rows.
   */
  public int addThumbnailMessage(ChatMessage.MessageType type, String content, String thumbnail) {
    if (content == null) {
      return -1;
    } else {
      ChatMessage chatMessage = new ChatMessage(type, content, null, false);
      chatMessage.thumbnail = thumbnail;
      return addMessage(chatMessage);
    }
  }

  public void addEndMessage() {
    // End counts as a You message in isYouMessage, so adding it also drops a visible typing row.
    addMessage(new ChatMessage(ChatMessage.MessageType.End, null, null, null, null, false));
  }

  public void addTypingMessage() {
    // typing only turns true once the Typing row is bound, so this guard only blocks adds after
    // that bind.
    if (!typing) {
      addMessage(new ChatMessage(ChatMessage.MessageType.Typing, null, null, null, null, false));
    }
  }

  public void removeTypingMessage() {
    // Cleared before the search, so the flag resets even when no Typing row is found.
    typing = false;

    if (messages.size() > 0) {
      boolean hasTyping = false;
      int typingIndex = 0;

      // Only the first Typing row found is removed; typingIndex ends as the list index of that
      // row.
      for (ChatMessage m : messages) {
        if (m.messageType == ChatMessage.MessageType.Typing) {
          hasTyping = true;
          break;
        }
        typingIndex++;
      }

      if (hasTyping) {
        messages.remove(typingIndex);
        notifyDataSetChanged();
      }
    }
  }

  public int addMessage(ChatMessage chatMessage) {
    // A reply from the other side replaces the typing indicator, so the indicator is removed
    // before the new message is appended.
    if (typing && isYouMessage(chatMessage))
      removeTypingMessage();

    messages.add(chatMessage);
    notifyDataSetChanged();
    // After the append, size equals the new message's adapter position because of the header
    // offset: with 3 messages, adding one returns 4.
    return messages.size();
  }

  private boolean isYouMessage(ChatMessage chatMessage) {
    // End is grouped with the You types so that it also clears the typing row in addMessage.
    return chatMessage.messageType == ChatMessage.MessageType.YouText
        || chatMessage.messageType == ChatMessage.MessageType.YouImage
        || chatMessage.messageType == ChatMessage.MessageType.YouVideo
        || chatMessage.messageType == ChatMessage.MessageType.YouVoice
        || chatMessage.messageType == ChatMessage.MessageType.End;
  }

  @Override
  public long getItemId(int position) {
    // The header always has id 0; message ids come from the message's hashCode, as stable ids
    // require.
    return position == 0 ? 0 : messages.get(position - 1).hashCode();
  }

  @Override
  public int getItemCount() {
    // The extra item is the header row at position 0.
    return messages.size() + 1;
  }


  public class ChatViewHolder extends RecyclerView.ViewHolder {
    /**
     * Its concrete generated type depends on the inflated layout, which is why the bind code
     * checks it with instanceof or casts.
     */
    private ViewDataBinding binding;

    public ChatViewHolder(View itemView) {
      super(itemView);
      binding = DataBindingUtil.bind(itemView);
    }
  }

  public ChatViewHolder createChatViewHolder(ViewGroup parent, int viewType) {
    // Inflated without attaching to the parent; RecyclerView attaches the row itself.
    View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
    return new ChatViewHolder(view);
  }

  /**
   * Discards the throwable.
   */
  static void ignoreError(Throwable throwable) {

  }

  public void bindChatViewHolder(ChatViewHolder holder, int position) {
    // The header row has no message; its region notice depends on the device locale and its
    // notices on headerShown.
    if (position == 0) {
      // The country is compared to "KR" ignoring case, so "kr" also shows the region notice.
      Locale defaultLocale = context.getResources().getConfiguration().locale;
      ((ChatHeaderItemBinding) holder.binding).regionNotice.setVisibility(defaultLocale.getCountry().equalsIgnoreCase("KR") ? View.VISIBLE : View.GONE);
      ((ChatHeaderItemBinding) holder.binding).notice.setVisibility(headerShown ? View.GONE : View.VISIBLE);
      ((ChatHeaderItemBinding) holder.binding).subNotice.setVisibility(headerShown ? View.GONE : View.VISIBLE);
    } else {
      ChatMessage chatMessage = messages.get(position - 1);
      // The instanceof check skips End handling when the holder has some other binding.
      if (chatMessage.messageType == ChatMessage.MessageType.End) {
        if (holder.binding instanceof ChatEndItemBinding) {
          bindEndHolder((ChatEndItemBinding) holder.binding);
          // Recorded here because removeEndMessage and getEndMessageId read these values.
          endMessageId = chatMessage.id;
          endMessagePosition = position - 1;
        }
      } else if (chatMessage.messageType == ChatMessage.MessageType.Typing && !typing) {
        ChatTypingItemBinding typingHolder = (ChatTypingItemBinding) holder.binding;
        typingHolder.typingIndicator.start();
        typing = true;
      } else {
        // Media-specific binding runs first; Text rows have no case here and only get the common
        // Me or You binding below.
        switch (chatMessage.messageType) {
          case MeImage:
          case YouImage:
            bindImage(chatMessage, holder.binding, position);
            break;
          case MeVoice:
          case YouVoice:
            bindVoiceClick(chatMessage, holder.binding, position);
            break;
          case MeVideo:
          case YouVideo:
            loadThumbnail(chatMessage, holder.binding);
            bindVideoClick(chatMessage, holder.binding, position);
            break;
        }

        if (holder.binding instanceof ChatMeItemBinding) {
          ChatMeItemBinding mHolder = (ChatMeItemBinding) holder.binding;

          // INVISIBLE rather than GONE, so the failure marker keeps its space whether shown or
          // not.
          mHolder.sentFailedView.setVisibility(chatMessage.isSentFailed ? View.VISIBLE : View.INVISIBLE);

          // throttleFirst lets only the first tap in each 500 ms window through: taps at 0, 200
          // and 600 ms deliver 0 and 600. A new subscription is made on every bind.
          com.jakewharton.rxbinding.view.RxView.clicks(mHolder.messageLayout)
              .throttleFirst(500L, TimeUnit.MILLISECONDS)
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(MessageTapAction.create(this, chatMessage, position), MessageTapErrorLogAction.getInstance());

          // Runs after the media binding above, so its type-based visibility settings are the last
          // ones applied to these views.
          bindMeHolder(mHolder, chatMessage);
        } else if (holder.binding instanceof ChatYouItemBinding) {
          ChatYouItemBinding youHolder = (ChatYouItemBinding) holder.binding;
          bindYouHolder(youHolder, chatMessage);

          // Long clicks are not throttled, unlike the tap streams.
          com.jakewharton.rxbinding.view.RxView.longClicks(youHolder.messageLayout)
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(MessageLongClickAction.create(this, chatMessage), MessageLongClickErrorLogAction.getInstance());
        }
      }
    }
  }

  /**
   * A failed message is removed and handed back through resendMessage to be resent. Nothing happens
   * without a listener.
   */
  void resendFailedMessage(ChatMessage message, int position, Void nothing) {
    // position is an adapter position, so the list entry removed is position - 1; a message that
    // did not fail is left untouched.
    if (message.isSentFailed) {
      if (listener != null) {
        messages.remove(position - 1);
        notifyDataSetChanged();
        listener.resendMessage(message);
      }
    }
  }

  /**
   * Wraps the throwable so the tap error is reported to Crashlytics rather than being thrown.
   */
  static void logMessageTapError(Throwable throwable) {
      Crashlytics.logException(new FindBackPressureClickException(throwable));
  }

  void onMessageLongClick(ChatMessage message, Void aVoid) {
    if (listener != null) {
      // Only the other side's text messages can be copied; long clicks on other types do nothing.
      if (message.messageType == ChatMessage.MessageType.YouText) {
        listener.copyMessage(message);
      }
    }
  }

  static void logLongClickError(Throwable throwable) {
      Crashlytics.logException(new FindBackPressureClickException(throwable));
  }


  private void bindEndHolder(ChatEndItemBinding holder) {
    // Underlines the reconnect text through its Paint instead of through styled text.
    holder.actionText.getPaint().setUnderlineText(true);

    // Throttled like the other tap streams, with errors passed to the ignoring action.
    com.jakewharton.rxbinding.view.RxView.clicks(holder.actionText)
        .throttleFirst(500L, TimeUnit.MILLISECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(ReconnectClickAction.create(this), IgnoreErrorAction.getInstance());
  }


  void onReconnectClick(Void nothing) {
    // Without a listener the reconnect tap has no effect.
    if (listener != null) {
      listener.showReconnectDialog();
    }
  }

  private void bindMeHolder(ChatMeItemBinding mHolder, ChatMessage message) {
    // createdAt is a Date, given through TIME_FORMAT, so 09:05 in the morning shows as "AM 09:05"
    // in an English locale.
    mHolder.timeText.setText(TIME_FORMAT.format(message.createdAt));
    mHolder.imageView.setVisibility(message.messageType == ChatMessage.MessageType.MeImage ? View.VISIBLE : View.GONE);
    mHolder.textBubble.setVisibility(message.messageType == ChatMessage.MessageType.MeText ? View.VISIBLE : View.GONE);
    mHolder.contentText.setText(message.content);
    // An empty or null content hides the text view even inside a visible bubble.
    mHolder.contentText.setVisibility(TextUtils.isEmpty(message.content) ? View.GONE : View.VISIBLE);
    mHolder.voiceView.setVisibility(message.messageType == ChatMessage.MessageType.MeVoice ? View.VISIBLE : View.GONE);
    mHolder.videoView.setVisibility(message.messageType == ChatMessage.MessageType.MeVideo ? View.VISIBLE : View.GONE);
  }

  private void bindYouHolder(ChatYouItemBinding youHolder, ChatMessage message) {
    // Same field logic as bindMeHolder, keyed on the You message types.
    youHolder.timeText.setText(TIME_FORMAT.format(message.createdAt));
    youHolder.imageView.setVisibility(message.messageType == ChatMessage.MessageType.YouImage ? View.VISIBLE : View.GONE);
    youHolder.textBubble.setVisibility(message.messageType == ChatMessage.MessageType.YouText ? View.VISIBLE : View.GONE);
    youHolder.contentText.setText(message.content);
    youHolder.contentText.setVisibility(TextUtils.isEmpty(message.content) ? View.GONE : View.VISIBLE);
    youHolder.voiceView.setVisibility(message.messageType == ChatMessage.MessageType.YouVoice ? View.VISIBLE : View.GONE);
    youHolder.videoView.setVisibility(message.messageType == ChatMessage.MessageType.YouVideo ? View.VISIBLE : View.GONE);
  }

  /**
   * The else branch assumes any binding that is not ChatMeItemBinding is ChatYouItemBinding.
   */
  private void loadThumbnail(ChatMessage message, ViewDataBinding binding) {
    ImageView videoImage = null;
    if (binding instanceof ChatMeItemBinding) {
      ChatMeItemBinding holder = (ChatMeItemBinding) binding;
      videoImage = holder.videoThumbnail;
    } else {
      ChatYouItemBinding holder = (ChatYouItemBinding) binding;
      videoImage = holder.videoThumbnail;
    }
    if (message.messageType == ChatMessage.MessageType.MeVideo) {
      // Sent videos use a local thumbnail path, given the file: scheme so Picasso treats it as a
      // file; received videos use the remote thumbnail string.
      String imagePath = "file:" + message.getThumbPath();
      loadImageUrl(imagePath, videoImage);
    } else if (message.messageType == ChatMessage.MessageType.YouVideo){
      loadImageUrl(message.thumbnail, videoImage);
    }
  }

  /**
   * Picks the video view from whichever row binding is passed, as loadThumbnail does.
   */
  private void bindVideoClick(ChatMessage chatMessage, ViewDataBinding binding, int position) {
    View view = null;
    if (binding instanceof ChatMeItemBinding) {
      ChatMeItemBinding holder = (ChatMeItemBinding) binding;
      view = holder.videoView;
    } else {
      ChatYouItemBinding holder = (ChatYouItemBinding) binding;
      view = holder.videoView;
    }

    com.jakewharton.rxbinding.view.RxView.clicks(view)
        .throttleFirst(500L, TimeUnit.MILLISECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(VideoPlayAction.create(this, chatMessage, position), VideoPlayErrorLogAction.getInstance());
  }

  void playVideo(ChatMessage message, int position, Void nothing) {
    // A failed send is removed from the list and handed back through resendMessage instead of
    // being played.
    if (message.isSentFailed) {
      messages.remove(position - 1);
      notifyDataSetChanged();
      listener.resendMessage(message);
    } else {

      // Messages older than one hour show the expired toast instead of opening.
      if (isExpired(message))
        return;

      Intent intent = new Intent(Intent.ACTION_VIEW);
      intent.setDataAndType(Uri.parse(message.contentUrl), "video/*");
      context.startActivity(intent);
    }
  }

  static void logVideoError(Throwable throwable) {
      Crashlytics.logException(new FindBackPressureClickException(throwable));
  }


  /**
   * Picks the voice view from whichever row binding is passed, then subscribes a throttled play
   * action for it.
   */
  private void bindVoiceClick(ChatMessage message, ViewDataBinding holder, int position) {
    View view = null;
    if (holder instanceof ChatMeItemBinding) {
      ChatMeItemBinding mHolder = (ChatMeItemBinding) holder;
      view = mHolder.voiceView;
    } else {
      ChatYouItemBinding youHolder = (ChatYouItemBinding) holder;
      view = youHolder.voiceView;
    }
    com.jakewharton.rxbinding.view.RxView.clicks(view)
        .throttleFirst(500L, TimeUnit.MILLISECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(VoicePlayAction.create(this, message, position), VoicePlayErrorLogAction.getInstance());
  }

  /**
   * Same resend rule for failures. Otherwise an unexpired voice URL goes to playVoice.
   */
  void playVoice(ChatMessage message, int position, Void nothing) {

    if (message.isSentFailed) {
      messages.remove(position - 1);
      notifyDataSetChanged();
      listener.resendMessage(message);
    } else {

      if (isExpired(message))
        return;

      // With no listener, an unexpired voice tap does nothing.
      if (listener != null) {
        listener.playVoice(message.contentUrl);
      }
    }
  }

  static void logVoiceError(Throwable throwable) {
      Crashlytics.logException(new FindBackPressureClickException(throwable));
  }

  private void bindImage(ChatMessage message, ViewDataBinding binding, int position) {
    // This placeholder is used only when the binding is neither a Me nor a You row.
    ImageView imageView = new ImageView(context);
    if (binding instanceof ChatMeItemBinding) {
      ChatMeItemBinding holder = (ChatMeItemBinding) binding;
      imageView = holder.imageView;
    } else if (binding instanceof ChatYouItemBinding) {
      ChatYouItemBinding youHolder = (ChatYouItemBinding) binding;
      imageView = youHolder.imageView;
    }
    // With no local Uri and no remote URL there is nothing to load, so the image is hidden.
    if (message.imageUri == null && TextUtils.isEmpty(message.contentUrl)) {
      imageView.setVisibility(View.GONE);
    } else {
      // A local Uri takes priority over contentUrl and gets the position-aware click listener,
      // which onImageClick uses for resending.
      if (message.imageUri != null) {
        loadImage(message.imageUri, imageView);
        imageView.setOnClickListener(LocalImageClickListener.create(this, message, position));
      } else {
        loadImageUrl(message.contentUrl, imageView);
        imageView.setOnClickListener(RemoteImageClickListener.create(this, message));
      }
      imageView.setVisibility(View.VISIBLE);
    }
  }

  /**
   * A failed image is removed and resent through resendMessage. Otherwise the local imageUri goes to
   * showLocalImage.
   */
  void onImageClick(ChatMessage message, int position, View view) {
    if (message.isSentFailed) {
      // position is an adapter position, so position - 1 is the list index removed.
      messages.remove(position - 1);
      notifyDataSetChanged();
      listener.resendMessage(message);
    } else {
      if (listener != null)
        listener.showLocalImage(message.imageUri);
    }
  }

  /**
   * An expired file only shows a toast. Otherwise the URL goes to showRemoteImage.
   */
  void onRemoteImageClick(ChatMessage message, View view) {
    if (isExpired(message))
      return;

    if (listener != null) {
      listener.showRemoteImage(message.contentUrl);
    }
  }

  /**
   * Fits and center-crops the local image, then blurs it; any exception thrown while the request
   * is set up is discarded.
   */
  private void loadImage(Uri uri, ImageView imageView) {
    try {
      picasso
          .load(uri)
          .fit()
          .centerCrop()
          .transform(new jp.wasabeef.picasso.transformations.BlurTransformation(context))
          .into(imageView);
    } catch (Exception loadException) {
    }
  }

  /**
   * Same fit, crop and blur as loadImage, but for a URL string, with a callback for load failures.
   */
  private void loadImageUrl(String contentUrl, ImageView imageView) {
    try {
      picasso
          .load(contentUrl)
          .fit()
          .centerCrop()
          .transform(new jp.wasabeef.picasso.transformations.BlurTransformation(context))
          .into(imageView, new Callback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError() {
              // A failed load shows the gray broken-image drawable in place of the picture.
              imageView.setImageResource(R.drawable.ic_broken_image_gray);
            }
          });
    } catch (Exception loadException) {
    }
  }

  private boolean isExpired(ChatMessage message) {
    // 3600 * 1000 ms is one hour, compared strictly: a message created 61 minutes ago (3,660,000
    // ms) is expired, while one exactly 60 minutes old is not.
    if (System.currentTimeMillis() - message.createdAt.getTime() > 3600 * 1000) {
      MessageUtils.showToastFromResource(R.string.expired_file);
      return true;
    } else {
      return false;
    }
  }

  public String getLastYouText() {
    if (messages == null || messages.size() == 0) {
      return null;
    } else {
      // Scans from the newest message back, so the most recent YouText content is returned; null
      // when none exists.
      for (int i = messages.size() - 1; i >= 0; i--) {
        if (messages.get(i).messageType == ChatMessage.MessageType.YouText) {
          return messages.get(i).content;
        }
      }
      return null;
    }
  }

  public long getFirstMessageId() {
    // Returns 0 for an empty list; otherwise the id of the oldest message, since prependMessages
    // inserts at index 0.
    if (messages == null || messages.size() == 0) {
      return 0;
    } else {
      return messages.get(0).id;
    }
  }

  /**
   * Does not notify; the header picks up the new value on its next bind.
   */
  public void setHeaderShown(boolean headerShown) {
    this.headerShown = headerShown;
  }

  public boolean isHeaderShown() {
    return headerShown;
  }

  /**
   * Reads the same flag as isHeaderShown.
   */
  public boolean isHeaderVisible() {
    return headerShown;
  }

  /**
   * Returns the id recorded when an End row was last bound, boxed, or 0 if none has been bound.
   */
  public Long getEndMessageId() {
    return endMessageId;
  }

  @Override
  public int getItemViewType(int position) {
    // The returned layout id doubles as the view type that onCreateViewHolder inflates.
    if (position == 0) {
      return R.layout.chat_header_item;
    } else {
      ChatMessage message = messages.get(position -1);
      switch (message.messageType) {
        case MeText:
        case MeImage:
        case MeVoice:
        case MeVideo:
          return R.layout.chat_me_item;
        case YouText:
        case YouImage:
        case YouVoice:
        case YouVideo:
          return R.layout.chat_you_item;
        case Typing:
          return R.layout.chat_typing_item;
        case End:
          return R.layout.chat_end_item;
        default:
          return -1;
      }
    }
  }

  public void removeEndMessage() {
    // Uses the list index recorded while the End row was bound, and removes only when the entry
    // there is null or of type End.
    if (messages.get(endMessagePosition) == null || messages.get(endMessagePosition).messageType == ChatMessage.MessageType.End) {
      messages.remove(endMessagePosition);
      notifyDataSetChanged();
    }
  }
}
