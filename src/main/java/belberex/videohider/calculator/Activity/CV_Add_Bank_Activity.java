/*
 * Shows a bank-account form in one of three modes picked by the "type" intent extra: add, which is
 * the default, edit, or read-only view. Edit and view fill the fields from a serialized bank
 * record passed as "data", and view mode also blocks typing and hides the save button. Tapping
 * save checks the fields in a fixed order and marks the first empty or badly formed one with an
 * inline error. Once every check passes it shows the interstitial ad that onCreate loaded. The
 * database write happens only in that ad's dismiss listener, which builds a record from the
 * fields, inserts or updates it, and then finishes the activity.
 */
package belberex.videohider.calculator.Activity;

import android.os.Bundle;
import android.text.InputType;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdSize;

import ads.custom.BannerAds;
import ads.custom.InterstitialAds;

import app.vault.core.database.DatabaseHelper;

import belberex.videohider.calculator.Activity.Adutils.SetAdData;
import belberex.videohider.calculator.Activity.VideoPlayer.MediaUtils;
import belberex.videohider.calculator.Models.Model_Bank;
import belberex.videohider.calculator.R;

import java.util.regex.Pattern;

public class CV_Add_Bank_Activity extends AppCompatActivity implements View.OnClickListener {

    // 0 = add, 1 = edit, 2 = read-only view
    private int actionType;
    /**
     * The eleven input fields are bound in bindViews, filled from bank in edit and view modes, and
     * read back by BankSaveListener when saving.
     */
    private EditText bankNameField;
    private EditText accountNumberField;
    private EditText holderNameField;
    private EditText accountTypeField;
    private EditText ifscField, swiftField;
    private EditText emailField;
    private EditText userIdField;
    private EditText passwordField;
    private EditText transactionPassField;
    private EditText websiteField;
    private Button saveButton;
    private DatabaseHelper dbHelper;
    /**
     * Record taken from the intent in edit and view modes, and null in add mode. On update only
     * its id is reused, because the listener builds a fresh record from the fields.
     */
    private Model_Bank bank;

    // Saves the entered bank data once the interstitial ad is closed
    private class BankSaveListener implements InterstitialAds.DismissListener {
        @Override
        public void onClosed() {
            // A new record is built from the current field text instead of changing the outer
            // bank, so the id has to be copied over before an update.
            Model_Bank bank = new Model_Bank();
            bank.setBank_name(bankNameField.getText().toString().trim());
            bank.setAccount_nummber(accountNumberField.getText().toString().trim());
            bank.setHolder_name(holderNameField.getText().toString().trim());
            bank.setAccount_type(accountTypeField.getText().toString().trim());
            bank.setIfsc_code(ifscField.getText().toString().trim());
            bank.setSwift_code(swiftField.getText().toString().trim());
            bank.setEmail(emailField.getText().toString().trim());
            bank.setUser_id(userIdField.getText().toString().trim());
            // The two password values are stored without trimming, so leading or trailing spaces
            // are kept even though validation trims them.
            bank.setPass(passwordField.getText().toString());
            bank.setTrapass(transactionPassField.getText().toString());
            bank.setUrl(websiteField.getText().toString().trim());

            // Any other actionType writes nothing, but the activity still finishes below.
            if (actionType == 0) {
                dbHelper.insertBank(bank);
            } else if (actionType == 1) {
                // The local bank shadows the field, so the qualified outer reference is needed to
                // reach the edited record's id.
                bank.setId(CV_Add_Bank_Activity.this.bank.getId());
                dbHelper.updateBank(bank);
                // Only an update shows a confirmation toast, and an insert finishes silently.
                Toast.makeText(CV_Add_Bank_Activity.this, R.string.bank_data_update, Toast.LENGTH_SHORT).show();
            }

           finish();
        }
    }
    InterstitialAds interstitialAd;
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cv_activity_add_bank);
        setTitle(getString(R.string.add_bank));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Runs before any SetAdData constant is passed to the banner and interstitial calls below.
        SetAdData.getAdDataFromConfig(this,false);

        LinearLayout linearLayout = findViewById(R.id.linear_ad);
        ShimmerFrameLayout shimmer_50 = findViewById(R.id.shimmer_50);
        // When offline no banner is requested and the shimmer placeholder is hidden so it does not
        // stay on screen.
        if (MediaUtils.isNetworkConnected(this)) {
            BannerAds.showBanner(this, linearLayout, shimmer_50, SetAdData.KEY_GOOGLE_BANNER_BANK_ACCOUNT_SCREEN, SetAdData.KEY_FACEBOOK_BANNER_BANK_ACCOUNT_SCREEN, SetAdData.SHOW_BANNER_BANK_ACCOUNT_SCREEN, AdSize.BANNER, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        } else {
            shimmer_50.setVisibility(View.GONE);
        }
        interstitialAd = new InterstitialAds(this);
        // BankSaveListener is attached here as the dismiss callback, which makes closing this ad
        // the step that saves the form.
        interstitialAd.load(SetAdData.SHOW_INTER_BANK_ACCOUNT_EDIT_ACTIVITY,SetAdData.KEY_GOOGLE_INTER_BANK_ACCOUNT_EDIT_ACTIVITY,SetAdData.KEY_FACEBOOK_INTER_BANK_ACCOUNT_EDIT_ACTIVITY, false,new BankSaveListener());

        // A missing extra gives 0, so a plain launch opens the form in add mode.
        actionType = getIntent().getIntExtra("type", 0);

        // Views must be bound before the mode branch below writes into them.
        bindViews();
        setSaveClickListener();

        if (actionType == 1) {
            // Callers must pass a Model_Bank under "data" for types 1 and 2, because the getters
            // below are called on it directly.
            bank = (Model_Bank) getIntent().getSerializableExtra("data");
            bankNameField.setText(bank.getBank_name());
            accountNumberField.setText(bank.getAccount_nummber());
            holderNameField.setText(bank.getHolder_name());
            accountTypeField.setText(bank.getAccount_type());
            ifscField.setText(bank.getIfsc_code());
            swiftField.setText(bank.getSwift_code());
            emailField.setText(bank.getEmail());
            userIdField.setText(bank.getUser_id());
            passwordField.setText(bank.getPass());
            transactionPassField.setText(bank.getTrapass());
            websiteField.setText(bank.getUrl());
            // Edit mode keeps every field editable and only relabels the button.
            saveButton.setText(R.string.update);
        } else if (actionType == 2) {
            passwordField.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            bank = (Model_Bank) getIntent().getSerializableExtra("data");
            bankNameField.setText(bank.getBank_name());
            accountNumberField.setText(bank.getAccount_nummber());
            holderNameField.setText(bank.getHolder_name());
            accountTypeField.setText(bank.getAccount_type());
            ifscField.setText(bank.getIfsc_code());
            swiftField.setText(bank.getSwift_code());
            emailField.setText(bank.getEmail());
            userIdField.setText(bank.getUser_id());
            passwordField.setText(bank.getPass());
            transactionPassField.setText(bank.getTrapass());
            websiteField.setText(bank.getUrl());
            // TYPE_NULL blocks keyboard input, which makes the shown values read-only.
            bankNameField.setInputType(InputType.TYPE_NULL);
            accountNumberField.setInputType(InputType.TYPE_NULL);
            holderNameField.setInputType(InputType.TYPE_NULL);
            accountTypeField.setInputType(InputType.TYPE_NULL);
            ifscField.setInputType(InputType.TYPE_NULL);
            swiftField.setInputType(InputType.TYPE_NULL);
            emailField.setInputType(InputType.TYPE_NULL);
            userIdField.setInputType(InputType.TYPE_NULL);
            passwordField.setInputType(InputType.TYPE_NULL);
            transactionPassField.setInputType(InputType.TYPE_NULL);
            websiteField.setInputType(InputType.TYPE_NULL);
            // With the button hidden, the save path in onClick cannot run in view mode.
            saveButton.setVisibility(View.GONE);
        }
    }

    private void setSaveClickListener() {
        saveButton.setOnClickListener(this);
    }

    private void bindViews() {
        bankNameField = findViewById(R.id.et_bank_name);
        accountNumberField = findViewById(R.id.et_bank_acno);
        holderNameField = findViewById(R.id.et_bank_holder);
        accountTypeField = findViewById(R.id.et_bank_type);
        ifscField = findViewById(R.id.et_bank_ifsc);
        swiftField = findViewById(R.id.et_bank_swift);
        emailField = findViewById(R.id.et_bank_email);
        userIdField = findViewById(R.id.et_bank_userid);
        passwordField = findViewById(R.id.et_bank_pass);
        transactionPassField = findViewById(R.id.et_bank_trapass);
        websiteField = findViewById(R.id.et_bank_url);
        saveButton =  findViewById(R.id.btn_bank_save);
        // The database helper is created here, so bindViews must run before any save.
        dbHelper=new DatabaseHelper(this);
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_bank_save) {
            Pattern pContactEmail = Pattern
                    .compile(
                            "[a-zA-Z0-9._-]+@[a-z0-9-]+(\\.+[a-z0-9-]+)*\\.+[a-z]+",
                            Pattern.CASE_INSENSITIVE);
            // Only the first failing check gets an error. If the bank name and email are both
            // empty, only the bank name is marked.
            if (bankNameField.getText().toString().trim().length() <= 0) {
                bankNameField.setError(getString(R.string.enter_bank_name));
            } else if (accountNumberField.getText().toString().trim().length() <= 0) {
                accountNumberField.setError(getString(R.string.enter_account_number));
            } else if (holderNameField.getText().toString().trim().length() <= 0) {
                holderNameField.setError(getString(R.string.enter_holder_name));
            } else if (accountTypeField.getText().toString().trim().length() <= 0) {
                accountTypeField.setError(getString(R.string.enter_account_type));
            } else if (ifscField.getText().toString().trim().length() <= 0) {
                ifscField.setError(getString(R.string.enter_ifsc_code));
            } else if (swiftField.getText().toString().trim().length() <= 0) {
                swiftField.setError(getString(R.string.enter_swift_code));
            } else if (emailField.getText().toString().trim().length() <= 0) {
                emailField.setError(getString(R.string.enter_email));
            } else if (!pContactEmail.matcher(emailField
                    .getText().toString().trim()).matches()) {
                emailField.setError(getString(R.string.enter_correct_email));
            } else if (userIdField.getText().toString().trim().length() <= 0) {
                userIdField.setError(getString(R.string.enter_user_id));
            } else if (passwordField.getText().toString().trim().length() <= 0) {
                passwordField.setError(getString(R.string.enter_login_pass));
            } else if (transactionPassField.getText().toString().trim().length() <= 0) {
                transactionPassField.setError(getString(R.string.enter_transaction_pass));
            } else if (websiteField.getText().toString().trim().length() <= 0) {
                websiteField.setError(getString(R.string.enter_bank_website));
            } else {
                if (transactionPassField.getText().toString().trim().length() > 0){
                    // Showing the ad is the only route to BankSaveListener.onClosed, where the
                    // record is actually saved.
                    interstitialAd.show();
                }
            }
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // Returns false whether or not the home item was handled.
        return false;
    }

}
