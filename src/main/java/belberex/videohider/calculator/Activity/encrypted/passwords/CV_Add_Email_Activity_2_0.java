/*
 * Lets the user add, edit or view one saved email account (name, address and password), with the
 * mode taken from the integer "type" extra. Mode 0 starts blank, mode 1 is filled from the "data"
 * extra for updating, and mode 2 is filled and read-only with no save button. Save runs the field
 * checks and, when they pass, shows an interstitial; the record is written only from
 * SaveEmailListener.onClosed once the ad closes, and that callback ends the screen. A
 * HomeKeyWatcher registered at the end of onCreate closes the app's task when Home or Recents is
 * pressed, and it is unregistered on back.
 */
package belberex.videohider.calculator.Activity.encrypted.passwords;

import android.app.ActivityManager;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdSize;

import ads.custom.BannerAds;
import ads.custom.InterstitialAds;

import belberex.videohider.calculator.Activity.Adutils.SetAdData;
import belberex.videohider.calculator.Activity.VideoPlayer.MediaUtils;
import belberex.videohider.calculator.Activity.encrypted.BaseActivity;
import belberex.videohider.calculator.Activity.HomeKeyWatcher;
import belberex.videohider.calculator.Models.encrypted.MEmailDetail;
import belberex.videohider.calculator.R;

import java.util.List;
import java.util.regex.Pattern;

public class CV_Add_Email_Activity_2_0 extends BaseActivity implements View.OnClickListener {
    /**
     * Mode from the "type" extra, defaulting to 0; it is read again in onClosed to choose insert
     * or update.
     */
    private int actionType;
    private EditText emailInput, nameInput, passwordInput;
    private Button saveButton;
    /**
     * Passed-in record for modes 1 and 2; mode 1 takes its id when saving.
     */
    private MEmailDetail emailDetail;
    private InterstitialAds interstitialAd;
    /**
     * Registered in onCreate and unregistered only in onBackPressed, which the up arrow also
     * calls.
     */
    HomeKeyWatcher exitHelper;


    private void bindListeners() {
        this.saveButton.setOnClickListener(this);
    }

    private void bindViews() {
        this.nameInput = findViewById(R.id.et_email_name);
        this.emailInput = findViewById(R.id.et_email);
        this.passwordInput = findViewById(R.id.et_email_pass);
        this.saveButton = findViewById(R.id.btn_email_save);
    }
    @Override
    public void onBackPressed() {
        // Stop watching the system keys before the screen goes away.
        this.exitHelper.unregister();
        super.onBackPressed();


    }

    /**
     * Checks run in the order name, non-empty address, address format, then password; each failure
     * puts an error on its field and stops. Only when all pass is the ad shown, and saving waits
     * for its dismissal.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.btn_email_save) {
            // All spaces are removed before matching, so spaces inside the text are ignored. The
            // domain must be two or more dot-separated parts of letters, digits or hyphens.
            // CASE_INSENSITIVE lets uppercase through even though the domain classes list only
            // lowercase.
            Pattern EMAIL_ADDRESS_PATTERN = Pattern.compile("[a-zA-Z0-9._-]+@[a-z0-9-]+(\\.+[a-z0-9-]+)+", Pattern.CASE_INSENSITIVE);
            if (this.nameInput.getText().toString().trim().length() <= 0) {
                this.nameInput.setError(getResources().getString(R.string.enter_name));
            } else if (this.emailInput.getText().toString().trim().length() <= 0) {
                this.emailInput.setError(getResources().getString(R.string.enter_email));
            } else if (EMAIL_ADDRESS_PATTERN.matcher(this.emailInput.getText().toString().replace(" ", "")).matches()) {
                if (this.passwordInput.getText().toString().trim().length() > 0) {
                    interstitialAd.show();
                } else {
                    this.passwordInput.setError(getResources().getString(R.string.enter_password));
                }
            } else {
                this.emailInput.setError(getResources().getString(R.string.enter_correct_email));
            }
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView((int) R.layout.cv_activity_add_email);
        setTitle(getResources().getString(R.string.add_email));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // A missing extra yields 0, the add mode.
        this.actionType = getIntent().getIntExtra("type", 0);
        SetAdData.getAdDataFromConfig(this,false);

        this.interstitialAd = new InterstitialAds(this);
        // The listener passed here is the only place the account is saved.
        interstitialAd.load(SetAdData.SHOW_INTER_EMAIL_ACCOUNT_EDIT_ACTIVITY,SetAdData.KEY_GOOGLE_INTER_EMAIL_ACCOUNT_EDIT_ACTIVITY,
                SetAdData.KEY_FACEBOOK_INTER_EMAIL_ACCOUNT_EDIT_ACTIVITY, false, new SaveEmailListener());

        LinearLayout ll_click = findViewById(R.id.linear_ad);
        ShimmerFrameLayout coordinatorLayout = findViewById(R.id.shimmer_50);
        // The banner is shown only with a network; otherwise its shimmer placeholder is hidden.
        if (MediaUtils.hasActiveNetwork(CV_Add_Email_Activity_2_0.this)) {
            BannerAds.showBanner(this, ll_click, coordinatorLayout, SetAdData.KEY_GOOGLE_BANNER_EMAIL_ACCOUNT_SCREEN,
                    SetAdData.KEY_FACEBOOK_BANNER_EMAIL_ACCOUNT_SCREEN, SetAdData.SHOW_BANNER_EMAIL_ACCOUNT_SCREEN,
                    AdSize.BANNER, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        } else {
            coordinatorLayout.setVisibility(View.GONE);
        }
        // Views are bound before the mode branches fill them.
        bindViews();
        bindListeners();
        if (actionType == 1) {
            // Mode 1 relabels save as update; the cast expects an MEmailDetail in "data".
            this.emailDetail = (MEmailDetail) getIntent().getSerializableExtra("data");
            this.nameInput.setText(this.emailDetail.getEmailName());
            this.emailInput.setText(this.emailDetail.getEmailAddress());
            this.passwordInput.setText(this.emailDetail.getEmailPassword());
            this.saveButton.setText(getResources().getString(R.string.update));
        } else if (actionType == 2) {
            this.passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            this.emailDetail = (MEmailDetail) getIntent().getSerializableExtra("data");
            this.nameInput.setText(this.emailDetail.getEmailName());
            this.emailInput.setText(this.emailDetail.getEmailAddress());
            this.passwordInput.setText(this.emailDetail.getEmailPassword());
            // Mode 2: the three fields take no input and the save button is gone, so no save path
            // is reachable.
            this.nameInput.setInputType(InputType.TYPE_NULL);
            this.emailInput.setInputType(InputType.TYPE_NULL);
            this.passwordInput.setInputType(InputType.TYPE_NULL);
            this.saveButton.setVisibility(View.GONE);
        }

        // Leaving the app through the system keys closes its task
        this.exitHelper = new HomeKeyWatcher(this);
        this.exitHelper.setListener(new HomeKeyWatcher.HomeKeyCallback() {
            @Override
            public void onHomePressed() {

                ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                // getAppTasks needs API 21, so on older versions pressing Home does nothing here;
                // only the first task returned is finished, and only if there is one.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    List<ActivityManager.AppTask> tasks = activityManager.getAppTasks();
                    if (tasks.size() > 0) {
                        tasks.get(0).finishAndRemoveTask();
                    }
                }
            }

            @Override
            public void onRecentAppsPressed() {

                ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    List<ActivityManager.AppTask> tasks = activityManager.getAppTasks();
                    if (tasks.size() > 0) {
                        // Unlike Home, Recents also ends the process with System.exit after
                        // removing the task.
                        tasks.get(0).finishAndRemoveTask();
                        System.exit(0);
                    }
                }
            }
        });
        // Registration comes last, after the callback is set.
        this.exitHelper.register();

    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return false;
    }

    /**
     * Dismiss callback handed to the interstitial in onCreate; it reads the fields at the moment
     * the ad closes, not when save was tapped.
     */
    private class SaveEmailListener implements InterstitialAds.DismissListener {
        private SaveEmailListener() {
        }

        /**
         * The name and address are trimmed; the password is stored as typed.
         * Mode 0 inserts the record. Mode 1 reuses the passed record's id so the update replaces
         * it. Other modes only close the screen.
         */
        public void onClosed() {
            MEmailDetail mEmailDetail = new MEmailDetail();
            mEmailDetail.setEmailName(nameInput.getText().toString().trim());
            mEmailDetail.setEmailAddress(emailInput.getText().toString().trim());
            mEmailDetail.setEmailPassword(passwordInput.getText().toString());
            if (actionType == 0) {
                helper.insertEmail(mEmailDetail);
            } else if (actionType == 1) {
                mEmailDetail.setEmailId(emailDetail.getEmailId());
                helper.updateEmail(mEmailDetail);
            }
            finish();
        }
    }
}
