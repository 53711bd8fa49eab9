/*
 * Part of the RxImagePicker stand-in (com.mlsdev.rximagepicker, not served): an invisible activity
 * that starts the gallery picker (ACTION_GET_CONTENT) or the camera (ACTION_IMAGE_CAPTURE into a
 * new MediaStore entry) and hands the chosen Uri back to RxImagePicker. Needs a manifest entry with
 * a translucent theme.
 */
package com.mlsdev.rximagepicker;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

public class HiddenActivity extends Activity {

    static final String EXTRA_SOURCE = "rximagepicker.source";
    private static final String KEY_CAMERA_URI = "rximagepicker.camera_uri";
    private static final int REQUEST_CODE = 100;

    /** Where the camera writes its photo; null for the gallery. */
    private Uri cameraUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Recreated while the picker is open: only wait for its result.
            cameraUri = savedInstanceState.getParcelable(KEY_CAMERA_URI);
            return;
        }
        try {
            Intent intent;
            if (getIntent().getSerializableExtra(EXTRA_SOURCE) == Sources.CAMERA) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                cameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
            } else {
                intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            }
            startActivityForResult(intent, REQUEST_CODE);
        } catch (RuntimeException e) {
            // No camera or picker app, or no storage for the photo.
            RxImagePicker.onResult(null, e);
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(KEY_CAMERA_URI, cameraUri);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Uri uri = null;
        if (resultCode == RESULT_OK) {
            uri = cameraUri != null ? cameraUri : (data != null ? data.getData() : null);
        } else if (cameraUri != null) {
            getContentResolver().delete(cameraUri, null, null);
        }
        RxImagePicker.onResult(uri, null);
        finish();
    }
}
