/*
 * Takes each of five password categories through a full round on the old database: list screen,
 * add form, read-only view, edit and delete. Robolectric clicks drive every step, and each is
 * checked against both the views and the rows read back through DatabaseHelper. A generic Category
 * record holds one category's screen classes, view ids, typed values, an extra picking step, the
 * row texts to expect and a function that flattens a stored row into a pipe-joined string. With
 * that record, one method, jobs, serves every category. Further tests cover refused input,
 * cancelled dialogs, the card's date dialog, custom social types, taps on a deleted row and
 * addresses with subdomains.
 */
package belberex.videohider.calculator.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

import app.vault.core.database.DatabaseHelper;
import belberex.videohider.calculator.Journey;
import belberex.videohider.calculator.Models.Model_Bank;
import belberex.videohider.calculator.Models.Model_Card;
import belberex.videohider.calculator.Models.Model_Email;
import belberex.videohider.calculator.Models.Model_Other;
import belberex.videohider.calculator.Models.Model_Social;
import belberex.videohider.calculator.R;

/**
 * The first version's passwords on the old database: after the app's first start the host starts each category's
 * list (CV_Password_{Card,Bank,Social,Email,Other}_Activity) as its manifest entry allows; its add button, rows and
 * row menus (app.ui.adapters Card, Bank, Social, Email and OtherItem adapters) open CV_Add_X_Activity with type 0
 * (add), 2 (view) or 1 (edit). One table row per category drives the list, add, view,
 * edit and delete steps, each asserted; the bank's "View" opens its website.
 */
@RunWith(RobolectricTestRunner.class)
public class OldPasswordJobsTest {

    /**
     * Typed into the bank form's URL field and expected back both in storage and as the page the
     * browser loads.
     */
    private static final String WEBSITE = "https://bank.example.com";

    /** One category: its screens and views, what the user types and what is stored. */
    private static final class Category<T> {
        /**
         * The category's list activity, and the form activity it starts for add, view and edit
         * alike.
         */
        final Class<? extends Activity> list, add;
        /**
         * Unpacked from the constructor's views array, in the order add button, RecyclerView,
         * empty-state view, row option icon, save button.
         */
        final int fab, recycler, empty, option, save;
        /**
         * Form input ids, paired by index with values; the first field is the one the edit step
         * changes and the one an empty save must flag.
         */
        final int[] fields;
        final String[] values;
        /**
         * Extra step run on the filled add form before saving, for input that is not a text field;
         * categories without one pass an empty lambda.
         */
        final Consumer<Activity> pick;
        /**
         * Row child ids, paired by index with rowShown, the texts the list row must show.
         */
        final int[] rowViews;
        final String[] rowShown;
        /**
         * Reads every stored row of the category; stored flattens one row into the pipe-joined
         * string compared with saved.
         */
        final Function<DatabaseHelper, List<T>> rows;
        final Function<T, String> stored;
        /**
         * saved is the flattened row after the add step; edited replaces the first value in the
         * edit step.
         */
        final String saved, edited;

        Category(Class<? extends Activity> list, Class<? extends Activity> add, int[] views, int[] fields, String[] values,
                 Consumer<Activity> pick, int[] rowViews, String[] rowShown, Function<DatabaseHelper, List<T>> rows,
                 Function<T, String> stored, String saved, String edited) {
            this.list = list;
            this.add = add;
            // The views array must hold these five ids in this order; a shorter array throws here.
            this.fab = views[0];
            this.recycler = views[1];
            this.empty = views[2];
            this.option = views[3];
            this.save = views[4];
            this.fields = fields;
            this.values = values;
            this.pick = pick;
            this.rowViews = rowViews;
            this.rowShown = rowShown;
            this.rows = rows;
            this.stored = stored;
            this.saved = saved;
            this.edited = edited;
        }
    }

    /**
     * The expiry is no text field: pickExpiry chooses year 2030 and month index 2, which is March
     * because DatePicker months count from zero, and it is stored as "03/30" between the holder
     * and the PIN.
     */
    private static final Category<Model_Card> CARD = new Category<>(CV_Password_Card_Activity.class, CV_Add_Card_Activity.class,
            new int[]{R.id.floating_button_card, R.id.card_recyclerView, R.id.empty_card, R.id.iv_card_option, R.id.btn_card_save},
            new int[]{R.id.et_card_bank_name, R.id.et_card_type, R.id.et_card_number, R.id.et_card_holder, R.id.et_card_pin, R.id.et_card_cvv},
            new String[]{"Salary", "Debit", "4111111111111111", "Ann Lee", "4321", "987"},
            add -> pickExpiry(add, 2030, 2),
            new int[]{R.id.tv_card_name, R.id.tv_card_number}, new String[]{"Salary (Debit)", "4111111111111111"},
            DatabaseHelper::getAllCards,
            c -> join(c.getCard_bname(), c.getCard_type(), c.getCard_number(), c.getCard_holder(), c.getCard_expire(), c.getCard_pin(), c.getCard_cvv()),
            "Salary|Debit|4111111111111111|Ann Lee|03/30|4321|987", "Payroll");

    /**
     * The bank needs no extra step; its stored string ends with the website, and its row menu is
     * the only one expected to offer View.
     */
    private static final Category<Model_Bank> BANK = new Category<>(CV_Password_Bank_Activity.class, CV_Add_Bank_Activity.class,
            new int[]{R.id.floating_button_bank, R.id.bank_recyclerView, R.id.empty_bank, R.id.iv_bank_option, R.id.btn_bank_save},
            new int[]{R.id.et_bank_name, R.id.et_bank_acno, R.id.et_bank_holder, R.id.et_bank_type, R.id.et_bank_ifsc, R.id.et_bank_swift,
                    R.id.et_bank_email, R.id.et_bank_userid, R.id.et_bank_pass, R.id.et_bank_trapass, R.id.et_bank_url},
            new String[]{"City Bank", "00123456789", "Ann Lee", "Savings", "CITI0001", "CITIUS33", "ann@mail.com", "ann01", "login#1", "pay#2", WEBSITE},
            add -> { },
            new int[]{R.id.tv_bank_name, R.id.tv_account_number}, new String[]{"City Bank", "00123456789"},
            DatabaseHelper::getAllBanks,
            b -> join(b.getBank_name(), b.getAccount_nummber(), b.getHolder_name(), b.getAccount_type(), b.getIfsc_code(), b.getSwift_code(),
                    b.getEmail(), b.getUser_id(), b.getPass(), b.getTrapass(), b.getUrl()),
            "City Bank|00123456789|Ann Lee|Savings|CITI0001|CITIUS33|ann@mail.com|ann01|login#1|pay#2|" + WEBSITE, "Town Bank");

    /**
     * Spinner position 1 supplies the type, which is stored first and shown as the row's type
     * text; the first typed field, the name, comes second.
     */
    private static final Category<Model_Social> SOCIAL = new Category<>(CV_Password_Social_Activity.class, CV_Add_Social_Activity.class,
            new int[]{R.id.floating_button_social, R.id.social_recyclerView, R.id.empty_social, R.id.iv_social_option, R.id.btn_social_save},
            new int[]{R.id.et_social_name, R.id.et_social_userid, R.id.et_social_pass},
            new String[]{"Holiday", "ann@mail.com", "s3cret"},
            add -> ((Spinner) add.findViewById(R.id.spinner_social)).setSelection(1),
            new int[]{R.id.tv_social_show_type, R.id.tv_social_show_name}, new String[]{"Instagram", "Holiday"},
            DatabaseHelper::getAllSocials,
            s -> join(s.getSocial_type(), s.getSocial_name(), s.getSocial_email(), s.getSocial_pass()),
            "Instagram|Holiday|ann@mail.com|s3cret", "Travel");

    /**
     * Only the name shows on the row, so rowShown has a single entry.
     */
    private static final Category<Model_Email> EMAIL = new Category<>(CV_Password_Email_Activity.class, CV_Add_Email_Activity.class,
            new int[]{R.id.floating_button_email, R.id.email_recycler, R.id.empty_email, R.id.iv_email_option, R.id.btn_email_save},
            new int[]{R.id.et_email_name, R.id.et_email, R.id.et_email_pass},
            new String[]{"Work", "ann@work.com", "m41l"},
            add -> { },
            new int[]{R.id.tv_email_show_name}, new String[]{"Work"},
            DatabaseHelper::getAllEmails,
            e -> join(e.getName(), e.getEmail(), e.getPassword()),
            "Work|ann@work.com|m41l", "Office");

    /**
     * Only the title and first value are typed, and the stored string has six empty parts after
     * them, so the six further values must come back as empty strings; a null would join as the
     * text "null".
     */
    private static final Category<Model_Other> OTHER = new Category<>(CV_Password_Other_Activity.class, CV_Add_Other_Activity.class,
            new int[]{R.id.floating_button_other, R.id.other_recyclerView, R.id.empty_other, R.id.iv_other_option, R.id.btn_other_save},
            new int[]{R.id.et_other_title, R.id.et_other1},
            new String[]{"Locker", "Code 4455"},
            add -> { },
            new int[]{R.id.tv_other_title}, new String[]{"Locker"},
            DatabaseHelper::getAllOthers,
            o -> join(o.getOther_title(), o.getOther1(), o.getOther2(), o.getOther3(), o.getOther4(), o.getOther5(), o.getOther6(), o.getOther7()),
            "Locker|Code 4455||||||", "Gym");

    // The expiry is picked from the date dialog.
    @Test
    public void cardListAddViewEditDelete() {
        jobs(CARD);
    }

    @Test
    public void bankListAddViewEditDeleteAndWebsite() {
        jobs(BANK);
    }

    @Test
    public void socialListAddViewEditDelete() {
        jobs(SOCIAL);
    }

    @Test
    public void emailListAddViewEditDelete() {
        jobs(EMAIL);
    }

    @Test
    public void otherListAddViewEditDelete() {
        jobs(OTHER);
    }

    /** The first start, then the category's list started by the host: add an entry, see it, view it, edit it, delete it. */
    private static <T> void jobs(Category<T> c) {
        // The first start, with its move of old records, must finish before the list screen is
        // started.
        home();
        ActivityController<? extends Activity> list = list(c);
        // Nothing has been added yet, so the empty-state view is showing.
        assertEquals(View.VISIBLE, list.get().findViewById(c.empty).getVisibility());

        // add: the button opens the empty form; filled and saved, it is a row of the old database
        Activity add = addForm(list, c);
        type(add, c.fields, c.values);
        // Runs the category's non-text step, such as the card expiry or the social spinner, after
        // typing and before saving.
        c.pick.accept(add);
        save(add, c.save);
        assertTrue(add.isFinishing());
        // The one stored row, flattened, must equal saved exactly; only() also fails if there is
        // not exactly one row.
        assertEquals(c.saved, c.stored.apply(only(c)));

        // list: back on the list the entry shows
        back(list);
        // back() takes the list through restart and resume, where it reloads, so the empty view
        // hides and the first row shows the entry.
        assertEquals(View.GONE, list.get().findViewById(c.empty).getVisibility());
        assertRow(list.get(), c, c.rowShown);

        // view: a tap on the row shows the entry read-only
        row(list.get(), c).performClick();
        Intent viewIntent = Journey.next(list.get(), c.add);
        // Type 2 opens the form read-only: each field holds its value but cannot be typed in, and
        // the save button is gone.
        assertEquals(2, viewIntent.getIntExtra("type", -1));
        Activity view = Journey.start(c.add, viewIntent);
        for (int i = 0; i < c.fields.length; i++) {
            EditText field = view.findViewById(c.fields[i]);
            assertEquals(c.values[i], field.getText().toString());
            // Either way of blocking input is accepted, a disabled field or one whose input type
            // is TYPE_NULL.
            assertTrue(!field.isEnabled() || field.getInputType() == InputType.TYPE_NULL);
        }
        assertEquals(View.GONE, view.findViewById(c.save).getVisibility());

        // edit: the row's menu ("View" for banks only) opens the form filled in; the change rewrites the row
        back(list);
        // The row menu offers a View item only for the bank; the edit item of the popup just shown
        // is then chosen.
        assertEquals(c == BANK, menu(row(list.get(), c).findViewById(c.option)).contains(R.id.menu_view));
        Journey.popupItem(R.id.menu_edit);
        Intent editIntent = Journey.next(list.get(), c.add);
        // Type 1 is edit: the form comes filled with the saved values and its save button reads
        // Update.
        assertEquals(1, editIntent.getIntExtra("type", -1));
        Activity edit = Journey.start(c.add, editIntent);
        for (int i = 0; i < c.fields.length; i++) {
            assertEquals(c.values[i], ((EditText) edit.findViewById(c.fields[i])).getText().toString());
        }
        assertEquals("Update", ((TextView) edit.findViewById(c.save)).getText().toString());
        type(edit, new int[]{c.fields[0]}, new String[]{c.edited});
        save(edit, c.save);
        assertTrue(edit.isFinishing());
        // replaceFirst swaps only the first occurrence of the first value and reads it as a
        // regular expression, which here holds no special characters. For the card
        // "Salary|Debit|..." becomes "Payroll|Debit|...". The social string starts with the type,
        // so "Instagram|Holiday|..." becomes "Instagram|Travel|...".
        assertEquals(c.saved.replaceFirst(c.values[0], c.edited), c.stored.apply(only(c)));
        back(list);
        String[] shown = new String[c.rowShown.length];
        for (int i = 0; i < shown.length; i++) {
            // The same swap on each row text: a text without the first value, such as the social
            // type "Instagram", stays as it is, while "Salary (Debit)" becomes "Payroll (Debit)".
            shown[i] = c.rowShown[i].replaceFirst(c.values[0], c.edited);
        }
        assertRow(list.get(), c, shown);

        if (c == BANK) {
            // The bank is the only category whose update toast text is checked.
            assertEquals("Bank account updated", ShadowToast.getTextOfLatestToast());
            // The row menu's "View" opens the bank's website in the app's browser
            menu(row(list.get(), c).findViewById(c.option));
            Journey.popupItem(R.id.menu_view);
            Intent web = Journey.next(list.get(), WebViewActivity.class);
            Activity browser = Journey.start(WebViewActivity.class, web);
            // The website typed on add must reach the WebView as the last URL it loaded.
            assertEquals(WEBSITE, shadowOf((WebView) browser.findViewById(R.id.webview)).getLastLoadedUrl());
        }

        // delete: the row's menu asks first; confirmed, the row leaves the database and the list
        menu(row(list.get(), c).findViewById(c.option));
        Journey.popupItem(R.id.menu_delete);
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.done).performClick();
        assertFalse(confirm.isShowing());
        assertTrue(c.rows.apply(db()).isEmpty());
        assertEquals(0, ((RecyclerView) list.get().findViewById(c.recycler)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list.get().findViewById(c.empty).getVisibility());
    }

    // Each form refuses an empty first field; then the card an empty CVV, the bank an empty website, the e-mail form a
    // wrong address, the social form a blank custom type
    @Test
    public void formsRefuseMissingOrWrongFields() {
        home();
        // One first start serves all five categories; each gets its own list and add form, and
        // since nothing is saved every table stays empty for the check at the end of its pass.
        for (Category<?> c : new Category<?>[]{CARD, BANK, SOCIAL, EMAIL, OTHER}) {
            Activity add = addForm(list(c), c);
            // Saving the untouched form must set an error on the first field; the assertion
            // message names the form class.
            save(add, c.save);
            assertNotNull(c.add.getSimpleName(), ((EditText) add.findViewById(c.fields[0])).getError());
            type(add, c.fields, c.values);
            // After every field is filled, refused names the one field made invalid; 0 means the
            // category has no second check, as for Other.
            int refused;
            if (c == CARD) {
                refused = R.id.et_card_cvv;
                type(add, new int[]{refused}, new String[]{" "});
            } else if (c == BANK) {
                refused = R.id.et_bank_url;
                type(add, new int[]{refused}, new String[]{" "});
            } else if (c == EMAIL) {
                refused = R.id.et_email;
                // An address with no @ sign.
                type(add, new int[]{refused}, new String[]{"ann.mail.com"});
            } else if (c == SOCIAL) {
                refused = R.id.et_social_type;
                ((Spinner) add.findViewById(R.id.spinner_social)).setSelection(6);
                ShadowLooper.idleMainLooper();
                assertEquals(View.VISIBLE, add.findViewById(refused).getVisibility());
            } else {
                refused = 0;
            }
            if (refused != 0) {
                save(add, c.save);
                assertNotNull(c.add.getSimpleName(), ((EditText) add.findViewById(refused)).getError());
            }
            // After every refusal the form stays open and no row is written.
            assertFalse(add.isFinishing());
            assertTrue(c.rows.apply(db()).isEmpty());
        }
    }

    // A cancelled date dialog keeps the expiry picked; a cancelled delete keeps the entry
    @Test
    public void cancelledDialogsChangeNothing() {
        home();
        ActivityController<? extends Activity> list = list(CARD);
        Activity add = addForm(list, CARD);
        type(add, CARD.fields, CARD.values);
        // March 2030 is picked first; the dialog is then reopened, moved to another date and
        // cancelled, so the expiry must still read "03/30".
        pickExpiry(add, 2030, 2);
        add.findViewById(R.id.tv_card_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2031, 5, 1);
        picker.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("03/30", ((TextView) add.findViewById(R.id.tv_card_date)).getText().toString());
        save(add, CARD.save);
        back(list);
        menu(row(list.get(), CARD).findViewById(CARD.option));
        Journey.popupItem(R.id.menu_delete);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Cancelling the delete dialog leaves both the stored row and the list row as they were
        // after the add.
        confirm.findViewById(R.id.cancel).performClick();
        assertFalse(confirm.isShowing());
        assertEquals(CARD.saved, CARD.stored.apply(only(CARD)));
        assertRow(list.get(), CARD, CARD.rowShown);
    }

    // The first tap on the card's expiry opens the date dialog
    @Test
    public void firstExpiryTapOpensTheDateDialog() {
        home();
        Activity add = addForm(list(CARD), CARD);
        // A single tap on the expiry must open a showing date dialog straight away.
        add.findViewById(R.id.tv_card_date).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker instanceof DatePickerDialog && picker.isShowing());
    }

    // A social type typed under "Other" is stored and comes back in the type field to edit
    @Test
    public void customSocialTypeComesBackAsTyped() {
        home();
        ActivityController<? extends Activity> list = list(SOCIAL);
        Activity add = addForm(list, SOCIAL);
        type(add, SOCIAL.fields, SOCIAL.values);
        ((Spinner) add.findViewById(R.id.spinner_social)).setSelection(6);
        ShadowLooper.idleMainLooper();
        type(add, new int[]{R.id.et_social_type}, new String[]{"Forum"});
        save(add, SOCIAL.save);
        assertEquals("Forum|Holiday|ann@mail.com|s3cret", SOCIAL.stored.apply(only(SOCIAL)));
        back(list);
        menu(row(list.get(), SOCIAL).findViewById(SOCIAL.option));
        Journey.popupItem(R.id.menu_edit);
        Activity edit = Journey.start(SOCIAL.add, Journey.next(list.get(), SOCIAL.add));
        // On edit the form must put the spinner back at position 6 and the custom type back in its
        // field.
        assertEquals(6, ((Spinner) edit.findViewById(R.id.spinner_social)).getSelectedItemPosition());
        assertEquals("Forum", ((EditText) edit.findViewById(R.id.et_social_type)).getText().toString());
    }

    // ---- helpers ----

    /** Journey.home(), then waits for home's move of old records (a worker thread) to end. */
    private static void home() {
        Journey.home();
        // Polls while any progress dialog is showing, idling the main looper on each pass; after
        // ten seconds it stops waiting without failing.
        long deadline = System.currentTimeMillis() + 10000;
        while (ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && d.isShowing())
                && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
        }
    }

    /** The host starts the category's list as its manifest entry allows. */
    private static ActivityController<? extends Activity> list(Category<?> c) {
        ActivityController<? extends Activity> list =
                Robolectric.buildActivity(c.list, new Intent(RuntimeEnvironment.getApplication(), c.list)).setup();
        ShadowLooper.idleMainLooper();
        return list;
    }

    /** Taps the list's add button and opens the empty form it starts. */
    private static Activity addForm(ActivityController<? extends Activity> list, Category<?> c) {
        list.get().findViewById(c.fab).performClick();
        Intent intent = Journey.next(list.get(), c.add);
        // The add button must start the form with type 0, add.
        assertEquals(0, intent.getIntExtra("type", -1));
        return Journey.start(c.add, intent);
    }

    /** The user comes back to this screen from one it started. */
    private static void back(ActivityController<? extends Activity> controller) {
        // Going through stop and restart matches coming back from the form, which is when the list
        // reloads.
        controller.pause().stop().restart().start().resume();
        ShadowLooper.idleMainLooper();
    }

    private static DatabaseHelper db() {
        // A new helper on the application context per call, over the same database the screens
        // use.
        return new DatabaseHelper(RuntimeEnvironment.getApplication());
    }

    private static <T> T only(Category<T> c) {
        List<T> rows = c.rows.apply(db());
        // Fails unless exactly one row is stored in the category's table.
        assertEquals(1, rows.size());
        return rows.get(0);
    }

    private static String join(String... parts) {
        // String.join writes a null part as the text "null", so a missing value shows up that way
        // in a flattened row.
        return String.join("|", parts);
    }

    private static void type(Activity activity, int[] ids, String[] values) {
        // ids and values are paired by index; values must be at least as long as ids.
        for (int i = 0; i < ids.length; i++) {
            ((EditText) activity.findViewById(ids[i])).setText(values[i]);
        }
    }

    private static void save(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling runs work posted by the click, such as finishing the form, before any check.
        ShadowLooper.idleMainLooper();
    }

    private static View row(Activity list, Category<?> c) {
        RecyclerView rows = list.findViewById(c.recycler);
        // Measure and layout on a 1080 by 1920 frame give position 0 a bound view holder; every
        // category test holds a single entry, so only that row is fetched.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        return rows.findViewHolderForAdapterPosition(0).itemView;
    }

    private static void assertRow(Activity list, Category<?> c, String[] shown) {
        View row = row(list, c);
        // Each row view's text is compared with the entry at the same index in shown.
        for (int i = 0; i < c.rowViews.length; i++) {
            assertEquals(shown[i], ((TextView) row.findViewById(c.rowViews[i])).getText().toString());
        }
    }

    /** Taps a row's "more" icon; returns the ids of the items the popup shows. */
    private static List<Integer> menu(View option) {
        option.performClick();
        // Idling lets the popup appear before its item ids are collected.
        ShadowLooper.idleMainLooper();
        return Journey.popupItems();
    }

    /** Taps the expiry, picks the month and year in the date dialog, taps OK. */
    private static void pickExpiry(Activity add, int year, int month) {
        add.findViewById(R.id.tv_card_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month 2 picks March; the day is fixed at 1.
        picker.updateDate(year, month, 1);
        // The positive button confirms the date, and idling lets the form's listener write the
        // expiry text.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    // A tap on a row whose delete was just confirmed opens nothing and does not crash
    @Test
    public void tapOnARowBeingDeletedOpensNothing() {
        home();
        ActivityController<? extends Activity> list = list(EMAIL);
        Activity add = addForm(list, EMAIL);
        type(add, EMAIL.fields, EMAIL.values);
        save(add, EMAIL.save);
        back(list);
        // The row view is kept from before the delete, so the tap below lands on the view of the
        // entry just removed.
        View row = row(list.get(), EMAIL);
        menu(row.findViewById(EMAIL.option));
        Journey.popupItem(R.id.menu_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.done).performClick();
        row.performClick();
        ShadowLooper.idleMainLooper();
        // Drains every intent the list has started and checks that none targets the e-mail form.
        for (Intent next; (next = shadowOf(list.get()).getNextStartedActivity()) != null; ) {
            assertFalse(String.valueOf(next.getComponent()).contains(EMAIL.add.getName()));
        }
        assertTrue(db().getAllEmails().isEmpty());
    }

    // An address whose domain has a subdomain, a digit and a hyphen is taken by the bank and e-mail forms
    @Test
    public void addressesWithASubdomainAreSaved() {
        home();
        // The domain has a subdomain, a hyphen and a digit; both the bank and e-mail forms must
        // accept it without an error, finish, and store one row.
        for (Category<?> c : new Category<?>[]{BANK, EMAIL}) {
            Activity add = addForm(list(c), c);
            type(add, c.fields, c.values);
            int email = c == BANK ? R.id.et_bank_email : R.id.et_email;
            type(add, new int[]{email}, new String[]{"ann@mail-2.example.com"});
            save(add, c.save);
            assertEquals(null, ((EditText) add.findViewById(email)).getError());
            assertTrue(c.add.getSimpleName(), add.isFinishing());
            assertEquals(1, c.rows.apply(db()).size());
        }
    }
}
