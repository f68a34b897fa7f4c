/*
 * Drives the password vault through its screens under Robolectric and checks each step against the
 * screen and the database. A Category row holds one vault category's activities, view ids, typed
 * values and expected stored text, and jobs() runs the same list, add, view, edit and delete
 * journey for each row. The small helpers open activities, replay a return to a screen, tap views
 * and read the database again. RecyclerViews are laid out by hand before a row is looked up, and
 * the main looper is idled after every tap so posted work and listeners run before the next
 * assertion. A fresh DatabaseHelper is built for every read.
 */
package belberex.videohider.calculator.Activity.encrypted.passwords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.vault.database.DatabaseHelper;
import belberex.videohider.calculator.Activity.CV_Home_Password_Activity;
import belberex.videohider.calculator.Activity.WebViewActivity;
import belberex.videohider.calculator.Journey;
import belberex.videohider.calculator.Models.Model_Card;
import belberex.videohider.calculator.Models.encrypted.MBankDetail;
import belberex.videohider.calculator.Models.encrypted.MCardDetail;
import belberex.videohider.calculator.Models.encrypted.MEmailDetail;
import belberex.videohider.calculator.Models.encrypted.MOtherDetail;
import belberex.videohider.calculator.Models.encrypted.MSocialDetail;
import belberex.videohider.calculator.R;
import belberex.videohider.calculator.Util.FileUtils2;

/**
 * The password vault (home tile 8): the category grid with its counts, then for each of Card, Bank, Social,
 * Email and Other the list, add, read-only view, edit and delete with
 * confirmation, and the bank entry's website. One table row per category drives the same user
 * steps; each step's result is asserted for each category. Then the rules the forms rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordJobsTest {

    /**
     * Sixteen digits, so it only fits a long; it is typed on the card form, expected in the card
     * row and in the stored text, and compared after migration as Long.parseLong of this string.
     */
    private static final String CARD_NUMBER = "4111111111111111";
    /**
     * The bank's last form field; the journey expects it back as the "URL" extra and as the
     * WebView's last loaded URL.
     */
    private static final String WEBSITE = "https://bank.example.com";

    /** One category: where it sits, its screens and views, what the user types and what is stored. */
    private static final class Category<T> {
        /**
         * Adapter position of the category's tile on the grid, and also the index into
         * FileUtils2.passCategories for the tile's expected name.
         */
        final int tile;
        /**
         * The list screen, then the one form activity that serves add, view and edit; the "type"
         * extra tells them apart, with 0 for add, 2 for view and 1 for edit.
         */
        final Class<? extends Activity> list, add;
        /**
         * Copied from the views array of the constructor in this order, so every row must pass at
         * least five ids.
         */
        final int fab, recycler, empty, option, save;
        /**
         * Parallel to values, entry for entry; fields[0] is the one the edit retypes and the one
         * expected to carry an error when an empty form is saved.
         */
        final int[] fields;
        final String[] values;
        /**
         * Runs after the fields are typed and before saving, for input that is not typed text: the
         * card's expiry picker and the social spinner; a no-op for the other three.
         */
        final Consumer<Activity> pick;
        /**
         * Parallel to rowShown: each view here must show the matching text in the list row at
         * position 0.
         */
        final int[] rowViews;
        final String[] rowShown;
        final Function<DatabaseHelper, List<T>> rows;
        /**
         * Flattens a stored row with join so one string comparison checks every column in stored
         * order, which need not be the typing order.
         */
        final Function<T, String> stored;
        /**
         * saved is the expected stored text right after the add; edited is the new first-field
         * value typed during the edit step.
         */
        final String saved, edited;

        /**
         * views must list the add button, recycler, empty placeholder, row option icon and save
         * button in that order.
         */
        Category(int tile, Class<? extends Activity> list, Class<? extends Activity> add, int[] views, int[] fields,
                 String[] values, Consumer<Activity> pick, int[] rowViews, String[] rowShown,
                 Function<DatabaseHelper, List<T>> rows, Function<T, String> stored, String saved, String edited) {
            this.tile = tile;
            this.list = list;
            this.add = add;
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

        /** Text after the edit: the first field's value replaced by the edited one. */
        String afterEdit(String text) {
            // Quoting makes the old and new values literal, and only the first match changes; for
            // SOCIAL, "Instagram|Holiday|..." becomes "Instagram|Travel|...", and for CARD's row
            // "Salary (Debit)" becomes "Payroll (Debit)" while the card number stays.
            return text.replaceFirst(Pattern.quote(values[0]), Matcher.quoteReplacement(edited));
        }
    }

    /**
     * Tile 0; the expiry is picked, not typed, and is stored as "03/2030" between holder and PIN,
     * so the stored order differs from the field order.
     */
    private static final Category<MCardDetail> CARD = new Category<>(0,
            CV_Password_Card_Activity_2_0.class, CV_Add_Card_Activity_2_0.class,
            new int[]{R.id.floating_button_card, R.id.card_recyclerView, R.id.empty_card, R.id.iv_card_option, R.id.btn_card_save},
            new int[]{R.id.et_card_bank_name, R.id.et_card_type, R.id.et_card_number, R.id.et_card_holder, R.id.et_card_pin, R.id.et_card_cvv},
            new String[]{"Salary", "Debit", CARD_NUMBER, "Ann Lee", "4321", "987"},
            add -> pickExpiry(add, 3, 2030),
            new int[]{R.id.tv_card_name, R.id.tv_card_number}, new String[]{"Salary (Debit)", CARD_NUMBER},
            DatabaseHelper::getCardDetails,
            c -> join(c.getCardName(), c.getCardType(), c.getCardNumber(), c.getCardHolderName(), c.getCardExpiryDate(), c.getCardPin(), c.getCardCvv()),
            "Salary|Debit|" + CARD_NUMBER + "|Ann Lee|03/2030|4321|987", "Payroll");

    /**
     * Tile 1; the only category whose row menu offers View and whose edit is checked for a toast,
     * both keyed on identity with this constant in jobs.
     */
    private static final Category<MBankDetail> BANK = new Category<>(1,
            CV_Password_Bank_Activity_2_0.class, CV_Add_Bank_Activity_2_0.class,
            new int[]{R.id.floating_button_bank, R.id.bank_recyclerView, R.id.empty_bank, R.id.iv_bank_option, R.id.btn_bank_save},
            new int[]{R.id.et_bank_name, R.id.et_bank_acno, R.id.et_bank_holder, R.id.et_bank_type, R.id.et_bank_ifsc, R.id.et_bank_swift,
                    R.id.et_bank_email, R.id.et_bank_userid, R.id.et_bank_pass, R.id.et_bank_trapass, R.id.et_bank_url},
            new String[]{"City Bank", "00123456789", "Ann Lee", "Savings", "CITI0001", "CITIUS33", "ann@mail.com", "ann01", "login#1", "pay#2", WEBSITE},
            add -> { },
            new int[]{R.id.tv_bank_name, R.id.tv_account_number}, new String[]{"City Bank", "00123456789"},
            DatabaseHelper::getBankDetails,
            b -> join(b.getBankName(), b.getBankAcNumber(), b.getBankAcHolderName(), b.getBankAcType(), b.getBankAcIFSCCode(), b.getBankAcSwiftCode(),
                    b.getBankAcEmail(), b.getBankAcUserId(), b.getBankAcLoginPassword(), b.getBankAcTransactionPassword(), b.getBankWebsite()),
            "City Bank|00123456789|Ann Lee|Savings|CITI0001|CITIUS33|ann@mail.com|ann01|login#1|pay#2|" + WEBSITE, "Town Bank");

    /**
     * Spinner position 1 is expected to store the type "Instagram", which leads the stored text
     * ahead of the name typed first.
     */
    private static final Category<MSocialDetail> SOCIAL = new Category<>(2,
            CV_Password_Social_Activity_2_0.class, CV_Add_Social_Activity_2_0.class,
            new int[]{R.id.floating_button_social, R.id.social_recyclerView, R.id.empty_social, R.id.iv_social_option, R.id.btn_social_save},
            new int[]{R.id.et_social_name, R.id.et_social_userid, R.id.et_social_pass},
            new String[]{"Holiday", "ann@mail.com", "s3cret"},
            add -> ((Spinner) add.findViewById(R.id.spinner_social)).setSelection(1),
            new int[]{R.id.tv_social_show_type, R.id.tv_social_show_name}, new String[]{"Instagram", "Holiday"},
            DatabaseHelper::getSocialDetails,
            s -> join(s.getSocialAcType(), s.getSocialAcName(), s.getSocialEmailUserId(), s.getSocialAcPassword()),
            "Instagram|Holiday|ann@mail.com|s3cret", "Travel");

    /**
     * Tile 3; its row is checked only for the entry name.
     */
    private static final Category<MEmailDetail> EMAIL = new Category<>(3,
            CV_Password_Email_Activity_2_0.class, CV_Add_Email_Activity_2_0.class,
            new int[]{R.id.floating_button_email, R.id.email_recycler, R.id.empty_email, R.id.iv_email_option, R.id.btn_email_save},
            new int[]{R.id.et_email_name, R.id.et_email, R.id.et_email_pass},
            new String[]{"Work", "ann@work.com", "m41l"},
            add -> { },
            new int[]{R.id.tv_email_show_name}, new String[]{"Work"},
            DatabaseHelper::getEmailDetails,
            e -> join(e.getEmailName(), e.getEmailAddress(), e.getEmailPassword()),
            "Work|ann@work.com|m41l", "Office");

    /**
     * Only the title and first custom field are typed; the expected text's six empty slots require
     * the unused custom getters to read back as empty strings, since a null part would append as
     * "null".
     */
    private static final Category<MOtherDetail> OTHER = new Category<>(4,
            CV_Password_Other_Activity_2_0.class, CV_Add_Other_Activity_2_0.class,
            new int[]{R.id.floating_button_other, R.id.other_recyclerView, R.id.empty_other, R.id.iv_other_option, R.id.btn_other_save},
            new int[]{R.id.et_other_title, R.id.et_other1},
            new String[]{"Locker", "Code 4455"},
            add -> { },
            new int[]{R.id.tv_other_title}, new String[]{"Locker"},
            DatabaseHelper::getOtherDetails,
            o -> join(o.getOtherTitle(), o.getOtherCustom1(), o.getOtherCustom2(), o.getOtherCustom3(), o.getOtherCustom4(),
                    o.getOtherCustom5(), o.getOtherCustom6(), o.getOtherCustom7()),
            "Locker|Code 4455||||||", "Gym");

    // A 16-digit card number is saved and shown.
    @Test
    public void cardListAddViewEditDelete() {
        // The card row also picks an expiry in its pick step and shows name and type together in
        // the list row.
        jobs(CARD);
    }

    @Test
    public void bankListAddViewEditDeleteAndWebsite() {
        // The website step in jobs runs only for this row.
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

    /** From the grid: open the category's list, add an entry, see it, view it, edit it, delete it. */
    private static <T> void jobs(Category<T> c) {
        // Every call starts again from the first run through home, so each journey begins with an
        // empty vault.
        ActivityController<CV_Home_Password_Activity> grid = grid();
        TextView count = tile(grid.get(), c.tile).findViewById(R.id.tv_pass_count);
        // The tile's label must equal passCategories at the same index, which ties tile positions
        // to that array.
        assertEquals(FileUtils2.passCategories[c.tile], ((TextView) tile(grid.get(), c.tile).findViewById(R.id.tv_pass_name)).getText().toString());
        // INVISIBLE rather than GONE while the category is empty; after the add it turns VISIBLE
        // with the count.
        assertEquals(View.INVISIBLE, count.getVisibility());

        // The tile opens the category's list, empty so far
        ActivityController<? extends Activity> list = list(grid, c);
        assertEquals(View.VISIBLE, list.get().findViewById(c.empty).getVisibility());

        // add: the FAB opens the form, the user fills it and saves
        Activity add = addForm(list, c);
        // The pick step comes after typing, so a picker dialog cannot get in the way of setText on
        // the fields.
        type(add, c.fields, c.values);
        c.pick.accept(add);
        save(add, c.save);
        // A finishing form is the sign the save passed validation; a refused save leaves the form
        // open.
        assertTrue(add.isFinishing());
        // Fails unless exactly one row exists, so a double insert is caught here.
        T row = only(c);
        assertEquals(c.saved, c.stored.apply(row));

        // list: back on the list the entry shows; back on the grid its count shows
        back(list);
        assertEquals(View.GONE, list.get().findViewById(c.empty).getVisibility());
        assertRow(list.get(), c, c.rowShown);
        back(grid);
        // The tile is looked up again instead of reusing the earlier view, because the grid's
        // adapter may have rebound its holders on return.
        count = tile(grid.get(), c.tile).findViewById(R.id.tv_pass_count);
        assertEquals(View.VISIBLE, count.getVisibility());
        assertEquals("1", count.getText().toString());

        // view: a tap on the row shows the entry read-only
        row(list.get(), c, 0).performClick();
        Intent viewIntent = Journey.next(list.get(), c.add);
        // 2 is the read-only mode of the form; addForm expects 0 and the edit step expects 1.
        assertEquals(2, viewIntent.getIntExtra("type", -1));
        Activity view = open(c.add, viewIntent).get();
        for (int i = 0; i < c.fields.length; i++) {
            EditText field = view.findViewById(c.fields[i]);
            assertEquals(c.values[i], field.getText().toString());
            // Read-only is accepted either as a disabled field or as one whose input type is
            // TYPE_NULL.
            assertTrue(!field.isEnabled() || field.getInputType() == InputType.TYPE_NULL);
        }
        assertEquals(View.GONE, view.findViewById(c.save).getVisibility());
        // The view is closed by hand before the list's return cycle is replayed.
        view.finish();

        // edit: the row's menu (with "View" for banks only) opens the form filled in; the change replaces the row
        back(list);
        // The boolean equality asserts both ways: View is present for the bank row and absent for
        // every other category.
        assertEquals(c == BANK, menu(row(list.get(), c, 0).findViewById(c.option)).contains(R.id.menu_view));
        Journey.popupItem(R.id.menu_edit);
        Intent editIntent = Journey.next(list.get(), c.add);
        assertEquals(1, editIntent.getIntExtra("type", -1));
        Activity edit = open(c.add, editIntent).get();
        for (int i = 0; i < c.fields.length; i++) {
            assertEquals(c.values[i], ((EditText) edit.findViewById(c.fields[i])).getText().toString());
        }
        // In edit mode the save button reads "Update"; the fields are already filled with the
        // values typed at add.
        assertEquals("Update", ((TextView) edit.findViewById(c.save)).getText().toString());
        // Only the first field is retyped, so afterEdit can predict both the stored text and the
        // row text.
        type(edit, new int[]{c.fields[0]}, new String[]{c.edited});
        save(edit, c.save);
        assertTrue(edit.isFinishing());
        if (c == BANK) {
            assertEquals("Bank account updated", ShadowToast.getTextOfLatestToast());
        }
        T changed = only(c);
        // Example for CARD: the expected text is "Payroll|Debit|4111111111111111|...|987", and the
        // same single row is replaced rather than a second one added.
        assertEquals(c.afterEdit(c.saved), c.stored.apply(changed));
        back(list);
        // Expected row texts after the edit, each run through the same first-match replacement.
        String[] shownAfterEdit = new String[c.rowShown.length];
        for (int i = 0; i < shownAfterEdit.length; i++) {
            shownAfterEdit[i] = c.afterEdit(c.rowShown[i]);
        }
        assertRow(list.get(), c, shownAfterEdit);

        if (c == BANK) {
            // The bank's "View" opens its website in the app's browser
            menu(row(list.get(), c, 0).findViewById(c.option));
            Journey.popupItem(R.id.menu_view);
            Intent web = Journey.next(list.get(), WebViewActivity.class);
            assertEquals(WEBSITE, web.getStringExtra("URL"));
            Activity browser = open(WebViewActivity.class, web).get();
            // The URL passed in the intent is the one the WebView actually loaded.
            assertEquals(WEBSITE, shadowOf((WebView) browser.findViewById(R.id.webview)).getLastLoadedUrl());
        }

        // delete: the row's menu asks first; confirming removes the row from the database and the list
        menu(row(list.get(), c, 0).findViewById(c.option));
        Journey.popupItem(R.id.menu_delete);
        // The most recent dialog is the delete confirmation; its done view confirms and its cancel
        // view backs out.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.findViewById(R.id.done).performClick();
        assertFalse(confirm.isShowing());
        // The row must be gone from both the database and the adapter, and the placeholder shows
        // again.
        assertTrue(c.rows.apply(db()).isEmpty());
        assertEquals(0, ((RecyclerView) list.get().findViewById(c.recycler)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list.get().findViewById(c.empty).getVisibility());
    }

    // The add forms refuse an empty required field, a wrong e-mail address and a custom social type left blank
    @Test
    public void addFormsRefuseMissingOrWrongFields() {
        // One grid serves all five categories; each pass reopens a list and an empty add form from
        // it.
        ActivityController<CV_Home_Password_Activity> grid = grid();
        for (Category<?> c : new Category<?>[]{CARD, BANK, SOCIAL, EMAIL, OTHER}) {
            Activity add = addForm(list(grid, c), c);
            save(add, c.save);
            EditText first = add.findViewById(c.fields[0]);
            // The class name labels the assertion so a failure names the category whose form
            // accepted the empty save.
            assertNotNull(c.add.getSimpleName(), first.getError());
            assertFalse(add.isFinishing());
            if (c == CARD) {
                // the fields are checked top to bottom: all but the CVV typed, the CVV is refused
                type(add, c.fields, c.values);
                type(add, new int[]{R.id.et_card_cvv}, new String[]{""});
                save(add, c.save);
                // Every earlier field holds a valid value, so this error proves the checks reached
                // the last field.
                assertEquals(add.getString(R.string.enter_card_cvv), ((EditText) add.findViewById(R.id.et_card_cvv)).getError().toString());
            } else if (c == BANK || c == EMAIL) {
                // an address without a domain is refused
                type(add, c.fields, c.values);
                int email = c == BANK ? R.id.et_bank_email : R.id.et_email;
                // The address has no "@", the one change from the valid values typed just before.
                type(add, new int[]{email}, new String[]{"ann.mail.com"});
                save(add, c.save);
                assertEquals(add.getString(R.string.enter_correct_email), ((EditText) add.findViewById(email)).getError().toString());
            } else if (c == SOCIAL) {
                // "Other" as the type shows the type field, which must then be filled
                type(add, c.fields, c.values);
                ((Spinner) add.findViewById(R.id.spinner_social)).setSelection(6);
                // Idling lets the spinner's selection listener run, which is what shows the custom
                // type field.
                ShadowLooper.idleMainLooper();
                EditText custom = add.findViewById(R.id.et_social_type);
                assertEquals(View.VISIBLE, custom.getVisibility());
                save(add, c.save);
                assertEquals(add.getString(R.string.enter_social_type), custom.getError().toString());
            }
            // No form may close or store a row in any refused case.
            assertFalse(add.isFinishing());
            assertTrue(c.rows.apply(db()).isEmpty());
        }
    }

    // The expiry picker reopens at the date picked; cancelled, it keeps that date; a cancelled delete keeps the entry
    @Test
    public void cancelledDialogsChangeNothing() {
        // The card list, with the expiry first set to 3/2030 through the usual picker path.
        ActivityController<? extends Activity> list = list(grid(), CARD);
        Activity add = addForm(list, CARD);
        type(add, CARD.fields, CARD.values);
        pickExpiry(add, 3, 2030);
        add.findViewById(R.id.tv_card_date).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = Journey.views(picker.getWindow().getDecorView(), NumberPicker.class);
        // Wheel 0 is the month and wheel 1 the year; reopened, they sit at the date last accepted.
        assertEquals(3, wheels.get(0).getValue());
        assertEquals(2030, wheels.get(1).getValue());
        // The year is moved to 2031 and then cancelled, so the label must still read 03/2030.
        wheels.get(1).setValue(2031);
        picker.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("03/2030", ((TextView) add.findViewById(R.id.tv_card_date)).getText().toString());
        save(add, CARD.save);
        back(list);
        menu(row(list.get(), CARD, 0).findViewById(CARD.option));
        Journey.popupItem(R.id.menu_delete);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Cancel on the confirmation must close it and leave the stored row and the list row
        // untouched.
        confirm.findViewById(R.id.cancel).performClick();
        assertFalse(confirm.isShowing());
        assertEquals(CARD.saved, CARD.stored.apply(only(CARD)));
        assertRow(list.get(), CARD, CARD.rowShown);
    }

    // A social type typed under "Other" is stored and comes back in the type field to edit; the view of an
    // "other" entry hides the custom fields left empty
    @Test
    public void customValuesComeBackAsTyped() {
        ActivityController<CV_Home_Password_Activity> grid = grid();
        ActivityController<? extends Activity> list = list(grid, SOCIAL);
        Activity social = addForm(list, SOCIAL);
        type(social, SOCIAL.fields, SOCIAL.values);
        ((Spinner) social.findViewById(R.id.spinner_social)).setSelection(6);
        ShadowLooper.idleMainLooper();
        type(social, new int[]{R.id.et_social_type}, new String[]{"Forum"});
        save(social, SOCIAL.save);
        // The typed custom type is stored in place of a spinner label.
        assertEquals("Forum|Holiday|ann@mail.com|s3cret", SOCIAL.stored.apply(only(SOCIAL)));
        back(list);
        menu(row(list.get(), SOCIAL, 0).findViewById(SOCIAL.option));
        Journey.popupItem(R.id.menu_edit);
        Activity edit = open(SOCIAL.add, Journey.next(list.get(), SOCIAL.add)).get();
        // Reading "Forum" back selects position 6 and shows the custom type field holding the
        // typed text.
        assertEquals(6, ((Spinner) edit.findViewById(R.id.spinner_social)).getSelectedItemPosition());
        assertEquals(View.VISIBLE, edit.findViewById(R.id.et_social_type).getVisibility());
        assertEquals("Forum", ((EditText) edit.findViewById(R.id.et_social_type)).getText().toString());

        // The same grid opens the Other list for the second half of the check.
        list = list(grid, OTHER);
        Activity other = addForm(list, OTHER);
        type(other, OTHER.fields, OTHER.values);
        save(other, OTHER.save);
        back(list);
        row(list.get(), OTHER, 0).performClick();
        Activity view = open(OTHER.add, Journey.next(list.get(), OTHER.add)).get();
        assertEquals(View.VISIBLE, view.findViewById(R.id.et_other1).getVisibility());
        // Only et_other1 was typed, so the six later custom fields are expected to be hidden in
        // the view.
        for (int id : new int[]{R.id.et_other2, R.id.et_other3, R.id.et_other4, R.id.et_other5, R.id.et_other6, R.id.et_other7}) {
            assertEquals(View.GONE, view.findViewById(id).getVisibility());
        }
    }

    // A PIN and a CVV that begin with zero are stored and shown as typed
    @Test
    public void cardCodesKeepTheirLeadingZeros() {
        ActivityController<? extends Activity> list = list(grid(), CARD);
        Activity add = addForm(list, CARD);
        // "0123" and "012" would lose their first digit if handled as numbers, so both are checked
        // stored and shown as typed.
        type(add, CARD.fields, new String[]{"Salary", "Debit", CARD_NUMBER, "Ann Lee", "0123", "012"});
        CARD.pick.accept(add);
        save(add, CARD.save);
        assertEquals("Salary|Debit|" + CARD_NUMBER + "|Ann Lee|03/2030|0123|012", CARD.stored.apply(only(CARD)));
        back(list);
        row(list.get(), CARD, 0).performClick();
        Activity view = open(CARD.add, Journey.next(list.get(), CARD.add)).get();
        assertEquals("0123", ((EditText) view.findViewById(R.id.et_card_pin)).getText().toString());
        assertEquals("012", ((EditText) view.findViewById(R.id.et_card_cvv)).getText().toString());
    }

    // A card of the first version's database keeps its 16-digit number when home moves it into the vault
    @Test
    public void migrationKeepsTheCardNumber() {
        Model_Card old = new Model_Card();
        old.setCard_bname("Salary");
        old.setCard_type("Debit");
        old.setCard_number(CARD_NUMBER);
        old.setCard_holder("Ann Lee");
        old.setCard_expire("03/2030");
        old.setCard_pin("4321");
        old.setCard_cvv("987");
        // The card goes through a different helper class, app.vault.core.database.DatabaseHelper,
        // not the vault's own one.
        new app.vault.core.database.DatabaseHelper(RuntimeEnvironment.getApplication()).insertCard(old);
        // Reaching home is what moves the old card into the vault table.
        Journey.home();
        // The main looper is idled until the card appears or ten seconds of wall time pass, so the
        // assertion runs even if the move never happens.
        long deadline = System.currentTimeMillis() + 10000;
        while (db().getCardDetails().isEmpty() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
        }
        // The number is compared as a long because 4111111111111111 is far above the int maximum
        // of 2147483647.
        assertEquals(Long.parseLong(CARD_NUMBER), db().getCardDetails().get(0).getCardNumber());
    }

    // ---- helpers ----

    /** The first run up to home, then the Passwords tile: the category grid. */
    private static ActivityController<CV_Home_Password_Activity> grid() {
        // Tile 8 on home is the Passwords tile that starts the category grid.
        return open(CV_Home_Password_Activity.class, Journey.tile(Journey.home(), 8, CV_Home_Password_Activity.class));
    }

    /** Taps the category's tile on the grid and opens the list it starts. */
    private static ActivityController<? extends Activity> list(ActivityController<CV_Home_Password_Activity> grid, Category<?> c) {
        // The tap goes to the pass_card view inside the tile, not to the tile's root view.
        tile(grid.get(), c.tile).findViewById(R.id.pass_card).performClick();
        return open(c.list, Journey.next(grid.get(), c.list));
    }

    /** Taps the list's add button and opens the empty form it starts. */
    private static Activity addForm(ActivityController<? extends Activity> list, Category<?> c) {
        list.get().findViewById(c.fab).performClick();
        Intent intent = Journey.next(list.get(), c.add);
        // An add form must be started with type 0.
        assertEquals(0, intent.getIntExtra("type", -1));
        return open(c.add, intent).get();
    }

    private static <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume; the idle then runs whatever
        // those steps posted.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        ShadowLooper.idleMainLooper();
        return controller;
    }

    /** The user comes back to this screen from one it started. */
    private static void back(ActivityController<? extends Activity> controller) {
        // Replays returning to a screen: pause and stop, then restart, start and resume, so reload
        // code in those callbacks runs before the next check.
        controller.pause().stop().restart().start().resume();
        ShadowLooper.idleMainLooper();
    }

    private static DatabaseHelper db() {
        // A new helper for every read, so each check sees what the activities have written so far.
        return new DatabaseHelper(RuntimeEnvironment.getApplication());
    }

    private static <T> T only(Category<T> c) {
        List<T> rows = c.rows.apply(db());
        // Exactly one row is required; zero or several fail here before rows.get(0) runs.
        assertEquals(1, rows.size());
        return rows.get(0);
    }

    private static String join(Object... parts) {
        StringBuilder text = new StringBuilder();
        for (Object part : parts) {
            // The separator goes before every part but the first: join("Locker", "Code 4455", "")
            // gives "Locker|Code 4455|".
            text.append(text.length() == 0 ? "" : "|").append(part);
        }
        return text.toString();
    }

    private static void type(Activity activity, int[] ids, String[] values) {
        for (int i = 0; i < ids.length; i++) {
            ((EditText) activity.findViewById(ids[i])).setText(values[i]);
        }
        // Idling lets any text watchers run before the next tap.
        ShadowLooper.idleMainLooper();
    }

    private static void save(Activity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static View tile(Activity grid, int position) {
        RecyclerView tiles = grid.findViewById(R.id.password_recyclerView);
        // A RecyclerView never measured or laid out has no view holders, and
        // findViewHolderForAdapterPosition would then return null; 1080 by 1920 is large enough
        // for the positions asked here.
        tiles.measure(0, 0);
        tiles.layout(0, 0, 1080, 1920);
        return tiles.findViewHolderForAdapterPosition(position).itemView;
    }

    private static View row(Activity list, Category<?> c, int position) {
        RecyclerView rows = list.findViewById(c.recycler);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        // Position 0 is the only one the tests read, since each category holds at most one row.
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void assertRow(Activity list, Category<?> c, String[] shown) {
        // Only row 0 is checked, and shown must be at least as long as rowViews.
        View row = row(list, c, 0);
        for (int i = 0; i < c.rowViews.length; i++) {
            assertEquals(shown[i], ((TextView) row.findViewById(c.rowViews[i])).getText().toString());
        }
    }

    /** Taps a row's "more" icon; returns the ids of the menu items the popup shows. */
    private static List<Integer> menu(View option) {
        option.performClick();
        ShadowLooper.idleMainLooper();
        // The popup stays open, so the caller can then tap one of the listed items.
        return Journey.popupItems();
    }

    /** Opens the expiry picker, turns it to the month and year and taps OK. */
    private static void pickExpiry(Activity add, int month, int year) {
        add.findViewById(R.id.tv_card_date).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = Journey.views(picker.getWindow().getDecorView(), NumberPicker.class);
        // Wheel 0 takes the month and wheel 1 the year; 3 and 2030 are expected back as "03/2030".
        wheels.get(0).setValue(month);
        wheels.get(1).setValue(year);
        // Only the positive button applies the choice; the cancel test shows the negative one
        // keeps the old date.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    // An address whose domain has a subdomain, a digit, a hyphen and a country suffix is taken by the bank and
    // e-mail forms
    @Test
    public void addressesWithASubdomainAreSaved() {
        ActivityController<CV_Home_Password_Activity> grid = grid();
        for (Category<?> c : new Category<?>[]{BANK, EMAIL}) {
            Activity add = addForm(list(grid, c), c);
            type(add, c.fields, c.values);
            int email = c == BANK ? R.id.et_bank_email : R.id.et_email;
            // The valid form values are typed first, so this address is the only field in
            // question.
            type(add, new int[]{email}, new String[]{"ann@mail-2.example.co.uk"});
            save(add, c.save);
            // No error on the address field and a finishing form together mean the save went
            // through.
            assertEquals(null, ((EditText) add.findViewById(email)).getError());
            assertTrue(c.add.getSimpleName(), add.isFinishing());
            assertEquals(1, c.rows.apply(db()).size());
        }
    }

    // A password that begins or ends with a space is stored as typed
    @Test
    public void passwordsKeepTheirSpaces() {
        ActivityController<CV_Home_Password_Activity> grid = grid();
        Activity social = addForm(list(grid, SOCIAL), SOCIAL);
        // The spaces around the password must survive into storage unchanged.
        type(social, SOCIAL.fields, new String[]{"Holiday", "ann@mail.com", " s3cret "});
        // The pick step sets the spinner to position 1, giving the "Instagram" type at the front
        // of the expected text.
        SOCIAL.pick.accept(social);
        save(social, SOCIAL.save);
        assertEquals("Instagram|Holiday|ann@mail.com| s3cret ", SOCIAL.stored.apply(only(SOCIAL)));
        Activity email = addForm(list(grid, EMAIL), EMAIL);
        type(email, EMAIL.fields, new String[]{"Work", "ann@work.com", " m41l "});
        save(email, EMAIL.save);
        // The social and e-mail rows live in separate tables, so only() finds exactly one e-mail
        // row even after the social save.
        assertEquals("Work|ann@work.com| m41l ", EMAIL.stored.apply(only(EMAIL)));
    }
}
