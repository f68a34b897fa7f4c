package app.vault.core;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import belberex.videohider.calculator.Util.FileUtils2;
import belberex.videohider.calculator.Util.PrefHelper;

/**
 * Asks the user to rate the app on the Play Store. Rating stores 1 under FileUtils2.rateKey, and
 * CV_Home_Activity shows this dialog only while that value is 0.
 */
public class RateDialog {

    public void show(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("Rate Us")
                .setMessage("If you like this app, please rate it on the Play Store.")
                .setPositiveButton("Rate Now", (dialog, which) -> {
                    PrefHelper.putInt(FileUtils2.rateKey, 1);
                    // The Play Store app when installed, otherwise its web page.
                    try {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
                    } catch (ActivityNotFoundException e) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
                    }
                })
                .setNegativeButton("Later", null)
                .show();
    }
}
