/*
 * Shows a form for a social account entry. A spinner lists the names in FileUtils2.socialAppNames,
 * with position 6 meaning a custom type typed into a text field, followed by name, user id and
 * password fields. The "type" extra selects add (0), edit (1, filled from the "data" extra) or a
 * read-only view (2). A save click validates the fields, stores the chosen type in accountType and
 * shows the interstitial. The dismiss callback then builds the record, inserts or updates it
 * through helper, and finishes.
 */
package belberex.videohider.calculator.Activity.encrypted.passwords;

import android.os.Bundle;
import android.text.InputType;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdSize;

import ads.custom.BannerAds;
import ads.custom.InterstitialAds;

import belberex.videohider.calculator.Activity.Adutils.SetAdData;
import belberex.videohider.calculator.Activity.VideoPlayer.MediaUtils;
import belberex.videohider.calculator.Activity.encrypted.BaseActivity;
import belberex.videohider.calculator.Models.encrypted.MSocialDetail;
import belberex.videohider.calculator.R;
import belberex.videohider.calculator.Util.FileUtils2;

import app.ui.adapters.SpinnerAdapter;

import java.util.ArrayList;
import java.util.Collections;

public class CV_Add_Social_Activity_2_0 extends BaseActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    /**
     * Backing list for the spinner. It holds socialAppNames in the same order, so a spinner
     * position equals an index into that array, which the type lookups in onCreate rely on.
     */
    ArrayList<String> typeOptions = new ArrayList<>();
    private EditText typeEdit, nameEdit, userIdEdit, passwordEdit;
    private Spinner typeSpinner;
    private Button saveButton;
    /**
     * Read once in onCreate. The save callback writes only for 0 and 1.
     */
    private int openType;
    /**
     * Set from the "data" extra in modes 1 and 2. Mode 1 copies its id into the updated record.
     */
    private MSocialDetail detail;
    private InterstitialAds interstitialAd;
    /**
     * Filled in onClick just before the ad is shown, and read by the dismiss callback when it
     * builds the record.
     */
    String accountType;
    /**
     * Stays -1 unless the stored type matches a list entry. It is only written in onCreate.
     */
    int typeIndex = -1;

    private void bindListeners() {
        saveButton.setOnClickListener(this);
        // Spinner changes drive the custom type field's visibility through onItemSelected.
        typeSpinner.setOnItemSelectedListener(this);
    }

    private void findViews() {
        typeSpinner = findViewById( R.id.spinner_social);
        typeEdit = findViewById( R.id.et_social_type);
        nameEdit = findViewById( R.id.et_social_name);
        userIdEdit = findViewById( R.id.et_social_userid);
        passwordEdit = findViewById( R.id.et_social_pass);
        saveButton = findViewById( R.id.btn_social_save);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_social_save) {
            // The checks run in the order name, user id, password, then custom type. Only the
            // first empty one gets an error, and values of spaces alone count as empty.
            if (nameEdit.getText().toString().trim().length() > 0) {
                if (userIdEdit.getText().toString().trim().length() > 0) {
                    if (passwordEdit.getText().toString().trim().length() > 0) {
                        // Position 6 is the custom type entered in the text field
                        if (typeSpinner.getSelectedItemPosition() != 6) {
                            // A listed type is stored as the spinner entry's text.
                            accountType = typeSpinner.getSelectedItem().toString();
                            interstitialAd.show();
                        } else {
                            if (typeEdit.getText().toString().trim().length() > 0) {
                                // A custom type is stored trimmed, so "  MyForum " becomes
                                // "MyForum".
                                accountType = typeEdit.getText().toString().trim();
                                interstitialAd.show();
                            } else {
                                typeEdit.setError(getResources().getString(R.string.enter_social_type));
                            }
                        }
                    } else {
                        passwordEdit.setError(getResources().getString(R.string.enter_password));
                    }
                } else {
                    userIdEdit.setError(getResources().getString(R.string.enter_email));
                }
            } else {
                nameEdit.setError(getResources().getString(R.string.enter_name));
            }
        }
    }

    // Saves the entered details once the interstitial ad is dismissed
    private class SocialSaveCallback implements InterstitialAds.DismissListener {
        @Override
        public void onClosed() {
            // All text values except the password are trimmed before they are stored.
            MSocialDetail socialDetail = new MSocialDetail();
            socialDetail.setSocialAcType(accountType);
            socialDetail.setSocialAcName(nameEdit.getText().toString().trim());
            socialDetail.setSocialEmailUserId(userIdEdit.getText().toString().trim());
            socialDetail.setSocialAcPassword(passwordEdit.getText().toString());

            // Any other mode writes nothing but still closes the screen.
            if (openType == 0) {
                helper.insertSocial(socialDetail);
            } else if (openType == 1) {
                socialDetail.setSocialId(detail.getSocialId());
                helper.updateSocial(socialDetail);
            }
            finish();
        }
    }

    private void loadTypeOptions() {
        // Clearing first keeps the list from holding the names twice if this runs again.
        typeOptions.clear();
        Collections.addAll(typeOptions, FileUtils2.socialAppNames);

        ArrayAdapter<String> adpt = new SpinnerAdapter(this, typeOptions);
        adpt.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        typeSpinner.setAdapter(adpt);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView( R.layout.cv_activity_add_social);
        setTitle(getResources().getString(R.string.add_social_details));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Defaults to 0, add mode, when the caller sets no "type" extra.
        openType = getIntent().getIntExtra("type", 0);
        SetAdData.getAdDataFromConfig(this, false);
        interstitialAd = new InterstitialAds(this);
        // The save callback is fixed at load time, so onClick only has to call show after
        // validation.
        interstitialAd.load(SetAdData.SHOW_INTER_SOCIAL_DETAILS_EDIT_ACTIVITY, SetAdData.KEY_GOOGLE_INTER_SOCIAL_DETAILS_EDIT_ACTIVITY,SetAdData.KEY_FACEBOOK_INTER_SOCIAL_DETAILS_EDIT_ACTIVITY, false, new CV_Add_Social_Activity_2_0.SocialSaveCallback());

        LinearLayout ad_view = findViewById(R.id.linear_ad);
        ShimmerFrameLayout shimmer = findViewById(R.id.shimmer_50);


        // Without an active network no banner is requested, and the shimmer placeholder is hidden
        // instead.
        boolean isConnected = MediaUtils.hasActiveNetwork(this);
        if (isConnected) {
            BannerAds.showBanner(this,ad_view,shimmer,SetAdData.KEY_GOOGLE_BANNER_SOCIAL_ACCOUNT_SCREEN,SetAdData.KEY_FACEBOOK_BANNER_SOCIAL_ACCOUNT_SCREEN,SetAdData.SHOW_BANNER_SOCIAL_ACCOUNT_SCREEN, AdSize.BANNER, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        } else {
            shimmer.setVisibility(View.GONE);
        }

        findViews();
        bindListeners();
        // Must follow findViews, and must fill the spinner before the mode branches call
        // setSelection on it.
        loadTypeOptions();

        if (openType == 1) {
            detail = (MSocialDetail) getIntent().getSerializableExtra("data");
            // A match is stored in typeIndex. The checks
            // after the loop read the field.
            for (int i = 0; i < FileUtils2.socialAppNames.length; i++) {
                if (FileUtils2.socialAppNames[i].equals(detail.getSocialAcType())) {
                    typeIndex = i;
                    break;
                }
            }

            // Types missing from the list, and the entry at position 6 itself, go to custom mode
            // with the stored text. For example, a stored "MyForum" that is not in the list leaves
            // typeIndex at -1, so the spinner goes to 6 and typeEdit shows "MyForum".
            if (typeIndex != -1 && typeIndex != 6) {
                typeEdit.setVisibility(View.GONE);
                typeSpinner.setSelection(typeIndex);
            } else {
                typeEdit.setVisibility(View.VISIBLE);
                typeSpinner.setSelection(6);
                typeEdit.setText(detail.getSocialAcType());
            }


            nameEdit.setText(detail.getSocialAcName());
            userIdEdit.setText(detail.getSocialEmailUserId());
            passwordEdit.setText(detail.getSocialAcPassword());
            saveButton.setText(getResources().getString(R.string.update));
        } else if (openType == 2) {
            passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            detail = (MSocialDetail) getIntent().getSerializableExtra("data");
            // Uses the same lookup and custom-mode rule as edit mode.
            for (int i = 0; i < FileUtils2.socialAppNames.length; i++) {
                if (FileUtils2.socialAppNames[i].equals(detail.getSocialAcType())) {
                    typeIndex = i;
                    break;
                }
            }

            if (typeIndex != -1 && typeIndex != 6) {
                typeEdit.setVisibility(View.GONE);
                typeSpinner.setSelection(typeIndex);
            } else {
                typeEdit.setVisibility(View.VISIBLE);
                typeSpinner.setSelection(6);
                typeEdit.setText(detail.getSocialAcType());
            }


            nameEdit.setText(detail.getSocialAcName());
            userIdEdit.setText(detail.getSocialEmailUserId());
            passwordEdit.setText(detail.getSocialAcPassword());
            // All inputs become non-editable, the spinner is disabled and the save button is
            // hidden, so nothing can be saved from view mode.
            typeEdit.setInputType(InputType.TYPE_NULL);
            nameEdit.setInputType(InputType.TYPE_NULL);
            userIdEdit.setInputType(InputType.TYPE_NULL);
            passwordEdit.setInputType(InputType.TYPE_NULL);
            typeSpinner.setEnabled(false);
            saveButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // Position 6 shows the custom type field and every other position hides it, the same rule
        // used when edit and view modes are filled in.
        if (i == 6) {
            typeEdit.setVisibility(View.VISIBLE);
        } else {
            typeEdit.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // The toolbar Home item takes the same path as the system Back key.
            onBackPressed();
        }
        // Returns false for every item, including after handling Home.
        return false;
    }

}
