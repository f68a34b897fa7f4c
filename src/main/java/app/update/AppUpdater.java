/*
 * Decides at startup whether to prompt for an app update and, if the user agrees, hands off to the
 * Play in-app update flow. checkForUpdate must run first: it stores the activity and reads the
 * message, link and version from a JSON preference, then shows a non-cancelable dialog when that
 * version exceeds this build's. The dialog button either starts the in-app update check, when the
 * link contains the app's package name, or opens the link in a viewer. The class is itself the
 * listener on the update-info task; its callbacks start the update flow, offer a restart after a
 * download, or end the splash activity's loading state.
 */
package app.update;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import belberex.videohider.calculator.Activity.CV_Splash_Activity;
import belberex.videohider.calculator.R;
import belberex.videohider.calculator.Util.PrefHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class AppUpdater implements OnSuccessListener<AppUpdateInfo>, OnCompleteListener<AppUpdateInfo>, OnFailureListener {
    private Activity activity;

    private AppUpdateManager appUpdateManager;
    /**
     * Both are set by checkForUpdate and read when the dialog button is pressed.
     */
    String updateMessage;
    String redirectLink;

    private void openRedirect(Dialog dialog, Activity activity, String link, View view) {
        dialog.dismiss();
        String packageName = activity.getPackageName();
        if (redirectLink.contains(packageName)) {
            initUpdateManager();
        } else {
            Uri uri = Uri.parse(link);
            if (!link.startsWith("http://") && !link.startsWith("https://")) {
                uri = Uri.parse("http://" + link);
            }
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }
    /**
     * Installs a downloaded update; wired to the snackbar's RESTART action.
     */
    private void completeUpdate(View view) {
        appUpdateManager.completeUpdate();
    }
    private void showUpdateDialog(Activity activity) {
        displayDialog(activity, updateMessage, redirectLink);
    }
    private void startUpdateFlow(AppUpdateInfo appUpdateInfo, int type) {
        try {
            // 102 is the request code of the update flow
            appUpdateManager.startUpdateFlowForResult(appUpdateInfo, type, this.activity, 102);
        } catch (IntentSender.SendIntentException e) {
            // A failed send is only printed, and the flow is not retried.
            e.printStackTrace();
        }
    }
    /**
     * Finds its anchor by splash_main, so it needs the splash layout; the indefinite duration
     * keeps it on screen until its action is used or it is dismissed.
     */
    private void showDownloadedSnackbar() {
        Snackbar snackbar =
                Snackbar.make(this.activity.findViewById(R.id.splash_main), "An update has just been downloaded.", Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction("RESTART", this::completeUpdate);
        snackbar.setActionTextColor(this.activity.getResources().getColor(R.color.white));
        snackbar.show();
    }
    /**
     * Casts the context to the splash activity, so passing any other activity throws
     * ClassCastException.
     */
    static void setLoadingVisible(Context context, boolean b) {
        ((CV_Splash_Activity) context).handleAdResult(b);
    }
    /**
     * Runs the update flow on a new thread instead of the calling one.
     */
    private void startUpdateInBackground(AppUpdateInfo appUpdateInfo, int type) {
        new Thread(() -> startUpdateFlow(appUpdateInfo, type)).start();
    }
    /**
     * Returning false leaves the touch unconsumed, so the view's click listener still runs after
     * the press animation starts.
     */
    public static void addPressAnimation(Context context, View view) {
        view.setOnTouchListener((v, event) -> {
            v.startAnimation(AnimationUtils.loadAnimation(context, R.anim.press));
            return false;
        });
    }

    /**
     * Both failure and completion clear the loading state, so every outcome of the update-info
     * task ends loading.
     */
    @Override
    public void onFailure(Exception e) {
        setLoadingVisible(this.activity, false);
    }

    @Override
    public void onComplete(Task<AppUpdateInfo> task) {
        setLoadingVisible(this.activity, false);
    }

    public void displayDialog(Activity activity, String description, String redirect_link) {
        // While the activity is finishing no dialog appears, and the loading state stays as it
        // was.
        if (!activity.isFinishing()) {
            Dialog dialog = new Dialog(activity, R.style.ThemeWithCorners);
            dialog.setContentView(R.layout.updateapp_dialog);
            // Not cancelable, so the update button is the only way to close it.
            dialog.setCancelable(false);
            ((TextView) dialog.findViewById(R.id.txtDescription)).setText(description);
            addPressAnimation(activity, dialog.findViewById(R.id.btnupdate));
            setLoadingVisible(activity, true);
            dialog.findViewById(R.id.btnupdate).setOnClickListener(view -> openRedirect(dialog, activity, redirect_link, view));
            dialog.show();
        }
    }

    /**
     * Needs this.activity, so checkForUpdate must have run first. Each listener is added to the
     * task from its own getAppUpdateInfo call, and the first call's result goes unused.
     */
    public void initUpdateManager() {
        appUpdateManager = AppUpdateManagerFactory.create(this.activity);
        appUpdateManager.getAppUpdateInfo();

        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(this);

        appUpdateManager.getAppUpdateInfo().addOnCompleteListener(this);
        appUpdateManager.getAppUpdateInfo().addOnFailureListener(this);
    }

    @Override
    public void onSuccess(AppUpdateInfo appUpdateInfo) {
        // Used only for the log lines.
        String TextType="";
        // An update in progress is resumed unless it is downloaded (Play then reports it in
        // progress too), which the snackbar offers to install. Only code 1 clears the loading
        // state here; other codes leave that to onComplete.
        if (appUpdateInfo.updateAvailability() == 3 && appUpdateInfo.installStatus() != 11) {
            TextType = "DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS";
                    Log.d("UPDATE_APP", TextType);
            startUpdateInBackground(appUpdateInfo, 1);
        } else if (appUpdateInfo.installStatus() == 11) {
            Log.d("UPDATE_APP", "DOWNLOADED");
            showDownloadedSnackbar();
        } else if (appUpdateInfo.updateAvailability() == 2) {
            TextType = "UPDATE_AVAILABLE";

            Log.d("UPDATE_APP", TextType);
            startUpdateInBackground(appUpdateInfo, 1);
        } else if (appUpdateInfo.updateAvailability() == 1) {
            Log.d("UPDATE_APP", "UPDATE_NOT_AVAILABLE");
            setLoadingVisible(this.activity, false);
        }
    }

    /**
     * Empty preference data or a missing key throws JSONException, which ends loading without a
     * dialog. With version 13, 12 < 13 posts the dialog to the UI thread; a version of 12 or lower
     * ends loading.
     */
    public void checkForUpdate(Activity activity) {
        this.activity = activity;
        try {
            String updateJsonData = PrefHelper.getString("key_update_app_data", "");
            JSONObject jsonObject = new JSONObject(updateJsonData);

            int version = jsonObject.getInt("version");
            updateMessage = jsonObject.getString("update_message");
            redirectLink = jsonObject.getString("redirect_link");

            // 12 is the version code of this build
            if (12 < version) {
                activity.runOnUiThread(() -> showUpdateDialog(activity));
            } else {
                setLoadingVisible(activity, false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            setLoadingVisible(activity, false);
        }
    }
}
