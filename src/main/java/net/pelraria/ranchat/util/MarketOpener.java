package net.pelraria.ranchat.util;

import android.content.Intent;
import android.net.Uri;

import net.pelraria.ranchat.R;
import net.pelraria.ranchat.RCApplication;

public class MarketOpener {

  public static void openMarket(String appName) {
    try {
      Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(
          "market://details?id=" + RCApplication.getInstance().getPackageName()));
      // NEW_TASK is required because the activity is started from the application context rather
      // than an activity.
      marketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      RCApplication.getInstance().startActivity(marketIntent);
    } catch (Exception e) {
      ToastUtils.showMessage(
          String.format(RCApplication.getInstance().getString(R.string.fail_open_market), appName));
    }
  }

}
