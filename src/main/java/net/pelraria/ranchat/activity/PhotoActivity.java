package net.pelraria.ranchat.activity;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import uk.co.senab.photoview.PhotoViewAttacher;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import net.pelraria.common.base.BaseActivity;
import net.pelraria.ranchat.R;
import net.pelraria.ranchat.databinding.PhotoActivityBinding;
import net.pelraria.ranchat.util.ToastUtils;

public class PhotoActivity extends BaseActivity {
    public static Intent createUriIntent(Context context, Uri imageUri) {
        // The Uri is stored as a string and parsed back in loadImage. A null imageUri throws here,
        // before any intent is built.
        return new Intent(context, PhotoActivity.class).putExtra("image_uri", imageUri.toString());
    }

    public static Intent createUrlIntent(Context context, String imageUrl) {
        return new Intent(context, PhotoActivity.class).putExtra("image_url", imageUrl);
    }

    private PhotoActivityBinding binding;
    private PhotoViewAttacher imageAttacher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.photo_activity);
        // FLAG_SECURE blocks screenshots and keeps the content off displays that are not marked
        // secure.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        binding.toolbar.setNavigationOnClickListener(this::onNavigationClicked);

        loadImage();
    }

    void onNavigationClicked(View view) {
        finish();
    }

    private void loadImage() {
        Intent intent = getIntent();
        if (intent == null || intent.getExtras() == null) {
            // Without extras the method returns before the attacher is created, so the view shows
            // nothing and has no zoom.
            return;
        }
        // The URI extra wins when both are present, and TextUtils.isEmpty treats an empty string
        // the same as a missing extra.
        if (!TextUtils.isEmpty(intent.getExtras().getString("image_uri"))) {
            Uri uri = Uri.parse(intent.getExtras().getString("image_uri"));
            // An exception thrown while the request is set up shows the same toast as a failed load.
            try {
                Picasso.with(this)
                        .load(uri)
                        .fit()
                        .centerInside()
                        .into(binding.fullImage, new Callback() {
                            // Nothing is needed on success, because Picasso has already put the
                            // bitmap into fullImage.
                            @Override
                            public void onSuccess() {
                            }

                            @Override
                            public void onError() {
                                ToastUtils.showResource(R.string.fail_get_image);
                            }
                        });
            } catch (Exception e) {
                ToastUtils.showResource(R.string.fail_get_image);
            }
        } else if (!TextUtils.isEmpty(intent.getExtras().getString("image_url"))) {
            // Same request as the URI branch, except that Picasso takes the URL string directly.
            try {
                Picasso.with(this)
                        .load(intent.getExtras().getString("image_url"))
                        .fit()
                        .centerInside()
                        .into(binding.fullImage, new Callback() {
                            @Override
                            public void onSuccess() {
                            }

                            @Override
                            public void onError() {
                                ToastUtils.showResource(R.string.fail_get_image);
                            }
                        });
            } catch (Exception e) {
                ToastUtils.showResource(R.string.fail_get_image);
            }
        }
        // The attacher is created even when neither extra holds a value or the load later fails.
        // Picasso finishes the load asynchronously, so the image can arrive after the attacher is
        // in place. The field keeps a reference to the attacher.
        imageAttacher = new PhotoViewAttacher(binding.fullImage);
    }
}
