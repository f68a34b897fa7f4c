package belberex.videohider.calculator.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.ui.adapters.ContactAdapter;
import app.vault.core.database.DatabaseHelper;
import belberex.videohider.calculator.Activity.encrypted.CV_Contact_Activity_2_0;
import belberex.videohider.calculator.Activity.encrypted.ContactJobsTest;
import belberex.videohider.calculator.Journey;
import belberex.videohider.calculator.Models.Model_Contact;
import belberex.videohider.calculator.R;

/**
 * The first version's contacts (on the old database). After the app's first start the host starts
 * CV_Add_Contact_Activity as its manifest entry allows. app.ui.adapters.ContactAdapter is built by nothing: its
 * constructor takes the contacts screen home's tile 7 opens (CV_Contact_Activity_2_0) and the old database's
 * contacts, so the tests hand it those and use its rows. The phone's contacts are the Contacts provider's rows.
 */
@RunWith(RobolectricTestRunner.class)
public class OldContactJobsTest {

    @Before
    public void freshProcess() {
        ContactAdapter.selectionMode = false;
        CV_Contact_Activity_2_0.selectedContacts.clear();
    }

    // Add: the form saves a trimmed name and number as a row of the old database and closes
    @Test
    public void addedContactIsSaved() {
        CV_Add_Contact_Activity form = addForm();
        save(form, " Joanne ", " 0123 456 ");
        assertTrue(form.isFinishing());
        Model_Contact row = only();
        assertEquals("Joanne|0123 456", row.getName() + "|" + row.getNumber());
    }

    // A row's call and message icons hand its number to the dialer and to SMS
    @Test
    public void callAndMessageIconsHandTheNumberToTheDialerAndSms() {
        CV_Contact_Activity_2_0 host = listed("Joanne");
        row(host, 0).findViewById(R.id.iv_contact_call).performClick();
        Intent dial = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:555 01", dial.getDataString());
        row(host, 0).findViewById(R.id.iv_contact_message).performClick();
        Intent sms = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:555%2001", sms.getDataString());
    }

    // Edit: a tapped row opens the form filled in; the change rewrites that row
    @Test
    public void tappedContactOpensInTheFormAndIsUpdated() {
        CV_Contact_Activity_2_0 host = listed("Joanne", "Bob");
        assertEquals("Bob", ((TextView) row(host, 1).findViewById(R.id.tv_contact_name)).getText().toString());
        row(host, 1).performClick();
        Intent edit = Journey.next(host, CV_Add_Contact_Activity.class);
        assertEquals(1, edit.getIntExtra("type", -1));
        CV_Add_Contact_Activity form = Journey.start(CV_Add_Contact_Activity.class, edit);
        assertEquals("Bob", ((EditText) form.findViewById(R.id.et_name)).getText().toString());
        assertEquals("555 01", ((EditText) form.findViewById(R.id.et_number)).getText().toString());
        assertEquals("Update", ((TextView) form.findViewById(R.id.btn_contact_save)).getText().toString());
        save(form, "Robert", "777");
        List<Model_Contact> rows = db().getAllContacts();
        assertEquals(2, rows.size());
        assertEquals("Joanne|555 01", rows.get(0).getName() + "|" + rows.get(0).getNumber());
        assertEquals("Robert|777", rows.get(1).getName() + "|" + rows.get(1).getNumber());
    }

    // The menu's picker asks for a phone entry; the picked row fills name and number, which are saved
    @Test
    public void pickedPhoneContactFillsTheForm() {
        ProviderInfo info = new ProviderInfo();
        info.authority = ContactsContract.AUTHORITY;
        Robolectric.buildContentProvider(ContactJobsTest.PhoneContacts.class).create(info);
        CV_Add_Contact_Activity form = addForm();
        shadowOf(form).clickMenuItem(R.id.contacts);
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE, pick.intent.getType());
        assertEquals(110, pick.requestCode);
        Uri phone = Uri.withAppendedPath(ContactsContract.Data.CONTENT_URI, "7");
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(phone));
        assertEquals("Ann Lee", ((EditText) form.findViewById(R.id.et_name)).getText().toString());
        assertEquals("+1 555 0100", ((EditText) form.findViewById(R.id.et_number)).getText().toString());
        Journey.press(form, R.id.btn_contact_save);
        ShadowLooper.idleMainLooper();
        assertEquals("Ann Lee|+1 555 0100", only().getName() + "|" + only().getNumber());
    }

    // The form refuses a blank name or number; a cancelled pick leaves it as typed
    @Test
    public void blankNameOrNumberIsRefusedAndACancelledPickChangesNothing() {
        CV_Add_Contact_Activity form = addForm();
        ((EditText) form.findViewById(R.id.et_name)).setText("Typed");
        shadowOf(form).clickMenuItem(R.id.contacts);
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertEquals("Typed", ((EditText) form.findViewById(R.id.et_name)).getText().toString());
        save(form, "  ", "123");
        assertEquals(form.getString(R.string.enter_name), ShadowToast.getTextOfLatestToast());
        save(form, "Joanne", " ");
        assertEquals(form.getString(R.string.enter_number), ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        assertTrue(db().getAllContacts().isEmpty());
    }

    /** The first start, then the host starts the contact form as its manifest entry allows (add: no extras). */
    private static CV_Add_Contact_Activity addForm() {
        home();
        return Journey.start(CV_Add_Contact_Activity.class, new Intent(RuntimeEnvironment.getApplication(), CV_Add_Contact_Activity.class));
    }

    /**
     * The first start with the contacts saved before (number "555 01") as rows of the old database; home's
     * Contacts tile opens the contacts screen, and ContactAdapter shows the old rows in its list.
     */
    private static CV_Contact_Activity_2_0 listed(String... names) {
        CV_Home_Activity home = home();
        for (String name : names) {
            Model_Contact contact = new Model_Contact();
            contact.setName(name);
            contact.setNumber("555 01");
            db().insertContact(contact);
        }
        CV_Contact_Activity_2_0 host = Journey.start(CV_Contact_Activity_2_0.class, Journey.tile(home, 7, CV_Contact_Activity_2_0.class));
        RecyclerView list = host.findViewById(R.id.contact_recycler);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(new ContactAdapter(host, new ArrayList<>(db().getAllContacts())));
        ShadowLooper.idleMainLooper();
        return host;
    }

    /** Journey.home(), then waits for home's move of old records (a worker thread) to end. */
    private static CV_Home_Activity home() {
        CV_Home_Activity home = Journey.home();
        long deadline = System.currentTimeMillis() + 10000;
        while (ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && d.isShowing())
                && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
        }
        return home;
    }

    private static void save(CV_Add_Contact_Activity form, String name, String number) {
        ((EditText) form.findViewById(R.id.et_name)).setText(name);
        ((EditText) form.findViewById(R.id.et_number)).setText(number);
        Journey.press(form, R.id.btn_contact_save);
        ShadowLooper.idleMainLooper();
    }

    private static DatabaseHelper db() {
        return new DatabaseHelper(RuntimeEnvironment.getApplication());
    }

    private static Model_Contact only() {
        List<Model_Contact> rows = db().getAllContacts();
        assertEquals(1, rows.size());
        return rows.get(0);
    }

    private static View row(Activity host, int position) {
        RecyclerView recycler = host.findViewById(R.id.contact_recycler);
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1080, 1920);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }
}
