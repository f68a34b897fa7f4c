/*
 * Shows a form for one social account record (type, name, user id and password) in one of three
 * modes taken from the "type" extra: add, edit, or read-only view. onCreate sets up the ads, binds
 * the views and fills the spinner from FileUtils2.socialAppNames. In edit and view mode it also
 * fills the fields from the serialized "data" extra. A save click validates the fields, stores in
 * pendingAction whether the type comes from the spinner or from the free-text field, and shows the
 * interstitial. SaveCallback then reads pendingAction and calls saveSocial, which writes through
 * DatabaseHelper and finishes the activity.
 */
package belberex.videohider.calculator.Activity;

import android.os.Bundle;
import android.text.InputType;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdSize;

import ads.custom.BannerAds;
import ads.custom.InterstitialAds;

import belberex.videohider.calculator.Activity.Adutils.SetAdData;
import belberex.videohider.calculator.Activity.VideoPlayer.MediaUtils;
import belberex.videohider.calculator.Models.Model_Social;
import belberex.videohider.calculator.R;
import belberex.videohider.calculator.Util.FileUtils2;

import app.ui.adapters.SpinnerAdapter;
import app.vault.core.database.DatabaseHelper;

import java.util.ArrayList;

public class CV_Add_Social_Activity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    private int actionType = 0;//0-Add,1-Edit,2-View
    /**
     * Set only in edit and view mode, from the "data" extra. saveSocial reads its id in edit mode,
     * so it must be loaded before any update.
     */
    private Model_Social model;
    private Spinner typeSpinner;
    private EditText typeEdit, nameEdit, userIdEdit, passEdit;
    private Button saveButton;
    private DatabaseHelper presenter;
    ArrayList<String> socialTypes = new ArrayList<>();
    /**
     * Stays -1 when the stored type matches no entry of socialAppNames. onCreate then treats the
     * record as a custom type and shows it through position 6 and the text field.
     */
    int selectedIndex = -1;
    InterstitialAds interAd;
    /**
     * 0 means nothing to save, and SaveCallback returns without writing. 1 saves the spinner's
     * selected item and 2 saves typeEdit's trimmed text. onClick sets it just before
     * interAd.show().
     */
    int pendingAction = 0;

    /**
     * Builds a fresh model from the fields, trimmed except the password. In edit mode it copies
     * the loaded record's id so the update hits that row; any other actionType writes nothing but
     * still finishes.
     */
    private void saveSocial(String type) {
        Model_Social model = new Model_Social();
        model.setSocial_type(type);
        model.setSocial_name(nameEdit.getText().toString().trim());
        model.setSocial_email(userIdEdit.getText().toString().trim());
        model.setSocial_pass(passEdit.getText().toString());
        if (actionType == 0) {
            presenter.insertSocial(model);
        } else if (actionType == 1) {
            model.setId(this.model.getId());
            presenter.updateSocial(model);
        }
        finish();
    }

    /**
     * Rebuilds socialTypes in array order, so spinner position i matches socialAppNames[i].
     * onCreate relies on this when it passes an index found in that array to setSelection.
     */
    private void setupSpinner() {
        socialTypes.clear();
        for (String str : FileUtils2.socialAppNames) {
            socialTypes.add(str);
        }
        SpinnerAdapter spinnerAdapter = new SpinnerAdapter(this, socialTypes);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        typeSpinner.setAdapter(spinnerAdapter);
    }

    private void bindListeners() {
        saveButton.setOnClickListener(this);
        typeSpinner.setOnItemSelectedListener(this);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
        // Position 6 lets the user type the social type by hand
        if (i == 6) {
            typeEdit.setVisibility(View.VISIBLE);
        } else {
            typeEdit.setVisibility(View.GONE);
        }
    }

    private void bindViews() {
        this.typeSpinner = findViewById(R.id.spinner_social);
        this.typeEdit = findViewById(R.id.et_social_type);
        this.nameEdit = findViewById(R.id.et_social_name);
        this.userIdEdit = findViewById(R.id.et_social_userid);
        this.passEdit = findViewById(R.id.et_social_pass);
        this.saveButton = findViewById(R.id.btn_social_save);
        // The helper is created here, so bindViews must run before any save can reach presenter.
        this.presenter = new DatabaseHelper(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_social_save) {
            // Checks run in order: name, user id, password, then the custom type. Only the first
            // empty field gets an error and nothing is saved. Trim makes whitespace-only count as
            // empty, although the password is saved untrimmed.
            if (nameEdit.getText().toString().trim().length() <= 0) {
                nameEdit.setError(getString(R.string.enter_name));
            } else if (this.userIdEdit.getText().toString().trim().length() <= 0) {
                this.userIdEdit.setError(getString(R.string.enter_email));
            } else if (this.passEdit.getText().toString().trim().length() <= 0) {
                this.passEdit.setError(getString(R.string.enter_password));
            } else if (this.typeSpinner.getSelectedItemPosition() == 6 && this.typeEdit.getText().toString().trim().length() <= 0) {
                this.typeEdit.setError("Enter social type");
                return;
            } else {
                // Position 2 gives pendingAction 1, so the spinner text is saved. Position 6 gives
                // 2, so typeEdit's text is saved. The save itself waits for the interstitial's
                // callback.
                pendingAction = this.typeSpinner.getSelectedItemPosition() != 6 ? 1 : 2;
                interAd.show();
            }
            return;
        }

    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.cv_activity_add_social);
        setTitle(getString(R.string.add_social_details));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // A missing "type" extra defaults to 0, which is add mode.
        actionType = this.getIntent().getIntExtra("type", 0);
        SetAdData.getAdDataFromConfig(this, false);
        LinearLayout linear = findViewById(R.id.linear_ad);
        FrameLayout frame = findViewById(R.id.shimmer_50);
        if (MediaUtils.hasActiveNetwork(this)) {
            BannerAds.showBanner(this,linear, frame, SetAdData.KEY_GOOGLE_BANNER_SOCIAL_ACCOUNT_SCREEN, SetAdData.KEY_FACEBOOK_BANNER_SOCIAL_ACCOUNT_SCREEN, SetAdData.SHOW_BANNER_SOCIAL_ACCOUNT_SCREEN, AdSize.BANNER, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        }else {
            frame.setVisibility(View.GONE);
        }
        interAd = new InterstitialAds(this);
        // SaveCallback is handed to the ad here, and this load must come before onClick can call
        // show.
        interAd.load(SetAdData.SHOW_INTER_SOCIAL_DETAILS_EDIT_ACTIVITY,
                SetAdData.KEY_GOOGLE_INTER_SOCIAL_DETAILS_EDIT_ACTIVITY,
                SetAdData.KEY_FACEBOOK_INTER_SOCIAL_DETAILS_EDIT_ACTIVITY,
                false, new SaveCallback());
        // bindViews must run first, because bindListeners and setupSpinner use the fields it
        // assigns.
        bindViews();
        bindListeners();
        setupSpinner();
        if (actionType == 1) {
            model = (Model_Social) getIntent().getSerializableExtra("data");
            // Exact equals against socialAppNames. A type that was typed by hand matches nothing
            // and falls through to the custom branch below.
            for (int i = 0; i < FileUtils2.socialAppNames.length; i++) {
                if (FileUtils2.socialAppNames[i].equals(model.getSocial_type())) {
                    selectedIndex = i;
                    break;
                }
            }
            // Index 6 is the hand-typed entry, so a stored type equal to that entry's name is also
            // shown in the text field rather than only in the spinner.
            if (selectedIndex != -1 && selectedIndex != 6) {
                typeEdit.setVisibility(View.GONE);
                typeSpinner.setSelection(selectedIndex);
            } else {
                typeEdit.setVisibility(View.VISIBLE);
                typeSpinner.setSelection(6);
                typeEdit.setText(model.getSocial_type());
            }
            nameEdit.setText(model.getSocial_name());
            userIdEdit.setText(model.getSocial_email());
            passEdit.setText(model.getSocial_pass());
            saveButton.setText(R.string.update);
            return;
        } else if (actionType == 2) {
            passEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            model = (Model_Social) getIntent().getSerializableExtra("data");
            for (int i2 = 0; i2 < FileUtils2.socialAppNames.length; i2++) {
                if (FileUtils2.socialAppNames[i2].equals(model.getSocial_type())) {
                    selectedIndex = i2;
                    break;
                }
            }
            if (selectedIndex != -1 && selectedIndex != 6) {
                typeEdit.setVisibility(View.GONE);
                typeSpinner.setSelection(selectedIndex);
            } else {
                typeEdit.setVisibility(View.VISIBLE);
                typeSpinner.setSelection(6);
                typeEdit.setText(model.getSocial_type());
            }
            nameEdit.setText(model.getSocial_name());
            userIdEdit.setText(model.getSocial_email());
            passEdit.setText(model.getSocial_pass());
            // View mode: after filling the fields, TYPE_NULL blocks keyboard input, the spinner is
            // disabled and the save button is hidden, so this mode has no route to saveSocial.
            typeEdit.setInputType(InputType.TYPE_NULL);
            nameEdit.setInputType(InputType.TYPE_NULL);
            userIdEdit.setInputType(InputType.TYPE_NULL);
            passEdit.setInputType(InputType.TYPE_NULL);
            typeSpinner.setEnabled(false);
            saveButton.setVisibility(View.GONE);
            return;
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Only this menu id leads to onBackPressed. The method returns false in every case.
        if (menuItem.getItemId() == 16908332) {
            this.onBackPressed();
        }
        return false;
    }

    private class SaveCallback implements InterstitialAds.DismissListener {
        @Override
        public void onClosed() {
            // Called through the DismissListener passed to interAd.load. The default branch,
            // pendingAction 0, returns, so this callback writes nothing unless a valid save click
            // came first.
            String str = "";
            switch (pendingAction) {
                case 1:
                    str = typeSpinner.getSelectedItem().toString();
                    break;
                case 2:
                    str = typeEdit.getText().toString().trim();
                    break;
                default:
                    return;
            }
            saveSocial(str);
        }
    }

}
