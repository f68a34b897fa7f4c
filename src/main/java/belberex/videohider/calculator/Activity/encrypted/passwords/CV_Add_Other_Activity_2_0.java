/*
 * Shows a form with a title field and seven free-text fields for an "other" entry. The intent's
 * "type" extra picks one of three modes: 0 starts empty, 1 fills the fields from the serialized
 * "data" extra and relabels the button, and 2 shows the same data read-only, with empty fields and
 * the save button hidden. A save click checks the title and then shows the interstitial. The
 * nested callback given to the ad at load time builds the record from the fields, hands it to
 * helper for insert or update, and finishes. A HomeKeyWatcher registered in onCreate ends the task
 * on Home or Recents, and both back paths unregister it.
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
import belberex.videohider.calculator.Models.encrypted.MOtherDetail;
import belberex.videohider.calculator.R;

import java.util.List;

public class CV_Add_Other_Activity_2_0 extends BaseActivity implements View.OnClickListener {


    private EditText titleEdit, custom1Edit, custom2Edit, custom3Edit, custom4Edit, custom5Edit, custom6Edit, custom7Edit;
    private Button saveButton;
    /**
     * Mode read once from the "type" extra in onCreate: 0 adds, 1 edits and 2 only displays. The
     * save callback writes only for 0 and 1.
     */
    private int openType;
    /**
     * Set from the "data" extra only in modes 1 and 2. In mode 1 its id is copied into the saved
     * record, so the update refers to the entry the screen was opened with.
     */
    private MOtherDetail editingDetail;
    private InterstitialAds interstitialAd;
    /**
     * Created and registered at the end of onCreate, and unregistered in both onBackPressed and
     * the Home menu item.
     */
    HomeKeyWatcher homeKeyWatcher;

    private void bindListeners() {
        saveButton.setOnClickListener(this);
    }

    /**
     * Must run after setContentView and before bindListeners and the mode branches in onCreate,
     * which all use these fields.
     */
    private void findViews() {
        titleEdit = findViewById( R.id.et_other_title);
        custom1Edit = findViewById(R.id.et_other1);
        custom2Edit = findViewById(R.id.et_other2);
        custom3Edit = findViewById(R.id.et_other3);
        custom4Edit = findViewById(R.id.et_other4);
        custom5Edit = findViewById(R.id.et_other5);
        custom6Edit = findViewById(R.id.et_other6);
        custom7Edit = findViewById(R.id.et_other7);
        saveButton = findViewById(R.id.btn_other_save);
    }

    @Override
    public void onBackPressed() {

        // Removes the watcher registered in onCreate before Back leaves the activity.
        homeKeyWatcher.unregister();
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_other_save) {
            // Only the title is required, and a title of spaces alone counts as empty. The seven
            // custom fields may stay blank. The actual write happens in OtherSaveCallback, not
            // here.
            if (titleEdit.getText().toString().trim().length() > 0) {
                // Saving waits for the ad, because the record is only built and written when the
                // dismiss callback runs.
                interstitialAd.show();
            } else {
                titleEdit.setError(getResources().getString(R.string.enter_other_title));
            }
        }
    }

    // Saves the entered details once the interstitial ad is dismissed
    private class OtherSaveCallback implements InterstitialAds.DismissListener {
        @Override
        public void onClosed() {
            // The field texts are read when the ad closes, not when the button was clicked, and
            // they are stored untrimmed. A title typed as " Card " passes the trimmed check in
            // onClick but is kept with its spaces.
            MOtherDetail otherDetail = new MOtherDetail();
            otherDetail.setOtherTitle(titleEdit.getText().toString());
            otherDetail.setOtherCustom1(custom1Edit.getText().toString());
            otherDetail.setOtherCustom2(custom2Edit.getText().toString());
            otherDetail.setOtherCustom3(custom3Edit.getText().toString());
            otherDetail.setOtherCustom4(custom4Edit.getText().toString());
            otherDetail.setOtherCustom5(custom5Edit.getText().toString());
            otherDetail.setOtherCustom6(custom6Edit.getText().toString());
            otherDetail.setOtherCustom7(custom7Edit.getText().toString());
            // For any other mode value nothing is inserted or updated, but the activity still
            // finishes.
            if (openType == 0) {
                helper.insertOther(otherDetail);
            } else if (openType == 1) {
                // editingDetail is set here because onCreate assigns it whenever openType is 1.
                otherDetail.setOtherId(editingDetail.getOtherId());
                helper.updateOther(otherDetail);
            }
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView( R.layout.cv_activity_add_other);
        setTitle(getResources().getString(R.string.other_add));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Defaults to 0, add mode, when the caller sets no "type" extra.
        openType = getIntent().getIntExtra("type", 0);
        SetAdData.getAdDataFromConfig(this, false);
        interstitialAd = new InterstitialAds(this);
        // The save callback is attached here at load time, which is why onClick only has to call
        // show.
        interstitialAd.load(SetAdData.SHOW_INTER_OTHERS_EDIT_ACTIVITY, SetAdData.KEY_GOOGLE_INTER_OTHERS_EDIT_ACTIVITY,SetAdData.KEY_FACEBOOK_INTER_OTHERS_EDIT_ACTIVITY, false, new CV_Add_Other_Activity_2_0.OtherSaveCallback());

        LinearLayout ad_view = findViewById(R.id.linear_ad);
        ShimmerFrameLayout shimmer = findViewById(R.id.shimmer_50);


        // Without an active network no banner is requested, and the shimmer placeholder is hidden
        // instead.
        boolean isConnected = MediaUtils.hasActiveNetwork(this);
        if (isConnected) {
            BannerAds.showBanner(this,ad_view,shimmer,SetAdData.KEY_GOOGLE_BANNER_OTHER_SCREEN,SetAdData.KEY_FACEBOOK_BANNER_OTHER_SCREEN,SetAdData.SHOW_BANNER_OTHER_SCREEN, AdSize.BANNER, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        } else {
            shimmer.setVisibility(View.GONE);
        }

        // The views are looked up only after setContentView, and the mode branches below depend on
        // them.
        findViews();
        bindListeners();
        if (openType == 1) {
            editingDetail = (MOtherDetail) getIntent().getSerializableExtra("data");
            titleEdit.setText(editingDetail.getOtherTitle());
            custom1Edit.setText(editingDetail.getOtherCustom1());
            custom2Edit.setText(editingDetail.getOtherCustom2());
            custom3Edit.setText(editingDetail.getOtherCustom3());
            custom4Edit.setText(editingDetail.getOtherCustom4());
            custom5Edit.setText(editingDetail.getOtherCustom5());
            custom6Edit.setText(editingDetail.getOtherCustom6());
            custom7Edit.setText(editingDetail.getOtherCustom7());
            saveButton.setText(getResources().getString(R.string.update));
        } else if (openType == 2) {
            editingDetail = (MOtherDetail) getIntent().getSerializableExtra("data");
            titleEdit.setText(editingDetail.getOtherTitle());
            // TYPE_NULL makes the filled field non-editable, so view mode shows the values without
            // letting them be typed over.
            titleEdit.setInputType(InputType.TYPE_NULL);
            // A custom field is shown only when its stored text has more than spaces. A stored "
            // " trims to length 0, so that field is hidden entirely.
            if (editingDetail.getOtherCustom1().trim().length() > 0) {
                custom1Edit.setText(editingDetail.getOtherCustom1());
                custom1Edit.setInputType(InputType.TYPE_NULL);
            } else {
                custom1Edit.setVisibility(View.GONE);
            }
            if (editingDetail.getOtherCustom2().trim().length() > 0) {
                custom2Edit.setText(editingDetail.getOtherCustom2());
                custom2Edit.setInputType(InputType.TYPE_NULL);
            } else {
                custom2Edit.setVisibility(View.GONE);
            }
            if (editingDetail.getOtherCustom3().trim().length() > 0) {
                custom3Edit.setText(editingDetail.getOtherCustom3());
                custom3Edit.setInputType(InputType.TYPE_NULL);
            } else {
                custom3Edit.setVisibility(View.GONE);
            }
            if (editingDetail.getOtherCustom4().trim().length() > 0) {
                custom4Edit.setText(editingDetail.getOtherCustom4());
                custom4Edit.setInputType(InputType.TYPE_NULL);
            } else {
                custom4Edit.setVisibility(View.GONE);
            }
            if (editingDetail.getOtherCustom5().trim().length() > 0) {
                custom5Edit.setText(editingDetail.getOtherCustom5());
                custom5Edit.setInputType(InputType.TYPE_NULL);
            } else {
                custom5Edit.setVisibility(View.GONE);
            }
            if (editingDetail.getOtherCustom6().trim().length() > 0) {
                custom6Edit.setText(editingDetail.getOtherCustom6());
                custom6Edit.setInputType(InputType.TYPE_NULL);
            } else {
                custom6Edit.setVisibility(View.GONE);
            }
            if (editingDetail.getOtherCustom7().trim().length() > 0) {
                custom7Edit.setText(editingDetail.getOtherCustom7());
                custom7Edit.setInputType(InputType.TYPE_NULL);
            } else {
                custom7Edit.setVisibility(View.GONE);
            }
            // With the button gone, no click reaches onClick, so view mode never triggers a save.
            saveButton.setVisibility(View.GONE);
        }

        homeKeyWatcher = new HomeKeyWatcher(this);
        homeKeyWatcher.setListener(new HomeKeyWatcher.HomeKeyCallback() {
                                       @Override
                                       public void onHomePressed() {
                                           // A Home press finishes this app's first task and
                                           // removes it from Recents. getAppTasks and
                                           // finishAndRemoveTask need API 21, so older devices do
                                           // nothing here.
                                           ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                                           if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                               List<ActivityManager.AppTask> task = am.getAppTasks();
                                               if (task.size() > 0) {
                                                   task.get(0).finishAndRemoveTask();

                                               }
                                           }

                                       }

                                       @Override
                                       public void onRecentAppsPressed() {
                                           ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                                           if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                               List<ActivityManager.AppTask> task = am.getAppTasks();
                                               if (task.size() > 0) {
                                                   task.get(0).finishAndRemoveTask();
                                                   // Recents does the same as Home and then ends the
                                                   // whole process after the task is removed.
                                                   System.exit(0);

                                               }
                                           }
                                       }
                                   }

        );
        // Registered only after the listener is set, so a press is handled from the start.
        homeKeyWatcher.register();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // This calls the superclass handler directly, so the watcher is stopped here as in
            // this class's onBackPressed.
            homeKeyWatcher.unregister();
            super.onBackPressed();
        }
        // Returns false for every item, including after handling the Home item.
        return false;
    }

}
