/*
 * Lets the user add, edit or view one card record, chosen by the integer "type" extra: 0 starts
 * with empty fields, 1 fills them from the serialized "data" extra and relabels the button, and 2
 * fills them read-only with the save button hidden. Pressing save checks the text fields in order
 * and, once all are non-empty, shows an interstitial ad. The record is built and written through
 * the inherited helper only in SaveCardListener.onClosed, after which the screen finishes. The
 * expiry text comes from a month-and-year dialog rather than typing, and the banner ad loads only
 * when a network is active.
 */
package belberex.videohider.calculator.Activity.encrypted.passwords;

import android.os.Bundle;
import android.text.InputType;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdSize;

import lib.picker.monthyear.MonthYearPickerDialog;
import lib.picker.monthyear.listener.OnDateSetListener;

import ads.custom.BannerAds;
import ads.custom.InterstitialAds;

import belberex.videohider.calculator.Activity.Adutils.SetAdData;
import belberex.videohider.calculator.Activity.VideoPlayer.MediaUtils;
import belberex.videohider.calculator.Activity.encrypted.BaseActivity;
import belberex.videohider.calculator.Models.encrypted.MCardDetail;
import belberex.videohider.calculator.R;

import java.text.DecimalFormat;
import java.util.Locale;

public class CV_Add_Card_Activity_2_0 extends BaseActivity implements View.OnClickListener {
    private EditText bankNameInput;
    private EditText cardTypeInput;
    private EditText cvvInput;
    public TextView expiryDateView;
    private EditText holderNameInput;
    private EditText numberInput;
    private EditText pinInput;
    private Button saveButton;
    /**
     * Record passed in for modes 1 and 2; when mode 1 saves an update, it supplies the id that the
     * new record reuses.
     */
    private MCardDetail cardDetail;
    private InterstitialAds interstitialAd;
    /**
     * Screen mode read from the "type" extra, defaulting to 0 when absent; it is checked in
     * onCreate and again in onClosed.
     */
    private int type;
    /**
     * Month and year of the last pick, used to preset the dialog on later openings.
     */
    int m, y;

    /**
     * Becomes true after the first pick and is never reset, which switches datepicker to its
     * preset branch from then on.
     */
    boolean isEnglishDatePicker = false;
/**
 * Hides the soft keyboard first so it does not sit over the dialog, then opens a month-and-year
 * picker. A pick is written to the expiry view as a two-digit month, a slash and the year; for
 * example, month 3 gives "03/" followed by the year.
 */
private void datepicker() {
    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    View focusedView = getCurrentFocus();
    if (focusedView != null) {
        imm.hideSoftInputFromWindow(focusedView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }


    // Once a date has been picked, the picker reopens at that month and year
    if (isEnglishDatePicker) {
        MonthYearPickerDialog timeDialog = new MonthYearPickerDialog(this);
        timeDialog.setLocale(Locale.ENGLISH);
        timeDialog.setMonth(m);
        timeDialog.setYear(y);
        timeDialog.setOnDateSetListener(new OnDateSetListener() {
            public  void apply(int month, int day, int weekDay, int year, String monthLocale) {
                m = month;
                y = year;
                DecimalFormat mFormat = new DecimalFormat("00");
                expiryDateView.setText(mFormat.format(month) +"/"+ year);
                isEnglishDatePicker = true;
            }
        });
        // Cancelling only dismisses the dialog, leaving the expiry text, m and y unchanged.
        timeDialog.setOnCancelListener(new lib.picker.monthyear.listener.OnCancelListener() {
            @Override
            public void onCancel(androidx.appcompat.app.AppCompatDialog dialog) {
                dialog.dismiss();
            }
        });
        timeDialog.show();
    }else {
        // First opening: the dialog gets the theme color but no preset month or year, so it starts
        // at its own default.
        MonthYearPickerDialog timeDialog = new MonthYearPickerDialog(this);
        timeDialog.setLocale(Locale.ENGLISH);
        timeDialog.setColor(CV_Add_Card_Activity_2_0.this.getResources().getColor(R.color.theme_color));
        timeDialog.setOnDateSetListener(new OnDateSetListener() {
            public  void apply(int month, int day, int weekDay, int year, String monthLocale) {
                m = month;
                y = year;
                DecimalFormat mFormat = new DecimalFormat("00");
                expiryDateView.setText(mFormat.format(month) +"/"+ year);
                isEnglishDatePicker = true;

            }
        });
        timeDialog.setOnCancelListener(new lib.picker.monthyear.listener.OnCancelListener() {
            @Override
            public void onCancel(androidx.appcompat.app.AppCompatDialog dialog) {
                dialog.dismiss();
            }
        });
        timeDialog.show();
    }
}



    /**
     * Called after bindViews, since both views must already be looked up.
     */
    private void bindListeners() {
        this.saveButton.setOnClickListener(this);
        this.expiryDateView.setOnClickListener(this);
    }

    private void bindViews() {
        this.bankNameInput = findViewById(R.id.et_card_bank_name);
        this.cardTypeInput = findViewById(R.id.et_card_type);
        this.numberInput = findViewById(R.id.et_card_number);
        this.holderNameInput = findViewById(R.id.et_card_holder);
        this.expiryDateView = findViewById(R.id.tv_card_date);
        this.pinInput = findViewById(R.id.et_card_pin);
        this.cvvInput = findViewById(R.id.et_card_cvv);
        this.saveButton = findViewById(R.id.btn_card_save);
    }



    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Fields are checked in the order bank name, card type, number, holder, PIN, CVV. The first
     * one that is empty or only whitespace gets an error, and the rest are not checked.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_card_save:
                if (this.bankNameInput.getText().toString().trim().length() <= 0) {
                    this.bankNameInput.setError(getResources().getString(R.string.enter_card_bank_name));
                    return;
                } else if (this.cardTypeInput.getText().toString().trim().length() <= 0) {
                    this.cardTypeInput.setError(getResources().getString(R.string.enter_card_type));
                    return;
                } else if (this.numberInput.getText().toString().trim().length() <= 0) {
                    this.numberInput.setError(getResources().getString(R.string.enter_card_number));
                    return;
                } else if (this.holderNameInput.getText().toString().trim().length() <= 0) {
                    this.holderNameInput.setError(getResources().getString(R.string.enter_card_holder_name));
                    return;
                } else if (this.pinInput.getText().toString().trim().length() <= 0) {
                    this.pinInput.setError(getResources().getString(R.string.enter_card_pin));
                    return;
                } else if (this.cvvInput.getText().toString().trim().length() > 0) {
                    interstitialAd.show();
                    return;
                } else {
                    this.cvvInput.setError(getResources().getString(R.string.enter_card_cvv));
                    return;
                }
            // Reached only while the date view still has this listener; mode 2 removes it.
            case R.id.tv_card_date: // Show DatePickerDialog
                datepicker();
                break;
        }
    }




    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView((int) R.layout.cv_activity_add_card);
        setTitle(getResources().getString(R.string.card_details));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.type = getIntent().getIntExtra("type", 0);
        // Runs before the SetAdData values are read for the interstitial and banner below.
        SetAdData.getAdDataFromConfig(this,false);

        this.interstitialAd = new InterstitialAds(this);
        // The listener passed here is what saves the card once the ad is closed.
        interstitialAd.load(SetAdData.SHOW_INTER_DEBIT_CARD_EDIT_ACTIVITY,SetAdData.KEY_GOOGLE_INTER_DEBIT_CARD_EDIT_ACTIVITY,SetAdData.KEY_FACEBOOK_INTER_DEBIT_CARD_EDIT_ACTIVITY, false, new SaveCardListener());

        LinearLayout ll_click = findViewById(R.id.linear_ad);
        ShimmerFrameLayout coordinatorLayout = findViewById(R.id.shimmer_50);
        // Without a network the banner is skipped and its shimmer placeholder is hidden.
        if (MediaUtils.hasActiveNetwork(CV_Add_Card_Activity_2_0.this)) {
            BannerAds.showBanner(this, ll_click, coordinatorLayout, SetAdData.KEY_GOOGLE_BANNER_DEBIT_CARD_SCREEN,
                    SetAdData.KEY_FACEBOOK_BANNER_DEBIT_CARD_SCREEN, SetAdData.SHOW_BANNER_DEBIT_CARD_SCREEN,
                    AdSize.BANNER, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        } else {
            coordinatorLayout.setVisibility(View.GONE);
        }

        // Views must be bound before the mode branches below write to them.
        bindViews();
        bindListeners();
        if (type == 1) {
            // Mode 1 needs a card passed in the "data" extra; its id is kept for the update.
            this.cardDetail = (MCardDetail) getIntent().getSerializableExtra("data");
            this.bankNameInput.setText(this.cardDetail.getCardName());
            this.cardTypeInput.setText(this.cardDetail.getCardType());
            this.numberInput.setText(String.valueOf(this.cardDetail.getCardNumber()));
            this.holderNameInput.setText(this.cardDetail.getCardHolderName());
            this.expiryDateView.setText(this.cardDetail.getCardExpiryDate());
            this.pinInput.setText(this.cardDetail.getCardPin());
            this.cvvInput.setText(this.cardDetail.getCardCvv());
            this.saveButton.setText("Update");
        } else if (type == 2) {
            this.pinInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            cardDetail = (MCardDetail) getIntent().getSerializableExtra("data");
            this.bankNameInput.setText(this.cardDetail.getCardName());
            this.cardTypeInput.setText(this.cardDetail.getCardType());
            this.numberInput.setText(String.valueOf(this.cardDetail.getCardNumber()));
            this.holderNameInput.setText(this.cardDetail.getCardHolderName());
            this.expiryDateView.setText(this.cardDetail.getCardExpiryDate());
            this.pinInput.setText(this.cardDetail.getCardPin());
            this.cvvInput.setText(this.cardDetail.getCardCvv());
            // Mode 2 is view-only: the fields stop taking input, the date view loses its click
            // listener so the picker cannot open, and the save button is removed.
            this.bankNameInput.setEnabled(false);
            this.cardTypeInput.setInputType(InputType.TYPE_NULL);
            this.numberInput.setInputType(InputType.TYPE_NULL);
            this.holderNameInput.setInputType(InputType.TYPE_NULL);
            this.expiryDateView.setInputType(InputType.TYPE_NULL);
            this.pinInput.setInputType(InputType.TYPE_NULL);
            this.cvvInput.setInputType(InputType.TYPE_NULL);
            this.expiryDateView.setOnClickListener(null);
            this.saveButton.setVisibility(View.GONE);
        }
    }

    /**
     * The toolbar up arrow behaves like the back key; false is returned for every item.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return false;
    }

    /**
     * Dismiss callback handed to the interstitial; it reads the current field values at the moment
     * the ad closes.
     */
    private class SaveCardListener implements InterstitialAds.DismissListener {
        private SaveCardListener() {
        }

        public void onClosed() {
            MCardDetail mCardDetail = new MCardDetail();
            mCardDetail.setCardName(bankNameInput.getText().toString());
            mCardDetail.setCardType(cardTypeInput.getText().toString());
            // The number text is not trimmed and must parse as a long, or parseLong throws
            // NumberFormatException.
            mCardDetail.setCardNumber(Long.parseLong(numberInput.getText().toString()));
            mCardDetail.setCardHolderName(holderNameInput.getText().toString());
            mCardDetail.setCardExpiryDate(expiryDateView.getText().toString());
            mCardDetail.setCardPin(pinInput.getText().toString());
            mCardDetail.setCardCvv(cvvInput.getText().toString());
            // Mode 0 inserts a new row and mode 1 overwrites the passed card by its id; any other
            // mode saves nothing but still finishes.
            if (type == 0) {
                helper.insertCard(mCardDetail);
            } else if (type == 1) {
                mCardDetail.setCardId(cardDetail.getCardId());
                helper.updateCard(mCardDetail);
            }
            finish();
        }
    }
}
