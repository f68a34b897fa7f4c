/*
 * Lets the user add a contact name and number, or edit an existing one, and saves it through the
 * helper inherited from BaseActivity. The "type" extra picks the mode: 0 adds, and 1 edits the
 * MContactDetail passed as "data". The save button only checks the fields and shows an
 * interstitial. The insert or update runs later in SaveContactListener.onClosed, so saving depends
 * on the ad object calling its dismiss listener. A phone picker started from the menu fills both
 * fields through onActivityResult. A HomeKeyWatcher registered in onCreate closes the task on Home
 * or Recents, and it is unregistered on back or after a save.
 */
package belberex.videohider.calculator.Activity.encrypted;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdSize;

import ads.custom.BannerAds;
import ads.custom.InterstitialAds;

import belberex.videohider.calculator.Activity.Adutils.SetAdData;
import belberex.videohider.calculator.Activity.VideoPlayer.MediaUtils;
import belberex.videohider.calculator.Activity.HomeKeyWatcher;
import belberex.videohider.calculator.Models.encrypted.MContactDetail;
import belberex.videohider.calculator.R;

import java.util.List;

public class CV_Add_Contact_Activity_2_0 extends BaseActivity implements View.OnClickListener {
    private MContactDetail contactDetail;
    private EditText numberInput;
    private EditText nameInput;
    private Button saveButton;
    /**
     * Holds the "type" extra: 0 adds, 1 edits. For any other value, onClosed skips both insert and
     * update but still finishes the screen.
     */
    private int mode;
    private String pickedName;

    //Ads
    private InterstitialAds adHelper;
    /**
     * Created and registered in onCreate; both exit paths, back and save, unregister it before the
     * activity goes away.
     */
    HomeKeyWatcher exitHelper;
    /**
     * Must run after findViews, otherwise saveButton is still null here.
     */
    private void bindListeners() {
        this.saveButton.setOnClickListener(this);
    }

    private void findViews() {
        this.nameInput = findViewById(R.id.et_name);
        this.numberInput = findViewById(R.id.et_number);
        this.saveButton = findViewById(R.id.btn_contact_save);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 110 is the request code used when the picker is started from the menu. A cancelled pick
        // gives a result other than RESULT_OK, so the fields stay as they were.
        if (requestCode == 110 && resultCode == Activity.RESULT_OK) {
            Uri uri = data.getData();
            Log.i("TAG_URI_CONTACT", "onActivityResult: "+uri.toString());
            // With the phone_v2 picker URI, "data1" is the phone number column and "display_name"
            // is the contact's name.
            Cursor cursor = getContentResolver().query(uri, new String[]{"display_name", "data1"}, (String) null, (String[]) null, (String) null);
            // Only the first row is read. A null or empty cursor fills nothing, and the cursor is
            // closed only inside this branch.
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex1 = cursor.getColumnIndex("data1");
                int columnIndex2 = cursor.getColumnIndex("display_name");
                String contactNum = cursor.getString(columnIndex1);
                pickedName = cursor.getString(columnIndex2);
                // The number is trimmed but the name is set exactly as stored.
                this.numberInput.setText(contactNum.trim());
                this.nameInput.setText(pickedName);
                cursor.close();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Unregisters the Home/Recents watcher before the normal back handling finishes the
        // activity.
        exitHelper.unregister();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_contact_save) {
            Resources resources;
            int i;
            // The name is checked first, so if both fields are blank the user sees only the
            // enter_name toast.
            if (this.nameInput.getText().toString().trim().length() <= 0) {
                resources = getResources();
                i = R.string.enter_name;
            } else if (this.numberInput.getText().toString().trim().length() > 0) {
                // Does not save here. The interstitial's dismiss listener does the insert or
                // update and finishes, and the return skips the toast below.
                this.adHelper.show();
                return;
            } else {
                resources = getResources();
                i = R.string.enter_mobile_number;
            }
            Toast.makeText(this, resources.getString(i), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView((int) R.layout.activity_c_v__add__contact_);
        setTitle(getResources().getString(R.string.add_contact));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Fetches the ad config before the SetAdData values are passed to load and showBanner
        // below.
        SetAdData.getAdDataFromConfig(this,false);
        adHelper = new InterstitialAds(this);
        // Registers SaveContactListener now, so closing the ad shown on save triggers the real
        // save.
        adHelper.load(SetAdData.SHOW_INTER_CONTACT_EDIT_ACTIVITY, SetAdData.KEY_GOOGLE_INTER_CONTACT_EDIT_ACTIVITY, SetAdData.KEY_FACEBOOK_INTER_CONTACT_EDIT_ACTIVITY, false, new CV_Add_Contact_Activity_2_0.SaveContactListener());
        FrameLayout layoutAd = findViewById(R.id.frame_ads);
        ShimmerFrameLayout shimmerContainer = findViewById(R.id.shimmer_50);
        LinearLayout linear_ad = findViewById(R.id.linear_ad);
        // The banner is requested only with a network connection; without one, the whole ad frame
        // is hidden.
        if (MediaUtils.isNetworkConnected(this)) {
            BannerAds.showBanner(CV_Add_Contact_Activity_2_0.this,
                    linear_ad,shimmerContainer,
                    SetAdData.KEY_GOOGLE_BANNER_CONTACT_SCREEN, SetAdData.KEY_FACEBOOK_BANNER_CONTACT_SCREEN,
                    SetAdData.SHOW_BANNER_CONTACT_SCREEN,
                    AdSize.BANNER, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        }else{
            layoutAd.setVisibility(View.GONE);
        }
        // Must run before bindListeners and before the edit-mode prefill, both of which use these
        // views.
        findViews();
        bindListeners();
        int intExtra = getIntent().getIntExtra("type", 0);
        this.mode = intExtra;
        // In edit mode the "data" extra must hold a serialized MContactDetail. Its number goes
        // through String.valueOf, and the button is relabelled "Update".
        if (intExtra == 1) {
            MContactDetail mContactDetail = (MContactDetail) getIntent().getSerializableExtra("data");
            this.contactDetail = mContactDetail;
            this.nameInput.setText(mContactDetail.getContactName());
            this.numberInput.setText(String.valueOf(this.contactDetail.getContactNumber()));
            this.saveButton.setText("Update");
        }

        //App is closing
        exitHelper = new HomeKeyWatcher(this); // 'this' is the activity context
        // Home finishes the app's first task. Recents does the same and then also ends the process
        // with System.exit.
        exitHelper.setListener(new HomeKeyWatcher.HomeKeyCallback() {
            @SuppressLint("NewApi")
            @Override
            public void onHomePressed() {
                // Close app explicitly when Home is pressed
                ActivityManager myObj = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                int currentApiVersion = Build.VERSION.SDK_INT;
                // AppTask and getAppTasks need API 21, which is why the check and the NewApi
                // suppression are here.
                if (currentApiVersion >= Build.VERSION_CODES.LOLLIPOP) {
                    List<ActivityManager.AppTask> tasks = myObj.getAppTasks();
                    if (tasks.size() > 0) {
                        tasks.get(0).finishAndRemoveTask();
                    }
                }
            }
            @SuppressLint("NewApi")
            @Override
            public void onRecentAppsPressed() {
                // Close app explicitly when Recent Apps is pressed
                ActivityManager myObj = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                int currentApiVersion = Build.VERSION.SDK_INT;
                if (currentApiVersion >= Build.VERSION_CODES.LOLLIPOP) {
                    List<ActivityManager.AppTask> tasks = myObj.getAppTasks();
                    if (tasks.size() > 0) {
                        tasks.get(0).finishAndRemoveTask();
                        System.exit(0); // Completely close the app
                    }
                }
            }
        });
        // Registered only after the listener is set, so the first key event already has a
        // callback.
        exitHelper.register();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_contact_item, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int pos = item.getItemId();

        // The up arrow goes through onBackPressed, so the watcher is unregistered on this path
        // too.
        if (pos == android.R.id.home) {
            onBackPressed();
        } else if (pos == R.id.contacts) {
            try {
                // Asks the system to pick a single phone number; the result comes back to
                // onActivityResult with code 110.
                Intent intent = new Intent("android.intent.action.PICK");
                intent.setType("vnd.android.cursor.dir/phone_v2");
                startActivityForResult(intent, 110);
            } catch (Exception e) {
                e.getLocalizedMessage();
            }
        }
        // Returns false for every item, including the ones handled above.
        return false;
    }

    /**
     * Runs when the save-time interstitial is closed, and builds a fresh record from the current
     * field values.
     */
    private class SaveContactListener implements InterstitialAds.DismissListener{
        @Override
        public void onClosed() {
            MContactDetail contactDetail = new MContactDetail();
            contactDetail.setContactName(CV_Add_Contact_Activity_2_0.this.nameInput.getText().toString());
            // The number is trimmed here as well, matching the check in onClick; the name keeps
            // any outer spaces.
            contactDetail.setContactNumber(CV_Add_Contact_Activity_2_0.this.numberInput.getText().toString().trim());
            int i = CV_Add_Contact_Activity_2_0.this.mode;
            if (i == 0) {
                CV_Add_Contact_Activity_2_0.this.helper.insertContact(contactDetail);
            } else if (i == 1) {
                // Edit mode copies the original id from the "data" extra so the update targets the
                // same stored contact.
                contactDetail.setContactId(CV_Add_Contact_Activity_2_0.this.contactDetail.getContactId());
                CV_Add_Contact_Activity_2_0.this.helper.updateContact(contactDetail);
            }
            // Unregisters the watcher before finish, the same as the back path.
            CV_Add_Contact_Activity_2_0.this.exitHelper.unregister();
            CV_Add_Contact_Activity_2_0.this.finish();
        }
    }
}
