/*
 * Exercises the contacts list activity and its add/edit form through Robolectric: rows are seeded
 * in the vault database, the list is opened from home, and views, menu items and dialogs are
 * pressed. Results are checked in the database, in started intents, in toasts and in view
 * visibility. Selection state lives in static fields (ContactAdapter.selectionMode and the
 * activity's selectedContacts), so each test resets them first. PhoneContacts is registered under
 * the Contacts authority in the pick test, so the form's query after a pick gets its single row.
 */
package belberex.videohider.calculator.Activity.encrypted;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.audio.folder.ContactAdapter;
import app.vault.database.DatabaseHelper;
import belberex.videohider.calculator.Activity.CV_Home_Activity;
import belberex.videohider.calculator.HostProvider;
import belberex.videohider.calculator.Journey;
import belberex.videohider.calculator.Models.encrypted.MContactDetail;
import belberex.videohider.calculator.R;

/**
 * Secret contacts, from the launcher: home's Contacts tile opens the list, its buttons and menu do the rest.
 * Contacts saved before are rows of the vault database; the phone's contacts are the Contacts provider's rows.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactJobsTest {

    /** The host's Contacts provider: one phone row, with the columns a phone_v2 data row has. */
    public static class PhoneContacts extends HostProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Returns one row with exactly the requested columns, whatever the URI or selection. The
         * number column gets the padded " +1 555 0100 ", so the form's trimming shows; every other
         * column gets "Ann Lee".
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                row[i] = projection[i].equals(ContactsContract.CommonDataKinds.Phone.NUMBER) ? " +1 555 0100 " : "Ann Lee";
            }
            cursor.addRow(row);
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE;
        }
    }

    /**
     * Static fields keep their values between tests in the same process, so selection left over
     * from a previous test is cleared here.
     */
    @Before
    public void freshProcess() {
        ContactAdapter.selectionMode = false;
        CV_Contact_Activity_2_0.selectedContacts.clear();
    }

    /**
     * The add button opens the form with type 0. Save trims the number, so " 0123 456 " is stored
     * as "0123 456", and the form finishes.
     */
    @Test
    public void addedContactIsSavedAndListed() {
        ActivityController<CV_Contact_Activity_2_0> list = contacts();
        assertEquals(View.VISIBLE, list.get().findViewById(R.id.no_contact).getVisibility());
        Journey.press(list.get(), R.id.floating_button_contact);
        Intent add = Journey.next(list.get(), CV_Add_Contact_Activity_2_0.class);
        assertEquals(0, add.getIntExtra("type", -1));
        CV_Add_Contact_Activity_2_0 form = Journey.start(CV_Add_Contact_Activity_2_0.class, add);
        save(form, "Joanne", " 0123 456 ");
        assertTrue(form.isFinishing());
        List<MContactDetail> rows = db().getContactDetails();
        assertEquals(1, rows.size());
        assertEquals("Joanne", rows.get(0).getContactName());
        assertEquals("0123 456", rows.get(0).getContactNumber());
        // The list shows the new row only after pause and resume, which make it reload from the
        // database.
        list.pause().resume();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, list.get().findViewById(R.id.no_contact).getVisibility());
        assertEquals("Joanne", text(row(list.get(), 0), R.id.tv_contact_name));
        assertEquals("0123 456", text(row(list.get(), 0), R.id.tv_contact_number));
    }

    /**
     * Matching is a case-insensitive substring test: "ann" keeps Joanne and ANNA, drops Bob, and
     * keeps their order. An empty query brings back all 3.
     */
    @Test
    public void searchKeepsNamesThatContainTheTextAnyCase() {
        CV_Contact_Activity_2_0 list = contacts("Joanne", "Bob", "ANNA").get();
        SearchView search = (SearchView) CV_Contact_Activity_2_0.searchMenuItem.getActionView();
        search.setIconified(false);
        search.setQuery("ann", false);
        assertEquals(2, recycler(list).getAdapter().getItemCount());
        assertEquals("Joanne", text(row(list, 0), R.id.tv_contact_name));
        assertEquals("ANNA", text(row(list, 1), R.id.tv_contact_name));
        search.setQuery("", false);
        assertEquals(3, recycler(list).getAdapter().getItemCount());
    }

    /**
     * Tapping a row opens the form with type 1, pre-filled. Saving replaces that row in place:
     * there are still 2 rows, and Robert takes Bob's position.
     */
    @Test
    public void tappedContactOpensInTheFormAndIsUpdated() {
        CV_Contact_Activity_2_0 list = contacts("Joanne", "Bob").get();
        row(list, 1).performClick();
        Intent edit = Journey.next(list, CV_Add_Contact_Activity_2_0.class);
        assertEquals(1, edit.getIntExtra("type", -1));
        CV_Add_Contact_Activity_2_0 form = Journey.start(CV_Add_Contact_Activity_2_0.class, edit);
        assertEquals("Bob", ((EditText) form.findViewById(R.id.et_name)).getText().toString());
        save(form, "Robert", "777");
        List<MContactDetail> rows = db().getContactDetails();
        assertEquals(2, rows.size());
        assertEquals("Joanne", rows.get(0).getContactName());
        assertEquals("Robert", rows.get(1).getContactName());
        assertEquals("777", rows.get(1).getContactNumber());
    }

    /**
     * Both intents carry the seeded number 5550, under tel: for the dialer and smsto: for
     * messaging.
     */
    @Test
    public void callAndMessageButtonsHandTheNumberToTheDialerAndSms() {
        CV_Contact_Activity_2_0 list = contacts("Joanne").get();
        row(list, 0).findViewById(R.id.iv_contact_call).performClick();
        Intent dial = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:5550", dial.getDataString());
        row(list, 0).findViewById(R.id.iv_contact_message).performClick();
        Intent sms = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:5550", sms.getDataString());
    }

    /**
     * The sweep item enters selection mode and shows the floating delete button. Select marks both
     * contacts. Confirming the dialog deletes them, shows the empty notice and leaves selection
     * mode.
     */
    @Test
    public void selectAllThenDeleteEmptiesTheVault() {
        CV_Contact_Activity_2_0 list = contacts("Joanne", "Bob").get();
        shadowOf(list).clickMenuItem(R.id.delete_sweep);
        assertTrue(ContactAdapter.selectionMode);
        assertEquals(View.VISIBLE, list.findViewById(R.id.floating_delete_contact).getVisibility());
        shadowOf(list).clickMenuItem(R.id.select);
        assertEquals(2, CV_Contact_Activity_2_0.selectedContacts.size());
        shadowOf(list).clickMenuItem(R.id.delete_contects);
        ShadowDialog.getLatestDialog().findViewById(R.id.done).performClick();
        assertTrue(db().getContactDetails().isEmpty());
        assertEquals(View.VISIBLE, list.findViewById(R.id.no_contact).getVisibility());
        assertFalse(ContactAdapter.selectionMode);
    }

    @Test
    public void pickedPhoneContactFillsTheForm() {
        // Registers PhoneContacts under the Contacts authority, so the form's query on the picked
        // URI reaches its single row.
        ProviderInfo info = new ProviderInfo();
        info.authority = ContactsContract.AUTHORITY;
        Robolectric.buildContentProvider(PhoneContacts.class).create(info);
        CV_Add_Contact_Activity_2_0 form = addForm();
        shadowOf(form).clickMenuItem(R.id.contacts);
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE, pick.intent.getType());
        Uri phone = Uri.withAppendedPath(ContactsContract.Data.CONTENT_URI, "7");
        // A picked data URI with id 7 is returned. The form fills the name and the trimmed number
        // from the provider's row.
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(phone));
        assertEquals("Ann Lee", ((EditText) form.findViewById(R.id.et_name)).getText().toString());
        assertEquals("+1 555 0100", ((EditText) form.findViewById(R.id.et_number)).getText().toString());
        Journey.press(form, R.id.btn_contact_save);
        ShadowLooper.idleMainLooper();
        assertEquals("Ann Lee", db().getContactDetails().get(0).getContactName());
    }

    /**
     * A cancelled pick changes nothing. The name is checked before the number: "  " with a valid
     * number toasts enter_name, and a blank number toasts enter_mobile_number. The form stays open
     * and nothing is saved.
     */
    @Test
    public void formRefusesAnEmptyNameOrNumberAndACancelledPickLeavesItEmpty() {
        CV_Add_Contact_Activity_2_0 form = addForm();
        shadowOf(form).clickMenuItem(R.id.contacts);
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertEquals("", ((EditText) form.findViewById(R.id.et_name)).getText().toString());
        save(form, "  ", "123");
        assertEquals(form.getString(R.string.enter_name), ShadowToast.getTextOfLatestToast());
        save(form, "Joanne", " ");
        assertEquals(form.getString(R.string.enter_mobile_number), ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        assertTrue(db().getContactDetails().isEmpty());
    }

    /**
     * Long-pressing selects a row. Tapping the only selected row deselects it and ends selection
     * mode. Cancelling the confirm dialog deletes nothing; confirming deletes only the selected
     * Bob.
     */
    @Test
    public void longPressSelectsATapDeselectsAndOnlyTheSelectedGoAfterACancelledDialog() {
        CV_Contact_Activity_2_0 list = contacts("Joanne", "Bob").get();
        row(list, 0).performLongClick();
        assertEquals(1, CV_Contact_Activity_2_0.selectedContacts.size());
        assertTrue(ContactAdapter.selectionMode);
        row(list, 0).performClick();
        assertTrue(CV_Contact_Activity_2_0.selectedContacts.isEmpty());
        assertFalse(ContactAdapter.selectionMode);
        row(list, 1).performLongClick();
        Journey.press(list, R.id.floating_delete_contact);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.cancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(2, db().getContactDetails().size());
        Journey.press(list, R.id.floating_delete_contact);
        ShadowDialog.getLatestDialog().findViewById(R.id.done).performClick();
        assertEquals("Joanne", db().getContactDetails().get(0).getContactName());
        assertEquals(1, db().getContactDetails().size());
    }

    /**
     * Counts receivers for ACTION_CLOSE_SYSTEM_DIALOGS before and after. Back followed by destroy
     * must unregister exactly one.
     */
    @Test
    public void leavingTheListWithBackStopsItsHomeKeyWatcher() {
        ActivityController<CV_Contact_Activity_2_0> list = contacts();
        int watchers = homeKeyWatchers();
        list.get().onBackPressed();
        list.pause().stop().destroy();
        assertEquals(watchers - 1, homeKeyWatchers());
    }

    private static int homeKeyWatchers() {
        return shadowOf(RuntimeEnvironment.getApplication())
                .getReceiversForIntent(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)).size();
    }

    /** Saves each name as a contact of the vault (number 5550), then opens Contacts from home. */
    private static ActivityController<CV_Contact_Activity_2_0> contacts(String... names) {
        CV_Home_Activity home = Journey.home();
        for (String name : names) {
            MContactDetail contact = new MContactDetail();
            contact.setContactName(name);
            contact.setContactNumber("5550");
            db().insertContact(contact);
        }
        // Takes the intent Journey's tile helper returns for 7 on the home activity.
        Intent open = Journey.tile(home, 7, CV_Contact_Activity_2_0.class);
        ActivityController<CV_Contact_Activity_2_0> list = Robolectric.buildActivity(CV_Contact_Activity_2_0.class, open).setup();
        ShadowLooper.idleMainLooper();
        return list;
    }

    private static CV_Add_Contact_Activity_2_0 addForm() {
        CV_Contact_Activity_2_0 list = contacts().get();
        Journey.press(list, R.id.floating_button_contact);
        // Presses the add button on an empty list and starts the form from the intent it launched.
        return Journey.start(CV_Add_Contact_Activity_2_0.class, Journey.next(list, CV_Add_Contact_Activity_2_0.class));
    }

    private static void save(CV_Add_Contact_Activity_2_0 form, String name, String number) {
        ((EditText) form.findViewById(R.id.et_name)).setText(name);
        ((EditText) form.findViewById(R.id.et_number)).setText(number);
        // The looper is idled after the press so the save and any toast are done before
        // assertions.
        Journey.press(form, R.id.btn_contact_save);
        ShadowLooper.idleMainLooper();
    }

    private static DatabaseHelper db() {
        return new DatabaseHelper(RuntimeEnvironment.getApplication());
    }

    /**
     * Measure and a 1080×1920 layout make the adapter bind its rows, so view holders exist for the
     * positions the tests read.
     */
    private static RecyclerView recycler(Activity list) {
        RecyclerView recycler = list.findViewById(R.id.contact_recycler);
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1080, 1920);
        return recycler;
    }

    private static View row(Activity list, int position) {
        return recycler(list).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Earlier started intents are cleared first, so a null result below means this click started
     * nothing. With activity checking on, the test environment resolves no dialer; the click
     * starts nothing and the list stays open.
     */
    @Test
    public void callButtonOnADeviceWithoutADialerStartsNothingAndKeepsTheList() {
        CV_Contact_Activity_2_0 list = contacts("Joanne").get();
        shadowOf(list).clearNextStartedActivities();
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        row(list, 0).findViewById(R.id.iv_contact_call).performClick();
        assertNull(shadowOf(list).getNextStartedActivity());
        assertFalse(list.isFinishing());
    }

    /**
     * Two long presses on the same row select it and then deselect it. With nothing left selected,
     * selection mode ends: search and sweep come back and the back item hides.
     */
    @Test
    public void secondLongPressOnTheOnlySelectedContactLeavesSelectionWithSearchBack() {
        CV_Contact_Activity_2_0 list = contacts("Joanne", "Bob").get();
        row(list, 0).performLongClick();
        row(list, 0).performLongClick();
        assertTrue(CV_Contact_Activity_2_0.selectedContacts.isEmpty());
        assertFalse(ContactAdapter.selectionMode);
        assertTrue(CV_Contact_Activity_2_0.searchMenuItem.isVisible());
        assertTrue(CV_Contact_Activity_2_0.deleteSweepMenuItem.isVisible());
        assertFalse(CV_Contact_Activity_2_0.backMenuItem.isVisible());
    }

    /**
     * Deleting only the selected Bob from the toolbar leaves 2 contacts. Selection mode ends, with
     * the add button shown and the delete button hidden.
     */
    @Test
    public void toolbarDeleteOfSomeContactsEndsSelectionWithTheAddButtonBack() {
        CV_Contact_Activity_2_0 list = contacts("Joanne", "Bob", "Ann").get();
        row(list, 1).performLongClick();
        shadowOf(list).clickMenuItem(R.id.delete_contects);
        ShadowDialog.getLatestDialog().findViewById(R.id.done).performClick();
        assertEquals(2, db().getContactDetails().size());
        assertFalse(ContactAdapter.selectionMode);
        assertEquals(View.VISIBLE, list.findViewById(R.id.floating_button_contact).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.floating_delete_contact).getVisibility());
    }
}
