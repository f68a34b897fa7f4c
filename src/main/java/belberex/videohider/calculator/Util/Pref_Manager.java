/*
 * Serves as the application class. On startup it opens a private preferences file named
 * "calculator_vault", keeps one shared editor for it, sets up PrefHelper and starts the mobile ads
 * SDK. Static getters read cover image, recent video, calculator history and answer, password,
 * security question and hint flags from that file. The matching setters write through the shared
 * editor and commit each change at once. Every static accessor depends on onCreate having run
 * first, because until then prefs and editor are null. Three static lists hold native ad objects
 * that are shared across the process.
 */
package belberex.videohider.calculator.Util;

import android.app.Application;
import android.content.SharedPreferences;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import belberex.videohider.calculator.Activity.Adutils.AppOpenManager;

import java.util.ArrayList;

public class Pref_Manager extends Application {
    /**
     * The getters below hand out these same list instances, so any change a caller makes is
     * visible to every other caller.
     */
    public static ArrayList<Object> googleNativeAds = new ArrayList<>();
    public static ArrayList<Object> facebookNativeAds = new ArrayList<>();
    public static ArrayList<Object> facebookNativeBannerAds = new ArrayList<>();
  
    /**
     * One editor is shared by all setters. Each setter commits right after its put, so no pending
     * edit is left for another setter to flush.
     */
    static SharedPreferences.Editor editor;
    static SharedPreferences prefs;

    public static ArrayList<Object> getFacebookNativeAds() {
        return facebookNativeAds;
    }
    public static ArrayList<Object> getFacebookNativeBannerAds() {
        return facebookNativeBannerAds;
    }
    public static ArrayList<Object> getGoogleNativeAds() {
        return googleNativeAds;
    }
    
  

    /**
     * String getters here return "" when the key has never been set.
     */
    public static String getCoverImage() {

        return prefs.getString("cimage", "");
    }

    public static String getCoverImagePath() {
        return prefs.getString("cimagepath", "");
    }

    public static String getRecentVideo() {
        return prefs.getString("rvideo", "");
    }

    public static String getRecentVideoPath() {
        return prefs.getString("rvideoPath", "");
    }

    public static String getHistory() {
        return prefs.getString("history","");
    }

    public static String getAnswer() {
        return prefs.getString("ans","");
    }

    public static boolean isPassEnabled() {
        return prefs.getBoolean("pass", false);
    }

    public static String getPassword() {
        return prefs.getString("password","");
    }
    
    /**
     * Returns 0, the first question index, when no question has been saved.
     */
    public static int getQuestion() {
        return prefs.getInt("question",0);
    }
    
    public static boolean isQusEnabled() {
        return prefs.getBoolean("qus", false);
    }

    /**
     * Unlike the other flags, this one defaults to true, so the hint counts as already shown until
     * it is set otherwise.
     */
    public static boolean isHintShowed() {
        return prefs.getBoolean("HINT_SHOWED", true);
    }


    public static void setCoverImage(String string) {
        editor.putString("cimage", string);
        // commit() writes synchronously on the calling thread, so the value is on disk when this
        // method returns.
        editor.commit();
    }


    public static void setCoverImagePath(String string) {
        editor.putString("cimagepath", string);
        editor.commit();
    }


    public static void setRecentVideo(String string) {

        editor.putString("rvideo", string);
        editor.commit();
    }

    public static void setRecentVideoPath(String string) {

        editor.putString("rvideoPath", string);
        editor.commit();
    }

    public static void setHistory(String string){

        editor.putString("history",string);
        editor.commit();
    }

    public static void setAnswer(String string) {
        editor.putString("ans", string);
        editor.commit();
    }

    public static void setPass(boolean key){
        editor.putBoolean("pass", key);
        editor.commit();
    }

    public static void setPassword(String key){
        editor.putString("password", key);
        editor.commit();
    }

    public static void setQuestion(int index) {
        editor.putInt("question",index);
        editor.commit();
    }

    public static void setQus(boolean key){
        editor.putBoolean("qus", key);
        editor.commit();
    }

    public static void setHintShowed(boolean key) {
        editor.putBoolean("HINT_SHOWED", key).commit();
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Mode 0 is MODE_PRIVATE. This separate file is distinct from the default preferences that
        // PrefHelper uses.
        prefs = getSharedPreferences("calculator_vault", 0);
        editor = prefs.edit();
        editor.commit();

        // PrefHelper is initialised here so its static prefs are ready before any activity runs.
        PrefHelper.init(getApplicationContext());
        // The completion callback is empty, so ad loading does not wait for initialisation to
        // finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });
        AppOpenManager appOpenManager = new AppOpenManager(this);
    }


}
