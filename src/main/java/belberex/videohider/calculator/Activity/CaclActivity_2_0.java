/*
 * Turns a calculator screen into a PIN gate. Digit and operator keys build an expression string in
 * expressionView. The equals key either stores or checks a four-character password through
 * Pref_Manager, or evaluates the expression with mXparser. A successful PIN step sets passStep and
 * calls adManager.show(); the AdClosedListener handed to adManager.load later reads passStep to
 * open the home or recovery-question screen. onCreate reads the "old_pass", "fromChangePass" and
 * "type" extras, which pick normal entry, old-password confirmation or new-password mode, then
 * wires every key to onClick and starts banner and interstitial loading.
 */
package belberex.videohider.calculator.Activity;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdSize;

import ads.config.loader.AdConfigListener;
import ads.config.loader.AdConfigLoader;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetSequence;
import ads.custom.BannerAds;
import ads.custom.InterstitialAds;

import belberex.videohider.calculator.R;
import belberex.videohider.calculator.Activity.Adutils.SetAdData;
import belberex.videohider.calculator.Activity.VideoPlayer.MediaUtils;
import belberex.videohider.calculator.Util.PrefHelper;
import belberex.videohider.calculator.Util.Pref_Manager;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.mariuszgromada.math.mxparser.Expression;

import org.json.JSONException;
import org.json.JSONObject;

public class CaclActivity_2_0 extends AppCompatActivity implements View.OnClickListener {
    private TextView resultView;
    private TextView expressionView;
        Button zeroButton,oneButton,twoButton,threeButton,fourButton,fiveButton,sixButton,sevenButton,eightButton,nineButton;
        Button equalsButton;
        ImageButton backspaceButton,mul100Button;
        Button  dotButton;
        Button   clearButton;
        Button   plusButton;
        Button    minusButton;
        Button   multiplyButton;
        Button  divideButton;
     Button percentageButton;


     /**
      * First entry of a PIN waiting for its confirming second entry. The empty string means no
      * first entry is held. Clear and backspace never reset it, so after a mismatch the user must
      * repeat the original first entry.
      */
     String pendingPass = "";
     private SharedPreferences.Editor prefsEditor;
     private SharedPreferences prefs;
     /**
      * Elapsed-realtime stamp of the last accepted settings-key press, used by onClick for a
      * one-second debounce.
      */
     private long lastSettingsClick = 0;

     Dialog howItWorksDialog;

    /**
     * Each row handler receives the dialog so it can close it after acting. The dialog is shown
     * only while the activity is not finishing, so no window is attached to a closing activity.
     */
    private void showSettingsDialog() {
        Dialog dialog = new Dialog(this, R.style.SettingDialog);
        dialog.setContentView(R.layout.setting_layout);
        dialog.getWindow().getAttributes().windowAnimations = R.style.SettingDialogAnimation;
        dialog.setCancelable(true);
        View llShare = dialog.findViewById(R.id.ly_share_app);
        View btnBack = dialog.findViewById(R.id.btn_back);
        btnBack.setOnClickListener(v -> dialog.dismiss());
        llShare.setOnClickListener(view -> shareApp(dialog, view));
        dialog.findViewById(R.id.ly_privacy).setOnClickListener(view -> openPrivacyPolicy(dialog, view));
        dialog.findViewById(R.id.ly_terms_and_condition).setOnClickListener(view -> openTermsAndConditions(dialog, view));
        TextView tvVersion = dialog.findViewById(R.id.tv_version);
        tvVersion.setText("Version 2.0");
        if (!isFinishing()) dialog.show();
        if (isFinishing()) dialog.dismiss();
    }

    /**
     * Evaluates only when the text is non-empty, is not a lone ".", and does not end in an
     * operator. The double from mXparser is turned into text, so "2+3" shows "5.0" in resultView,
     * and an unparsable expression shows "NaN".
     */
    private void calculateExpression() {
        String expression = expressionView.getText().toString();
        if (!expression.equals("") && !expression.equals(".")) {
            if (!this.isOperator(expression.charAt(expression.length() - 1) + "")) {
                String result = new Expression(expression).calculate() + "";
                resultView.setText(result);
            }
        }
    }


    /**
     * Kept in a field so dismissHowItWorks can close it later. Because it is made non-cancelable,
     * back presses and outside taps do not close it; only the OK button does.
     */
    private void showHowItWorksDialog() {

        howItWorksDialog = new Dialog(this, R.style.WideDialog);

        howItWorksDialog.setContentView(R.layout.custom_dialog_howitwork);
        Window window = this.howItWorksDialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);

        Button btnConfirm = howItWorksDialog.findViewById(R.id.ok);

        btnConfirm.setOnClickListener(v -> dismissHowItWorks(v));

        howItWorksDialog.show();
        howItWorksDialog.setCancelable(false);

    }

    /**
     * The width is 95% of the screen, e.g. 1080 px gives 1026 px. Cancel only dismisses the
     * dialog, while the done button runs goHome, which leaves the app.
     */
    public void showExitDialog() {

        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.custom_dialog_exit);
        int deviceWidth = getResources().getDisplayMetrics().widthPixels;
        dialog.getWindow().setLayout((int) (deviceWidth * 0.95), WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        Button btnSave = dialog.findViewById(R.id.done);
        Button btnCancel = dialog.findViewById(R.id.cancel);

        btnCancel.setOnClickListener(v -> dialog.dismiss());

        btnSave.setOnClickListener(v -> goHome(dialog, v));
        dialog.setCancelable(false);
        dialog.show();

    }

    /**
     * Works only on Lollipop and later and only when the app has at least one task. It marks the
     * first task as hidden from recents, finishes and removes it, then kills the process with
     * System.exit(0). On older versions, or with no tasks, nothing happens.
     */
    private void exitApp() {
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            List<ActivityManager.AppTask> tasks = am.getAppTasks();
            if (tasks.size() > 0) {
                ActivityManager.AppTask task = tasks.get(0);
                tasks.get(0).setExcludeFromRecents(true);
                task.finishAndRemoveTask();
                System.exit(0);

            }
        }
    }


    /**
     * Starts the launcher first so the home screen is already on its way when the process ends. It
     * then dismisses the dialog inside a try block, printing any exception, and finally calls
     * exitApp.
     */
    private void goHome(Dialog dialog, View v) {
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(startMain);
        if (!isFinishing()) {
            try {
                dialog.dismiss();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        exitApp();

    }

    /**
     * Refuses an operator when the expression is empty or already ends in an operator, so "5+"
     * followed by "*" stays "5+". Since isOperator also matches "." and "-", the expression cannot
     * start with a minus sign or a dot, and a dot cannot follow another operator.
     */
    public void appendToExpression(String str) {
        String expression = expressionView.getText().toString();
        if (isOperator(str) && (expression.equals("") || isOperator(expression.charAt(expression.length() - 1) + ""))) {
            return;
        }
        expressionView.setText(String.format("%s%s", expressionView.getText().toString(), str));
    }

    /**
     * Returns true when any character of the string is one of the listed symbols, because find()
     * searches the whole string. A multi-character input such as "12+" is therefore true as well.
     * The pattern is compiled anew on each call.
     */
    public boolean isOperator(String str) {
        Pattern pattern = Pattern.compile("[$&+,:;=\\\\?@#|/'<>.^*()%!-]");
        Matcher matcher = pattern.matcher(str);
        return matcher.find();
    }


    /**
     * In old-password mode, back closes only this screen and returns to the caller; otherwise it
     * asks before leaving the app.
     */
    @Override
    public void onBackPressed() {
        if (changingOldPass) {
            finish();
        } else showExitDialog();
    }

    private void dismissHowItWorks(View v) {
        howItWorksDialog.dismiss();
    }

    /**
     * Digit and operator keys only choose the text to add and fall through to appendToExpression
     * at the end. Keys that act directly (equals, clear, backspace, percentage, settings) return
     * or leave appended null. The trailing null check stops those keys from appending anything.
     */
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        String expression = expressionView.getText().toString();
        String appended = null;

         if (viewId == R.id.zero) {
             appended = "0";
         } else if (viewId == R.id.one) {
             appended = "1";
         } else if (viewId == R.id.two) {
             appended = "2";
         } else if (viewId == R.id.three) {
             appended = "3";
         } else if (viewId == R.id.four) {
             appended = "4";
         } else if (viewId == R.id.five) {
             appended = "5";
         } else if (viewId == R.id.six) {
             appended = "6";
         } else if (viewId == R.id.seven) {
             appended = "7";
         } else if (viewId == R.id.eight) {
             appended = "8";
         } else if (viewId == R.id.nine) {
             appended = "9";
         } else if (viewId == R.id.equals) {
            // New-password mode, set only by intent type 2. The first four-character entry is held
            // in pendingPass; a matching second entry saves it and sends the user home after the
            // ad. A mismatch does nothing here, and no calculation runs in this mode.
            if (settingNewPass) {
                // This branch also requires isPassEnabled(), so in new-password mode a first entry
                // is taken only while the stored flag is still on.
                if (Pref_Manager.isPassEnabled() && expression.trim().length() == 4 && pendingPass.equals("")) {
                    pendingPass = expression;
                    expressionView.setText("");
                    Toast.makeText(this, R.string.re_enter_pass, Toast.LENGTH_SHORT).show();
                    return;
                }

                if (expression.equals(pendingPass) && !pendingPass.equals("")) {
                    //Set passStep to 0 so the home activity is opened when the ad closes
                    passStep = 0;
                    Pref_Manager.setPassword(pendingPass);
                    pendingPass = "";
                    expressionView.setText("");
                    Toast.makeText(this, "Updated new password", Toast.LENGTH_SHORT).show();
                    //Load Ad to display (Interstitial calculator screen)
                    adManager.show();
                    return;
                }
            } else {
                // The rules below are tried in order, and the first match returns. The unlock
                // check runs first, so an entry equal to the stored password unlocks before it
                // could be taken as a new PIN. Length is counted in characters after trimming, not
                // digits, so "1+23" also counts as four.
                if (!changingOldPass) {
                    if (expression.equals(Pref_Manager.getPassword()) && Pref_Manager.isPassEnabled()) {
                        expressionView.setText("");
                        pendingPass = "";
                        resultView.setText("");
                        //Set ad step to 0 to let ad know which activity to navigate to
                        passStep = 0;
                        //Load ad to display -- Inter
                        adManager.show();
                        return;
                    }

                    // First-time setup: with no password enabled, the first four-character entry
                    // becomes pendingPass. For example, "1234" moves into pendingPass, the display
                    // clears, and the user is asked to re-enter.
                    if (expression.trim().length() == 4 && !Pref_Manager.isPassEnabled() && pendingPass.equals("")) {
                        pendingPass = expression;
                        expressionView.setText("");
                        Toast.makeText(this, R.string.re_enter_pass, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Allows a new PIN to be started while a password is already enabled, but only
                    // when the screen was opened with fromChangePass.
                    if (expression.trim().length() == 4 && Pref_Manager.isPassEnabled() && pendingPass.equals("") && fromChangePass) {
                        pendingPass = expression;
                        expressionView.setText("");
                        Toast.makeText(this, R.string.re_enter_pass, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (expression.trim().length() == 4 && pendingPass.equals("") && !Pref_Manager.getAnswer().equals("") && !Pref_Manager.isPassEnabled()) {
                        pendingPass = expression;
                        expressionView.setText("");
                        Toast.makeText(this, R.string.re_enter_pass, Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Confirmation of the first-time PIN: it turns the password on and stores it,
                    // and passStep 1 routes to the recovery-question setup after the ad.
                    if (expression.trim().length() == 4 && !Pref_Manager.isPassEnabled() && expression.equals(pendingPass)) {
                        Pref_Manager.setPass(true);
                        Pref_Manager.setPassword(pendingPass);
                        pendingPass = "";
                        expressionView.setText("");
                        Toast.makeText(this, R.string.successfull_set_pass, Toast.LENGTH_SHORT).show();
                        //Set passStep to 1 so the recovery question screen is opened when the ad closes
                        passStep = 1;
                        //Load Ad to display (Interstitial calculator screen)
                        adManager.show();
                        return;
                    }
                    // Confirmation of a changed PIN while the password is on, provided a recovery
                    // answer already exists. passStep 0 routes home.
                    if (expression.trim().length() == 4 && Pref_Manager.isPassEnabled() && expression.equals(pendingPass) && !Pref_Manager.getAnswer().equals("")) {
                        Pref_Manager.setPass(true);
                        Pref_Manager.setPassword(pendingPass);
                        pendingPass = "";
                        expressionView.setText("");
                        Toast.makeText(this, "Updated new password", Toast.LENGTH_SHORT).show();
                        //Set passStep to 0 so the home activity is opened when the ad closes
                        passStep = 0;
                        //Load Ad to display (Interstitial calculator screen)
                        adManager.show();
                        return;
                    }

                    // Second entry differs from the held first entry during first-time setup.
                    // pendingPass is kept, so the next attempt is compared with the same first
                    // entry.
                    if (!Pref_Manager.isPassEnabled() && !expression.equals(pendingPass) && !pendingPass.equals("")) {
                        Toast.makeText(this, "Password not same", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else {
                    // Old-password mode: any entry other than the stored password is refused with
                    // a prompt, and no calculation is done.
                    if (!expression.equals(Pref_Manager.getPassword())) {
                        Toast.makeText(this, "Please enter old password", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // A correct old password clears the stored password and leaves old-password
                    // mode. The next equals presses then go through the normal rules above to pick
                    // a new PIN.
                    if (expression.equals(Pref_Manager.getPassword())) {
                        Pref_Manager.setPassword("");
                        expressionView.setText("");
                        pendingPass = "";
                        resultView.setText("");
                        changingOldPass = false;
                        Toast.makeText(this, "Now enter new password", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // Reached only when no PIN rule returned. It shows the arithmetic result without
                // changing the expression text.
                calculateExpression();
                }
            } else if (viewId == R.id.plus) {
                             appended = "+";
                       } else if (viewId == R.id.minus) {
                             appended = "-";
                       } else if (viewId == R.id.multiply) {
                             appended = "*";
                       } else if (viewId == R.id.mul100times) {
             // Debounce: a second tap within 1000 ms of the last accepted one is ignored, so a
             // double tap 600 ms apart opens one settings dialog, not two.
             if (SystemClock.elapsedRealtime() - lastSettingsClick < 1000) {
                 return;
             }
             lastSettingsClick = SystemClock.elapsedRealtime();
             showSettingsDialog();
         } else if (viewId == R.id.divide) {
                             appended = "/";
                       } else if (viewId == R.id.clear) {
                             expressionView.setText("");
                             resultView.setText("");
                             return;
                       } else if (viewId == R.id.backspace) {
                             // Removes the last character; on a one-character or empty expression
                             // the display ends up empty.
                             int length = expression.length();
                             if (length < 1) {
                                     return;
                               } else if (length == 1) {
                                     expressionView.setText("");
                                     return;
                               } else {
                                     expressionView.setText(expression.substring(0, length - 1));
                                     return;
                               }
                       } else if (viewId == R.id.percentage) {
                             // Replaces the expression with its value divided by 100, e.g. "50"
                             // becomes "50/100", which evaluates to 0.5 and shows "0.5" in both
                             // views. Nothing happens when the expression is empty or ends in an
                             // operator.
                             if (!expression.equals("") && !isOperator(expression.charAt(expression.length() - 1) + "")) {
                                     String result = new Expression(expression + "/100").calculate() + "";
                                     expressionView.setText(result);
                                     resultView.setText(result);
                                     return;
                               }
                             return;
                       } else if (viewId == R.id.dot) {
                             // Checks whether a dot is allowed by appending ".0" and evaluating
                             // the result. For example, "1.5" becomes "1.5.0", which gives NaN, so
                             // a second dot in the same number is refused. appendToExpression
                             // still rejects a dot on an empty expression or after an operator.
                             double result = new Expression(expression + ".0").calculate();
                             if (Double.isNaN(result)) {
                                     return;
                               }
                             appended = ".";
                       }

         // Keys that do not add a character end here
         if (appended == null) {
             return;
         }
         appendToExpression(appended);

     }

    /**
     * Holds the banner ad; shimmerLayout is its loading placeholder, hidden when there is no
     * network.
     */
    LinearLayout adContainer;

    private InterstitialAds adManager;
    /**
     * Tells AdClosedListener where to go after the interstitial closes: 0 opens the home screen, 1
     * opens recovery-question setup. Other values open nothing.
     */
    private int passStep = 0;
    /**
     * settingNewPass is set only by intent type 2. changingOldPass comes from the "old_pass" extra
     * and is cleared after a correct old password, on type 2, or when the home screen opens.
     */
    boolean settingNewPass, changingOldPass;
    boolean fromChangePass;


     ShimmerFrameLayout shimmerLayout;
     @Override
     protected void onCreate(Bundle bundle) {
         super.onCreate(bundle);

         setContentView(R.layout.activity_cacl_2_0);

         // The mode flags are read before any key is wired, so the first equals press already sees
         // the right mode.
         changingOldPass = getIntent().getBooleanExtra("old_pass", false);
         fromChangePass = getIntent().getBooleanExtra("fromChangePass", false);
         resultView = findViewById(R.id.out);
         expressionView = findViewById(R.id.exp);
         zeroButton = findViewById(R.id.zero);
         oneButton = findViewById(R.id.one);
         twoButton = findViewById(R.id.two);
         threeButton = findViewById(R.id.three);
         fourButton = findViewById(R.id.four);
         fiveButton = findViewById(R.id.five);
         sixButton = findViewById(R.id.six);
         sevenButton = findViewById(R.id.seven);
         eightButton = findViewById(R.id.eight);
         nineButton = findViewById(R.id.nine);
         equalsButton = findViewById(R.id.equals);
         dotButton = findViewById(R.id.dot);
         clearButton = findViewById(R.id.clear);
         backspaceButton = findViewById(R.id.backspace);
         plusButton = findViewById(R.id.plus);
         minusButton = findViewById(R.id.minus);
         multiplyButton = findViewById(R.id.multiply);
         mul100Button = findViewById(R.id.mul100times);
         divideButton = findViewById(R.id.divide);
         percentageButton = findViewById(R.id.percentage);


         adContainer = findViewById(R.id.linear_ad);
         shimmerLayout = findViewById(R.id.shimmer_50);

         if (changingOldPass) {
             Toast.makeText(this, "Please enter old password", Toast.LENGTH_SHORT).show();
         }
         //Get ad data from config
         SetAdData.getAdDataFromConfig(this, false);

         // A banner is requested only when the device is online; otherwise the placeholder is
         // hidden. loadAd may request the banner again once the remote config is ready.
         if (MediaUtils.isNetworkConnected(this)){
             //Load Banner Ad
             BannerAds.showBanner(
                     this,
                     adContainer,
                     shimmerLayout,
                     SetAdData.KEY_GOOGLE_BANNER_CALCULATOR_SCREEN,
                     SetAdData.KEY_FACEBOOK_BANNER_CALCULATOR_SCREEN,
                     SetAdData.SHOW_BANNER_CALCULATOR_SCREEN,
                     AdSize.BANNER,
                     com.facebook.ads.AdSize.BANNER_HEIGHT_50
             );
         } else{
             shimmerLayout.setVisibility(View.GONE);
         }

         //pass instance of AppCompatActivity to ad class (Context)
         adManager = new InterstitialAds((this));

         // This private preference file is used here only for the tutorial-seen flag stored under
         // "key_name".
         prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
         prefsEditor = prefs.edit();

         // The how-it-works dialog is shown while no password is enabled, which covers first-time
         // setup.
         if (!Pref_Manager.isPassEnabled()) {

             showHowItWorksDialog();
         }


         // Type 2 wipes the stored password and switches to new-password mode. Type 1 and any
         // other value, including the default 0, leave the mode flags as read from the extras.
         int type = getIntent().getIntExtra("type", 0);
         Log.e("TAG", "onCreate: " + type);
         switch (type) {
             case 1:
                 break;
             case 2:
                 Pref_Manager.setPassword("");
                 changingOldPass = false;
                 settingNewPass = true;
                 Toast.makeText(this, R.string.enter_new_pass, Toast.LENGTH_SHORT).show();
                 break;
         }

         // The flag is written only in onSequenceFinish, so the tutorial shows again on each
         // launch until the whole sequence has been completed once.
         boolean firstRun = prefs.getBoolean("key_name", false);
         if (!firstRun) {
             showTutorial();
         }
         zeroButton.setOnClickListener(this);
         oneButton.setOnClickListener(this);
         twoButton.setOnClickListener(this);
         threeButton.setOnClickListener(this);
         fourButton.setOnClickListener(this);
         fiveButton.setOnClickListener(this);
         sixButton.setOnClickListener(this);
         sevenButton.setOnClickListener(this);
         eightButton.setOnClickListener(this);
         nineButton.setOnClickListener(this);

         equalsButton.setOnClickListener(this);
         dotButton.setOnClickListener(this);
         clearButton.setOnClickListener(this);
         backspaceButton.setOnClickListener(this);
         plusButton.setOnClickListener(this);
         minusButton.setOnClickListener(this);
         multiplyButton.setOnClickListener(this);

         mul100Button.setOnClickListener(this);
         divideButton.setOnClickListener(this);
         percentageButton.setOnClickListener(this);


         // The handler returns false, so the long press is not consumed and Android still delivers
         // the normal click to onClick when the finger lifts.
         equalsButton.setOnLongClickListener(view -> onPasswordLongClick(view));

         //Load ads using the saved ad model data
         loadAd();

     }

    /**
     * Reads a JSON string saved under "ads_model_data"; if it is missing or empty, no remote
     * config is loaded. A missing "ad_url" or "ad_flag" key throws a JSONException, which is
     * caught and printed, so no ads load on this path either. When the config is ready, the banner
     * is requested again and an interstitial is preloaded with AdClosedListener as its close
     * callback.
     */
    private void loadAd() {

        String strAdModel = PrefHelper.getString("ads_model_data", "");

        if (strAdModel == null || strAdModel.equals("")){
            return;
        }

        JSONObject jsonAdModel;
        try {
            jsonAdModel = new JSONObject(strAdModel);
            // get url
            String adUrl = jsonAdModel.getString("ad_url");
            boolean adFlag = jsonAdModel.getBoolean("ad_flag");
            new AdConfigLoader(this, adUrl, adFlag, new AdConfigListener() {
                @Override
                public void onConfigReady() {

                    //Load Banner Ad
                    BannerAds.showBanner(
                            CaclActivity_2_0.this,
                            adContainer,
                            shimmerLayout,
                            SetAdData.KEY_GOOGLE_BANNER_CALCULATOR_SCREEN,
                            SetAdData.KEY_FACEBOOK_BANNER_CALCULATOR_SCREEN,
                            SetAdData.SHOW_BANNER_CALCULATOR_SCREEN,
                            AdSize.BANNER,
                            com.facebook.ads.AdSize.BANNER_HEIGHT_50
                    );

                    // Load interstitial ad (preload)
                    adManager.load(
                            SetAdData.SHOW_INTER_CALCULATOR_ACTIVITY,
                            SetAdData.KEY_GOOGLE_INTER_CALCULATOR_ACTIVITY,
                            SetAdData.KEY_FACEBOOK_INTER_CALCULATOR_ACTIVITY,
                            false,
                            new AdClosedListener()
                    );
                }
            });
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Opens the recovery-question screen with type 2 only when a password is enabled; otherwise it
     * asks the user to set a password first.
     */
    private boolean onPasswordLongClick ( final View v){
            if (Pref_Manager.isPassEnabled()) {
                Intent i = new Intent(this, CV_Recovery_Question_Activity.class);
                i.putExtra("type", 2);
                startActivity(i);
            } else {
                Toast.makeText(this, R.string.set_your_pass_first, Toast.LENGTH_SHORT).show();
            }
            return false;
        }


        /**
         * The shared text is a localized string followed by the store page address built from this
         * app's package name. The settings dialog is dismissed after the chooser opens.
         */
        private void shareApp (Dialog dialog, View v){
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
            intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.i_suggest_this_app) + Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
            intent.setType("text/plain");
            startActivity(Intent.createChooser(intent, getString(R.string.share_app_via)));
            dialog.dismiss();
        }

        /**
         * The address comes from the "key_privacy_policy" preference. Any exception while parsing
         * it or launching a viewer is caught and printed, and the dialog is dismissed either way.
         */
        private void openPrivacyPolicy (Dialog dialog, View v){
            try {
                Uri uri = Uri.parse(PrefHelper.getString("key_privacy_policy", ""));
                if (uri != null) {
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            dialog.dismiss();
        }

        /**
         * Same flow as openPrivacyPolicy, using the "key_terms_and_conditions" preference.
         */
        private void openTermsAndConditions (Dialog dialog, View v){
            try {
                Uri uri = Uri.parse(PrefHelper.getString("key_terms_and_conditions", ""));
                if (uri != null) {
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            dialog.dismiss();


        }

     /**
      * Reloads the interstitial whenever adManager reports it is not loaded, for example after a
      * shown ad has been used up. The adManager null check matters if onResume runs before
      * onCreate assigns it.
      */
     @Override
     protected void onResume() {
        super.onResume();
        //Check whether Interstitial ad is loaded or not
         if (adManager != null && !adManager.loaded){
             // Load interstitial ad (preload)
             adManager.load(
                     SetAdData.SHOW_INTER_CALCULATOR_ACTIVITY,
                     SetAdData.KEY_GOOGLE_INTER_CALCULATOR_ACTIVITY,
                     SetAdData.KEY_FACEBOOK_INTER_CALCULATOR_ACTIVITY,
                     false,
                     new AdClosedListener()
             );
         }
     }

    /**
     * Close callback for the interstitial: it opens the next screen based on passStep. The
     * calculator is not finished here, so it stays underneath the opened screen.
     */
    private class AdClosedListener implements InterstitialAds.DismissListener{
        @Override
        public void onClosed() {
            //Based on passStep value open a new activity from calculator
            switch (passStep){
                case 0:
                    // Opening home also ends old-password mode, so returning to this screen gives
                    // normal unlock behavior.
                    startActivity(new Intent(CaclActivity_2_0.this, CV_Home_Activity.class));
                    changingOldPass = false;
                    break;
                case 1:
                    // Type 0 is passed to the recovery screen for the first-time question setup,
                    // unlike the type 2 used by the long-press path.
                    Intent intent = new Intent(CaclActivity_2_0.this, CV_Recovery_Question_Activity.class);
                    intent.putExtra("type", 0);
                    startActivity(intent);
                    break;
            }
        }
    }

     /**
      * Builds a three-step overlay: first the "2" key as an example of entering a four-digit PIN,
      * then the equals key for submitting it, then the equals key again for the forgot-password
      * long press. continueOnCancel keeps the sequence going when one target is dismissed.
      */
     private void showTutorial() {
         TapTargetSequence sequence = new TapTargetSequence(this);
         sequence.continueOnCancel(true);
         TapTarget[] targets = new TapTarget[3];
         TapTarget passwordTarget = TapTarget.forView(findViewById(R.id.two), getString(R.string.password), getString(R.string.enter_4_digit_pass));
         passwordTarget.outerCircleColor(R.color.white2);
         passwordTarget.targetCircleColor(R.color.white2);
         passwordTarget.titleTextColor(R.color.theme_color);
         passwordTarget.dimColor(R.color.white);
         passwordTarget.descriptionTextColor(R.color.Black);
         targets[0] = passwordTarget;
         TapTarget equalsTarget = TapTarget.forView(findViewById(R.id.equals), getString(R.string.button_equal_press), getString(R.string.after_entering_the_pass_click_euqal));
         equalsTarget.outerCircleColor(R.color.white2);
         equalsTarget.targetCircleColor(R.color.white2);
         equalsTarget.titleTextColor(R.color.theme_color);
         equalsTarget.dimColor(R.color.white);
         equalsTarget.descriptionTextColor(R.color.Black);
         targets[1] = equalsTarget;
         TapTarget forgotTarget = TapTarget.forView(findViewById(R.id.equals), getString(R.string.button_equal_press), getString(R.string.if_you_forgot_your_pass));
         forgotTarget.outerCircleColor(R.color.white2);
         forgotTarget.targetCircleColor(R.color.white2);
         forgotTarget.titleTextColor(R.color.theme_color);
         forgotTarget.dimColor(R.color.white);
         forgotTarget.descriptionTextColor(R.color.Black);
         targets[2] = forgotTarget;
         sequence.targets(targets);
         sequence.considerOuterCircleCanceled(false);
         sequence.listener(new TapTargetSequence.Listener() {
             @Override
             public void onSequenceCanceled(TapTarget lastTarget) {
             }

             @Override
             public void onSequenceFinish() {
                 // commit() writes the flag synchronously, so the tutorial is marked as seen
                 // before the listener returns.
                 prefsEditor.putBoolean("key_name", true);
                 prefsEditor.commit();

             }

             @Override
             public void onSequenceStep(TapTarget lastTarget, boolean targetClicked) {
             }
         });
         sequence.start();
     }
}
