/*
 * Shows a two-field contact form with name and number, in add mode by default or edit mode when
 * the "type" extra is 1. In edit mode the fields are filled from a serialized record passed as
 * "data". An options menu item opens the system phone picker with request code 110.
 * onActivityResult then copies the picked name and number into the fields. Save checks that both
 * fields are non-empty using toasts and then shows the interstitial ad, whose dismiss listener
 * inserts or updates the contact and finishes the activity.
 */
package belberex.videohider.calculator.Activity;

import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.view.Menu;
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
import belberex.videohider.calculator.Models.Model_Contact;
import belberex.videohider.calculator.R;

public class CV_Add_Contact_Activity extends AppCompatActivity implements View.OnClickListener {

    // 0 = add, 1 = edit
    private int actionType;
    private EditText nameField;
    private EditText numberField;
    private Button saveButton;
    private DatabaseHelper dbHelper;
    /**
     * Record from the intent in edit mode. Only its id is reused on update.
     */
    private Model_Contact contact;
    /**
     * Display name of the last contact picked, which is also copied into nameField.
     */
    private String pickedName;

    // Saves the entered contact once the interstitial ad is closed
    private class ContactSaveListener implements InterstitialAds.DismissListener {
        @Override
        public void onClosed() {
            // Built fresh from the fields. Edit mode therefore needs the outer contact's id copied
            // in before updating.
            Model_Contact contact = new Model_Contact();
            contact.setName(nameField.getText().toString().trim());
            contact.setNumber(numberField.getText().toString().trim());

            // Any other type writes nothing but still finishes below.
            if (actionType == 0) {
                dbHelper.insertContact(contact);
            } else if (actionType == 1) {
                contact.setId(CV_Add_Contact_Activity.this.contact.getId());
                dbHelper.updateContact(contact);
            }

            finish();
        }
    }
    InterstitialAds interstitialAd;
    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cv_activity_add_contact);
        setTitle(getString(R.string.add_contact));

        SetAdData.getAdDataFromConfig(this, false);

        SetAdData.getAdDataFromConfig(this, false);

        LinearLayout linearLayout = findViewById(R.id.linear_ad);
        ShimmerFrameLayout shimmer_50 = findViewById(R.id.shimmer_50);
        if (MediaUtils.isNetworkConnected(this)) {
            BannerAds.showBanner(this, linearLayout, shimmer_50, SetAdData.KEY_GOOGLE_BANNER_CONTACT_SCREEN, SetAdData.KEY_FACEBOOK_BANNER_CONTACT_SCREEN, SetAdData.SHOW_BANNER_CONTACT_SCREEN, AdSize.BANNER, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        } else {
            shimmer_50.setVisibility(View.GONE);
        }
        interstitialAd = new InterstitialAds(this);
        // ContactSaveListener is the dismiss callback, so closing this ad triggers the save.
        interstitialAd.load(SetAdData.SHOW_INTER_CONTACT_EDIT_ACTIVITY,SetAdData.KEY_GOOGLE_INTER_CONTACT_EDIT_ACTIVITY,SetAdData.KEY_FACEBOOK_INTER_CONTACT_EDIT_ACTIVITY, false,new ContactSaveListener());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        bindViews();
        setSaveClickListener();
        // Read after bindViews because the edit branch writes straight into the bound fields.
        actionType = getIntent().getIntExtra("type", 0);
        if (actionType == 1) {
            // Type 1 needs a Model_Contact under "data", because its getters are called without a
            // null check.
            contact = (Model_Contact) getIntent().getSerializableExtra("data");
            nameField.setText(contact.getName());
            numberField.setText(contact.getNumber());
            saveButton.setText("Update");
        }
    }

    private void setSaveClickListener() {
        saveButton.setOnClickListener(this);
    }

    private void bindViews() {
        nameField = findViewById(R.id.et_name);
        numberField =  findViewById(R.id.et_number);
        saveButton = findViewById(R.id.btn_contact_save);
        dbHelper=new DatabaseHelper(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_contact_item, menu);
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 110 matches the request code used when launching the picker. A cancelled pick leaves the
        // fields unchanged.
        if (requestCode == 110 && resultCode == RESULT_OK) {
            // Queries only the display name and number of the phone row the picker returned.
            Cursor cursor = getContentResolver().query(data.getData(), new String[]{ ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
            // An empty result leaves the fields unchanged.
            if (cursor != null && cursor.moveToFirst()) {
                int column = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                int columnnam = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                String number = cursor.getString(column);
                pickedName = cursor.getString(columnnam);
                // The number is trimmed before display, while the name is shown as returned.
                numberField.setText(number.trim());
                nameField.setText(pickedName);
                cursor.close();
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_contact_save) {
            // Missing values are reported with toasts here instead of inline field errors.
            if (nameField.getText().toString().trim().length() <= 0) {
                Toast.makeText(this, R.string.enter_name, Toast.LENGTH_SHORT).show();
            } else if (numberField.getText().toString().trim().length() <= 0) {
                Toast.makeText(this, R.string.enter_number, Toast.LENGTH_SHORT).show();
            } else {
                if (numberField.getText().toString().trim().length() > 0){
                    // Showing the ad is the only path to ContactSaveListener, where the contact is
                    // stored.
                    interstitialAd.show();
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int selectedItem = menuItem.getItemId();
        if (selectedItem == android.R.id.home) {
            onBackPressed();
        } else if (selectedItem == R.id.contacts) {
            Intent intent = new Intent(Intent.ACTION_PICK);
            // Restricting the picker to phone entries means the returned row has the NUMBER column
            // read in onActivityResult.
            intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
            startActivityForResult(intent, 110);
        }
        // Returns false for every item, including the ones handled above.
        return false;

    }
}
