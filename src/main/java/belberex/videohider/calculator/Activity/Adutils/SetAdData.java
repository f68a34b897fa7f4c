/*
 * Holds ad unit ids and a per-placement network choice as public static Strings, and fills them in
 * one of two ways. getAdDataFromConfig passes to fillAdIdsOffline, which reads a cached JSON
 * string through PrefHelper. A non-empty string goes to fillAdIds, which parses it with Gson and
 * copies ids and show values placement by placement. An empty string makes fillAdIdsOffline write
 * GOOGLE into every SHOW field and bundled string-resource ids into every KEY field. Both paths
 * can end by calling checkForUpdate on the splash activity; getRandomNumber is a separate range
 * helper.
 */
package belberex.videohider.calculator.Activity.Adutils;

import android.content.Context;

import androidx.annotation.Keep;

import com.google.gson.Gson;

import belberex.videohider.calculator.Activity.CV_Splash_Activity;
import belberex.videohider.calculator.R;
import belberex.videohider.calculator.Util.PrefHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * The androidx Keep annotation tells code shrinking to leave this class in place. All state is
 * static, so every caller in the process shares one set of values and no instance is ever needed.
 * Every mutable field starts as the empty string. It keeps that value until getAdDataFromConfig,
 * or one of the fill methods, assigns it.
 */
@Keep
public class SetAdData {
    /**
     * GOOGLE through ANY are fixed network-choice strings. Of them, only GOOGLE is used inside
     * this class, as the value the offline fallback writes into every SHOW field. Values from the
     * cached config are copied as they arrive and are never compared with these constants here.
     */
    public static final String GOOGLE = "Google";
    /**
     * FACEBOOK is not assigned by this class. A SHOW field holds "Facebook" only if a cached
     * entry's getShow() returned exactly that text.
     */
    public static final String FACEBOOK = "Facebook";
    /**
     * The two *_FAIL_* names pair one network with the other. Nothing in this class compares a
     * SHOW field against them, so their meaning is set by whatever code reads the SHOW fields.
     */
    public static final String FACEBOOK_FAIL_GOOGLE = "Facebook_Fail_Google";
    public static final String GOOGLE_FAIL_FACEBOOK = "Google_Fail_Facebook";
    /**
     * ANY is one more accepted choice string. Like the two fail-over names, it reaches a SHOW
     * field only through the cached config, never through the fallback.
     */
    public static final String ANY = "Any";
    /**
     * DEFAULT_KEY is initialised from GOOGLE and is itself a compile-time constant. Java inlines
     * such constants into the classes that reference them. After changing GOOGLE or DEFAULT_KEY,
     * every class that reads them must be recompiled to see the new text.
     */
    public static final String DEFAULT_KEY = GOOGLE;

    /**
     * This is the app-open unit id. The "App_Open" placement sets only this field and
     * SHOW_APP_OPEN, because the class has no Facebook app-open field. The fallback fills it from
     * R.string.KEY_GOOGLE_APP_OPEN.
     */
    public static String KEY_GOOGLE_APP_OPEN = "";
    /**
     * This field starts as "". A read before getAdDataFromConfig has run sees that empty string.
     * The same holds for every other non-final field below.
     */
    public static String SHOW_APP_OPEN = "";

    /**
     * These are the Google interstitial ids, one per screen. fillAdIds sets a field only when its
     * placement name appears in the cached list. The fallback sets all thirty: the splash one from
     * R.string.KEY_GOOGLE_LOADING_INTER and the rest from R.string.KEY_GOOGLE_INTER.
     */
    public static String KEY_GOOGLE_INTER_SPLASH_ACTIVITY = "";
    /**
     * This field is filled from the placement "Interstitial_Calculator_Screen". The field names
     * end in _ACTIVITY while the JSON names end in _Screen. When tracing or adding a screen,
     * search the switch for the case label rather than the field name.
     */
    public static String KEY_GOOGLE_INTER_CALCULATOR_ACTIVITY = "";
    public static String KEY_GOOGLE_INTER_HOME_ACTIVITY = "";
    public static String KEY_GOOGLE_INTER_VIDEO_FOLDER_ACTIVITY = "";
    public static String KEY_GOOGLE_INTER_VIDEO_LIST_ACTIVITY = "";
    public static String KEY_GOOGLE_INTER_VIDEO_PLAY_ACTIVITY = "";
    public static String KEY_GOOGLE_INTER_IMAGE_FOLDER_ACTIVITY = "";
    public static String KEY_GOOGLE_INTER_IMAGE_LIST_ACTIVITY = "";
    public static String KEY_GOOGLE_INTER_IMAGE_SHOW_ACTIVITY = "";
    /**
     * The secret-note pair maps from "Interstitial_Secret_Note_Edit_Screen" and
     * "Interstitial_Secret_Note_List_Screen". Each case writes the Google id, the Facebook id and
     * the show value together.
     */
    public static String KEY_GOOGLE_INTER_SECRET_NOTE_EDIT_ACTIVITY = "";
    public static String KEY_GOOGLE_INTER_SECRET_NOTE_LIST_ACTIVITY = "";
    public static String KEY_GOOGLE_INTER_CONTACT_EDIT_ACTIVITY = "";
    public static String KEY_GOOGLE_INTER_CONTACT_LIST_ACTIVITY = "";
    public static String KEY_GOOGLE_INTER_RECYCLE_BIN_ACTIVITY = "";
    /**
     * This field is filled from "Interstitial_Recycle_Item_View_Screen". Its neighbour RECYCLE_BIN
     * comes from "Interstitial_Recycle_Bin_Screen". The two names share a prefix but are separate
     * cases, so one cannot stand in for the other.
     */
    public static String KEY_GOOGLE_INTER_RECYCLE_ITEM_VIEW_ACTIVITY = "";
    public static String KEY_GOOGLE_INTER_PASSWORD_ACTIVITY = "";
    public static String KEY_GOOGLE_INTER_DEBIT_CARD_EDIT_ACTIVITY = "";
    public static String KEY_GOOGLE_INTER_DEBIT_CARD_ACTIVITY = "";
    public static String KEY_GOOGLE_INTER_BANK_ACCOUNT_EDIT_ACTIVITY = "";
    public static String KEY_GOOGLE_INTER_BANK_ACCOUNT_ACTIVITY = "";
    public static String KEY_GOOGLE_INTER_SOCIAL_DETAILS_EDIT_ACTIVITY = "";
    public static String KEY_GOOGLE_INTER_SOCIAL_DETAILS_ACTIVITY = "";
    public static String KEY_GOOGLE_INTER_EMAIL_ACCOUNT_EDIT_ACTIVITY = "";
    public static String KEY_GOOGLE_INTER_EMAIL_ACCOUNT_ACTIVITY = "";
    /**
     * The OTHERS fields take their values from the singular placement names
     * "Interstitial_Other_Edit_Screen" and "Interstitial_Other_Screen". A JSON name spelled
     * "Others" would match no case and would be skipped.
     */
    public static String KEY_GOOGLE_INTER_OTHERS_EDIT_ACTIVITY = "";
    public static String KEY_GOOGLE_INTER_OTHERS_ACTIVITY = "";
    /**
     * Audio, doc and their folder screens each have their own interstitial placement, for example
     * "Interstitial_Audio_Folder_Screen" for the audio folder field.
     */
    public static String KEY_GOOGLE_INTER_AUDIO_ACTIVITY = "";
    public static String KEY_GOOGLE_INTER_DOC_ACTIVITY = "";
    public static String KEY_GOOGLE_INTER_AUDIO_FOLDER_ACTIVITY = "";
    public static String KEY_GOOGLE_INTER_DOC_FOLDER_ACTIVITY = "";

    /**
     * These are the Facebook interstitial ids, parallel to the Google group. In the cached path,
     * one switch case writes both ids of a screen from the same entry. The fallback gives every
     * one, splash included, the single resource R.string.KEY_FACEBOOK_INTER, so the splash gets no
     * separate loading id on this side.
     */
    public static String KEY_FACEBOOK_INTER_SPLASH_ACTIVITY = "";
    public static String KEY_FACEBOOK_INTER_CALCULATOR_ACTIVITY = "";
    public static String KEY_FACEBOOK_INTER_HOME_ACTIVITY = "";
    public static String KEY_FACEBOOK_INTER_VIDEO_FOLDER_ACTIVITY = "";
    public static String KEY_FACEBOOK_INTER_VIDEO_LIST_ACTIVITY = "";
    public static String KEY_FACEBOOK_INTER_VIDEO_PLAY_ACTIVITY = "";
    public static String KEY_FACEBOOK_INTER_IMAGE_FOLDER_ACTIVITY = "";
    public static String KEY_FACEBOOK_INTER_IMAGE_LIST_ACTIVITY = "";
    public static String KEY_FACEBOOK_INTER_IMAGE_SHOW_ACTIVITY = "";
    public static String KEY_FACEBOOK_INTER_SECRET_NOTE_EDIT_ACTIVITY = "";
    public static String KEY_FACEBOOK_INTER_SECRET_NOTE_LIST_ACTIVITY = "";
    public static String KEY_FACEBOOK_INTER_CONTACT_EDIT_ACTIVITY = "";
    public static String KEY_FACEBOOK_INTER_CONTACT_LIST_ACTIVITY = "";
    public static String KEY_FACEBOOK_INTER_RECYCLE_BIN_ACTIVITY = "";
    public static String KEY_FACEBOOK_INTER_RECYCLE_ITEM_VIEW_ACTIVITY = "";
    public static String KEY_FACEBOOK_INTER_PASSWORD_ACTIVITY = "";
    public static String KEY_FACEBOOK_INTER_DEBIT_CARD_EDIT_ACTIVITY = "";
    public static String KEY_FACEBOOK_INTER_DEBIT_CARD_ACTIVITY = "";
    public static String KEY_FACEBOOK_INTER_BANK_ACCOUNT_EDIT_ACTIVITY = "";
    public static String KEY_FACEBOOK_INTER_BANK_ACCOUNT_ACTIVITY = "";
    public static String KEY_FACEBOOK_INTER_SOCIAL_DETAILS_EDIT_ACTIVITY = "";
    public static String KEY_FACEBOOK_INTER_SOCIAL_DETAILS_ACTIVITY = "";
    public static String KEY_FACEBOOK_INTER_EMAIL_ACCOUNT_EDIT_ACTIVITY = "";
    public static String KEY_FACEBOOK_INTER_EMAIL_ACCOUNT_ACTIVITY = "";
    public static String KEY_FACEBOOK_INTER_OTHERS_EDIT_ACTIVITY = "";
    public static String KEY_FACEBOOK_INTER_OTHERS_ACTIVITY = "";
    /**
     * Like the Google fields, these keep their previous value when the cached list lacks their
     * placement. After a fallback run followed by a cached run, a screen absent from the cache
     * still holds the bundled Facebook id.
     */
    public static String KEY_FACEBOOK_INTER_AUDIO_ACTIVITY = "";
    public static String KEY_FACEBOOK_INTER_DOC_ACTIVITY = "";
    public static String KEY_FACEBOOK_INTER_AUDIO_FOLDER_ACTIVITY = "";
    public static String KEY_FACEBOOK_INTER_DOC_FOLDER_ACTIVITY = "";

    /**
     * These are the Google native ids. The fallback fills all nine from
     * R.string.KEY_GOOGLE_NATIVE, including the *_NATIVE_BANNER_* ones. The Facebook side splits
     * the same nine screens across two resources instead.
     */
    public static String KEY_GOOGLE_NATIVE_HOME_SCREEN = "";
    /**
     * The password native field maps from "Native_Password_Screen", which is the last native case
     * in the switch. Case order has no effect, since a String switch jumps straight to the
     * matching label.
     */
    public static String KEY_GOOGLE_NATIVE_PASSWORD_SCREEN = "";
    public static String KEY_GOOGLE_NATIVE_VIDEO_PLAYER_ACTIVITY = "";
    /**
     * The *_NATIVE_BANNER_* fields take their placements from names that start with "Native_", not
     * "Banner_". This one comes from "Native_Video_List_screen", with a lowercase "screen" that
     * must match exactly.
     */
    public static String KEY_GOOGLE_NATIVE_BANNER_VIDEO_LIST_SCREEN = "";
    public static String KEY_GOOGLE_NATIVE_BANNER_IMAGE_FOLDER_SCREEN = "";
    /**
     * The audio and doc list fields read "Native_Audio_list_Screen" and "Native_Doc_list_Screen".
     * Their folder counterparts read "Native_Audio_Folder_list_Screen" and
     * "Native_Doc_Folder_list_Screen", all with a lowercase "list".
     */
    public static String KEY_GOOGLE_NATIVE_BANNER_AUDIO_LIST_SCREEN = "";
    public static String KEY_GOOGLE_NATIVE_BANNER_DOC_LIST_SCREEN = "";
    public static String KEY_GOOGLE_NATIVE_BANNER_AUDIO_FOLDER_LIST_SCREEN = "";
    public static String KEY_GOOGLE_NATIVE_BANNER_DOC_FOLDER_LIST_SCREEN = "";

    /**
     * This group holds the network choice per native placement. The cached path writes it from
     * getShow() without checking it, and the fallback sets every one to GOOGLE.
     */
    public static String SHOW_NATIVE_HOME_SCREEN = "";
    public static String SHOW_NATIVE_PASSWORD_SCREEN = "";
    public static String SHOW_NATIVE_VIDEO_PLAYER_ACTIVITY = "";
    public static String SHOW_NATIVE_BANNER_VIDEO_LIST_SCREEN = "";
    /**
     * This field is filled from "Native_Photo_Folder_Screen". The JSON name says Photo while the
     * field says IMAGE, so the two cannot be matched by name.
     */
    public static String SHOW_NATIVE_BANNER_IMAGE_FOLDER_SCREEN = "";
    public static String SHOW_NATIVE_BANNER_AUDIO_LIST_SCREEN = "";
    public static String SHOW_NATIVE_BANNER_DOC_LIST_SCREEN = "";
    public static String SHOW_NATIVE_BANNER_AUDIO_FOLDER_LIST_SCREEN = "";
    public static String SHOW_NATIVE_BANNER_DOC_FOLDER_LIST_SCREEN = "";

    //Native FB

    public static String KEY_FACEBOOK_NATIVE_HOME_SCREEN = "";
    /**
     * In the fallback, the home, password and video-player Facebook native ids come from
     * R.string.KEY_FACEBOOK_NATIVE. The six *_NATIVE_BANNER_* ones come from
     * R.string.KEY_FACEBOOK_NATIVE_BANNER.
     */
    public static String KEY_FACEBOOK_NATIVE_PASSWORD_SCREEN = "";
    /**
     * This field is filled from "Native_VideoPlayer_screen": VideoPlayer as one word and a
     * lowercase "screen", unlike the underscores used elsewhere.
     */
    public static String KEY_FACEBOOK_NATIVE_VIDEO_PLAYER_ACTIVITY = "";
    public static String KEY_FACEBOOK_NATIVE_BANNER_VIDEO_LIST_SCREEN = "";
    public static String KEY_FACEBOOK_NATIVE_BANNER_IMAGE_FOLDER_SCREEN = "";
    public static String KEY_FACEBOOK_NATIVE_BANNER_AUDIO_LIST_SCREEN = "";
    public static String KEY_FACEBOOK_NATIVE_BANNER_DOC_LIST_SCREEN = "";
    public static String KEY_FACEBOOK_NATIVE_BANNER_AUDIO_FOLDER_LIST_SCREEN = "";
    public static String KEY_FACEBOOK_NATIVE_BANNER_DOC_FOLDER_LIST_SCREEN = "";

    //BANNER ID GOOGLE

    public static String KEY_GOOGLE_BANNER_CALCULATOR_SCREEN = "";
    /**
     * These are the Google banner ids. The fallback fills every one from
     * R.string.KEY_GOOGLE_BANNER, so all banner screens share one id until a cached config
     * supplies separate ones.
     */
    public static String KEY_GOOGLE_BANNER_VIDEO_FOLDER_SCREEN = "";
    public static String KEY_GOOGLE_BANNER_VIDEO_LIST_SCREEN = "";
    /**
     * This field is filled from "Banner_Multiple_Hide_Video_list_Screen", and its image twin from
     * "Banner_Multiple_Hide_Image_list_Screen". Both use a lowercase "list", while
     * "Banner_Image_List_Screen" uses a capital L.
     */
    public static String KEY_GOOGLE_BANNER_MULTIPLE_HIDE_VIDEO_LIST_SCREEN = "";
    public static String KEY_GOOGLE_BANNER_IMAGE_FOLDER_SCREEN = "";
    public static String KEY_GOOGLE_BANNER_IMAGE_LIST_SCREEN = "";
    public static String KEY_GOOGLE_BANNER_MULTIPLE_HIDE_IMAGE_LIST_SCREEN = "";
    /**
     * The browser banner has no interstitial or native counterpart in this class. Its placement
     * "Banner_Browser_Screen" sets only the three banner fields for that screen.
     */
    public static String KEY_GOOGLE_BANNER_BROWSER_SCREEN = "";
    /**
     * This field is filled from "Banner_Contact_Edit_Screen". The same pattern holds for the
     * banner *_SCREEN fields without LIST for contact, secret note, debit card, bank, social,
     * email and other: each maps to a *_Edit_Screen placement.
     */
    public static String KEY_GOOGLE_BANNER_CONTACT_SCREEN = "";
    public static String KEY_GOOGLE_BANNER_CONTACT_LIST_SCREEN = "";
    public static String KEY_GOOGLE_BANNER_RECYCLE_BIN_LIST_SCREEN = "";
    public static String KEY_GOOGLE_BANNER_SECRET_NOTE_SCREEN = "";
    public static String KEY_GOOGLE_BANNER_SECRET_NOTE_LIST_SCREEN = "";
    public static String KEY_GOOGLE_BANNER_DEBIT_CARD_SCREEN = "";
    public static String KEY_GOOGLE_BANNER_DEBIT_CARD_LIST_SCREEN = "";
    public static String KEY_GOOGLE_BANNER_BANK_ACCOUNT_SCREEN = "";
    public static String KEY_GOOGLE_BANNER_BANK_ACCOUNT_LIST_SCREEN = "";
    public static String KEY_GOOGLE_BANNER_SOCIAL_ACCOUNT_SCREEN = "";
    public static String KEY_GOOGLE_BANNER_SOCIAL_ACCOUNT_LIST_SCREEN = "";
    public static String KEY_GOOGLE_BANNER_EMAIL_ACCOUNT_SCREEN = "";
    public static String KEY_GOOGLE_BANNER_EMAIL_ACCOUNT_LIST_SCREEN = "";
    public static String KEY_GOOGLE_BANNER_OTHER_SCREEN = "";
    public static String KEY_GOOGLE_BANNER_OTHER_LIST_SCREEN = "";
    public static String KEY_GOOGLE_BANNER_AUDIO_SCREEN = "";
    /**
     * The audio gallery banner, from "Banner_Audio_Gallery_Screen", is separate from the audio
     * screen banner, from "Banner_Audio_Screen". Each needs its own cached entry to get a distinct
     * id.
     */
    public static String KEY_GOOGLE_BANNER_AUDIO_GALLERY_SCREEN = "";
    public static String KEY_GOOGLE_BANNER_DOC_SCREEN = "";
    public static String KEY_GOOGLE_BANNER_AUDIO_FOLDER_SCREEN = "";
    public static String KEY_GOOGLE_BANNER_DOC_FOLDER_SCREEN = "";

    //BANNER ID FACEBOOK

    public static String KEY_FACEBOOK_BANNER_CALCULATOR_SCREEN = "";
    /**
     * These are the Facebook banner ids. Each "Banner_" case writes one of them alongside the
     * Google id, and the fallback gives them all R.string.KEY_FACEBOOK_BANNER.
     */
    public static String KEY_FACEBOOK_BANNER_VIDEO_FOLDER_SCREEN = "";
    public static String KEY_FACEBOOK_BANNER_VIDEO_LIST_SCREEN = "";
    public static String KEY_FACEBOOK_BANNER_MULTIPLE_HIDE_VIDEO_LIST_SCREEN = "";
    public static String KEY_FACEBOOK_BANNER_IMAGE_FOLDER_SCREEN = "";
    public static String KEY_FACEBOOK_BANNER_IMAGE_LIST_SCREEN = "";
    public static String KEY_FACEBOOK_BANNER_MULTIPLE_HIDE_IMAGE_LIST_SCREEN = "";
    public static String KEY_FACEBOOK_BANNER_BROWSER_SCREEN = "";
    /**
     * The Facebook contact banner follows the Google naming: CONTACT_SCREEN takes the
     * "Banner_Contact_Edit_Screen" entry and CONTACT_LIST_SCREEN takes
     * "Banner_Contact_List_Screen".
     */
    public static String KEY_FACEBOOK_BANNER_CONTACT_SCREEN = "";
    public static String KEY_FACEBOOK_BANNER_CONTACT_LIST_SCREEN = "";
    public static String KEY_FACEBOOK_BANNER_RECYCLE_BIN_LIST_SCREEN = "";
    public static String KEY_FACEBOOK_BANNER_SECRET_NOTE_SCREEN = "";
    public static String KEY_FACEBOOK_BANNER_SECRET_NOTE_LIST_SCREEN = "";
    public static String KEY_FACEBOOK_BANNER_DEBIT_CARD_SCREEN = "";
    public static String KEY_FACEBOOK_BANNER_DEBIT_CARD_LIST_SCREEN = "";
    public static String KEY_FACEBOOK_BANNER_BANK_ACCOUNT_SCREEN = "";
    public static String KEY_FACEBOOK_BANNER_BANK_ACCOUNT_LIST_SCREEN = "";
    public static String KEY_FACEBOOK_BANNER_SOCIAL_ACCOUNT_SCREEN = "";
    public static String KEY_FACEBOOK_BANNER_SOCIAL_ACCOUNT_LIST_SCREEN = "";
    public static String KEY_FACEBOOK_BANNER_EMAIL_ACCOUNT_SCREEN = "";
    public static String KEY_FACEBOOK_BANNER_EMAIL_ACCOUNT_LIST_SCREEN = "";
    public static String KEY_FACEBOOK_BANNER_OTHER_SCREEN = "";
    public static String KEY_FACEBOOK_BANNER_OTHER_LIST_SCREEN = "";
    public static String KEY_FACEBOOK_BANNER_AUDIO_SCREEN = "";
    public static String KEY_FACEBOOK_BANNER_AUDIO_GALLERY_SCREEN = "";
    public static String KEY_FACEBOOK_BANNER_DOC_SCREEN = "";
    public static String KEY_FACEBOOK_BANNER_AUDIO_FOLDER_SCREEN = "";
    public static String KEY_FACEBOOK_BANNER_DOC_FOLDER_SCREEN = "";


    // ads SHOW

    public static String SHOW_INTER_SPLASH_ACTIVITY = "";
    /**
     * This group holds the interstitial network choice per screen. In the cached path each field
     * takes the entry's getShow() unchanged, so an unexpected string passes straight through. In
     * the fallback all thirty become GOOGLE.
     */
    public static String SHOW_INTER_CALCULATOR_ACTIVITY = "";
    public static String SHOW_INTER_HOME_ACTIVITY = "";
    public static String SHOW_INTER_VIDEO_FOLDER_ACTIVITY = "";
    public static String SHOW_INTER_VIDEO_LIST_ACTIVITY = "";
    public static String SHOW_INTER_VIDEO_PLAY_ACTIVITY = "";
    public static String SHOW_INTER_IMAGE_FOLDER_ACTIVITY = "";
    public static String SHOW_INTER_IMAGE_LIST_ACTIVITY = "";
    public static String SHOW_INTER_IMAGE_SHOW_ACTIVITY = "";
    public static String SHOW_INTER_SECRET_NOTE_EDIT_ACTIVITY = "";
    public static String SHOW_INTER_SECRET_NOTE_LIST_ACTIVITY = "";
    public static String SHOW_INTER_CONTACT_EDIT_ACTIVITY = "";
    public static String SHOW_INTER_CONTACT_LIST_ACTIVITY = "";
    public static String SHOW_INTER_RECYCLE_BIN_ACTIVITY = "";
    public static String SHOW_INTER_RECYCLE_ITEM_VIEW_ACTIVITY = "";
    /**
     * The password interstitial choice is written only by the "Interstitial_Password_Screen" case
     * or the fallback. No other case touches it.
     */
    public static String SHOW_INTER_PASSWORD_ACTIVITY = "";
    public static String SHOW_INTER_DEBIT_CARD_EDIT_ACTIVITY = "";
    public static String SHOW_INTER_DEBIT_CARD_ACTIVITY = "";
    public static String SHOW_INTER_BANK_ACCOUNT_EDIT_ACTIVITY = "";
    public static String SHOW_INTER_BANK_ACCOUNT_ACTIVITY = "";
    public static String SHOW_INTER_SOCIAL_DETAILS_EDIT_ACTIVITY = "";
    public static String SHOW_INTER_SOCIAL_DETAILS_ACTIVITY = "";
    public static String SHOW_INTER_EMAIL_ACCOUNT_EDIT_ACTIVITY = "";
    public static String SHOW_INTER_EMAIL_ACCOUNT_ACTIVITY = "";
    public static String SHOW_INTER_OTHERS_EDIT_ACTIVITY = "";
    public static String SHOW_INTER_OTHERS_ACTIVITY = "";
    /**
     * The audio and doc choices follow the same rule as the rest. For example, a cached entry
     * "Interstitial_Doc_Screen" with show value "Any" leaves SHOW_INTER_DOC_ACTIVITY equal to
     * "Any", the same text as ANY.
     */
    public static String SHOW_INTER_AUDIO_ACTIVITY = "";
    public static String SHOW_INTER_DOC_ACTIVITY = "";
    public static String SHOW_INTER_AUDIO_FOLDER_ACTIVITY = "";
    public static String SHOW_INTER_DOC_FOLDER_ACTIVITY = "";


    //BANNER SHOW
    public static String SHOW_BANNER_CALCULATOR_SCREEN = "";
    /**
     * This group holds the banner network choice per screen and is filled like the interstitial
     * group. A banner placement missing from the cache keeps its earlier value, which is "" if no
     * fill has run before.
     */
    public static String SHOW_BANNER_VIDEO_FOLDER_SCREEN = "";
    public static String SHOW_BANNER_VIDEO_LIST_SCREEN = "";
    public static String SHOW_BANNER_MULTIPLE_HIDE_VIDEO_LIST_SCREEN = "";
    public static String SHOW_BANNER_IMAGE_FOLDER_SCREEN = "";
    public static String SHOW_BANNER_IMAGE_LIST_SCREEN = "";
    public static String SHOW_BANNER_MULTIPLE_HIDE_IMAGE_LIST_SCREEN = "";
    public static String SHOW_BANNER_BROWSER_SCREEN = "";
    public static String SHOW_BANNER_CONTACT_SCREEN = "";
    public static String SHOW_BANNER_CONTACT_LIST_SCREEN = "";
    /**
     * The recycle-bin banner reads "Banner_Recycle_Bin_List_Screen"; there is no non-list
     * recycle-bin banner field. The interstitial side, by contrast, has both bin and item-view
     * placements.
     */
    public static String SHOW_BANNER_RECYCLE_BIN_LIST_SCREEN = "";
    public static String SHOW_BANNER_SECRET_NOTE_SCREEN = "";
    public static String SHOW_BANNER_SECRET_NOTE_LIST_SCREEN = "";
    public static String SHOW_BANNER_DEBIT_CARD_SCREEN = "";
    public static String SHOW_BANNER_DEBIT_CARD_LIST_SCREEN = "";
    public static String SHOW_BANNER_BANK_ACCOUNT_SCREEN = "";
    public static String SHOW_BANNER_BANK_ACCOUNT_LIST_SCREEN = "";
    public static String SHOW_BANNER_SOCIAL_ACCOUNT_SCREEN = "";
    public static String SHOW_BANNER_SOCIAL_ACCOUNT_LIST_SCREEN = "";
    public static String SHOW_BANNER_EMAIL_ACCOUNT_SCREEN = "";
    public static String SHOW_BANNER_EMAIL_ACCOUNT_LIST_SCREEN = "";
    public static String SHOW_BANNER_OTHER_SCREEN = "";
    public static String SHOW_BANNER_OTHER_LIST_SCREEN = "";
    public static String SHOW_BANNER_AUDIO_SCREEN = "";
    public static String SHOW_BANNER_AUDIO_GALLERY_SCREEN = "";
    public static String SHOW_BANNER_DOC_SCREEN = "";
    public static String SHOW_BANNER_AUDIO_FOLDER_SCREEN = "";
    /**
     * This is the last banner choice field. The doc folder banner maps from
     * "Banner_Doc_Folder_Screen", which is also the final case in the switch.
     */
    public static String SHOW_BANNER_DOC_FOLDER_SCREEN = "";


    /**
     * This is the entry point for loading ad ids. It does no fetching itself. It passes straight
     * to fillAdIdsOffline, so the result depends only on what PrefHelper holds under
     * "key_ads_data" and on the bundled string resources. When checkForUpdate is true, context
     * must be a CV_Splash_Activity, because both fill paths cast it.
     */
    public static void getAdDataFromConfig(final Context context,boolean checkForUpdate) {
        // The whole fill, including the JSON parse or the resource lookups and the optional update
        // call, runs synchronously on the caller's thread before this method returns.
        fillAdIdsOffline(context, checkForUpdate);

    }


    /**
     * Parses myAdData as a JSON array of AdsDataModel and copies each entry's Google id, Facebook
     * id and show value into the fields its placement name selects. Malformed JSON, or a top-level
     * object instead of an array, makes Gson throw JsonSyntaxException. That exception is not
     * caught here, so no field changes and checkForUpdate is not reached.
     */
    static void fillAdIds(final Context context, String myAdData, boolean checkForUpdate) {


        // A default Gson instance maps JSON keys onto AdsDataModel's field names, or onto any
        // serialized names that class declares. Keys it does not recognise are skipped rather than
        // causing an error.
        Gson gson = new Gson();
        AdsDataModel[] adsDataModels = gson.fromJson(myAdData, AdsDataModel[].class);

        // Arrays.asList wraps the parsed array and the ArrayList copies it into a resizable list.
        // The loop only reads it by index i and never adds or removes entries.
        List<AdsDataModel> mySilverJobsModel = new ArrayList<>(Arrays.asList(adsDataModels));

        // Entries are processed in array order. A later entry with the same placement name
        // overwrites the fields set by an earlier one. With two "Interstitial_Home_Screen"
        // entries, the second one's ids and show value are what remain.
        for (int i = 0; i < mySilverJobsModel.size(); i++) {

            // A String switch compares with equals, so names are case-sensitive and must match
            // exactly. A name with no matching case is skipped silently. A null placement name
            // makes the switch throw NullPointerException, which stops the loop with the earlier
            // entries already applied.
            switch (mySilverJobsModel.get(i).getPlacementName()) {
                // Worked case: an entry named "Interstitial_Home_Screen" whose show value is
                // "Facebook" sets SHOW_INTER_HOME_ACTIVITY to "Facebook" and sets both home
                // interstitial ids from that same entry. The break then leaves the switch, so no
                // other case runs for this entry.
                case "Interstitial_Home_Screen":
                    KEY_GOOGLE_INTER_HOME_ACTIVITY = mySilverJobsModel.get(i).getGoogleId();
                    KEY_FACEBOOK_INTER_HOME_ACTIVITY = mySilverJobsModel.get(i).getFacebookId();
                    SHOW_INTER_HOME_ACTIVITY = mySilverJobsModel.get(i).getShow();
                    break;
                case "Interstitial_Secret_Note_Edit_Screen":
                    KEY_GOOGLE_INTER_SECRET_NOTE_EDIT_ACTIVITY = mySilverJobsModel.get(i).getGoogleId();
                    KEY_FACEBOOK_INTER_SECRET_NOTE_EDIT_ACTIVITY = mySilverJobsModel.get(i).getFacebookId();
                    SHOW_INTER_SECRET_NOTE_EDIT_ACTIVITY = mySilverJobsModel.get(i).getShow();
                    break;
                case "Interstitial_Secret_Note_List_Screen":
                    KEY_GOOGLE_INTER_SECRET_NOTE_LIST_ACTIVITY = mySilverJobsModel.get(i).getGoogleId();
                    KEY_FACEBOOK_INTER_SECRET_NOTE_LIST_ACTIVITY = mySilverJobsModel.get(i).getFacebookId();
                    SHOW_INTER_SECRET_NOTE_LIST_ACTIVITY = mySilverJobsModel.get(i).getShow();
                    break;
                // Each interstitial case reads the same entry three times through get(i). Because
                // the list is not modified in the loop, all three getters see the same
                // AdsDataModel object.
                case "Interstitial_Password_Screen":
                    KEY_GOOGLE_INTER_PASSWORD_ACTIVITY = mySilverJobsModel.get(i).getGoogleId();
                    KEY_FACEBOOK_INTER_PASSWORD_ACTIVITY = mySilverJobsModel.get(i).getFacebookId();
                    SHOW_INTER_PASSWORD_ACTIVITY = mySilverJobsModel.get(i).getShow();
                    break;
                case "Interstitial_Image_Folder_Screen":
                    KEY_GOOGLE_INTER_IMAGE_FOLDER_ACTIVITY = mySilverJobsModel.get(i).getGoogleId();
                    KEY_FACEBOOK_INTER_IMAGE_FOLDER_ACTIVITY = mySilverJobsModel.get(i).getFacebookId();
                    SHOW_INTER_IMAGE_FOLDER_ACTIVITY = mySilverJobsModel.get(i).getShow();
                    break;
                case "Interstitial_Image_List_Screen":
                    KEY_GOOGLE_INTER_IMAGE_LIST_ACTIVITY = mySilverJobsModel.get(i).getGoogleId();
                    KEY_FACEBOOK_INTER_IMAGE_LIST_ACTIVITY = mySilverJobsModel.get(i).getFacebookId();
                    SHOW_INTER_IMAGE_LIST_ACTIVITY = mySilverJobsModel.get(i).getShow();
                    break;
                case "Interstitial_Image_Show_Screen":
                    KEY_GOOGLE_INTER_IMAGE_SHOW_ACTIVITY = mySilverJobsModel.get(i).getGoogleId();
                    KEY_FACEBOOK_INTER_IMAGE_SHOW_ACTIVITY = mySilverJobsModel.get(i).getFacebookId();
                    SHOW_INTER_IMAGE_SHOW_ACTIVITY = mySilverJobsModel.get(i).getShow();
                    break;
                case "Interstitial_Video_Folder_Screen":
                    KEY_GOOGLE_INTER_VIDEO_FOLDER_ACTIVITY = mySilverJobsModel.get(i).getGoogleId();
                    KEY_FACEBOOK_INTER_VIDEO_FOLDER_ACTIVITY = mySilverJobsModel.get(i).getFacebookId();
                    SHOW_INTER_VIDEO_FOLDER_ACTIVITY = mySilverJobsModel.get(i).getShow();
                    break;
                case "Interstitial_Video_List_Screen":
                    KEY_GOOGLE_INTER_VIDEO_LIST_ACTIVITY = mySilverJobsModel.get(i).getGoogleId();
                    KEY_FACEBOOK_INTER_VIDEO_LIST_ACTIVITY = mySilverJobsModel.get(i).getFacebookId();
                    SHOW_INTER_VIDEO_LIST_ACTIVITY = mySilverJobsModel.get(i).getShow();
                    break;
                case "Interstitial_Video_Play_Screen":
                    KEY_GOOGLE_INTER_VIDEO_PLAY_ACTIVITY = mySilverJobsModel.get(i).getGoogleId();
                    KEY_FACEBOOK_INTER_VIDEO_PLAY_ACTIVITY = mySilverJobsModel.get(i).getFacebookId();
                    SHOW_INTER_VIDEO_PLAY_ACTIVITY = mySilverJobsModel.get(i).getShow();
                    break;
                case "Interstitial_Contact_Edit_Screen":
                    KEY_GOOGLE_INTER_CONTACT_EDIT_ACTIVITY = mySilverJobsModel.get(i).getGoogleId();
                    KEY_FACEBOOK_INTER_CONTACT_EDIT_ACTIVITY = mySilverJobsModel.get(i).getFacebookId();
                    SHOW_INTER_CONTACT_EDIT_ACTIVITY = mySilverJobsModel.get(i).getShow();
                    break;
                case "Interstitial_Contact_List_Screen":
                    KEY_GOOGLE_INTER_CONTACT_LIST_ACTIVITY = mySilverJobsModel.get(i).getGoogleId();
                    KEY_FACEBOOK_INTER_CONTACT_LIST_ACTIVITY = mySilverJobsModel.get(i).getFacebookId();
                    SHOW_INTER_CONTACT_LIST_ACTIVITY = mySilverJobsModel.get(i).getShow();
                    break;
                case "Interstitial_Debit_Card_Edit_Screen":
                    KEY_GOOGLE_INTER_DEBIT_CARD_EDIT_ACTIVITY = mySilverJobsModel.get(i).getGoogleId();
                    KEY_FACEBOOK_INTER_DEBIT_CARD_EDIT_ACTIVITY = mySilverJobsModel.get(i).getFacebookId();
                    SHOW_INTER_DEBIT_CARD_EDIT_ACTIVITY = mySilverJobsModel.get(i).getShow();
                    break;
                case "Interstitial_Debit_Card_Screen":
                    KEY_GOOGLE_INTER_DEBIT_CARD_ACTIVITY = mySilverJobsModel.get(i).getGoogleId();
                    KEY_FACEBOOK_INTER_DEBIT_CARD_ACTIVITY = mySilverJobsModel.get(i).getFacebookId();
                    SHOW_INTER_DEBIT_CARD_ACTIVITY = mySilverJobsModel.get(i).getShow();
                    break;
                case "Interstitial_Recycle_Bin_Screen":
                    KEY_GOOGLE_INTER_RECYCLE_BIN_ACTIVITY = mySilverJobsModel.get(i).getGoogleId();
                    KEY_FACEBOOK_INTER_RECYCLE_BIN_ACTIVITY = mySilverJobsModel.get(i).getFacebookId();
                    SHOW_INTER_RECYCLE_BIN_ACTIVITY = mySilverJobsModel.get(i).getShow();
                    break;
                // The recycle item-view placement is distinct from
                // "Interstitial_Recycle_Bin_Screen" just above. Adding a screen means adding a new
                // label with a name that matches no existing one, because String labels in one
                // switch must be unique or compilation fails.
                case "Interstitial_Recycle_Item_View_Screen":
                    KEY_GOOGLE_INTER_RECYCLE_ITEM_VIEW_ACTIVITY = mySilverJobsModel.get(i).getGoogleId();
                    KEY_FACEBOOK_INTER_RECYCLE_ITEM_VIEW_ACTIVITY = mySilverJobsModel.get(i).getFacebookId();
                    SHOW_INTER_RECYCLE_ITEM_VIEW_ACTIVITY = mySilverJobsModel.get(i).getShow();
                    break;
                case "Interstitial_Bank_Account_Edit_Screen":
                    KEY_GOOGLE_INTER_BANK_ACCOUNT_EDIT_ACTIVITY = mySilverJobsModel.get(i).getGoogleId();
                    KEY_FACEBOOK_INTER_BANK_ACCOUNT_EDIT_ACTIVITY = mySilverJobsModel.get(i).getFacebookId();
                    SHOW_INTER_BANK_ACCOUNT_EDIT_ACTIVITY = mySilverJobsModel.get(i).getShow();
                    break;
                case "Interstitial_Bank_Account_Screen":
                    KEY_GOOGLE_INTER_BANK_ACCOUNT_ACTIVITY = mySilverJobsModel.get(i).getGoogleId();
                    KEY_FACEBOOK_INTER_BANK_ACCOUNT_ACTIVITY = mySilverJobsModel.get(i).getFacebookId();
                    SHOW_INTER_BANK_ACCOUNT_ACTIVITY = mySilverJobsModel.get(i).getShow();
                    break;
                case "Interstitial_Social_Details_Edit_Screen":
                    KEY_GOOGLE_INTER_SOCIAL_DETAILS_EDIT_ACTIVITY = mySilverJobsModel.get(i).getGoogleId();
                    KEY_FACEBOOK_INTER_SOCIAL_DETAILS_EDIT_ACTIVITY = mySilverJobsModel.get(i).getFacebookId();
                    SHOW_INTER_SOCIAL_DETAILS_EDIT_ACTIVITY = mySilverJobsModel.get(i).getShow();
                    break;
                case "Interstitial_Social_Details_Screen":
                    KEY_GOOGLE_INTER_SOCIAL_DETAILS_ACTIVITY = mySilverJobsModel.get(i).getGoogleId();
                    KEY_FACEBOOK_INTER_SOCIAL_DETAILS_ACTIVITY = mySilverJobsModel.get(i).getFacebookId();
                    SHOW_INTER_SOCIAL_DETAILS_ACTIVITY = mySilverJobsModel.get(i).getShow();
                    break;
                case "Interstitial_Email_Account_Edit_Screen":
                    KEY_GOOGLE_INTER_EMAIL_ACCOUNT_EDIT_ACTIVITY = mySilverJobsModel.get(i).getGoogleId();
                    KEY_FACEBOOK_INTER_EMAIL_ACCOUNT_EDIT_ACTIVITY = mySilverJobsModel.get(i).getFacebookId();
                    SHOW_INTER_EMAIL_ACCOUNT_EDIT_ACTIVITY = mySilverJobsModel.get(i).getShow();
                    break;
                case "Interstitial_Email_Account_Screen":
                    KEY_GOOGLE_INTER_EMAIL_ACCOUNT_ACTIVITY = mySilverJobsModel.get(i).getGoogleId();
                    KEY_FACEBOOK_INTER_EMAIL_ACCOUNT_ACTIVITY = mySilverJobsModel.get(i).getFacebookId();
                    SHOW_INTER_EMAIL_ACCOUNT_ACTIVITY = mySilverJobsModel.get(i).getShow();
                    break;
                case "Interstitial_Other_Edit_Screen":
                    KEY_GOOGLE_INTER_OTHERS_EDIT_ACTIVITY = mySilverJobsModel.get(i).getGoogleId();
                    KEY_FACEBOOK_INTER_OTHERS_EDIT_ACTIVITY = mySilverJobsModel.get(i).getFacebookId();
                    SHOW_INTER_OTHERS_EDIT_ACTIVITY = mySilverJobsModel.get(i).getShow();
                    break;
                // "Interstitial_Other_Screen" fills the OTHERS_ACTIVITY fields. The field name is
                // plural but the JSON name is singular.
                case "Interstitial_Other_Screen":
                    KEY_GOOGLE_INTER_OTHERS_ACTIVITY = mySilverJobsModel.get(i).getGoogleId();
                    KEY_FACEBOOK_INTER_OTHERS_ACTIVITY = mySilverJobsModel.get(i).getFacebookId();
                    SHOW_INTER_OTHERS_ACTIVITY = mySilverJobsModel.get(i).getShow();
                    break;
                case "Interstitial_Audio_Screen":
                    KEY_GOOGLE_INTER_AUDIO_ACTIVITY = mySilverJobsModel.get(i).getGoogleId();
                    KEY_FACEBOOK_INTER_AUDIO_ACTIVITY = mySilverJobsModel.get(i).getFacebookId();
                    SHOW_INTER_AUDIO_ACTIVITY = mySilverJobsModel.get(i).getShow();
                    break;
                case "Interstitial_Doc_Screen":
                    KEY_GOOGLE_INTER_DOC_ACTIVITY = mySilverJobsModel.get(i).getGoogleId();
                    KEY_FACEBOOK_INTER_DOC_ACTIVITY = mySilverJobsModel.get(i).getFacebookId();
                    SHOW_INTER_DOC_ACTIVITY = mySilverJobsModel.get(i).getShow();
                    break;
                case "Interstitial_Audio_Folder_Screen":
                    KEY_GOOGLE_INTER_AUDIO_FOLDER_ACTIVITY = mySilverJobsModel.get(i).getGoogleId();
                    KEY_FACEBOOK_INTER_AUDIO_FOLDER_ACTIVITY = mySilverJobsModel.get(i).getFacebookId();
                    SHOW_INTER_AUDIO_FOLDER_ACTIVITY = mySilverJobsModel.get(i).getShow();
                    break;
                case "Interstitial_Doc_Folder_Screen":
                    KEY_GOOGLE_INTER_DOC_FOLDER_ACTIVITY = mySilverJobsModel.get(i).getGoogleId();
                    KEY_FACEBOOK_INTER_DOC_FOLDER_ACTIVITY = mySilverJobsModel.get(i).getFacebookId();
                    SHOW_INTER_DOC_FOLDER_ACTIVITY = mySilverJobsModel.get(i).getShow();
                    break;
                case "Interstitial_Calculator_Screen":
                    KEY_GOOGLE_INTER_CALCULATOR_ACTIVITY = mySilverJobsModel.get(i).getGoogleId();
                    KEY_FACEBOOK_INTER_CALCULATOR_ACTIVITY = mySilverJobsModel.get(i).getFacebookId();
                    SHOW_INTER_CALCULATOR_ACTIVITY = mySilverJobsModel.get(i).getShow();
                    break;
                // The splash interstitial case comes after the calculator case. Only the fields
                // are affected by an entry; the order of cases in the source does not change which
                // one matches.
                case "Interstitial_Splash_Screen":
                    KEY_GOOGLE_INTER_SPLASH_ACTIVITY = mySilverJobsModel.get(i).getGoogleId();
                    KEY_FACEBOOK_INTER_SPLASH_ACTIVITY = mySilverJobsModel.get(i).getFacebookId();
                    SHOW_INTER_SPLASH_ACTIVITY = mySilverJobsModel.get(i).getShow();
                    break;
                // From here the native cases begin. Each writes a Google native id, a Facebook
                // native id and a show value, with the same overwrite rule for duplicate names as
                // the interstitial cases.
                case "Native_Home_Screen":
                    KEY_GOOGLE_NATIVE_HOME_SCREEN = mySilverJobsModel.get(i).getGoogleId();
                    KEY_FACEBOOK_NATIVE_HOME_SCREEN = mySilverJobsModel.get(i).getFacebookId();
                    SHOW_NATIVE_HOME_SCREEN = mySilverJobsModel.get(i).getShow();
                    break;
                case "Native_VideoPlayer_screen":
                    KEY_GOOGLE_NATIVE_VIDEO_PLAYER_ACTIVITY = mySilverJobsModel.get(i).getGoogleId();
                    KEY_FACEBOOK_NATIVE_VIDEO_PLAYER_ACTIVITY = mySilverJobsModel.get(i).getFacebookId();
                    SHOW_NATIVE_VIDEO_PLAYER_ACTIVITY = mySilverJobsModel.get(i).getShow();
                    break;
                case "Native_Video_List_screen":
                    KEY_GOOGLE_NATIVE_BANNER_VIDEO_LIST_SCREEN = mySilverJobsModel.get(i).getGoogleId();
                    KEY_FACEBOOK_NATIVE_BANNER_VIDEO_LIST_SCREEN = mySilverJobsModel.get(i).getFacebookId();
                    SHOW_NATIVE_BANNER_VIDEO_LIST_SCREEN = mySilverJobsModel.get(i).getShow();
                    break;
                // "Native_Photo_Folder_Screen" lands in the *_NATIVE_BANNER_IMAGE_FOLDER_SCREEN
                // fields. This is one of the cases where the JSON word and the field word differ.
                case "Native_Photo_Folder_Screen":
                    KEY_GOOGLE_NATIVE_BANNER_IMAGE_FOLDER_SCREEN = mySilverJobsModel.get(i).getGoogleId();
                    KEY_FACEBOOK_NATIVE_BANNER_IMAGE_FOLDER_SCREEN = mySilverJobsModel.get(i).getFacebookId();
                    SHOW_NATIVE_BANNER_IMAGE_FOLDER_SCREEN = mySilverJobsModel.get(i).getShow();
                    break;
                case "Native_Audio_list_Screen":
                    KEY_GOOGLE_NATIVE_BANNER_AUDIO_LIST_SCREEN = mySilverJobsModel.get(i).getGoogleId();
                    KEY_FACEBOOK_NATIVE_BANNER_AUDIO_LIST_SCREEN = mySilverJobsModel.get(i).getFacebookId();
                    SHOW_NATIVE_BANNER_AUDIO_LIST_SCREEN = mySilverJobsModel.get(i).getShow();
                    break;
                case "Native_Doc_list_Screen":
                    KEY_GOOGLE_NATIVE_BANNER_DOC_LIST_SCREEN = mySilverJobsModel.get(i).getGoogleId();
                    KEY_FACEBOOK_NATIVE_BANNER_DOC_LIST_SCREEN = mySilverJobsModel.get(i).getFacebookId();
                    SHOW_NATIVE_BANNER_DOC_LIST_SCREEN = mySilverJobsModel.get(i).getShow();
                    break;
                case "Native_Audio_Folder_list_Screen":
                    KEY_GOOGLE_NATIVE_BANNER_AUDIO_FOLDER_LIST_SCREEN = mySilverJobsModel.get(i).getGoogleId();
                    KEY_FACEBOOK_NATIVE_BANNER_AUDIO_FOLDER_LIST_SCREEN = mySilverJobsModel.get(i).getFacebookId();
                    SHOW_NATIVE_BANNER_AUDIO_FOLDER_LIST_SCREEN = mySilverJobsModel.get(i).getShow();
                    break;
                case "Native_Doc_Folder_list_Screen":
                    KEY_GOOGLE_NATIVE_BANNER_DOC_FOLDER_LIST_SCREEN = mySilverJobsModel.get(i).getGoogleId();
                    KEY_FACEBOOK_NATIVE_BANNER_DOC_FOLDER_LIST_SCREEN = mySilverJobsModel.get(i).getFacebookId();
                    SHOW_NATIVE_BANNER_DOC_FOLDER_LIST_SCREEN = mySilverJobsModel.get(i).getShow();
                    break;
                case "Native_Password_Screen":
                    KEY_GOOGLE_NATIVE_PASSWORD_SCREEN = mySilverJobsModel.get(i).getGoogleId();
                    KEY_FACEBOOK_NATIVE_PASSWORD_SCREEN = mySilverJobsModel.get(i).getFacebookId();
                    SHOW_NATIVE_PASSWORD_SCREEN = mySilverJobsModel.get(i).getShow();
                    break;
                // App_Open writes two fields, not three. Any Facebook id in this entry is read by
                // no field and is dropped.
                case "App_Open":
                    KEY_GOOGLE_APP_OPEN = mySilverJobsModel.get(i).getGoogleId();
                    SHOW_APP_OPEN = mySilverJobsModel.get(i).getShow();
                    break;
                // From here the banner cases begin. Each writes a Google banner id, a Facebook
                // banner id and a show value taken from one entry.
                case "Banner_Calculator_Screen":
                    KEY_GOOGLE_BANNER_CALCULATOR_SCREEN = mySilverJobsModel.get(i).getGoogleId();
                    KEY_FACEBOOK_BANNER_CALCULATOR_SCREEN = mySilverJobsModel.get(i).getFacebookId();
                    SHOW_BANNER_CALCULATOR_SCREEN = mySilverJobsModel.get(i).getShow();
                    break;
                case "Banner_Video_Folder_Screen":
                    KEY_GOOGLE_BANNER_VIDEO_FOLDER_SCREEN = mySilverJobsModel.get(i).getGoogleId();
                    KEY_FACEBOOK_BANNER_VIDEO_FOLDER_SCREEN = mySilverJobsModel.get(i).getFacebookId();
                    SHOW_BANNER_VIDEO_FOLDER_SCREEN = mySilverJobsModel.get(i).getShow();
                    break;
                case "Banner_Video_list_Screen":
                    KEY_GOOGLE_BANNER_VIDEO_LIST_SCREEN = mySilverJobsModel.get(i).getGoogleId();
                    KEY_FACEBOOK_BANNER_VIDEO_LIST_SCREEN = mySilverJobsModel.get(i).getFacebookId();
                    SHOW_BANNER_VIDEO_LIST_SCREEN = mySilverJobsModel.get(i).getShow();
                    break;
                // "Banner_Multiple_Hide_Video_list_Screen" uses a lowercase "list". A cached name
                // with "List" would fall through every label and leave these fields unchanged.
                case "Banner_Multiple_Hide_Video_list_Screen":
                    KEY_GOOGLE_BANNER_MULTIPLE_HIDE_VIDEO_LIST_SCREEN = mySilverJobsModel.get(i).getGoogleId();
                    KEY_FACEBOOK_BANNER_MULTIPLE_HIDE_VIDEO_LIST_SCREEN = mySilverJobsModel.get(i).getFacebookId();
                    SHOW_BANNER_MULTIPLE_HIDE_VIDEO_LIST_SCREEN = mySilverJobsModel.get(i).getShow();
                    break;
                case "Banner_Image_Folder_Screen":
                    KEY_GOOGLE_BANNER_IMAGE_FOLDER_SCREEN = mySilverJobsModel.get(i).getGoogleId();
                    KEY_FACEBOOK_BANNER_IMAGE_FOLDER_SCREEN = mySilverJobsModel.get(i).getFacebookId();
                    SHOW_BANNER_IMAGE_FOLDER_SCREEN = mySilverJobsModel.get(i).getShow();
                    break;
                case "Banner_Image_List_Screen":
                    KEY_GOOGLE_BANNER_IMAGE_LIST_SCREEN = mySilverJobsModel.get(i).getGoogleId();
                    KEY_FACEBOOK_BANNER_IMAGE_LIST_SCREEN = mySilverJobsModel.get(i).getFacebookId();
                    SHOW_BANNER_IMAGE_LIST_SCREEN = mySilverJobsModel.get(i).getShow();
                    break;
                case "Banner_Multiple_Hide_Image_list_Screen":
                    KEY_GOOGLE_BANNER_MULTIPLE_HIDE_IMAGE_LIST_SCREEN = mySilverJobsModel.get(i).getGoogleId();
                    KEY_FACEBOOK_BANNER_MULTIPLE_HIDE_IMAGE_LIST_SCREEN = mySilverJobsModel.get(i).getFacebookId();
                    SHOW_BANNER_MULTIPLE_HIDE_IMAGE_LIST_SCREEN = mySilverJobsModel.get(i).getShow();
                    break;
                case "Banner_Browser_Screen":
                    KEY_GOOGLE_BANNER_BROWSER_SCREEN = mySilverJobsModel.get(i).getGoogleId();
                    KEY_FACEBOOK_BANNER_BROWSER_SCREEN = mySilverJobsModel.get(i).getFacebookId();
                    SHOW_BANNER_BROWSER_SCREEN = mySilverJobsModel.get(i).getShow();
                    break;
                // This is the edit-screen banner mapping: "Banner_Contact_Edit_Screen" fills the
                // CONTACT_SCREEN fields, which carry no EDIT in their names.
                case "Banner_Contact_Edit_Screen":
                    KEY_GOOGLE_BANNER_CONTACT_SCREEN = mySilverJobsModel.get(i).getGoogleId();
                    KEY_FACEBOOK_BANNER_CONTACT_SCREEN = mySilverJobsModel.get(i).getFacebookId();
                    SHOW_BANNER_CONTACT_SCREEN = mySilverJobsModel.get(i).getShow();
                    break;
                case "Banner_Contact_List_Screen":
                    KEY_GOOGLE_BANNER_CONTACT_LIST_SCREEN = mySilverJobsModel.get(i).getGoogleId();
                    KEY_FACEBOOK_BANNER_CONTACT_LIST_SCREEN = mySilverJobsModel.get(i).getFacebookId();
                    SHOW_BANNER_CONTACT_LIST_SCREEN = mySilverJobsModel.get(i).getShow();
                    break;
                case "Banner_Recycle_Bin_List_Screen":
                    KEY_GOOGLE_BANNER_RECYCLE_BIN_LIST_SCREEN = mySilverJobsModel.get(i).getGoogleId();
                    KEY_FACEBOOK_BANNER_RECYCLE_BIN_LIST_SCREEN = mySilverJobsModel.get(i).getFacebookId();
                    SHOW_BANNER_RECYCLE_BIN_LIST_SCREEN = mySilverJobsModel.get(i).getShow();
                    break;
                case "Banner_Secret_Note_Edit_Screen":
                    KEY_GOOGLE_BANNER_SECRET_NOTE_SCREEN = mySilverJobsModel.get(i).getGoogleId();
                    KEY_FACEBOOK_BANNER_SECRET_NOTE_SCREEN = mySilverJobsModel.get(i).getFacebookId();
                    SHOW_BANNER_SECRET_NOTE_SCREEN = mySilverJobsModel.get(i).getShow();
                    break;
                case "Banner_Secret_Note_List_Screen":
                    KEY_GOOGLE_BANNER_SECRET_NOTE_LIST_SCREEN = mySilverJobsModel.get(i).getGoogleId();
                    KEY_FACEBOOK_BANNER_SECRET_NOTE_LIST_SCREEN = mySilverJobsModel.get(i).getFacebookId();
                    SHOW_BANNER_SECRET_NOTE_LIST_SCREEN = mySilverJobsModel.get(i).getShow();
                    break;
                case "Banner_Debit_Card_Edit_Screen":
                    KEY_GOOGLE_BANNER_DEBIT_CARD_SCREEN = mySilverJobsModel.get(i).getGoogleId();
                    KEY_FACEBOOK_BANNER_DEBIT_CARD_SCREEN = mySilverJobsModel.get(i).getFacebookId();
                    SHOW_BANNER_DEBIT_CARD_SCREEN = mySilverJobsModel.get(i).getShow();
                    break;
                case "Banner_Debit_Card_List_Screen":
                    KEY_GOOGLE_BANNER_DEBIT_CARD_LIST_SCREEN = mySilverJobsModel.get(i).getGoogleId();
                    KEY_FACEBOOK_BANNER_DEBIT_CARD_LIST_SCREEN = mySilverJobsModel.get(i).getFacebookId();
                    SHOW_BANNER_DEBIT_CARD_LIST_SCREEN = mySilverJobsModel.get(i).getShow();
                    break;
                case "Banner_Bank_Account_Edit_Screen":
                    KEY_GOOGLE_BANNER_BANK_ACCOUNT_SCREEN = mySilverJobsModel.get(i).getGoogleId();
                    KEY_FACEBOOK_BANNER_BANK_ACCOUNT_SCREEN = mySilverJobsModel.get(i).getFacebookId();
                    SHOW_BANNER_BANK_ACCOUNT_SCREEN = mySilverJobsModel.get(i).getShow();
                    break;
                case "Banner_Bank_Account_List_Screen":
                    KEY_GOOGLE_BANNER_BANK_ACCOUNT_LIST_SCREEN = mySilverJobsModel.get(i).getGoogleId();
                    KEY_FACEBOOK_BANNER_BANK_ACCOUNT_LIST_SCREEN = mySilverJobsModel.get(i).getFacebookId();
                    SHOW_BANNER_BANK_ACCOUNT_LIST_SCREEN = mySilverJobsModel.get(i).getShow();
                    break;
                case "Banner_Social_Account_Edit_Screen":
                    KEY_GOOGLE_BANNER_SOCIAL_ACCOUNT_SCREEN = mySilverJobsModel.get(i).getGoogleId();
                    KEY_FACEBOOK_BANNER_SOCIAL_ACCOUNT_SCREEN = mySilverJobsModel.get(i).getFacebookId();
                    SHOW_BANNER_SOCIAL_ACCOUNT_SCREEN = mySilverJobsModel.get(i).getShow();
                    break;
                case "Banner_Social_Account_List_Screen":
                    KEY_GOOGLE_BANNER_SOCIAL_ACCOUNT_LIST_SCREEN = mySilverJobsModel.get(i).getGoogleId();
                    KEY_FACEBOOK_BANNER_SOCIAL_ACCOUNT_LIST_SCREEN = mySilverJobsModel.get(i).getFacebookId();
                    SHOW_BANNER_SOCIAL_ACCOUNT_LIST_SCREEN = mySilverJobsModel.get(i).getShow();
                    break;
                case "Banner_Email_Account_Edit_Screen":
                    KEY_GOOGLE_BANNER_EMAIL_ACCOUNT_SCREEN = mySilverJobsModel.get(i).getGoogleId();
                    KEY_FACEBOOK_BANNER_EMAIL_ACCOUNT_SCREEN = mySilverJobsModel.get(i).getFacebookId();
                    SHOW_BANNER_EMAIL_ACCOUNT_SCREEN = mySilverJobsModel.get(i).getShow();
                    break;
                case "Banner_Email_Account_List_Screen":
                    KEY_GOOGLE_BANNER_EMAIL_ACCOUNT_LIST_SCREEN = mySilverJobsModel.get(i).getGoogleId();
                    KEY_FACEBOOK_BANNER_EMAIL_ACCOUNT_LIST_SCREEN = mySilverJobsModel.get(i).getFacebookId();
                    SHOW_BANNER_EMAIL_ACCOUNT_LIST_SCREEN = mySilverJobsModel.get(i).getShow();
                    break;
                case "Banner_Other_Edit_Screen":
                    KEY_GOOGLE_BANNER_OTHER_SCREEN = mySilverJobsModel.get(i).getGoogleId();
                    KEY_FACEBOOK_BANNER_OTHER_SCREEN = mySilverJobsModel.get(i).getFacebookId();
                    SHOW_BANNER_OTHER_SCREEN = mySilverJobsModel.get(i).getShow();
                    break;
                case "Banner_Other_List_Screen":
                    KEY_GOOGLE_BANNER_OTHER_LIST_SCREEN = mySilverJobsModel.get(i).getGoogleId();
                    KEY_FACEBOOK_BANNER_OTHER_LIST_SCREEN = mySilverJobsModel.get(i).getFacebookId();
                    SHOW_BANNER_OTHER_LIST_SCREEN = mySilverJobsModel.get(i).getShow();
                    break;
                case "Banner_Audio_Screen":
                    KEY_GOOGLE_BANNER_AUDIO_SCREEN = mySilverJobsModel.get(i).getGoogleId();
                    KEY_FACEBOOK_BANNER_AUDIO_SCREEN = mySilverJobsModel.get(i).getFacebookId();
                    SHOW_BANNER_AUDIO_SCREEN = mySilverJobsModel.get(i).getShow();
                    break;
                // The audio gallery banner has its own label. An entry named "Banner_Audio_Screen"
                // does not touch these three fields.
                case "Banner_Audio_Gallery_Screen":
                    KEY_GOOGLE_BANNER_AUDIO_GALLERY_SCREEN = mySilverJobsModel.get(i).getGoogleId();
                    KEY_FACEBOOK_BANNER_AUDIO_GALLERY_SCREEN = mySilverJobsModel.get(i).getFacebookId();
                    SHOW_BANNER_AUDIO_GALLERY_SCREEN = mySilverJobsModel.get(i).getShow();
                    break;
                case "Banner_Doc_Screen":
                    KEY_GOOGLE_BANNER_DOC_SCREEN = mySilverJobsModel.get(i).getGoogleId();
                    KEY_FACEBOOK_BANNER_DOC_SCREEN = mySilverJobsModel.get(i).getFacebookId();
                    SHOW_BANNER_DOC_SCREEN = mySilverJobsModel.get(i).getShow();
                    break;
                case "Banner_Audio_Folder_Screen":
                    KEY_GOOGLE_BANNER_AUDIO_FOLDER_SCREEN = mySilverJobsModel.get(i).getGoogleId();
                    KEY_FACEBOOK_BANNER_AUDIO_FOLDER_SCREEN = mySilverJobsModel.get(i).getFacebookId();
                    SHOW_BANNER_AUDIO_FOLDER_SCREEN = mySilverJobsModel.get(i).getShow();
                    break;
                // This is the final case. Any placement name not listed above, such as a new
                // screen added only to the cached JSON, is ignored until a label and fields are
                // added here.
                case "Banner_Doc_Folder_Screen":
                    KEY_GOOGLE_BANNER_DOC_FOLDER_SCREEN = mySilverJobsModel.get(i).getGoogleId();
                    KEY_FACEBOOK_BANNER_DOC_FOLDER_SCREEN = mySilverJobsModel.get(i).getFacebookId();
                    SHOW_BANNER_DOC_FOLDER_SCREEN = mySilverJobsModel.get(i).getShow();
                    break;
            }
        }

        // This runs only after every entry has been applied, so when
        // CV_Splash_Activity.checkForUpdate is called, the fields reflect the whole cached list.
        // The cast throws ClassCastException if checkForUpdate is true and context is of any other
        // type.
        if(checkForUpdate){
            ((CV_Splash_Activity)context).checkForUpdate();
        }
    }


    // Uses the cached ad config when present, otherwise falls back to the bundled default ids.
    static void fillAdIdsOffline(Context context, boolean checkForUpdate) {


        // "key_ads_data" is the only preference key read here, and its content is handed to
        // fillAdIds as the JSON array to parse. This method never writes the key, so the fallback
        // runs again on every call until a non-empty value is stored.
        String str = PrefHelper.getString("key_ads_data", "");
        // Only the exact empty string counts as missing. Any other content, even whitespace or
        // invalid JSON, goes to fillAdIds and is subject to its parsing rules.
        if (!str.equals("")) {
            // checkForUpdate is forwarded, so in this branch the update call happens at the end of
            // fillAdIds and not in this method.
            fillAdIds(context, str, checkForUpdate);
        } else {

            // In the fallback, every SHOW field becomes GOOGLE, and each KEY field below gets a
            // bundled resource id. Unlike the cached path, this branch overwrites every field,
            // replacing any value an earlier call set.
            SHOW_INTER_SPLASH_ACTIVITY = GOOGLE;
            SHOW_INTER_CALCULATOR_ACTIVITY = GOOGLE;
            SHOW_INTER_HOME_ACTIVITY = GOOGLE;
            SHOW_INTER_VIDEO_FOLDER_ACTIVITY = GOOGLE;
            SHOW_INTER_VIDEO_LIST_ACTIVITY = GOOGLE;
            SHOW_INTER_VIDEO_PLAY_ACTIVITY = GOOGLE;
            SHOW_INTER_IMAGE_FOLDER_ACTIVITY = GOOGLE;
            SHOW_INTER_IMAGE_LIST_ACTIVITY = GOOGLE;
            SHOW_INTER_IMAGE_SHOW_ACTIVITY = GOOGLE;
            SHOW_INTER_SECRET_NOTE_EDIT_ACTIVITY = GOOGLE;
            SHOW_INTER_SECRET_NOTE_LIST_ACTIVITY = GOOGLE;
            SHOW_INTER_CONTACT_EDIT_ACTIVITY = GOOGLE;
            SHOW_INTER_CONTACT_LIST_ACTIVITY = GOOGLE;
            SHOW_INTER_RECYCLE_BIN_ACTIVITY = GOOGLE;
            SHOW_INTER_RECYCLE_ITEM_VIEW_ACTIVITY = GOOGLE;
            SHOW_INTER_PASSWORD_ACTIVITY = GOOGLE;
            SHOW_INTER_DEBIT_CARD_EDIT_ACTIVITY = GOOGLE;
            SHOW_INTER_DEBIT_CARD_ACTIVITY = GOOGLE;
            SHOW_INTER_BANK_ACCOUNT_EDIT_ACTIVITY = GOOGLE;
            SHOW_INTER_BANK_ACCOUNT_ACTIVITY = GOOGLE;
            SHOW_INTER_SOCIAL_DETAILS_EDIT_ACTIVITY = GOOGLE;
            SHOW_INTER_SOCIAL_DETAILS_ACTIVITY = GOOGLE;
            SHOW_INTER_EMAIL_ACCOUNT_EDIT_ACTIVITY = GOOGLE;
            SHOW_INTER_EMAIL_ACCOUNT_ACTIVITY = GOOGLE;
            SHOW_INTER_OTHERS_EDIT_ACTIVITY = GOOGLE;
            SHOW_INTER_OTHERS_ACTIVITY = GOOGLE;
            SHOW_INTER_AUDIO_ACTIVITY = GOOGLE;
            SHOW_INTER_DOC_ACTIVITY = GOOGLE;
            SHOW_INTER_AUDIO_FOLDER_ACTIVITY = GOOGLE;
            SHOW_INTER_DOC_FOLDER_ACTIVITY = GOOGLE;

            // The native choices are set here, separately from the interstitial and banner blocks.
            // A native placement is therefore configured for Google even when no cached data has
            // ever been stored.
            SHOW_NATIVE_HOME_SCREEN = GOOGLE;
            SHOW_NATIVE_PASSWORD_SCREEN = GOOGLE;
            SHOW_NATIVE_VIDEO_PLAYER_ACTIVITY = GOOGLE;
            SHOW_NATIVE_BANNER_VIDEO_LIST_SCREEN = GOOGLE;
            SHOW_NATIVE_BANNER_IMAGE_FOLDER_SCREEN = GOOGLE;
            SHOW_NATIVE_BANNER_AUDIO_LIST_SCREEN = GOOGLE;
            SHOW_NATIVE_BANNER_DOC_LIST_SCREEN = GOOGLE;
            SHOW_NATIVE_BANNER_AUDIO_FOLDER_LIST_SCREEN = GOOGLE;
            SHOW_NATIVE_BANNER_DOC_FOLDER_LIST_SCREEN = GOOGLE;


            // The banner choices follow the same rule. After the fallback, the show value of every
            // placement, app open included, is "Google".
            SHOW_BANNER_CALCULATOR_SCREEN = GOOGLE;
            SHOW_BANNER_VIDEO_FOLDER_SCREEN = GOOGLE;
            SHOW_BANNER_VIDEO_LIST_SCREEN = GOOGLE;
            SHOW_BANNER_MULTIPLE_HIDE_VIDEO_LIST_SCREEN = GOOGLE;
            SHOW_BANNER_IMAGE_FOLDER_SCREEN = GOOGLE;
            SHOW_BANNER_IMAGE_LIST_SCREEN = GOOGLE;
            SHOW_BANNER_MULTIPLE_HIDE_IMAGE_LIST_SCREEN = GOOGLE;
            SHOW_BANNER_BROWSER_SCREEN = GOOGLE;
            SHOW_BANNER_CONTACT_SCREEN = GOOGLE;
            SHOW_BANNER_CONTACT_LIST_SCREEN = GOOGLE;
            SHOW_BANNER_RECYCLE_BIN_LIST_SCREEN = GOOGLE;
            SHOW_BANNER_SECRET_NOTE_SCREEN = GOOGLE;
            SHOW_BANNER_SECRET_NOTE_LIST_SCREEN = GOOGLE;
            SHOW_BANNER_DEBIT_CARD_SCREEN = GOOGLE;
            SHOW_BANNER_DEBIT_CARD_LIST_SCREEN = GOOGLE;
            SHOW_BANNER_BANK_ACCOUNT_SCREEN = GOOGLE;
            SHOW_BANNER_BANK_ACCOUNT_LIST_SCREEN = GOOGLE;
            SHOW_BANNER_SOCIAL_ACCOUNT_SCREEN = GOOGLE;
            SHOW_BANNER_SOCIAL_ACCOUNT_LIST_SCREEN = GOOGLE;
            SHOW_BANNER_EMAIL_ACCOUNT_SCREEN = GOOGLE;
            SHOW_BANNER_EMAIL_ACCOUNT_LIST_SCREEN = GOOGLE;
            SHOW_BANNER_OTHER_SCREEN = GOOGLE;
            SHOW_BANNER_OTHER_LIST_SCREEN = GOOGLE;
            SHOW_BANNER_AUDIO_SCREEN = GOOGLE;
            SHOW_BANNER_AUDIO_GALLERY_SCREEN = GOOGLE;
            SHOW_BANNER_DOC_SCREEN = GOOGLE;
            SHOW_BANNER_AUDIO_FOLDER_SCREEN = GOOGLE;
            SHOW_BANNER_DOC_FOLDER_SCREEN = GOOGLE;

            SHOW_APP_OPEN = GOOGLE;

            // Only the splash interstitial uses R.string.KEY_GOOGLE_LOADING_INTER. Every other
            // Google interstitial shares R.string.KEY_GOOGLE_INTER, so in the fallback they all
            // point at the same unit.
            KEY_GOOGLE_INTER_SPLASH_ACTIVITY = context.getResources().getString(R.string.KEY_GOOGLE_LOADING_INTER);
            // Each getString call resolves the resource against context's current configuration. A
            // locale- or qualifier-specific strings file could therefore supply different ids on
            // different devices.
            KEY_GOOGLE_INTER_CALCULATOR_ACTIVITY = context.getResources().getString(R.string.KEY_GOOGLE_INTER);
            KEY_GOOGLE_INTER_HOME_ACTIVITY = context.getResources().getString(R.string.KEY_GOOGLE_INTER);
            KEY_GOOGLE_INTER_VIDEO_FOLDER_ACTIVITY = context.getResources().getString(R.string.KEY_GOOGLE_INTER);
            KEY_GOOGLE_INTER_VIDEO_LIST_ACTIVITY = context.getResources().getString(R.string.KEY_GOOGLE_INTER);
            KEY_GOOGLE_INTER_VIDEO_PLAY_ACTIVITY = context.getResources().getString(R.string.KEY_GOOGLE_INTER);
            KEY_GOOGLE_INTER_IMAGE_FOLDER_ACTIVITY = context.getResources().getString(R.string.KEY_GOOGLE_INTER);
            KEY_GOOGLE_INTER_IMAGE_LIST_ACTIVITY = context.getResources().getString(R.string.KEY_GOOGLE_INTER);
            KEY_GOOGLE_INTER_IMAGE_SHOW_ACTIVITY = context.getResources().getString(R.string.KEY_GOOGLE_INTER);
            KEY_GOOGLE_INTER_SECRET_NOTE_EDIT_ACTIVITY = context.getResources().getString(R.string.KEY_GOOGLE_INTER);
            KEY_GOOGLE_INTER_SECRET_NOTE_LIST_ACTIVITY = context.getResources().getString(R.string.KEY_GOOGLE_INTER);
            KEY_GOOGLE_INTER_CONTACT_EDIT_ACTIVITY = context.getResources().getString(R.string.KEY_GOOGLE_INTER);
            KEY_GOOGLE_INTER_CONTACT_LIST_ACTIVITY = context.getResources().getString(R.string.KEY_GOOGLE_INTER);
            KEY_GOOGLE_INTER_RECYCLE_BIN_ACTIVITY = context.getResources().getString(R.string.KEY_GOOGLE_INTER);
            KEY_GOOGLE_INTER_RECYCLE_ITEM_VIEW_ACTIVITY = context.getResources().getString(R.string.KEY_GOOGLE_INTER);
            KEY_GOOGLE_INTER_PASSWORD_ACTIVITY = context.getResources().getString(R.string.KEY_GOOGLE_INTER);
            KEY_GOOGLE_INTER_DEBIT_CARD_EDIT_ACTIVITY = context.getResources().getString(R.string.KEY_GOOGLE_INTER);
            KEY_GOOGLE_INTER_DEBIT_CARD_ACTIVITY = context.getResources().getString(R.string.KEY_GOOGLE_INTER);
            KEY_GOOGLE_INTER_BANK_ACCOUNT_EDIT_ACTIVITY = context.getResources().getString(R.string.KEY_GOOGLE_INTER);
            KEY_GOOGLE_INTER_BANK_ACCOUNT_ACTIVITY = context.getResources().getString(R.string.KEY_GOOGLE_INTER);
            KEY_GOOGLE_INTER_SOCIAL_DETAILS_EDIT_ACTIVITY = context.getResources().getString(R.string.KEY_GOOGLE_INTER);
            KEY_GOOGLE_INTER_SOCIAL_DETAILS_ACTIVITY = context.getResources().getString(R.string.KEY_GOOGLE_INTER);
            KEY_GOOGLE_INTER_EMAIL_ACCOUNT_EDIT_ACTIVITY = context.getResources().getString(R.string.KEY_GOOGLE_INTER);
            KEY_GOOGLE_INTER_EMAIL_ACCOUNT_ACTIVITY = context.getResources().getString(R.string.KEY_GOOGLE_INTER);
            KEY_GOOGLE_INTER_OTHERS_EDIT_ACTIVITY = context.getResources().getString(R.string.KEY_GOOGLE_INTER);
            KEY_GOOGLE_INTER_OTHERS_ACTIVITY = context.getResources().getString(R.string.KEY_GOOGLE_INTER);
            KEY_GOOGLE_INTER_AUDIO_ACTIVITY = context.getResources().getString(R.string.KEY_GOOGLE_INTER);
            KEY_GOOGLE_INTER_DOC_ACTIVITY = context.getResources().getString(R.string.KEY_GOOGLE_INTER);
            KEY_GOOGLE_INTER_AUDIO_FOLDER_ACTIVITY = context.getResources().getString(R.string.KEY_GOOGLE_INTER);
            KEY_GOOGLE_INTER_DOC_FOLDER_ACTIVITY = context.getResources().getString(R.string.KEY_GOOGLE_INTER);


            // Every Facebook interstitial, splash included, comes from
            // R.string.KEY_FACEBOOK_INTER. There is no Facebook counterpart to the separate Google
            // loading id.
            KEY_FACEBOOK_INTER_SPLASH_ACTIVITY = context.getResources().getString(R.string.KEY_FACEBOOK_INTER);
            KEY_FACEBOOK_INTER_SPLASH_ACTIVITY = context.getResources().getString(R.string.KEY_FACEBOOK_INTER);
            KEY_FACEBOOK_INTER_CALCULATOR_ACTIVITY = context.getResources().getString(R.string.KEY_FACEBOOK_INTER);
            KEY_FACEBOOK_INTER_HOME_ACTIVITY = context.getResources().getString(R.string.KEY_FACEBOOK_INTER);
            KEY_FACEBOOK_INTER_VIDEO_FOLDER_ACTIVITY = context.getResources().getString(R.string.KEY_FACEBOOK_INTER);
            KEY_FACEBOOK_INTER_VIDEO_LIST_ACTIVITY = context.getResources().getString(R.string.KEY_FACEBOOK_INTER);
            KEY_FACEBOOK_INTER_VIDEO_PLAY_ACTIVITY = context.getResources().getString(R.string.KEY_FACEBOOK_INTER);
            KEY_FACEBOOK_INTER_IMAGE_FOLDER_ACTIVITY = context.getResources().getString(R.string.KEY_FACEBOOK_INTER);
            KEY_FACEBOOK_INTER_IMAGE_LIST_ACTIVITY = context.getResources().getString(R.string.KEY_FACEBOOK_INTER);
            KEY_FACEBOOK_INTER_IMAGE_SHOW_ACTIVITY = context.getResources().getString(R.string.KEY_FACEBOOK_INTER);
            KEY_FACEBOOK_INTER_SECRET_NOTE_EDIT_ACTIVITY = context.getResources().getString(R.string.KEY_FACEBOOK_INTER);
            KEY_FACEBOOK_INTER_SECRET_NOTE_LIST_ACTIVITY = context.getResources().getString(R.string.KEY_FACEBOOK_INTER);
            KEY_FACEBOOK_INTER_CONTACT_EDIT_ACTIVITY = context.getResources().getString(R.string.KEY_FACEBOOK_INTER);
            KEY_FACEBOOK_INTER_CONTACT_LIST_ACTIVITY = context.getResources().getString(R.string.KEY_FACEBOOK_INTER);
            KEY_FACEBOOK_INTER_RECYCLE_BIN_ACTIVITY = context.getResources().getString(R.string.KEY_FACEBOOK_INTER);
            KEY_FACEBOOK_INTER_RECYCLE_ITEM_VIEW_ACTIVITY = context.getResources().getString(R.string.KEY_FACEBOOK_INTER);
            KEY_FACEBOOK_INTER_PASSWORD_ACTIVITY = context.getResources().getString(R.string.KEY_FACEBOOK_INTER);
            KEY_FACEBOOK_INTER_DEBIT_CARD_EDIT_ACTIVITY = context.getResources().getString(R.string.KEY_FACEBOOK_INTER);
            KEY_FACEBOOK_INTER_DEBIT_CARD_ACTIVITY = context.getResources().getString(R.string.KEY_FACEBOOK_INTER);
            KEY_FACEBOOK_INTER_BANK_ACCOUNT_EDIT_ACTIVITY = context.getResources().getString(R.string.KEY_FACEBOOK_INTER);
            KEY_FACEBOOK_INTER_BANK_ACCOUNT_ACTIVITY = context.getResources().getString(R.string.KEY_FACEBOOK_INTER);
            KEY_FACEBOOK_INTER_SOCIAL_DETAILS_EDIT_ACTIVITY = context.getResources().getString(R.string.KEY_FACEBOOK_INTER);
            KEY_FACEBOOK_INTER_SOCIAL_DETAILS_ACTIVITY = context.getResources().getString(R.string.KEY_FACEBOOK_INTER);
            KEY_FACEBOOK_INTER_EMAIL_ACCOUNT_EDIT_ACTIVITY = context.getResources().getString(R.string.KEY_FACEBOOK_INTER);
            KEY_FACEBOOK_INTER_EMAIL_ACCOUNT_ACTIVITY = context.getResources().getString(R.string.KEY_FACEBOOK_INTER);
            KEY_FACEBOOK_INTER_OTHERS_EDIT_ACTIVITY = context.getResources().getString(R.string.KEY_FACEBOOK_INTER);
            KEY_FACEBOOK_INTER_OTHERS_ACTIVITY = context.getResources().getString(R.string.KEY_FACEBOOK_INTER);
            KEY_FACEBOOK_INTER_AUDIO_ACTIVITY = context.getResources().getString(R.string.KEY_FACEBOOK_INTER);
            KEY_FACEBOOK_INTER_DOC_ACTIVITY = context.getResources().getString(R.string.KEY_FACEBOOK_INTER);
            KEY_FACEBOOK_INTER_AUDIO_FOLDER_ACTIVITY = context.getResources().getString(R.string.KEY_FACEBOOK_INTER);
            KEY_FACEBOOK_INTER_DOC_FOLDER_ACTIVITY = context.getResources().getString(R.string.KEY_FACEBOOK_INTER);

            // All nine Google native fields, both the full native and the *_NATIVE_BANNER_* ones,
            // share R.string.KEY_GOOGLE_NATIVE in the fallback.
            KEY_GOOGLE_NATIVE_HOME_SCREEN = context.getResources().getString(R.string.KEY_GOOGLE_NATIVE);
            KEY_GOOGLE_NATIVE_PASSWORD_SCREEN = context.getResources().getString(R.string.KEY_GOOGLE_NATIVE);
            KEY_GOOGLE_NATIVE_VIDEO_PLAYER_ACTIVITY = context.getResources().getString(R.string.KEY_GOOGLE_NATIVE);
            KEY_GOOGLE_NATIVE_BANNER_VIDEO_LIST_SCREEN = context.getResources().getString(R.string.KEY_GOOGLE_NATIVE);
            KEY_GOOGLE_NATIVE_BANNER_IMAGE_FOLDER_SCREEN = context.getResources().getString(R.string.KEY_GOOGLE_NATIVE);
            KEY_GOOGLE_NATIVE_BANNER_AUDIO_LIST_SCREEN = context.getResources().getString(R.string.KEY_GOOGLE_NATIVE);
            KEY_GOOGLE_NATIVE_BANNER_DOC_LIST_SCREEN = context.getResources().getString(R.string.KEY_GOOGLE_NATIVE);
            KEY_GOOGLE_NATIVE_BANNER_AUDIO_FOLDER_LIST_SCREEN = context.getResources().getString(R.string.KEY_GOOGLE_NATIVE);
            KEY_GOOGLE_NATIVE_BANNER_DOC_FOLDER_LIST_SCREEN = context.getResources().getString(R.string.KEY_GOOGLE_NATIVE);


            // The three full-native Facebook fields use R.string.KEY_FACEBOOK_NATIVE. The next six
            // switch to a different resource.
            KEY_FACEBOOK_NATIVE_HOME_SCREEN = context.getResources().getString(R.string.KEY_FACEBOOK_NATIVE);
            KEY_FACEBOOK_NATIVE_PASSWORD_SCREEN = context.getResources().getString(R.string.KEY_FACEBOOK_NATIVE);
            KEY_FACEBOOK_NATIVE_VIDEO_PLAYER_ACTIVITY = context.getResources().getString(R.string.KEY_FACEBOOK_NATIVE);
            // From here the Facebook *_NATIVE_BANNER_* fields use
            // R.string.KEY_FACEBOOK_NATIVE_BANNER. This differs from the Google side, where the
            // same six fields use the plain native id.
            KEY_FACEBOOK_NATIVE_BANNER_VIDEO_LIST_SCREEN = context.getResources().getString(R.string.KEY_FACEBOOK_NATIVE_BANNER);
            KEY_FACEBOOK_NATIVE_BANNER_IMAGE_FOLDER_SCREEN = context.getResources().getString(R.string.KEY_FACEBOOK_NATIVE_BANNER);
            KEY_FACEBOOK_NATIVE_BANNER_AUDIO_LIST_SCREEN = context.getResources().getString(R.string.KEY_FACEBOOK_NATIVE_BANNER);
            KEY_FACEBOOK_NATIVE_BANNER_DOC_LIST_SCREEN = context.getResources().getString(R.string.KEY_FACEBOOK_NATIVE_BANNER);
            KEY_FACEBOOK_NATIVE_BANNER_AUDIO_FOLDER_LIST_SCREEN = context.getResources().getString(R.string.KEY_FACEBOOK_NATIVE_BANNER);
            KEY_FACEBOOK_NATIVE_BANNER_DOC_FOLDER_LIST_SCREEN = context.getResources().getString(R.string.KEY_FACEBOOK_NATIVE_BANNER);


            // The app-open id is the only KEY field with its own dedicated resource,
            // R.string.KEY_GOOGLE_APP_OPEN. It pairs with SHOW_APP_OPEN, which was set to GOOGLE
            // above.
            KEY_GOOGLE_APP_OPEN = context.getResources().getString(R.string.KEY_GOOGLE_APP_OPEN);

            // All Google banner fields take R.string.KEY_GOOGLE_BANNER, so in the fallback every
            // banner screen requests the same unit.
            KEY_GOOGLE_BANNER_CALCULATOR_SCREEN = context.getResources().getString(R.string.KEY_GOOGLE_BANNER);
            KEY_GOOGLE_BANNER_VIDEO_FOLDER_SCREEN = context.getResources().getString(R.string.KEY_GOOGLE_BANNER);
            KEY_GOOGLE_BANNER_VIDEO_LIST_SCREEN = context.getResources().getString(R.string.KEY_GOOGLE_BANNER);
            KEY_GOOGLE_BANNER_MULTIPLE_HIDE_VIDEO_LIST_SCREEN = context.getResources().getString(R.string.KEY_GOOGLE_BANNER);
            KEY_GOOGLE_BANNER_IMAGE_FOLDER_SCREEN = context.getResources().getString(R.string.KEY_GOOGLE_BANNER);
            KEY_GOOGLE_BANNER_IMAGE_LIST_SCREEN = context.getResources().getString(R.string.KEY_GOOGLE_BANNER);
            KEY_GOOGLE_BANNER_MULTIPLE_HIDE_IMAGE_LIST_SCREEN = context.getResources().getString(R.string.KEY_GOOGLE_BANNER);
            KEY_GOOGLE_BANNER_BROWSER_SCREEN = context.getResources().getString(R.string.KEY_GOOGLE_BANNER);
            KEY_GOOGLE_BANNER_CONTACT_SCREEN = context.getResources().getString(R.string.KEY_GOOGLE_BANNER);
            KEY_GOOGLE_BANNER_CONTACT_LIST_SCREEN = context.getResources().getString(R.string.KEY_GOOGLE_BANNER);
            KEY_GOOGLE_BANNER_RECYCLE_BIN_LIST_SCREEN = context.getResources().getString(R.string.KEY_GOOGLE_BANNER);
            KEY_GOOGLE_BANNER_SECRET_NOTE_SCREEN = context.getResources().getString(R.string.KEY_GOOGLE_BANNER);
            KEY_GOOGLE_BANNER_SECRET_NOTE_LIST_SCREEN = context.getResources().getString(R.string.KEY_GOOGLE_BANNER);
            KEY_GOOGLE_BANNER_DEBIT_CARD_SCREEN = context.getResources().getString(R.string.KEY_GOOGLE_BANNER);
            KEY_GOOGLE_BANNER_DEBIT_CARD_LIST_SCREEN = context.getResources().getString(R.string.KEY_GOOGLE_BANNER);
            KEY_GOOGLE_BANNER_BANK_ACCOUNT_SCREEN = context.getResources().getString(R.string.KEY_GOOGLE_BANNER);
            KEY_GOOGLE_BANNER_BANK_ACCOUNT_LIST_SCREEN = context.getResources().getString(R.string.KEY_GOOGLE_BANNER);
            KEY_GOOGLE_BANNER_SOCIAL_ACCOUNT_SCREEN = context.getResources().getString(R.string.KEY_GOOGLE_BANNER);
            KEY_GOOGLE_BANNER_SOCIAL_ACCOUNT_LIST_SCREEN = context.getResources().getString(R.string.KEY_GOOGLE_BANNER);
            KEY_GOOGLE_BANNER_EMAIL_ACCOUNT_SCREEN = context.getResources().getString(R.string.KEY_GOOGLE_BANNER);
            KEY_GOOGLE_BANNER_EMAIL_ACCOUNT_LIST_SCREEN = context.getResources().getString(R.string.KEY_GOOGLE_BANNER);
            KEY_GOOGLE_BANNER_OTHER_SCREEN = context.getResources().getString(R.string.KEY_GOOGLE_BANNER);
            KEY_GOOGLE_BANNER_OTHER_LIST_SCREEN = context.getResources().getString(R.string.KEY_GOOGLE_BANNER);
            KEY_GOOGLE_BANNER_AUDIO_SCREEN = context.getResources().getString(R.string.KEY_GOOGLE_BANNER);
            KEY_GOOGLE_BANNER_AUDIO_GALLERY_SCREEN = context.getResources().getString(R.string.KEY_GOOGLE_BANNER);
            KEY_GOOGLE_BANNER_DOC_SCREEN = context.getResources().getString(R.string.KEY_GOOGLE_BANNER);
            KEY_GOOGLE_BANNER_AUDIO_FOLDER_SCREEN = context.getResources().getString(R.string.KEY_GOOGLE_BANNER);
            KEY_GOOGLE_BANNER_DOC_FOLDER_SCREEN = context.getResources().getString(R.string.KEY_GOOGLE_BANNER);


            // All Facebook banner fields take R.string.KEY_FACEBOOK_BANNER, mirroring the Google
            // banner block.
            KEY_FACEBOOK_BANNER_CALCULATOR_SCREEN = context.getResources().getString(R.string.KEY_FACEBOOK_BANNER);
            KEY_FACEBOOK_BANNER_VIDEO_FOLDER_SCREEN = context.getResources().getString(R.string.KEY_FACEBOOK_BANNER);
            KEY_FACEBOOK_BANNER_VIDEO_LIST_SCREEN = context.getResources().getString(R.string.KEY_FACEBOOK_BANNER);
            KEY_FACEBOOK_BANNER_MULTIPLE_HIDE_VIDEO_LIST_SCREEN = context.getResources().getString(R.string.KEY_FACEBOOK_BANNER);
            KEY_FACEBOOK_BANNER_IMAGE_FOLDER_SCREEN = context.getResources().getString(R.string.KEY_FACEBOOK_BANNER);
            KEY_FACEBOOK_BANNER_IMAGE_LIST_SCREEN = context.getResources().getString(R.string.KEY_FACEBOOK_BANNER);
            KEY_FACEBOOK_BANNER_MULTIPLE_HIDE_IMAGE_LIST_SCREEN = context.getResources().getString(R.string.KEY_FACEBOOK_BANNER);
            KEY_FACEBOOK_BANNER_BROWSER_SCREEN = context.getResources().getString(R.string.KEY_FACEBOOK_BANNER);
            KEY_FACEBOOK_BANNER_CONTACT_SCREEN = context.getResources().getString(R.string.KEY_FACEBOOK_BANNER);
            KEY_FACEBOOK_BANNER_CONTACT_LIST_SCREEN = context.getResources().getString(R.string.KEY_FACEBOOK_BANNER);
            KEY_FACEBOOK_BANNER_RECYCLE_BIN_LIST_SCREEN = context.getResources().getString(R.string.KEY_FACEBOOK_BANNER);
            KEY_FACEBOOK_BANNER_SECRET_NOTE_SCREEN = context.getResources().getString(R.string.KEY_FACEBOOK_BANNER);
            KEY_FACEBOOK_BANNER_SECRET_NOTE_LIST_SCREEN = context.getResources().getString(R.string.KEY_FACEBOOK_BANNER);
            KEY_FACEBOOK_BANNER_DEBIT_CARD_SCREEN = context.getResources().getString(R.string.KEY_FACEBOOK_BANNER);
            KEY_FACEBOOK_BANNER_DEBIT_CARD_LIST_SCREEN = context.getResources().getString(R.string.KEY_FACEBOOK_BANNER);
            KEY_FACEBOOK_BANNER_BANK_ACCOUNT_SCREEN = context.getResources().getString(R.string.KEY_FACEBOOK_BANNER);
            KEY_FACEBOOK_BANNER_BANK_ACCOUNT_LIST_SCREEN = context.getResources().getString(R.string.KEY_FACEBOOK_BANNER);
            KEY_FACEBOOK_BANNER_SOCIAL_ACCOUNT_SCREEN = context.getResources().getString(R.string.KEY_FACEBOOK_BANNER);
            KEY_FACEBOOK_BANNER_SOCIAL_ACCOUNT_LIST_SCREEN = context.getResources().getString(R.string.KEY_FACEBOOK_BANNER);
            KEY_FACEBOOK_BANNER_EMAIL_ACCOUNT_SCREEN = context.getResources().getString(R.string.KEY_FACEBOOK_BANNER);
            KEY_FACEBOOK_BANNER_EMAIL_ACCOUNT_LIST_SCREEN = context.getResources().getString(R.string.KEY_FACEBOOK_BANNER);
            KEY_FACEBOOK_BANNER_OTHER_SCREEN = context.getResources().getString(R.string.KEY_FACEBOOK_BANNER);
            KEY_FACEBOOK_BANNER_OTHER_LIST_SCREEN = context.getResources().getString(R.string.KEY_FACEBOOK_BANNER);
            KEY_FACEBOOK_BANNER_AUDIO_SCREEN = context.getResources().getString(R.string.KEY_FACEBOOK_BANNER);
            KEY_FACEBOOK_BANNER_AUDIO_GALLERY_SCREEN = context.getResources().getString(R.string.KEY_FACEBOOK_BANNER);
            KEY_FACEBOOK_BANNER_DOC_SCREEN = context.getResources().getString(R.string.KEY_FACEBOOK_BANNER);
            KEY_FACEBOOK_BANNER_AUDIO_FOLDER_SCREEN = context.getResources().getString(R.string.KEY_FACEBOOK_BANNER);
            KEY_FACEBOOK_BANNER_DOC_FOLDER_SCREEN = context.getResources().getString(R.string.KEY_FACEBOOK_BANNER);


            // This is the same hand-off as at the end of fillAdIds. It is placed after every
            // assignment so the splash activity's callback sees the fallback ids, and the same
            // CV_Splash_Activity cast requirement applies.
            if(checkForUpdate){
                ((CV_Splash_Activity)context).checkForUpdate();
            }

        }
    }

    /**
     * max must be greater than min, because Random.nextInt throws IllegalArgumentException for a
     * bound of zero or less. The result lies in min + 1 to max inclusive. For example, (0, 3)
     * yields 1, 2 or 3. Each call creates a new Random instance.
     */
    public static int getRandomNumber(int min, int max) {
        // Trace for (2, 5): max - min is 3, nextInt(3) gives 0, 1 or 2, and adding min + 1 = 3
        // yields 3, 4 or 5, so min itself is never returned. If the span does not fit in an int,
        // for example min = Integer.MIN_VALUE and max = 1, the subtraction wraps to a negative
        // number and nextInt throws.
        return (new Random()).nextInt(max - min) + min + 1;
    }
}
