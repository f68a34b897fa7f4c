/*
 * Shows a card form in one of three modes picked by the "type" intent extra: add, which is the
 * default, edit, or read-only view. The expiry is a TextView that is filled through a date picker
 * instead of by typing. Edit and view fill the fields from a serialized card record passed as
 * "data", and view mode blocks input, unhooks the picker and hides save. Save checks the six text
 * fields in order, and when all are non-empty it shows the interstitial ad. That ad's dismiss
 * listener writes the card through DatabaseHelper and finishes the activity.
 */
package belberex.videohider.calculator.Activity;

import android.app.DatePickerDialog;
import android.text.InputType;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdSize;

import ads.custom.BannerAds;
import ads.custom.InterstitialAds;

import app.vault.core.database.DatabaseHelper;

import belberex.videohider.calculator.Activity.Adutils.SetAdData;
import belberex.videohider.calculator.Activity.VideoPlayer.MediaUtils;
import belberex.videohider.calculator.Models.Model_Card;
import belberex.videohider.calculator.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class CV_Add_Card_Activity extends AppCompatActivity implements View.OnClickListener {

    // 0 = add, 1 = edit, 2 = read-only view
    private int actionType;
    private EditText bankNameField;
    /**
     * Set only by the date picker or from a loaded record, and its text is stored as the card's
     * expiry.
     */
    public TextView expiryView;
    private EditText numberField;
    private EditText holderField;
    private EditText cardTypeField;
    private EditText pinField;
    private EditText cvvField;
    private Button saveButton;
    private DatabaseHelper dbHelper;
    /**
     * Record taken from the intent in edit and view modes. Only its id is reused when updating.
     */
    private Model_Card card;
    /**
     * When true the picker writes "MM/dd/yy", otherwise "MM/yy". It starts false and nothing shown
     * here changes it.
     */
    boolean useDayFormat = false;

    // Saves the entered card data once the interstitial ad is closed
    private class CardSaveListener implements InterstitialAds.DismissListener {
        @Override
        public void onClosed() {
            // Built fresh from the fields, so the edit branch copies the id from the outer card.
            Model_Card card = new Model_Card();
            card.setCard_bname(bankNameField.getText().toString().trim());
            card.setCard_type(cardTypeField.getText().toString().trim());
            card.setCard_number(numberField.getText().toString().trim());
            card.setCard_holder(holderField.getText().toString().trim());
            // The expiry text is stored as shown, and it is empty if no date was ever picked.
            card.setCard_expire(expiryView.getText().toString().trim());
            card.setCard_pin(pinField.getText().toString().trim());
            card.setCard_cvv(cvvField.getText().toString().trim());

            if (actionType == 0) {
                dbHelper.insertCard(card);
            } else if (actionType == 1) {
                card.setId(CV_Add_Card_Activity.this.card.getId());
                // Unlike an insert, an update needs the id copied above. No toast is shown in
                // either case.
                dbHelper.updateCard(card);
            }
            finish();
        }
    }
    InterstitialAds interstitialAd;
    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cv_activity_add_card);
        setTitle(getString(R.string.card_details));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Read before the views are bound, but it is only used after bindViews has run.
        actionType = getIntent().getIntExtra("type", 0);

        SetAdData.getAdDataFromConfig(this,false);

        LinearLayout linearLayout = findViewById(R.id.linear_ad);
        ShimmerFrameLayout shimmer_50 = findViewById(R.id.shimmer_50);
        if (MediaUtils.isNetworkConnected(this)) {
            BannerAds.showBanner(this, linearLayout, shimmer_50, SetAdData.KEY_GOOGLE_BANNER_DEBIT_CARD_SCREEN, SetAdData.KEY_FACEBOOK_BANNER_DEBIT_CARD_SCREEN, SetAdData.SHOW_BANNER_DEBIT_CARD_SCREEN, AdSize.BANNER, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        } else {
            shimmer_50.setVisibility(View.GONE);
        }
        interstitialAd = new InterstitialAds(this);
        // CardSaveListener is the dismiss callback, so closing this ad is what saves the card.
        interstitialAd.load(SetAdData.SHOW_INTER_DEBIT_CARD_EDIT_ACTIVITY,SetAdData.KEY_GOOGLE_INTER_DEBIT_CARD_EDIT_ACTIVITY,SetAdData.KEY_FACEBOOK_INTER_DEBIT_CARD_EDIT_ACTIVITY, false,new CardSaveListener());

        bindViews();
        setClickListeners();

        if (actionType == 1) {
            // Types 1 and 2 need a Model_Card under "data", because its getters are called without
            // a null check.
            card = (Model_Card) getIntent().getSerializableExtra("data");
            bankNameField.setText(card.getCard_bname());
            cardTypeField.setText(card.getCard_type());
            numberField.setText(card.getCard_number());
            holderField.setText(card.getCard_holder());
            expiryView.setText(card.getCard_expire());
            pinField.setText(card.getCard_pin());
            cvvField.setText(card.getCard_cvv());
            saveButton.setText(R.string.update);
        } else if (actionType == 2) {
            pinField.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            card = (Model_Card) getIntent().getSerializableExtra("data");
            bankNameField.setText(card.getCard_bname());
            cardTypeField.setText(card.getCard_type());
            numberField.setText(card.getCard_number());
            holderField.setText(card.getCard_holder());
            expiryView.setText(card.getCard_expire());
            pinField.setText(card.getCard_pin());
            cvvField.setText(card.getCard_cvv());
            // The bank name is disabled instead of given TYPE_NULL. Either way, view mode shows it
            // without allowing edits.
            bankNameField.setEnabled(false);
            cardTypeField.setInputType(InputType.TYPE_NULL);
            numberField.setInputType(InputType.TYPE_NULL);
            holderField.setInputType(InputType.TYPE_NULL);
            expiryView.setInputType(InputType.TYPE_NULL);
            pinField.setInputType(InputType.TYPE_NULL);
            cvvField.setInputType(InputType.TYPE_NULL);
            // Dropping the listener stops taps on the expiry from opening the picker in view mode.
            expiryView.setOnClickListener(null);
            saveButton.setVisibility(View.GONE);
        }
    }

    private void setClickListeners() {
        saveButton.setOnClickListener(this);
        // The expiry view starts out routed to onClick, and showDatePicker later replaces this
        // listener.
        expiryView.setOnClickListener(this);
    }

    private void bindViews() {
        bankNameField = findViewById(R.id.et_card_bank_name);
        cardTypeField = findViewById(R.id.et_card_type);
        numberField =  findViewById(R.id.et_card_number);
        holderField = findViewById(R.id.et_card_holder);
        expiryView = findViewById(R.id.tv_card_date);
        pinField = findViewById(R.id.et_card_pin);
        cvvField =  findViewById(R.id.et_card_cvv);
        saveButton = findViewById(R.id.btn_card_save);
        dbHelper=new DatabaseHelper(this);
    }


    @Override
    public void onClick(View view) {
        // This branch only runs for the first tap, because showDatePicker puts its own listener on
        // the view.
        if (view.getId() == R.id.tv_card_date) {
            showDatePicker();
        } else if (view.getId() == R.id.btn_card_save) {
            // The first empty field gets an inline error and the later fields are not checked. The
            // expiry is not part of these checks.
            if (bankNameField.getText().toString().trim().length() <= 0) {
                bankNameField.setError(getString(R.string.entre_card_bank_name));
            } else if (cardTypeField.getText().toString().trim().length() <= 0) {
                cardTypeField.setError(getString(R.string.enter_card_type));
            } else if (numberField.getText().toString().trim().length() <= 0) {
                numberField.setError(getString(R.string.enter_card_number));
            } else if (holderField.getText().toString().trim().length() <= 0) {
                holderField.setError(getString(R.string.entre_card_holder_name));
            } else if (pinField.getText().toString().trim().length() <= 0) {
                pinField.setError(getString(R.string.enter_card_pin));
            } else if (cvvField.getText().toString().trim().length() <= 0) {
                cvvField.setError(getString(R.string.enter_card_cvv));
            } else {
                if (cvvField.getText().toString().trim().length() > 0){
                    interstitialAd.show();
                }
            }
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            // Returns false whether or not the home item was handled.
            super.onBackPressed();
        }
        return false;
    }

    // Hides the keyboard, binds a date picker to the expiry date view and opens it
    private void showDatePicker() {
        // The keyboard is hidden from the focused view. getCurrentFocus can return null when
        // nothing has focus, which is why the call is guarded.
        InputMethodManager siw = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View vi = getCurrentFocus();
        // Both the pick listener and the click handler capture this calendar. Reopening the dialog
        // therefore starts on the last picked date instead of today.
        Calendar calendar= Calendar.getInstance();
        if (vi != null)
            siw.hideSoftInputFromWindow(vi.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        DatePickerDialog.OnDateSetListener pick;
        TextView dateView;
        if (useDayFormat) {
            dateView = findViewById(R.id.tv_card_date);
            pick = new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int day) {
                    calendar.set(Calendar.YEAR, year);
                    calendar.set(Calendar.MONTH, month);
                    calendar.set(Calendar.DAY_OF_MONTH, day);
                    // DatePicker months are zero-based and Calendar uses the same base, so month 2
                    // prints as "03".
                    SimpleDateFormat simpledateformat = new SimpleDateFormat("MM/dd/yy", Locale.US);
                    dateView.setText(simpledateformat.format(calendar.getTime()));
                }
            };
        } else {
            dateView = findViewById(R.id.tv_card_date);
            pick = new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int day) {
                    // The picked day is kept too; only month and year appear in the MM/yy text.
                    calendar.set(Calendar.YEAR, year);
                    calendar.set(Calendar.MONTH, month);
                    calendar.set(Calendar.DAY_OF_MONTH, day);
                    // For example, month index 11 prints as "12" followed by the last two digits
                    // of the year.
                    SimpleDateFormat simpledateformat = new SimpleDateFormat("MM/yy", Locale.US);
                    dateView.setText(simpledateformat.format(calendar.getTime()));
                }
            };
        }
        // The listener attached here handles the later taps on the view; this tap opens the
        // dialog through it.
        dateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DatePickerDialog(CV_Add_Card_Activity.this, pick, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        // Fires the listener just attached, so the tap that called this method opens the dialog at
        // once.
        dateView.performClick();

    }
}
