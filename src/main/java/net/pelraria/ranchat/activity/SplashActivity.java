/*
 * Launch screen on SplashActivityBase that requests the Firebase instance-ID token at creation,
 * discarding the result, and opens ListActivity when the join form is due.
 */
package net.pelraria.ranchat.activity;

import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.iid.FirebaseInstanceId;

public class SplashActivity extends net.pelraria.common.ui.onboarding.SplashActivityBase {
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FirebaseInstanceId.getInstance().getToken();
    }

    @Override public void showJoinForm() {
        startActivity(new Intent(this, ListActivity.class));
        // Finishing removes the splash so back from the list does not return here.
        finish();
    }
}
