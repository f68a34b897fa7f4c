/*
 * Robolectric tests that drive the calculator lock from the launcher intent through the splash,
 * the calculator, the recovery question, home's settings and the update dialog. They check toasts,
 * started intents, dialogs and stored preferences. remoteConfig() writes a JSON file and points
 * the system property remoteconfig.file at it. online() installs a connected Wi-Fi network, and
 * splashOnline() combines both, launches and idles three seconds. type() turns a key string into
 * clicks, and tapTarget() sends real touch events to the tutorial overlay. Fixed looper idles
 * stand between many steps because the splash timer, the tutorial animation and the
 * one-tap-per-second ⚙ key all depend on elapsed time.
 */
package belberex.videohider.calculator.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.getkeepsafe.taptargetview.TapTargetView;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import belberex.videohider.calculator.Journey;
import belberex.videohider.calculator.R;
import belberex.videohider.calculator.Util.FileUtils2;
import belberex.videohider.calculator.Util.PrefHelper;
import belberex.videohider.calculator.Util.Pref_Manager;

/**
 * The calculator and its lock from the launcher: the splash with and without a network (Remote Config stand-in),
 * calculating, the first-run help, setting, using, resetting and changing the passcode, the recovery question,
 * the settings dialogs, the exit dialog and the update dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class CalculatorJobsTest {

    /**
     * Expected value both for the stored key_privacy_policy preference and for the data of the
     * intent the privacy entries start; remoteConfig() embeds it in the served JSON.
     */
    private static final String PRIVACY = "https://example.com/privacy";

    @After
    public void dropConfig() {
        // System properties live for the whole JVM, so without this a later offline test would
        // still find the previous test's Remote Config file.
        System.clearProperty("remoteconfig.file");
    }

    // --- helpers -------------------------------------------------------------------------------------------------

    /** The host has a connected Wi-Fi network, named as Android names it. */
    private static void online() {
        // The shadow ConnectivityManager belongs to the test application, so each test gets its
        // own network state and must call this again where a connection matters.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // ShadowNetworkInfo.newInstance does not set a type name; the reflective write of
        // mTypeName makes getTypeName() return "WIFI" for code that checks the name.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        // The active network is cleared, the Wi-Fi entry is registered for TYPE_WIFI, and only
        // then is it made active, so both lookups by type and by active network see the same
        // object.
        shadowOf(cm).setActiveNetworkInfo(null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setActiveNetworkInfo(wifi);
    }

    /** Remote Config (the stand-in's file) serves {@code calculator_vault}: the links and {@code update_app}. */
    private static void remoteConfig(String updateApp) throws Exception {
        // deleteOnExit removes the file only when the JVM ends; the property is cleared after each
        // test by dropConfig.
        File file = File.createTempFile("remoteconfig", ".json");
        file.deleteOnExit();
        // updateApp is inserted raw, not quoted, so it must already be a JSON object such as the
        // one update() builds. For example, update(12, link) yields
        // {"version":12,"update_message":"Please update","redirect_link":link}.
        Files.write(file.toPath(), ("{\"calculator_vault\":{\"privacy_policy\":\"" + PRIVACY + "\",\"terms_and_conditions\":"
                + "\"https://example.com/terms\",\"update_app\":" + updateApp + "}}").getBytes());
        System.setProperty("remoteconfig.file", file.getPath());
    }

    /** The launcher, online, with Remote Config serving {@code update_app}; returns the splash after 3 s. */
    private static CV_Splash_Activity splashOnline(String updateApp) throws Exception {
        remoteConfig(updateApp);
        online();
        Context context = RuntimeEnvironment.getApplication();
        // The package's launcher intent is used so the splash starts exactly as the home screen
        // would start it.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        CV_Splash_Activity splash = Robolectric.buildActivity(CV_Splash_Activity.class, launcher).setup().get();
        // Three seconds lets the splash's delayed step run. With version 12 that step starts the
        // calculator; with 13 it is held by the update dialog.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        return splash;
    }

    private static String update(int version, String link) {
        // The link is quoted here but not validated, so a link without a scheme reaches the app
        // unchanged; the update-dialog test relies on that.
        return "{\"version\":" + version + ",\"update_message\":\"Please update\",\"redirect_link\":\"" + link + "\"}";
    }

    /** Taps the calculator's keys: digits, + - * / % . = and C (clear), < (backspace). */
    private static void type(Activity calculator, String keys) {
        // The position of each character in chars indexes ids: '=' is at 16 and so clicks
        // R.id.equals. A character missing from chars gives indexOf -1 and an
        // ArrayIndexOutOfBoundsException.
        String chars = "0123456789+-*/%.=C<";
        int[] ids = {R.id.zero, R.id.one, R.id.two, R.id.three, R.id.four, R.id.five, R.id.six, R.id.seven, R.id.eight,
                R.id.nine, R.id.plus, R.id.minus, R.id.multiply, R.id.divide, R.id.percentage, R.id.dot, R.id.equals,
                R.id.clear, R.id.backspace};
        for (char c : keys.toCharArray()) {
            calculator.findViewById(ids[chars.indexOf(c)]).performClick();
        }
    }

    private static String text(Activity activity, int id) {
        // Reads the current text of a TextView, used for the expression (exp) and result (out)
        // fields.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The first-run calculator with its "how it works" dialog confirmed. */
    private static CaclActivity_2_0 calculatorConfirmed() {
        // Journey.calculator() shows the first-run help dialog, and confirming it first keeps it
        // out of later getLatestDialog() calls.
        CaclActivity_2_0 calculator = Journey.calculator();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        return calculator;
    }

    private static TapTargetView tutorial(Activity activity) {
        // TapTargetView adds itself as a child of the window's decor view, so scanning those
        // children finds it. Null means no tutorial step is on screen.
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof TapTargetView) return (TapTargetView) decor.getChildAt(i);
        }
        return null;
    }

    /** A finger tap on the tutorial's highlighted key. */
    private static void tapTarget(Activity activity, int keyId) {
        // The first idle lets the overlay finish its appear animation so it accepts touches; the
        // last one lets it run its dismiss and the next step.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        View key = activity.findViewById(keyId);
        int[] at = new int[2];
        key.getLocationOnScreen(at);
        // Taps the key's centre in screen coordinates. For example, a key at (100, 200) that is 80
        // wide and 60 high is tapped at x = 140, y = 230.
        float x = at[0] + key.getWidth() / 2f, y = at[1] + key.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        TapTargetView overlay = tutorial(activity);
        // DOWN then UP at the same point, 50 ms apart, forms a single tap on the overlay's target
        // rather than on the key beneath it.
        overlay.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        overlay.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    /** Home's toolbar settings, then the entry {@code id} tapped a second later. */
    private static void homeSetting(CV_Home_Activity home, int id) {
        // clickMenuItem routes through the activity's options-menu handling, as a toolbar tap
        // would.
        shadowOf(home).clickMenuItem(R.id.settings);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    /** The calculator's ⚙ key, a second after the previous tap, and the settings dialog it opens. */
    private static Dialog calculatorSettings(Activity calculator) {
        // Taps on ⚙ less than a second apart open no new dialog, as the first test shows, so each
        // call waits one second first.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        calculator.findViewById(R.id.mul100times).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private static void assertToast(String expected) {
        // The toast is posted through the main looper, so it must run before the latest toast is
        // read.
        ShadowLooper.idleMainLooper();
        assertEquals(expected, ShadowToast.getTextOfLatestToast());
    }

    // --- jobs ----------------------------------------------------------------------------------------------------

    /**
     * With a network: Remote Config is stored, no update is due, the calculator opens; its ⚙ dialog (one per
     * second) shows the version, shares the app and opens the stored links.
     */
    @Test
    public void onlineStartStoresRemoteConfigWhoseLinksTheCalculatorSettingsOpen() throws Exception {
        // Version 12 is served, and because the splash goes straight on to the calculator, no
        // update dialog is due at that version.
        CV_Splash_Activity splash = splashOnline(update(12, "https://example.com/app"));
        assertEquals(PRIVACY, PrefHelper.getString("key_privacy_policy", ""));
        // The launch goes to the calculator with type 0, and the splash finishes so back does not
        // return to it.
        Intent next = Journey.next(splash, CaclActivity_2_0.class);
        assertEquals(0, next.getIntExtra("type", -1));
        assertTrue(splash.isFinishing());
        CaclActivity_2_0 calculator = Journey.start(CaclActivity_2_0.class, next);
        // Confirms the first-run help so the next getLatestDialog() is the settings dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();

        Dialog settings = calculatorSettings(calculator);
        // A second ⚙ tap in the same second must leave the same dialog as the latest one.
        calculator.findViewById(R.id.mul100times).performClick();
        assertEquals(settings, ShadowDialog.getLatestDialog());
        assertEquals("Version 2.0", ((TextView) settings.findViewById(R.id.tv_version)).getText().toString());
        settings.findViewById(R.id.ly_share_app).performClick();
        Intent chooser = shadowOf(calculator).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The chooser wraps an ACTION_SEND whose text ends with the details?id= query for this
        // package.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + calculator.getPackageName()));
        // Sharing also dismisses the settings dialog, which is why each later entry reopens it
        // through calculatorSettings.
        assertFalse(settings.isShowing());
        calculatorSettings(calculator).findViewById(R.id.ly_privacy).performClick();
        // The privacy and terms entries open the URLs stored from Remote Config as the data of the
        // started intent.
        assertEquals(PRIVACY, shadowOf(calculator).getNextStartedActivity().getDataString());
        calculatorSettings(calculator).findViewById(R.id.ly_terms_and_condition).performClick();
        assertEquals("https://example.com/terms", shadowOf(calculator).getNextStartedActivity().getDataString());
    }

    /** With no network: Remote Config is not read and the calculator opens after 3 s. */
    @Test
    public void offlineStartSkipsRemoteConfig() throws Exception {
        // The config file exists but no network is installed, so nothing is stored and
        // key_privacy_policy keeps its default empty string.
        remoteConfig(update(12, "https://example.com/app"));
        CaclActivity_2_0 calculator = calculatorConfirmed();
        assertEquals("", PrefHelper.getString("key_privacy_policy", ""));
        assertEquals("", text(calculator, R.id.exp));
    }

    /** The keys build the expression and "=" shows what mXparser computes (with operator precedence). */
    @Test
    public void calculateShowsTheEvaluatedExpression() {
        CaclActivity_2_0 calculator = calculatorConfirmed();
        // With precedence 3*4 is evaluated first, so 12+12 gives 24. The output is shown as a
        // double, "24.0".
        type(calculator, "12+3*4=");
        assertEquals("12+3*4", text(calculator, R.id.exp));
        assertEquals("24.0", text(calculator, R.id.out));
        type(calculator, "C1.5-0.5=");
        assertEquals("1.0", text(calculator, R.id.out));
        // The % key rewrites the expression itself: 50 becomes 0.5 in exp, with nothing computed
        // into out.
        type(calculator, "C50%");
        assertEquals("0.5", text(calculator, R.id.exp));
        type(calculator, "C9/3=");
        assertEquals("3.0", text(calculator, R.id.out));
        // Backspace removes only the last character: 123 becomes 12.
        type(calculator, "C123<");
        assertEquals("12", text(calculator, R.id.exp));
        type(calculator, "C");
        assertEquals("", text(calculator, R.id.exp));
        assertEquals("", text(calculator, R.id.out));
    }

    /** Rules of the keys: division by zero shows NaN; a trailing, leading or doubled operator or a second "." is refused. */
    @Test
    public void calculatorRefusesBadExpressions() {
        CaclActivity_2_0 calculator = calculatorConfirmed();
        // 5/0 shows NaN rather than Infinity or an error.
        type(calculator, "5/0=");
        assertEquals("NaN", text(calculator, R.id.out));
        // "=" after a trailing operator computes nothing, so out stays empty.
        type(calculator, "C12+=");
        assertEquals("", text(calculator, R.id.out));
        // The leading + and * are refused on an empty expression, 5 and + are accepted, and the
        // following * is refused as a second operator, leaving "5+".
        type(calculator, "C+*5+*");
        assertEquals("5+", text(calculator, R.id.exp));
        // The second "." is refused, so exp is "5.". The first backspace removes ".", the second
        // "5", and the third acts on an empty expression and leaves it empty.
        type(calculator, "C5..<<<");
        assertEquals("", text(calculator, R.id.exp));
        // No C is needed because the expression is already empty.
        type(calculator, "5..");
        assertEquals("5.", text(calculator, R.id.exp));
    }

    /** The "how it works" dialog and the three-step tutorial; once finished the tutorial is not shown again. */
    @Test
    public void firstRunHelpAndTutorialAreShownOnce() {
        // Journey.calculator() starts from a fresh install here, so the help dialog and the
        // tutorial both appear.
        CaclActivity_2_0 calculator = Journey.calculator();
        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help.isShowing());
        help.findViewById(R.id.ok).performClick();
        assertFalse(help.isShowing());
        // The three steps highlight 2, then = and then = again; each tap must reach the
        // highlighted key or the tutorial does not advance.
        tapTarget(calculator, R.id.two);
        tapTarget(calculator, R.id.equals);
        tapTarget(calculator, R.id.equals);
        assertNull(tutorial(calculator));
        // Completion is stored as key_name in the MyPref preferences, and that flag keeps the
        // tutorial away on the next start.
        assertTrue(calculator.getSharedPreferences("MyPref", 0).getBoolean("key_name", false));
        CaclActivity_2_0 again = Journey.calculator();
        // The same two-second idle that would let the overlay appear still leaves none.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertNull(tutorial(again));
    }

    /** A mismatch is refused, then the passcode is set, the recovery question asked and home opened. */
    @Test
    public void firstPasscodeMismatchIsRefusedThenRecoveryQuestionLeadsHome() {
        CaclActivity_2_0 calculator = calculatorConfirmed();
        // A long press on = is the forgotten-passcode entry, refused while no passcode exists.
        calculator.findViewById(R.id.equals).performLongClick();
        assertToast("Set your password first");
        type(calculator, "1234=");
        assertToast("Enter the password again to confirm");
        // A confirmation that differs from the first entry is refused, stores nothing and starts
        // nothing.
        type(calculator, "5678=");
        assertToast("Password not same");
        assertFalse(Pref_Manager.isPassEnabled());
        assertNull(shadowOf(calculator).getNextStartedActivity());
        // C clears the mismatched digits; the passcode flow then starts again from a first entry
        // of 1234.
        type(calculator, "C1234=");
        assertToast("Password set");
        Intent next = Journey.next(calculator, CV_Recovery_Question_Activity.class);
        assertEquals(0, next.getIntExtra("type", -1));
        assertTrue(Pref_Manager.isPassEnabled());
        assertEquals("1234", Pref_Manager.getPassword());

        CV_Recovery_Question_Activity recovery = Journey.start(CV_Recovery_Question_Activity.class, next);
        ((EditText) recovery.findViewById(R.id.et_question_ans)).setText("  ");
        Journey.press(recovery, R.id.btn_save);
        assertToast("Select Question and Write Answer...");
        assertNull(shadowOf(recovery).getNextStartedActivity());
        ((Spinner) recovery.findViewById(R.id.spinner_question)).setSelection(3);
        ((EditText) recovery.findViewById(R.id.et_question_ans)).setText(" red ");
        Journey.press(recovery, R.id.btn_save);
        Journey.next(recovery, CV_Home_Activity.class);
        assertEquals(3, Pref_Manager.getQuestion());
        assertEquals("red", Pref_Manager.getAnswer());
        assertTrue(recovery.isFinishing());
    }

    /** At the next start the passcode and "=" open home; a wrong code is just calculated. */
    @Test
    public void passcodeUnlocksHomeAndAWrongCodeIsCalculated() {
        Journey.home();
        // No new dialog on a later start means the help dialog is shown only on the first run.
        int dialogs = ShadowDialog.getShownDialogs().size();
        CaclActivity_2_0 calculator = Journey.calculator();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        // Clears intents left by Journey so the later null check sees only what the wrong code
        // starts.
        shadowOf(calculator).clearNextStartedActivities();
        // A code other than the passcode is simply evaluated: 1235 gives "1235.0" and no activity
        // starts.
        type(calculator, "1235=");
        assertEquals("1235.0", text(calculator, R.id.out));
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(calculator).getNextStartedActivity());
        type(calculator, "C" + Journey.PASSCODE + "=");
        Journey.next(calculator, CV_Home_Activity.class);
        // Unlocking clears the expression so the passcode is not left on screen.
        assertEquals("", text(calculator, R.id.exp));
    }

    /** Long press "=", the right answer, a new passcode twice, home; the new code unlocks. */
    @Test
    public void forgottenPasscodeIsResetThroughTheRecoveryQuestion() {
        Journey.home();
        CV_Recovery_Question_Activity recovery = forgot();
        // The question shown is the one stored by Journey.home(): index 2, answered "blue", as the
        // change-question test also reads back.
        assertEquals(FileUtils2.securityQuestions[2], text(recovery, R.id.tv_recover_question));
        ((EditText) recovery.findViewById(R.id.et_recover_ans)).setText("blue ");
        Journey.press(recovery, R.id.btn_save);
        Intent next = Journey.next(recovery, CaclActivity_2_0.class);
        // type 2 starts the calculator in reset mode.
        assertEquals(2, next.getIntExtra("type", -1));
        CaclActivity_2_0 reset = Journey.start(CaclActivity_2_0.class, next);
        assertToast("Enter a new 4-digit password");
        // In reset mode the stored passcode is empty until a new one is confirmed.
        assertEquals("", Pref_Manager.getPassword());
        type(reset, "4321=");
        assertToast("Enter the password again to confirm");
        type(reset, "4321=");
        assertToast("Updated new password");
        Journey.next(reset, CV_Home_Activity.class);
        assertEquals("4321", Pref_Manager.getPassword());
    }

    /** Rules of the recovery answer: an empty answer is flagged on the field, a wrong one is refused; the passcode stays. */
    @Test
    public void recoveryRefusesAnEmptyOrWrongAnswer() {
        Journey.home();
        CV_Recovery_Question_Activity recovery = forgot();
        Journey.press(recovery, R.id.btn_save);
        assertEquals("Enter Answer", ((EditText) recovery.findViewById(R.id.et_recover_ans)).getError().toString());
        ((EditText) recovery.findViewById(R.id.et_recover_ans)).setText("Blue");
        Journey.press(recovery, R.id.btn_save);
        assertToast("Enter Correct Answer...");
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(recovery).getNextStartedActivity());
        // A refused answer changes nothing: the passcode Journey stored still holds.
        assertEquals(Journey.PASSCODE, Pref_Manager.getPassword());
    }

    /**
     * Opens recovery through the long press on =, checks it arrives in reset mode (type 2) and
     * clears leftover intents so callers see only what the answer starts.
     */
    private static CV_Recovery_Question_Activity forgot() {
        CaclActivity_2_0 calculator = Journey.calculator();
        calculator.findViewById(R.id.equals).performLongClick();
        Intent next = Journey.next(calculator, CV_Recovery_Question_Activity.class);
        assertEquals(2, next.getIntExtra("type", -1));
        CV_Recovery_Question_Activity recovery = Journey.start(CV_Recovery_Question_Activity.class, next);
        shadowOf(recovery).clearNextStartedActivities();
        return recovery;
    }

    /** Home's settings → change passcode: a wrong old code is refused, the old one then a new one twice → home. */
    @Test
    public void passcodeIsChangedFromHomeSettings() {
        CV_Home_Activity home = Journey.home();
        homeSetting(home, R.id.lyChangePassword);
        Intent next = Journey.next(home, CaclActivity_2_0.class);
        // old_pass on the intent makes the calculator ask for the current passcode before
        // accepting a new one.
        assertTrue(next.getBooleanExtra("old_pass", false));
        CaclActivity_2_0 change = Journey.start(CaclActivity_2_0.class, next);
        type(change, "1111=");
        assertToast("Please enter old password");
        // A wrong old code changes nothing.
        assertEquals(Journey.PASSCODE, Pref_Manager.getPassword());
        // C clears the refused digits before the real passcode is typed.
        type(change, "C" + Journey.PASSCODE + "=");
        assertToast("Now enter new password");
        type(change, "5678=");
        assertToast("Enter the password again to confirm");
        type(change, "5678=");
        assertToast("Updated new password");
        Journey.next(change, CV_Home_Activity.class);
        assertEquals("5678", Pref_Manager.getPassword());
    }

    /** Home's settings → change question: the stored one is shown, an empty answer refused, the new one saved. */
    @Test
    public void recoveryQuestionIsChangedFromHomeSettings() {
        CV_Home_Activity home = Journey.home();
        homeSetting(home, R.id.lyChangeQuestions);
        Intent next = Journey.next(home, CV_Recovery_Question_Activity.class);
        CV_Recovery_Question_Activity recovery = Journey.start(CV_Recovery_Question_Activity.class, next);
        Spinner question = recovery.findViewById(R.id.spinner_question);
        EditText answer = recovery.findViewById(R.id.et_question_ans);
        // The screen starts filled with the stored question index and answer, so saving unchanged
        // values is possible.
        assertEquals(2, question.getSelectedItemPosition());
        assertEquals("blue", answer.getText().toString());
        answer.setText("");
        Journey.press(recovery, R.id.btn_save);
        assertToast("Select Question and Write Answer...");
        // An empty answer is refused without overwriting the stored one.
        assertEquals("blue", Pref_Manager.getAnswer());
        question.setSelection(5);
        answer.setText("red");
        Journey.press(recovery, R.id.btn_save);
        assertToast("Question Update Successfully");
        assertTrue(recovery.isFinishing());
        assertEquals(5, Pref_Manager.getQuestion());
        assertEquals("red", Pref_Manager.getAnswer());
    }

    /** Home's settings → privacy policy (stored by an online start) opens WebViewActivity, which loads it. */
    @Test
    public void privacyPolicyOpensInTheWebView() throws Exception {
        // The online splash stores the privacy URL; Journey.home() then goes on to home.
        splashOnline(update(12, "https://example.com/app"));
        CV_Home_Activity home = Journey.home();
        // The privacy entry refuses to open without a connection, as the offline settings test
        // shows, so a connection is installed right before it is tapped.
        online();
        homeSetting(home, R.id.lyPrivacyPolicy);
        Intent next = Journey.next(home, WebViewActivity.class);
        WebViewActivity web = Journey.start(WebViewActivity.class, next);
        assertEquals(PRIVACY, shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
        // The loading spinner stays visible because the shadow WebView never reports the page as
        // finished.
        assertEquals(View.VISIBLE, web.findViewById(R.id.pbLoading).getVisibility());
    }

    /** Back asks to exit; "cancel" stays, "done" goes to the launcher's home. In change-passcode mode back only leaves. */
    @Test
    public void backAsksToExit() {
        CaclActivity_2_0 calculator = calculatorConfirmed();
        calculator.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        // Cancel dismisses the exit dialog and keeps the calculator running.
        exit.findViewById(R.id.cancel).performClick();
        assertFalse(exit.isShowing());
        assertFalse(calculator.isFinishing());
        calculator.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.done).performClick();
        Intent home = shadowOf(calculator).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        // Done starts the launcher's home screen (ACTION_MAIN with CATEGORY_HOME) instead of only
        // finishing.
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));

        // With old_pass set the calculator is in change-passcode mode, where back finishes it
        // directly and the dialog count stays the same.
        CaclActivity_2_0 change = Journey.start(CaclActivity_2_0.class, new Intent(calculator, CaclActivity_2_0.class).putExtra("old_pass", true));
        int dialogs = ShadowDialog.getShownDialogs().size();
        change.onBackPressed();
        assertTrue(change.isFinishing());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    /** A newer version holds the splash on a non-cancelable dialog; Update opens the link (made http). */
    @Test
    public void updateDialogHoldsTheSplashAndOpensTheLink() throws Exception {
        // Version 13 is served, and since 12 went straight on, the dialog appears only above the
        // version the app compares with. The link has no scheme.
        CV_Splash_Activity splash = splashOnline(update(13, "example.com/app"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Please update", ((TextView) dialog.findViewById(R.id.txtDescription)).getText().toString());
        // Back on the dialog leaves it showing, so it cannot be cancelled.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        // While the dialog shows, the splash's timer starts nothing, even well past its usual
        // three seconds.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        dialog.findViewById(R.id.btnupdate).performClick();
        assertFalse(dialog.isShowing());
        Intent view = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://example.com/app", view.getDataString());
    }

    /** With a Play link: Play's in-app update service is missing here, so its failure lets the splash open the calculator. */
    @Test
    public void updateThroughPlayFailsOverToTheCalculator() throws Exception {
        // A Play link routes the Update tap to Play Core's in-app update, whose failure here lets
        // the splash go on three seconds later.
        CV_Splash_Activity splash = playUpdateTapped();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Journey.next(splash, CaclActivity_2_0.class);
    }

    /** Play reports the update downloaded: AppUpdater's snackbar offers RESTART, which completes the update. */
    @Test
    public void downloadedUpdateOffersRestart() throws Exception {
        CV_Splash_Activity splash = playUpdateTapped();
        // FakeAppUpdateManager requires this order: update available, flow started and accepted,
        // then download start and completion, after which the install status is DOWNLOADED.
        FakeAppUpdateManager play = new FakeAppUpdateManager(splash);
        play.setUpdateAvailable(13);
        play.startUpdateFlowForResult(play.getAppUpdateInfo().getResult(), 0, splash, 102);
        play.userAcceptsUpdate();
        play.downloadStarts();
        play.downloadCompletes();
        // Replaces the manager held inside the splash's appUpdateManager field by reflection, so
        // its later calls, including the completion on RESTART, reach the fake.
        ReflectionHelpers.setField(splash.appUpdateManager, "appUpdateManager", play);
        // Feeds the fake's update info to the splash's listener, which sees the downloaded status
        // and shows the snackbar.
        play.getAppUpdateInfo().addOnSuccessListener(splash.appUpdateManager);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View content = splash.findViewById(android.R.id.content);
        assertEquals("An update has just been downloaded.", ((TextView) content.findViewById(R.id.snackbar_text)).getText().toString());
        TextView restart = content.findViewById(R.id.snackbar_action);
        assertEquals("RESTART", restart.getText().toString());
        restart.performClick();
        // RESTART calls completeUpdate on the fake, which marks its install splash screen as
        // visible.
        assertTrue(play.isInstallSplashScreenVisible());
    }

    private static CV_Splash_Activity playUpdateTapped() throws Exception {
        // A Play Store details link for this package.
        String link = "https://play.google.com/store/apps/details?id=" + RuntimeEnvironment.getApplication().getPackageName();
        CV_Splash_Activity splash = splashOnline(update(13, link));
        // Tapping Update in the dialog; callers then idle or replace the update manager.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnupdate).performClick();
        return splash;
    }
}
