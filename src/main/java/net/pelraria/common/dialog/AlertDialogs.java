/*
 * Builds alert-style dialogs from one fixed layout. The Builder collects an optional title,
 * message, sub-message, icon, custom view and up to two buttons, and create() applies them to an
 * AppCompatDialog, hiding each section whose input is missing. Button clicks go through
 * onNegativeClick and onPositiveClick, which may dismiss the dialog and then call the caller's
 * listener with the matching DialogInterface button constant. A scroll listener on the message
 * area keeps the top and bottom scroll indicators in step with the scroll position. Setters can be
 * called in any order, because only the values present when create() runs shape the layout.
 */
package net.pelraria.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import butterknife.ButterKnife;

import net.pelraria.common.R;

public class AlertDialogs {
    public static class Builder {

        private Context               context;
        private CharSequence          message;
        private CharSequence          title;
        private CharSequence          subMessage;
        private Drawable              icon;
        private View                  customView;
        private ButtonInfo            positiveButton;
        private ButtonInfo            negativeButton;
        private boolean               cancelable      = true;
        private Dialog.OnCancelListener cancelListener;
        private Dialog.OnDismissListener dismissListener;
        private boolean               enabled         = false;
        /**
         * When true, either button dismisses the dialog before its listener runs. When false, the
         * listener has to dismiss the dialog itself if that is wanted.
         */
        private boolean               autoDismiss     = true;

        /**
         * The context resolves resource ids in the int setters and becomes the dialog's context in
         * create().
         */
        public Builder(Context context) {
            this.context = context;
        }

        @CheckResult
        public Builder setTitle(@StringRes int titleId) {
            // The resource is resolved right away, so the Context must be usable when the setter
            // is called, not only at create().
            return setTitle(context.getText(titleId));
        }

        @CheckResult
        public Builder setTitle(@Nullable CharSequence title) {
            this.title = title;
            return this;
        }

        @CheckResult
        public Builder setMessage(@StringRes int messageId) {
            return setMessage(context.getText(messageId));
        }

        @CheckResult
        public Builder setMessage(@Nullable CharSequence message) {
            this.message = message;
            return this;
        }
        @CheckResult
        public Builder setSubMessage(@Nullable CharSequence message) {
            this.subMessage = message;
            return this;
        }

        @CheckResult
        public Builder setIcon(@DrawableRes int iconId) {
            // The drawable is loaded from resources at call time, not at create().
            return setIcon(context.getResources().getDrawable(iconId));
        }

        @CheckResult
        public Builder setIcon(@Nullable Drawable icon) {
            this.icon = icon;
            return this;
        }

        @CheckResult
        public Builder setCustomView(View customView) {
            this.customView = customView;
            return this;
        }

        /** Sets the positive button text and click listener. */
        @CheckResult
        public Builder setPositiveButton(@StringRes int textId, DialogInterface.OnClickListener listener) {
            return setPositiveButton(context.getText(textId), listener);
        }

        /** Sets the positive button text and click listener. */
        @CheckResult
        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            // A later call replaces the earlier button. The listener may be null, and then a click
            // only dismisses the dialog, and only when autoDismiss is set.
            this.positiveButton = new ButtonInfo(text, listener);
            return this;
        }

        /** Sets the negative button text and click listener. */
        @CheckResult
        public Builder setNegativeButton(@StringRes int textId, DialogInterface.OnClickListener listener) {
            return setNegativeButton(context.getText(textId), listener);
        }

        /** Sets the negative button text and click listener. */
        @CheckResult
        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.negativeButton = new ButtonInfo(text, listener);
            return this;
        }

        /** Sets whether or not the dialog is cancelable. Defaults to true. */
        @CheckResult
        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        @CheckResult
        public Builder setAutoDismiss(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
            return this;
        }

        @CheckResult
        public Builder setOnDismissListener(Dialog.OnDismissListener listener) {
            this.dismissListener = listener;
            return this;
        }

        @CheckResult
        public Builder setOnCancelListener(Dialog.OnCancelListener listener) {
            this.cancelListener = listener;
            return this;
        }

        public Dialog create() {
            // Every id looked up below comes from base_dialog, so that layout and this method must
            // change together.
            Dialog dialog = new AppCompatDialog(context, R.style.AppTheme_Dialog_Alert);
            dialog.setContentView(R.layout.base_dialog);
            // The cancel and dismiss listeners may be null, and the dialog then simply has none.
            dialog.setCancelable(cancelable);
            dialog.setOnCancelListener(cancelListener);
            dialog.setOnDismissListener(dismissListener);

            TextView titleView = ButterKnife.findById(dialog, android.R.id.title);
            // hasTitle treats null and "" alike. It is reused later to decide whether the top
            // scroll indicator may appear.
            boolean hasTitle = !TextUtils.isEmpty(title);
            if (!hasTitle) {
                titleView.setVisibility(View.GONE);
            } else {
                titleView.setText(title);
            }
            TextView subMessageView = ButterKnife.findById(dialog, R.id.sub_message);
            if (TextUtils.isEmpty(subMessage)) {
                subMessageView.setVisibility(View.GONE);
            } else {
                subMessageView.setText(subMessage);
            }
            FrameLayout contentPanel = ButterKnife.findById(dialog, R.id.contentPanel);
            NestedScrollView scrollView =
                    ButterKnife.findById(contentPanel, R.id.scrollView);
            scrollView.setFocusable(false);
            if (message == null && customView == null) {
                // if there is no message or custom view, we're going to display a manual spacer.
                ButterKnife.findById(dialog, R.id.textSpacerNoMessage).setVisibility(View.VISIBLE);
            }
            TextView messageView = ButterKnife.findById(dialog, android.R.id.message);
            // Unlike the title, the message is tested only for null, so an empty message still
            // counts as present and keeps the content panel.
            if (message != null) {
                messageView.setText(message);
            } else {
                messageView.setVisibility(View.GONE);
                // With no message, the text view is taken out of the scroll view and the whole
                // content panel is hidden, as in a dialog that has only a custom view.
                scrollView.removeView(messageView);
                contentPanel.setVisibility(View.GONE);
            }

            FrameLayout customPanel = ButterKnife.findById(dialog, R.id.custom);
            if (customView != null) {
                // This gives customView a parent, and an Android View can have only one parent, so
                // running create() a second time with the same custom view fails.
                customPanel.addView(customView);
            } else {
                // The outer customPanel wrapper is hidden, not just the inner custom frame.
                ButterKnife.findById(dialog, R.id.customPanel).setVisibility(View.GONE);
            }

            // hasButtons also decides whether the bottom scroll indicator may appear.
            boolean hasButtons = negativeButton != null || positiveButton != null;
            if (!hasButtons) {
                ButterKnife.findById(dialog, R.id.buttonPanel).setVisibility(View.GONE);
            } else {
                // button2 is the negative button and button1 the positive one, following Android's
                // standard ids.
                TextView negativeButtonView = ButterKnife.findById(dialog, android.R.id.button2);
                TextView positiveButtonView = ButterKnife.findById(dialog, android.R.id.button1);

                if (negativeButton == null) {
                    negativeButtonView.setVisibility(View.GONE);
                } else {
                    negativeButtonView.setText(negativeButton.text);
                    // The lambda calls back into this builder, so the listener and autoDismiss
                    // used on a click are the builder's values at click time, not at create().
                    negativeButtonView.setOnClickListener(v -> onNegativeClick(dialog, v));
                }
                if (positiveButton == null) {
                    positiveButtonView.setVisibility(View.GONE);
                } else {
                    positiveButtonView.setText(positiveButton.text);
                    positiveButtonView.setOnClickListener(v -> onPositiveClick(dialog, v));
                }

                Space button_gap = ButterKnife.findById(dialog, R.id.button_gap);
                // The gap shows only when both buttons are present, so a dialog with a single
                // positive button gets no gap.
                button_gap.setVisibility(negativeButton != null && positiveButton != null ? View.VISIBLE : View.GONE);
            }

            ImageView iconView = ButterKnife.findById(dialog, R.id.icon);
            iconView.setVisibility(this.icon == null ? View.GONE : View.VISIBLE);
            // The message turns bold whenever an icon is set. messageView is configured even when
            // it was removed from the scroll view above.
            messageView.setTypeface(null, this.icon == null ? Typeface.NORMAL : Typeface.BOLD);

            if (this.icon != null) {
                iconView.setImageDrawable(this.icon);
            }

            Space image_title_gap = ButterKnife.findById(dialog, R.id.image_title_gap);
            image_title_gap.setVisibility(this.icon == null ? View.GONE : View.VISIBLE);

            Space image_custom_gap = ButterKnife.findById(dialog, R.id.image_custom_gap);
            // This gap separates the icon from the custom view, so it needs both.
            image_custom_gap.setVisibility(this.icon != null && customView != null ? View.VISIBLE : View.GONE);

            View indicatorUp = ButterKnife.findById(contentPanel, R.id.scrollIndicatorUp);
            View indicatorDown = ButterKnife.findById(contentPanel, R.id.scrollIndicatorDown);
            // Visibility depends only on the two flags and the view's current scroll ability. The
            // scroll offsets are passed through but not used for the decision.
            scrollView.setOnScrollChangeListener(
                    (NestedScrollView v, int l, int t, int oldl, int oldt) -> updateScrollIndicators(indicatorUp,
                            hasTitle, indicatorDown, hasButtons, v, l, t, oldl, oldt));

            if (dialog.getWindow() != null) {
                // Replaces the window background with a transparent drawable. getWindow() can
                // return null, hence the check.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }

            return dialog;
        }

        public Dialog show() {
            // Each call builds a new dialog, so calling show() twice shows two separate dialogs.
            Dialog dialog = create();
            dialog.show();
            return dialog;
        }

        private void onNegativeClick(Dialog dialog, View v) {
            // Because dismiss comes first, the listener gets a dialog that is already being
            // dismissed whenever autoDismiss is true.
            if (autoDismiss) {
                dialog.dismiss();
            }
            // negativeButton is non-null here because this handler is attached only when it was
            // set, and no setter clears it. The check covers a button that was set with a null
            // listener.
            if (negativeButton.listener != null) {
                negativeButton.listener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
            }
        }

        private void onPositiveClick(Dialog dialog, View v) {
            if (autoDismiss) {
                dialog.dismiss();
            }
            if (positiveButton.listener != null) {
                positiveButton.listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
            }
        }

        // Shows each indicator only while its panel exists and there is more content in that direction.
        static void updateScrollIndicators(View indicatorUp, boolean hasTitle, View indicatorDown, boolean hasButtons,
                NestedScrollView v, int l, int t,
                int oldl, int oldt) {
            // -1 asks whether the view can still scroll up and +1 whether it can scroll down. For
            // example, at the top of long content only the down indicator shows, and only if there
            // are buttons.
            indicatorUp.setVisibility(hasTitle && v.canScrollVertically(-1) ? View.VISIBLE : View.GONE);
            indicatorDown.setVisibility(hasButtons && v.canScrollVertically(+1) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * An immutable pair of a label and an optional click listener for one button.
     */
    private static class ButtonInfo {
        final CharSequence            text;
        final DialogInterface.OnClickListener listener;

        public ButtonInfo(CharSequence text, DialogInterface.OnClickListener listener) {
            this.text = text;
            this.listener = listener;
        }
    }
}
