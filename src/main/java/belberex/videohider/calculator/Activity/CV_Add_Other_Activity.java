/*
 * Lets the user add, edit or view a free-form record stored through DatabaseHelper. The record has
 * a required title and seven optional text fields. The "type" extra picks the mode: 0 adds, 1
 * edits the Model_Other passed as "data", and 2 shows it read-only, with empty fields hidden. A
 * save click checks only the title, then shows the interstitial. SaveOtherListener, registered
 * with that interstitial in onCreate, collects all eight fields, inserts or updates the record,
 * and finishes the activity.
 */
package belberex.videohider.calculator.Activity;

import android.os.Bundle;
import android.text.InputType;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdSize;

import ads.custom.BannerAds;
import ads.custom.InterstitialAds;

import belberex.videohider.calculator.Activity.Adutils.SetAdData;
import belberex.videohider.calculator.Activity.VideoPlayer.MediaUtils;
import belberex.videohider.calculator.Models.Model_Other;
import belberex.videohider.calculator.R;

import app.vault.core.database.DatabaseHelper;

public class CV_Add_Other_Activity extends AppCompatActivity implements View.OnClickListener
{
    InterstitialAds interstitialAd;
    /**
     * A title plus seven fields that map one to one onto Model_Other's other_title and other1 to
     * other7, both when loading and when saving.
     */
    private EditText titleInput, other1Input, other2Input, other3Input, other4Input, other5Input, other6Input, other7Input;
    private Button saveButton;
    private DatabaseHelper database;
    /**
     * Record passed as "data" in modes 1 and 2; on update only its id is carried into the newly
     * built model.
     */
    private Model_Other editingOther;
    /**
     * Screen mode from the "type" extra, defaulting to 0; it is read by onCreate's branches and by
     * SaveOtherListener.
     */
    private int mode;

    private void bindListeners()
    {
        saveButton.setOnClickListener(this);
    }


    private void initViews() {
        titleInput = findViewById(R.id.et_other_title);
        other1Input = findViewById(R.id.et_other1);
        other2Input = findViewById(R.id.et_other2);
        other3Input = findViewById(R.id.et_other3);
        other4Input = findViewById(R.id.et_other4);
        other5Input = findViewById(R.id.et_other5);
        other6Input = findViewById(R.id.et_other6);
        other7Input = findViewById(R.id.et_other7);
        saveButton = findViewById(R.id.btn_other_save);
        database = new DatabaseHelper(this);
    }

    @Override
    public void onClick(View view)
    {
        if (view.getId() == R.id.btn_other_save)
        {
            // Only the title is required, so all seven other fields may be left empty; a title
            // made only of spaces is treated as missing.
            if (titleInput.getText().toString().trim().length() <= 0)
            {
                titleInput.setError(getString(R.string.enter_other_title));
            }
            else
            {
                // Saving happens once the interstitial is closed
                interstitialAd.show();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cv_activity_add_other);
        setTitle(getString(R.string.other_add));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Read first because the listener registered below and the mode branches after initViews
        // both depend on it.
        mode = getIntent().getIntExtra("type", 0);
        SetAdData.getAdDataFromConfig(this,false);


        LinearLayout adView_linear = findViewById(R.id.linear_ad);
        ShimmerFrameLayout fl_adPlaceHolder = findViewById(R.id.shimmer_50);
        if (MediaUtils.hasActiveNetwork(this))
            BannerAds.showBanner(this, adView_linear, fl_adPlaceHolder, SetAdData.KEY_GOOGLE_BANNER_OTHER_SCREEN, SetAdData.KEY_FACEBOOK_BANNER_OTHER_SCREEN, SetAdData.SHOW_BANNER_OTHER_SCREEN, AdSize.BANNER, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        else
            fl_adPlaceHolder.setVisibility(View.GONE);


        interstitialAd=new InterstitialAds(this);
        // SaveOtherListener is the only code here that writes to the database, so saving depends
        // on this registration.
        interstitialAd.load(SetAdData.SHOW_INTER_OTHERS_EDIT_ACTIVITY, SetAdData.KEY_GOOGLE_INTER_OTHERS_EDIT_ACTIVITY, SetAdData.KEY_FACEBOOK_INTER_OTHERS_EDIT_ACTIVITY, false, new SaveOtherListener());


        // Must come before bindListeners and the mode branches, which use the views it looks up.
        initViews();
        bindListeners();


        // Edit mode fills every field, including empty ones, and relabels the button, so the user
        // can change or clear any value.
        if (mode == 1) {
            editingOther = (Model_Other) getIntent().getSerializableExtra("data");
            titleInput.setText(editingOther.getOther_title());
            other1Input.setText(editingOther.getOther1());
            other2Input.setText(editingOther.getOther2());
            other3Input.setText(editingOther.getOther3());
            other4Input.setText(editingOther.getOther4());
            other5Input.setText(editingOther.getOther5());
            other6Input.setText(editingOther.getOther6());
            other7Input.setText(editingOther.getOther7());
            saveButton.setText(getString(R.string.update));
        }
        else if (mode == 2)
        {
            // View mode fills the title and makes it non-editable with TYPE_NULL; each optional
            // field below gets the same treatment or is hidden.
            editingOther = (Model_Other) getIntent().getSerializableExtra("data");
            titleInput.setText(editingOther.getOther_title());
            titleInput.setInputType(InputType.TYPE_NULL);
            // Each optional field is shown only when its stored value has text other than spaces.
            // For example, a record with only other1 and other3 filled shows the title plus those
            // two fields, and the other five are hidden.
            if (editingOther.getOther1().trim().length() > 0)
            {
                other1Input.setText(editingOther.getOther1());
                other1Input.setInputType(InputType.TYPE_NULL);
            }
            else
            {
                other1Input.setVisibility(View.GONE);
            }
            if (editingOther.getOther2().trim().length() > 0)
            {
                other2Input.setText(editingOther.getOther2());
                other2Input.setInputType(InputType.TYPE_NULL);
            }
            else
            {
                other2Input.setVisibility(View.GONE);
            }
            if (editingOther.getOther3().trim().length() > 0)
            {
                other3Input.setText(editingOther.getOther3());
                other3Input.setInputType(InputType.TYPE_NULL);
            }
            else
            {
                other3Input.setVisibility(View.GONE);
            }
            if (editingOther.getOther4().trim().length() > 0)
            {
                other4Input.setText(editingOther.getOther4());
                other4Input.setInputType(InputType.TYPE_NULL);
            }
            else
            {
                other4Input.setVisibility(View.GONE);
            }
            if (editingOther.getOther5().trim().length() > 0)
            {
                other5Input.setText(editingOther.getOther5());
                other5Input.setInputType(InputType.TYPE_NULL);
            }
            else
            {
                other5Input.setVisibility(View.GONE);
            }
            if (editingOther.getOther6().trim().length() > 0)
            {
                other6Input.setText(editingOther.getOther6());
                other6Input.setInputType(InputType.TYPE_NULL);
            }
            else
            {
                other6Input.setVisibility(View.GONE);
            }
            if (editingOther.getOther7().trim().length() > 0)
            {
                other7Input.setText(editingOther.getOther7());
                other7Input.setInputType(InputType.TYPE_NULL);
            }
            else
            {
                other7Input.setVisibility(View.GONE);
            }
            // With the button gone, onClick cannot be triggered, so nothing is written in view
            // mode.
            saveButton.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                // Up navigation acts as back and leaves without saving.
                super.onBackPressed();
                break;
        }
        return false;
    }
    private class SaveOtherListener implements InterstitialAds.DismissListener
    {
        @Override
        public void onClosed()
        {
            Model_Other other = new Model_Other();
            // Every field is trimmed, so a field holding only spaces is stored as an empty string,
            // and in view mode it is hidden.
            other.setOther_title(titleInput.getText().toString().trim());
            other.setOther1(other1Input.getText().toString().trim());
            other.setOther2(other2Input.getText().toString().trim());
            other.setOther3(other3Input.getText().toString().trim());
            other.setOther4(other4Input.getText().toString().trim());
            other.setOther5(other5Input.getText().toString().trim());
            other.setOther6(other6Input.getText().toString().trim());
            other.setOther7(other7Input.getText().toString().trim());

            // Mode 0 inserts a new row, and mode 1 copies the original id so updateOther rewrites
            // that row. In any other mode nothing is saved, though the activity still finishes.
            if (mode == 0)
            {
                database.insertOther(other);
            }
            else if (mode == 1)
            {
                other.setId(editingOther.getId());
                database.updateOther(other);
            }
            finish();
        }
    }
}
