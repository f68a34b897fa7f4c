/*
 * Lets the user write a new secret note or edit one passed in, then asks for a title in a dialog
 * before saving. The "type" extra sets the mode: 0 creates, and 1 edits the MSecretNoteDetail
 * passed as "data". Note text is prefilled in onCreate, but the title is prefilled only when the
 * dialog opens. The done tick checks the note text and opens the dialog. The dialog's done button
 * checks the title and shows an interstitial, whose dismiss listener SaveNoteListener stamps the
 * current date, inserts or updates through the inherited helper, and finishes. That listener reads
 * titleDialog and titleInput, which only showTitleDialog sets, so the dialog must have been shown
 * first. A HomeKeyWatcher closes the task on Home or Recents, and it is unregistered on back or
 * after a save.
 */
package belberex.videohider.calculator.Activity.encrypted;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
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
import belberex.videohider.calculator.Models.encrypted.MSecretNoteDetail;
import belberex.videohider.calculator.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class CV_Add_Note_Activity_2_0 extends BaseActivity {
    public EditText noteInput;
    public MSecretNoteDetail secretNote;
    /**
     * 0 creates a note and 1 edits one. Any other value makes SaveNoteListener return early
     * without saving or closing.
     */
    public int mode;
    /**
     * Replaced with a new Dialog each time showTitleDialog runs; SaveNoteListener dismisses the
     * latest one.
     */
    public Dialog titleDialog;
    EditText titleInput;
    private InterstitialAds adHelper;
    HomeKeyWatcher exitHelper;

    /**
     * Builds the title dialog from scratch each time the done tick passes validation. In edit mode
     * it prefills the stored title.
     */
    private void showTitleDialog() {
        this.titleDialog = new Dialog(this, R.style.WideDialog);
        this.titleDialog.setContentView(R.layout.custom_dialog_title);
        // Makes the window background transparent so only the custom layout is drawn.
        this.titleDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        EditText editText = this.titleDialog.findViewById(R.id.note_title);
        // Kept in a field because SaveNoteListener reads the title from it after the ad closes.
        this.titleInput = editText;
        if (this.mode == 1) {
            editText.setText(this.secretNote.getTitle());
        }
        Button done = this.titleDialog.findViewById(R.id.done);
        // Cancel only dismisses the dialog; the note text in the activity is kept.
        this.titleDialog.findViewById(R.id.cancel).setOnClickListener(v -> dismissDialog(v));
        done.setOnClickListener(v -> confirmTitle(v));
        this.titleDialog.show();
        // Not cancelable, so back presses and outside taps cannot close it; only the cancel button
        // or a completed save dismisses it.
        this.titleDialog.setCancelable(false);
    }

    private void findViews() {
        this.noteInput = findViewById(R.id.et_note);
    }

    private void dismissDialog(View v) {
        this.titleDialog.dismiss();
    }


    /**
     * A blank title shows a toast. Otherwise the interstitial is shown, and the dialog stays open
     * until SaveNoteListener dismisses it.
     */
    private void confirmTitle(View v) {
        if (this.titleInput.getText().toString().trim().length() > 0) {
            this.adHelper.show();

        } else {
            Toast.makeText((Context) this, (CharSequence) getResources().getString(R.string.enter_title), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        exitHelper.unregister();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView((int) R.layout.activity_c_v__add__note_);
        setTitle(getResources().getString(R.string.add_note));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Fetches the ad config before the SetAdData values are passed to load and showBanner
        // below.
        SetAdData.getAdDataFromConfig(this,false);
        adHelper = new InterstitialAds(this);
        // SaveNoteListener is the dismiss callback, so closing the ad shown by confirmTitle
        // performs the save.
        adHelper.load(SetAdData.SHOW_INTER_SECRET_NOTE_EDIT_ACTIVITY, SetAdData.KEY_GOOGLE_INTER_SECRET_NOTE_EDIT_ACTIVITY, SetAdData.KEY_FACEBOOK_INTER_SECRET_NOTE_EDIT_ACTIVITY, false, new CV_Add_Note_Activity_2_0.SaveNoteListener());
        FrameLayout layout = findViewById(R.id.frame_ads);
        ShimmerFrameLayout shimmerContainer = findViewById(R.id.shimmer_50);
        LinearLayout linear_ad = findViewById(R.id.linear_ad);
        // The banner is requested only with a network connection; otherwise the whole ad frame is
        // hidden.
        if (MediaUtils.isNetworkConnected(this)) {
            BannerAds.showBanner(CV_Add_Note_Activity_2_0.this,
                    linear_ad,shimmerContainer,
                    SetAdData.KEY_GOOGLE_BANNER_SECRET_NOTE_SCREEN, SetAdData.KEY_FACEBOOK_BANNER_SECRET_NOTE_SCREEN,
                    SetAdData.SHOW_BANNER_SECRET_NOTE_SCREEN,
                    AdSize.BANNER, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        }else{
            layout.setVisibility(View.GONE);
        }

        // Must run before the edit-mode prefill below, which writes into noteInput.
        findViews();
        int intExtra = getIntent().getIntExtra("type", 0);
        this.mode = intExtra;
        if (intExtra == 1) {
            // The "data" extra must hold a serialized MSecretNoteDetail; only its text is shown
            // here.
            MSecretNoteDetail mSecretNoteDetail = (MSecretNoteDetail) getIntent().getSerializableExtra("data");
            this.secretNote = mSecretNoteDetail;
            this.noteInput.setText(mSecretNoteDetail.getData());
        }

        //App is closing
        exitHelper = new HomeKeyWatcher(this); // 'this' is the activity context
        exitHelper.setListener(new HomeKeyWatcher.HomeKeyCallback() {
            @SuppressLint("NewApi")
            @Override
            public void onHomePressed() {
                // Close app explicitly when Home is pressed
                ActivityManager myObj = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                int currentApiVersion = Build.VERSION.SDK_INT;
                // getAppTasks needs API 21, hence the version check and the NewApi suppression.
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
                        // Recents goes further than Home by also ending the process after removing
                        // the task.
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
        getMenuInflater().inflate(R.menu.menu_done_tick, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Loaded on every menu tap, even when the toast is not shown.
        String msg = getResources().getString(R.string.enter_some_notes);
        int pos = item.getItemId();
        if (pos == android.R.id.home) {
            onBackPressed();
        } else if (pos == R.id.done) {
            int i = this.mode;
            // Reduces to: mode is 0 or 1 and the trimmed note is non-blank. For example, mode 1
            // with "  hi " opens the dialog, while mode 1 with only spaces falls to the toast.
            if (i == 0 ? this.noteInput.getText().toString().trim().length() > 0 : i == 1 && this.noteInput.getText().toString().trim().length() > 0) {
                showTitleDialog();
            } else if (i == 0 || i == 1) {
                Toast.makeText((Context) this, (CharSequence) msg, Toast.LENGTH_SHORT).show();
            }
        }
        return false;
    }

    private class SaveNoteListener implements InterstitialAds.DismissListener {
        @Override
        public void onClosed() {
            int i = CV_Add_Note_Activity_2_0.this.mode;
            // On insert, the title is kept untrimmed and the note text is trimmed. The date is
            // today's, formatted day-month-year with dashes.
            if (i == 0) {
                MSecretNoteDetail mSecretNoteDetail = new MSecretNoteDetail();
                mSecretNoteDetail.setTitle(CV_Add_Note_Activity_2_0.this.titleInput.getText().toString());
                mSecretNoteDetail.setData(CV_Add_Note_Activity_2_0.this.noteInput.getText().toString().trim());
                mSecretNoteDetail.setDate(new SimpleDateFormat("dd-MM-yyyy").format(Calendar.getInstance().getTime()));
                CV_Add_Note_Activity_2_0.this.helper.insertSecretNote(mSecretNoteDetail);
            } else {
                if (i != 1) {
                    // For any other mode, this returns before the dismiss, unregister and finish
                    // calls below, so the dialog and screen stay open.
                    return;
                }
                MSecretNoteDetail mSecretNoteDetail2 = new MSecretNoteDetail();
                // Keeps the original id so the update replaces the stored note. Here the title is
                // trimmed and the text is not, the reverse of the insert path.
                mSecretNoteDetail2.setSecretNoteId(CV_Add_Note_Activity_2_0.this.secretNote.getSecretNoteId());
                mSecretNoteDetail2.setTitle(CV_Add_Note_Activity_2_0.this.titleInput.getText().toString().trim());
                // Edits overwrite the stored date with the day of the update.
                mSecretNoteDetail2.setDate(new SimpleDateFormat("dd-MM-yyyy").format(Calendar.getInstance().getTime()));
                mSecretNoteDetail2.setData(CV_Add_Note_Activity_2_0.this.noteInput.getText().toString());
                CV_Add_Note_Activity_2_0.this.helper.updateSecretNote(mSecretNoteDetail2);
            }
            // Dismisses the dialog before finish, then unregisters the watcher as the back path
            // does.
            CV_Add_Note_Activity_2_0.this.titleDialog.dismiss();
            CV_Add_Note_Activity_2_0.this.exitHelper.unregister();
            CV_Add_Note_Activity_2_0.this.finish();
        }
    }
}
