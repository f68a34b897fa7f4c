package belberex.videohider.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import belberex.videohider.calculator.Activity.CV_Home_Activity;
import belberex.videohider.calculator.Activity.CV_Recovery_Question_Activity;
import belberex.videohider.calculator.Activity.CV_Splash_Activity;
import belberex.videohider.calculator.Activity.CaclActivity_2_0;

/**
 * The way a user reaches the vault, for the job tests: the launcher intent starts the splash (no network), the
 * calculator takes a first passcode twice, a recovery question is answered, and home gets storage access. From
 * there a tile opens its section as a tap does.
 */
public final class Journey {

    public static final String PASSCODE = "1234";

    private Journey() {
    }

    /** Idles the main looper and returns the activity's next started intent, which must be for {@code expected}. */
    public static Intent next(Activity activity, Class<?> expected) {
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        System.out.println("reached " + expected.getSimpleName());
        return intent;
    }

    /** Clicks each view, in order. */
    public static void press(Activity activity, int... ids) {
        for (int id : ids) {
            activity.findViewById(id).performClick();
        }
    }

    /** Starts (create, start, resume, visible) the activity the intent names. */
    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** The launcher intent, with no network, up to the calculator it opens. */
    public static CaclActivity_2_0 calculator() {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity splash = Robolectric.buildActivity(CV_Splash_Activity.class, launcher).setup().get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        return start(CaclActivity_2_0.class, next(splash, CaclActivity_2_0.class));
    }

    /** The first run up to home: passcode 1234 twice, recovery question 2 answered "blue", storage allowed. */
    public static CV_Home_Activity home() {
        CaclActivity_2_0 calculator = calculator();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        press(calculator, R.id.one, R.id.two, R.id.three, R.id.four, R.id.equals);
        press(calculator, R.id.one, R.id.two, R.id.three, R.id.four, R.id.equals);
        Activity recovery = start(CV_Recovery_Question_Activity.class, next(calculator, CV_Recovery_Question_Activity.class));
        ((Spinner) recovery.findViewById(R.id.spinner_question)).setSelection(2);
        ((EditText) recovery.findViewById(R.id.et_question_ans)).setText("blue");
        press(recovery, R.id.btn_save);
        CV_Home_Activity home = start(CV_Home_Activity.class, next(recovery, CV_Home_Activity.class));
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        press(home, R.id.buttonAllowPermission);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
        home.onRequestPermissionsResult(301, storage, new int[]{0, 0});
        ShadowLooper.idleMainLooper();
        return home;
    }

    /** Taps home's tile at {@code position} and returns the intent it starts, which must be for {@code expected}. */
    public static Intent tile(CV_Home_Activity home, int position, Class<?> expected) {
        RecyclerView tiles = home.findViewById(R.id.home_recycler);
        tiles.measure(0, 0);
        tiles.layout(0, 0, 1080, 1920);
        tiles.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.card).performClick();
        return next(home, expected);
    }

    /** Home, then the tile's section started: the first run as a user takes it. */
    public static <T extends Activity> T section(int position, Class<T> type) {
        return start(type, tile(home(), position, type));
    }

    /** The ids of the items the popup menu on screen shows, in order. */
    public static List<Integer> popupItems() {
        ShadowLooper.idleMainLooper();
        ListView items = views(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), ListView.class).get(0);
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            ids.add(((MenuItem) items.getAdapter().getItem(i)).getItemId());
        }
        return ids;
    }

    /** Taps the item of the popup menu on screen. */
    public static void popupItem(int itemId) {
        int position = popupItems().indexOf(itemId);
        assertTrue("no menu item " + itemId, position >= 0);
        ListView items = views(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), ListView.class).get(0);
        items.performItemClick(null, position, items.getAdapter().getItemId(position));
        ShadowLooper.idleMainLooper();
    }

    /** The views of a type under {@code root}, depth first. */
    public static <V> List<V> views(View root, Class<V> type) {
        List<V> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    /**
     * The browsers' tab switcher draws tab previews on pool threads it gives a Looper that never loops; Robolectric's
     * reset after a test would wait on them forever, so a test quits them when it is over (after a moment for renders
     * under way).
     */
    public static void quitPreviewLoopers() throws InterruptedException {
        Thread.sleep(200);
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper != Looper.getMainLooper() && !(looper.getThread() instanceof HandlerThread)) {
                looper.quit();
            }
        }
    }
}
