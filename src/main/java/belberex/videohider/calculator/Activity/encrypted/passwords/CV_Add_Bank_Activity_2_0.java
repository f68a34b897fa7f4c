/*
 * Lets the user add, edit or view one bank record. onCreate reads the mode, sets up the ads, binds
 * the eleven inputs and, in modes 1 and 2, fills them from the passed MBankDetail. A tap on save
 * checks the fields in order and, if all of them pass, shows the interstitial. The record is
 * written only later, in SaveBankListener.onClosed, through the helper field inherited from
 * BaseActivity. actionType and bankDetail are the state that onCreate leaves for that listener.
 */
package belberex.videohider.calculator.Activity.encrypted.passwords;

import android.os.Bundle;
import android.text.InputType;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdSize;

import ads.custom.BannerAds;
import ads.custom.InterstitialAds;

import belberex.videohider.calculator.Activity.Adutils.SetAdData;
import belberex.videohider.calculator.Activity.VideoPlayer.MediaUtils;
import belberex.videohider.calculator.Activity.encrypted.BaseActivity;
import belberex.videohider.calculator.Models.encrypted.MBankDetail;
import belberex.videohider.calculator.R;

import java.util.regex.Pattern;

/**
 * Form for one bank record. The "type" extra picks the mode: 0 adds, 1 edits the MBankDetail
 * passed as "data", and 2 shows it read-only.
 */
public class CV_Add_Bank_Activity_2_0 extends BaseActivity implements View.OnClickListener {
    /**
     * 0 adds, 1 edits, 2 views; onCreate sets it, and SaveBankListener reads it after the ad
     * closes.
     */
    private int actionType;
    private EditText bankNameInput, accountNumberInput, holderNameInput, accountTypeInput;
    private EditText ifscInput, swiftInput, emailInput, userIdInput;
    private EditText passwordInput, transactionPassInput, websiteInput;
    private Button saveButton;
    /**
     * Set only in modes 1 and 2; in mode 1 its id is copied into the record that replaces it.
     */
    private MBankDetail bankDetail;
    /**
     * Created and loaded in onCreate before the save button gets its listener, so onClick can call
     * show.
     */
    private InterstitialAds interstitialAd;

    /**
     * Must run before any input is read or filled; onCreate calls it after the ad setup and before
     * copying in the record.
     */
    private void bindViews() {
        this.bankNameInput = findViewById(R.id.et_bank_name);
        this.accountNumberInput = findViewById(R.id.et_bank_acno);
        this.holderNameInput = findViewById(R.id.et_bank_holder);
        this.accountTypeInput = findViewById(R.id.et_bank_type);
        this.ifscInput = findViewById(R.id.et_bank_ifsc);
        this.swiftInput = findViewById(R.id.et_bank_swift);
        this.emailInput = findViewById(R.id.et_bank_email);
        this.userIdInput = findViewById(R.id.et_bank_userid);
        this.passwordInput = findViewById(R.id.et_bank_pass);
        this.transactionPassInput = findViewById(R.id.et_bank_trapass);
        this.websiteInput = findViewById(R.id.et_bank_url);
        this.saveButton = findViewById(R.id.btn_bank_save);
    }

    public void onClick(View v) {
        if (v.getId() == R.id.btn_bank_save) {
            Pattern EMAIL_ADDRESS_PATTERN = Pattern.compile("[a-zA-Z0-9._-]+@[a-z0-9-]+(\\.+[a-z0-9-]+)*\\.+[a-z]+", Pattern.CASE_INSENSITIVE);
            // Fields are checked from top to bottom, and only the first failing one gets an
            // error. A complete form shows the interstitial, and SaveBankListener.onClosed writes
            // the record when the ad is dismissed.
            if (this.bankNameInput.getText().toString().trim().length() <= 0) {
                this.bankNameInput.setError(getString(R.string.enter_bank_name));
            } else if (this.accountNumberInput.getText().toString().trim().length() <= 0) {
                this.accountNumberInput.setError(getString(R.string.enter_account_number));
            } else if (this.holderNameInput.getText().toString().trim().length() <= 0) {
                this.holderNameInput.setError(getString(R.string.enter_holder_name));
            } else if (this.accountTypeInput.getText().toString().trim().length() <= 0) {
                this.accountTypeInput.setError(getString(R.string.enter_account_type));
            } else if (this.ifscInput.getText().toString().trim().length() <= 0) {
                this.ifscInput.setError(getString(R.string.enter_ifsc_code));
            } else if (this.swiftInput.getText().toString().trim().length() <= 0) {
                this.swiftInput.setError(getString(R.string.enter_swift_code));
            } else if (this.emailInput.getText().toString().trim().length() <= 0) {
                this.emailInput.setError(getString(R.string.enter_email));
            } else if (!EMAIL_ADDRESS_PATTERN.matcher(this.emailInput.getText().toString().trim()).matches()) {
                this.emailInput.setError(getString(R.string.enter_correct_email));
            } else if (this.userIdInput.getText().toString().trim().length() <= 0) {
                this.userIdInput.setError(getString(R.string.enter_user_id));
            } else if (this.passwordInput.getText().toString().trim().length() <= 0) {
                this.passwordInput.setError(getString(R.string.enter_login_pass));
            } else if (this.transactionPassInput.getText().toString().trim().length() <= 0) {
                this.transactionPassInput.setError(getString(R.string.enter_transaction_pass));
            } else if (this.websiteInput.getText().toString().trim().length() <= 0) {
                this.websiteInput.setError(getString(R.string.enter_bank_website));
            } else {
                interstitialAd.show();
            }
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cv_activity_add_bank);
        setTitle(getResources().getString(R.string.add_bank));
        // The home arrow shown here is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Falls back to 0 (add) when the extra is absent.
        this.actionType = getIntent().getIntExtra("type", 0);
        // Runs before the SetAdData keys and flags are handed to the interstitial and banner
        // loaders below.
        SetAdData.getAdDataFromConfig(this, false);

        this.interstitialAd = new InterstitialAds(this);
        // The listener passed here is the only path that saves the form.
        interstitialAd.load(SetAdData.SHOW_INTER_BANK_ACCOUNT_EDIT_ACTIVITY, SetAdData.KEY_GOOGLE_INTER_BANK_ACCOUNT_EDIT_ACTIVITY,
                SetAdData.KEY_FACEBOOK_INTER_BANK_ACCOUNT_EDIT_ACTIVITY, false, new SaveBankListener());

        LinearLayout ll_click = findViewById(R.id.linear_ad);
        ShimmerFrameLayout coordinatorLayout = findViewById(R.id.shimmer_50);
        // With no network, the shimmer placeholder is hidden instead of loading a banner.
        if (MediaUtils.hasActiveNetwork(CV_Add_Bank_Activity_2_0.this)) {
            BannerAds.showBanner(this, ll_click, coordinatorLayout, SetAdData.KEY_GOOGLE_BANNER_BANK_ACCOUNT_SCREEN,
                    SetAdData.KEY_FACEBOOK_BANNER_BANK_ACCOUNT_SCREEN, SetAdData.SHOW_BANNER_BANK_ACCOUNT_SCREEN,
                    AdSize.BANNER, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        } else {
            coordinatorLayout.setVisibility(View.GONE);
        }
        bindViews();
        this.saveButton.setOnClickListener(this);
        // These modes need the "data" extra; without it bankDetail is null and the first getter
        // call throws.
        if (actionType == 1 || actionType == 2) {
            this.bankDetail = (MBankDetail) getIntent().getSerializableExtra("data");
            this.bankNameInput.setText(this.bankDetail.getBankName());
            this.accountNumberInput.setText(this.bankDetail.getBankAcNumber());
            this.holderNameInput.setText(this.bankDetail.getBankAcHolderName());
            this.accountTypeInput.setText(this.bankDetail.getBankAcType());
            this.ifscInput.setText(this.bankDetail.getBankAcIFSCCode());
            this.swiftInput.setText(this.bankDetail.getBankAcSwiftCode());
            this.emailInput.setText(this.bankDetail.getBankAcEmail());
            this.userIdInput.setText(this.bankDetail.getBankAcUserId());
            this.passwordInput.setText(this.bankDetail.getBankAcLoginPassword());
            this.transactionPassInput.setText(this.bankDetail.getBankAcTransactionPassword());
            this.websiteInput.setText(this.bankDetail.getBankWebsite());
        }
        if (actionType == 1) {
            // Only the label changes; the same checks and save path as for adding apply.
            this.saveButton.setText(getResources().getString(R.string.update));
        } else if (actionType == 2) {
            // TYPE_NULL blocks keyboard input. The save button is hidden, so the save listener
            // never runs in mode 2.
            for (EditText input : new EditText[]{bankNameInput, accountNumberInput, holderNameInput, accountTypeInput,
                    ifscInput, swiftInput, emailInput, userIdInput, passwordInput, transactionPassInput, websiteInput}) {
                input.setInputType(InputType.TYPE_NULL);
            }
            this.saveButton.setVisibility(View.GONE);
        }
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Home goes back through onBackPressed; the method still returns false for every item.
            super.onBackPressed();
        }
        return false;
    }

    /**
     * Inner class, so onClosed can read this activity's inputs, actionType and bankDetail when the
     * ad is dismissed.
     */
    private class SaveBankListener implements InterstitialAds.DismissListener {
        /**
         * All values except the passwords are trimmed. Mode 0 inserts the record. Mode 1 reuses
         * the passed record's id so the update replaces it. Other modes only close the screen.
         */
        public void onClosed() {
            // A new object built from the inputs as they are when the ad closes; in mode 1 only
            // the id comes from the old record.
            MBankDetail mBankDetail = new MBankDetail();
            mBankDetail.setBankName(bankNameInput.getText().toString().trim());
            mBankDetail.setBankAcNumber(accountNumberInput.getText().toString().trim());
            mBankDetail.setBankAcHolderName(holderNameInput.getText().toString().trim());
            mBankDetail.setBankAcType(accountTypeInput.getText().toString().trim());
            mBankDetail.setBankAcIFSCCode(ifscInput.getText().toString().trim());
            mBankDetail.setBankAcSwiftCode(swiftInput.getText().toString().trim());
            mBankDetail.setBankAcEmail(emailInput.getText().toString().trim());
            mBankDetail.setBankAcUserId(userIdInput.getText().toString().trim());
            mBankDetail.setBankAcLoginPassword(passwordInput.getText().toString());
            mBankDetail.setBankAcTransactionPassword(transactionPassInput.getText().toString());
            mBankDetail.setBankWebsite(websiteInput.getText().toString().trim());
            if (actionType == 0) {
                helper.insertBank(mBankDetail);
            } else if (actionType == 1) {
                mBankDetail.setBankId(bankDetail.getBankId());
                helper.updateBank(mBankDetail);
                // Only an update shows a toast; an insert closes the screen without one.
                Toast.makeText(CV_Add_Bank_Activity_2_0.this, R.string.bank_data_update, Toast.LENGTH_SHORT).show();
            }
            // Closes the form in every mode once the ad is dismissed.
            finish();
        }
    }
}
