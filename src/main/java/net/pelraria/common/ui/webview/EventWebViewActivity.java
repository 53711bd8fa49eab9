/*
 * Shows an event page in a web view, loading the address passed as the intent's data. The close
 * button, the hide-for-days button and the back key all step back through the page history first,
 * and leave the screen only when there is none. Hiding also records in preferences that this page
 * should stay hidden for a number of days. The page's JavaScript dialogs are drawn as app dialogs,
 * every link is handed to another app, and a progress dialog and an error view track loading.
 */
package net.pelraria.common.ui.webview;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import java.util.Calendar;
import java.util.Date;

import net.pelraria.common.R;
import net.pelraria.common.base.AppPreferences;
import net.pelraria.common.base.BaseActivity;
import net.pelraria.common.databinding.EventWebViewBinding;
import net.pelraria.common.dialog.AlertDialogs;
import net.pelraria.common.util.ClickUtils;
import net.pelraria.common.util.MessageUtils;

public class EventWebViewActivity extends BaseActivity {
    protected EventWebViewBinding binding = null;
    protected Uri pageUri;
    /**
     * Length of the suppression window, in days, added to the current date in hideForDays.
     */
    private int dismissDays = 1;

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.event_web_view_activity, null, false);
        setContentView(binding.getRoot());

        initWebView();
        bindListeners();
    }

    private void bindListeners() {
        // Both buttons go through ClickUtils.throttleClicks; hide-for-days may store a suppression
        // before leaving, while close only steps back or leaves.
        ClickUtils.throttleClicks(binding.hideForDaysButton).subscribe(this::onHideForDaysRequested);
        ClickUtils.throttleClicks(binding.closeButton).subscribe(this::onCloseRequested);
    }

    final void onHideForDaysRequested(Void ignored) {
        hideForDays();
    }

    private void onCloseRequested(Void ignored) {
        goBackOrClose();
    }

    // Suppresses this event page for the next dismissDays days.
    public void hideForDays() {
        // When the page has history the button acts as back and stores nothing. Otherwise the date
        // is now plus dismissDays, for example one day from now with the default of 1, and it is
        // saved keyed by the page address, so pageUri must already have been set from the intent.
        if (!goBackIfPossible()) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(new Date());
            cal.add(Calendar.DATE, dismissDays);
            AppPreferences.getInstance().setPreventShowEvent(pageUri.toString(), cal.getTime(), false);
            finish();
        }
    }

    public void goBackOrClose() {
        if (!goBackIfPossible()) {
            finish();
        }
    }

    /**
     * Goes one page back when the web view has history and returns true, so the caller keeps the
     * screen open; returns false when there is nowhere to go back to.
     */
    private boolean goBackIfPossible() {
        if (binding.webView != null && binding.webView.canGoBack()) {
            binding.webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        // The page is replaced with a blank one and both clients are detached before the activity
        // is destroyed, so no later page or JavaScript callback reaches this finished activity or
        // its dialogs.
        binding.webView.loadUrl("about:blank");
        binding.webView.setWebViewClient(null);
        binding.webView.setWebChromeClient(null);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back steps through page history first and falls back to the default back behaviour only
        // when none remains.
        if (binding.webView != null) {
            if (binding.webView.canGoBack()) {
                binding.webView.goBack();
            } else {
                super.onBackPressed();
            }
        }
    }

    protected void initWebView() {
        // Page titles become the activity title, and a window.close from the page finishes the
        // activity.
        binding.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                EventWebViewActivity.this.setTitle(title);
            }

            @Override
            public void onCloseWindow(WebView window) {
                finish();
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                // Returning true means the app owns the dialog, so the JsResult must be resolved
                // on every path, including cancel, or the page stays blocked; an alert is
                // confirmed however it is dismissed.
                new AlertDialogs.Builder(EventWebViewActivity.this)
                        .setMessage(message)
                        .setOnCancelListener(dialog -> result.confirm())
                        .setPositiveButton(R.string.confirm, (dialog, which) -> result.confirm())
                        .show();
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
                // Yes confirms, while no or cancelling cancels, giving the page's confirm() its
                // true or false answer.
                new AlertDialogs.Builder(EventWebViewActivity.this)
                        .setMessage(message)
                        .setPositiveButton(R.string.yes, (dialog, which) -> result.confirm())
                        .setNegativeButton(R.string.no, (dialog, which) -> result.cancel())
                        .setOnCancelListener(dialog -> result.cancel())
                        .show();
                return true;
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result) {
                final EditText editText = new EditText(EventWebViewActivity.this);
                editText.setText(defaultValue);
                // The prompt returns the edited text on yes and cancels on no or dismissal; the
                // field starts with the page's default value.
                new AlertDialogs.Builder(EventWebViewActivity.this)
                        .setMessage(message)
                        .setCustomView(editText)
                        .setPositiveButton(R.string.yes,
                                (dialog, which) -> result.confirm(editText.getText().toString()))
                        .setNegativeButton(R.string.no, (dialog, which) -> result.cancel())
                        .setOnCancelListener(dialog -> result.cancel())
                        .show();
                return true;
            }

            @Override
            public boolean onJsBeforeUnload(WebView view, String url, String message, final JsResult result) {
                // A leave-page question is shown with the same yes/no dialog as confirm().
                return onJsConfirm(view, url, message, result);
            }
        });

        binding.webView.setWebViewClient(new WebViewClient() {
            Dialog progressDialog;

            // Every navigation request is handed to another app, mailto links as a send intent and
            // all others as a view intent. Returning true keeps the web view from loading the
            // address itself.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A link that no installed app opens shows the error toast.
                try {
                    if (url != null && url.startsWith("mailto:")) {
                        startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse(url)));
                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        view.getContext().startActivity(intent);
                    }
                } catch (ActivityNotFoundException e) {
                    MessageUtils.showToastFromResource(R.string.error_message);
                }

                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Callbacks that arrive while the activity is finishing do nothing, so no dialog
                // is created on a closing screen.
                if (isFinishing()) {
                    return;
                }

                // The progress dialog is created only on the first page start; the field is never
                // cleared, so later page starts reuse it. Cancelling it stops loading and closes
                // the screen.
                if (progressDialog == null) {
                    progressDialog = MessageUtils.createProgressDialog(EventWebViewActivity.this);
                    progressDialog.setOnCancelListener(this::onLoadingCancelled);
                }
            }

            final void onLoadingCancelled(DialogInterface dialog) {
                binding.webView.stopLoading();
                finish();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (isFinishing()) {
                    return;
                }

                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (isFinishing()) {
                    return;
                }

                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                // A failed load reveals the error view and an indefinite snackbar whose detail
                // action repeats the description in a dialog.
                binding.errorView.setVisibility(View.VISIBLE);
                Snackbar.make(view, description, Snackbar.LENGTH_INDEFINITE)
                        .setAction("detail", v -> showErrorDetail(description, v))
                        .show();
            }

            final void showErrorDetail(String description, View v) {
                new AlertDialogs.Builder(EventWebViewActivity.this)
                        .setMessage(description)
                        .show();
            }
        });

        // JavaScript is enabled before the first load. The intent's data is kept as pageUri, which
        // hideForDays uses as the preference key, and nothing loads when the intent carries no
        // data.
        binding.webView.getSettings().setJavaScriptEnabled(true);
        Intent intent = getIntent();
        if (intent != null && intent.getData() != null) {
            Uri uri = intent.getData();
            pageUri = uri;
            loadUri(uri);
        }
    }

    public void loadUri(final Uri uri) {
        if (binding.webView != null) {
            binding.webView.loadUrl(uri.toString());
        }
    }
}
