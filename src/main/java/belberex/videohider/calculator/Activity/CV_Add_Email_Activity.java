/*
 * Lets the user add, edit or view one saved email account (name, address, password) and stores it
 * through DatabaseHelper. The intent extra "type" picks the mode: 0 adds, 1 edits the Model_Email
 * passed as "data", and 2 shows that record read-only with the save button hidden. A save click
 * runs the field checks in onClick and then shows the interstitial. SaveEmailListener, registered
 * with that interstitial in onCreate, writes the record and closes the screen when the ad is
 * dismissed, so the database write depends on that registration.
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
import belberex.videohider.calculator.Models.Model_Email;
import belberex.videohider.calculator.R;

import app.vault.core.database.DatabaseHelper;

import java.util.regex.Pattern;

public class CV_Add_Email_Activity extends AppCompatActivity implements View.OnClickListener
{
    InterstitialAds interstitialAd;
    private Button saveButton;
    private  EditText nameInput;
    private EditText emailInput;
    private  EditText passwordInput;
    private DatabaseHelper database;
    /**
     * Screen mode read from the "type" extra, defaulting to 0; onCreate and SaveEmailListener both
     * branch on it.
     */
    private int mode;
    /**
     * Record passed in as "data" for modes 1 and 2; on update only its id is reused, and the new
     * values come from the inputs.
     */
    private Model_Email editingEmail;
    private void bindListeners()
    {
        saveButton.setOnClickListener(this);
    }

    private void initViews() {
        nameInput = findViewById(R.id.et_email_name);
        emailInput = findViewById(R.id.et_email);
        passwordInput = findViewById(R.id.et_email_pass);
        saveButton = findViewById(R.id.btn_email_save);
        database = new DatabaseHelper(this);
    }

    @Override
    public void onClick(View view)
    {
        if (view.getId() == R.id.btn_email_save)
        {
            Pattern emailPattern = Pattern.compile("[a-zA-Z0-9._-]+@[a-z0-9.-]+\\.+[a-z]+", Pattern.CASE_INSENSITIVE);

            // Checks run in order and stop at the first failure, so each click marks at most one
            // field; text made only of whitespace counts as empty.
            if (nameInput.getText().toString().trim().length() <= 0)
            {
                nameInput.setError(getString(R.string.enter_name));
            }
            else if (emailInput.getText().toString().trim().length() <= 0)
            {
                emailInput.setError(getString(R.string.enter_email));
            }
            else if (!emailPattern.matcher(emailInput.getText().toString().replace(" ", "")).matches())
            {
                emailInput.setError(getString(R.string.enter_correct_email));
            }
            else if (passwordInput.getText().toString().trim().length() <= 0)
            {
                passwordInput.setError(getString(R.string.enter_password));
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
        setContentView(R.layout.cv_activity_add_email);
        setTitle(getString(R.string.add_email));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Read before the interstitial is loaded and before the views are filled, since both the
        // listener and the mode branches below depend on it.
        mode = getIntent().getIntExtra("type", 0);
        SetAdData.getAdDataFromConfig(this,false);


        LinearLayout adView_linear = findViewById(R.id.linear_ad);
        ShimmerFrameLayout fl_adPlaceHolder = findViewById(R.id.shimmer_50);
        if (MediaUtils.hasActiveNetwork(this))
            BannerAds.showBanner(this, adView_linear, fl_adPlaceHolder, SetAdData.KEY_GOOGLE_BANNER_EMAIL_ACCOUNT_SCREEN, SetAdData.KEY_FACEBOOK_BANNER_EMAIL_ACCOUNT_SCREEN, SetAdData.SHOW_BANNER_EMAIL_ACCOUNT_SCREEN, AdSize.BANNER, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        else
            fl_adPlaceHolder.setVisibility(View.GONE);


        interstitialAd=new InterstitialAds(this);
        interstitialAd.load(SetAdData.SHOW_INTER_EMAIL_ACCOUNT_EDIT_ACTIVITY, SetAdData.KEY_GOOGLE_INTER_EMAIL_ACCOUNT_EDIT_ACTIVITY, SetAdData.KEY_FACEBOOK_INTER_EMAIL_ACCOUNT_EDIT_ACTIVITY, false, new SaveEmailListener());


        // Must run before bindListeners, which needs saveButton, and before the mode branches,
        // which write into these inputs.
        initViews();
        bindListeners();

        if (mode == 1)
        {
            editingEmail = (Model_Email) getIntent().getSerializableExtra("data");
            nameInput.setText(editingEmail.getName());
            emailInput.setText(editingEmail.getEmail());
            passwordInput.setText(editingEmail.getPassword());
            saveButton.setText(R.string.update);
        }
        else if (mode == 2)
        {
            // In read-only view the fields are filled from the record, then typing is turned off
            // with TYPE_NULL and the save button is hidden, so no save can start from this mode.
            passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            editingEmail = (Model_Email) getIntent().getSerializableExtra("data");
            nameInput.setText(editingEmail.getName());
            emailInput.setText(editingEmail.getEmail());
            passwordInput.setText(editingEmail.getPassword());
            nameInput.setInputType(InputType.TYPE_NULL);
            emailInput.setInputType(InputType.TYPE_NULL);
            passwordInput.setInputType(InputType.TYPE_NULL);
            saveButton.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId())
        {
            case android.R.id.home:
                // Home (the up arrow) acts like the back key and leaves without saving anything.
                super.onBackPressed();
                break;
        }
        return false;
    }
    private class SaveEmailListener implements InterstitialAds.DismissListener
    {
        @Override
        public void onClosed()
        {
            // A fresh model is built from the inputs, trimmed except the password; editingEmail is
            // left untouched.
            Model_Email email = new Model_Email();
            email.setName(nameInput.getText().toString().trim());
            email.setEmail(emailInput.getText().toString().trim());
            email.setPassword(passwordInput.getText().toString());
            // Mode 0 inserts a new row, and mode 1 copies the original id so updateEmail targets
            // the existing row. Any other mode writes nothing, but the activity still finishes.
            if (mode == 0)
            {
                database.insertEmail(email);
            }
            else if (mode == 1)
            {
                email.setId(editingEmail.getId());
                database.updateEmail(email);
            }
            finish();
        }
    }
}
