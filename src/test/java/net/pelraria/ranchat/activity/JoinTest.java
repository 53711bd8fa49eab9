package net.pelraria.ranchat.activity;

import android.app.Dialog;

import net.pelraria.common.base.AppPreferences;
import net.pelraria.common.model.Gender;
import net.pelraria.ranchat.AppTestCase;
import net.pelraria.ranchat.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class JoinTest extends AppTestCase {

    @Test
    public void newUserChoosesGenderAndJoins() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor("login controls", () -> splash.findViewById(R.id.gender_button).isShown());

        tap(splash.findViewById(R.id.gender_button));
        Dialog sheet = ShadowDialog.getLatestDialog();
        tap(sheet.findViewById(R.id.male_button));
        tap(splash.findViewById(R.id.submit_button));

        waitFor("the home screen", () -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(Gender.Male, AppPreferences.getInstance().getUser().gender);
        follow(splash, ListActivity.class);
    }
}
