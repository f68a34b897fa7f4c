/*
 * Turns the system close-dialogs broadcast into home and recent-apps callbacks. Call setListener
 * before register, because setListener creates the receiver and register does nothing without one.
 * Unregister later through the same context. On each broadcast that carries a reason, the receiver
 * exports the database through DatabaseHelper, and unregister exports it too.
 */
package belberex.videohider.calculator.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import app.vault.database.DatabaseHelper;

public class HomeKeyWatcher {
    Context context;
    IntentFilter filter;
    private HomeKeyCallback listener;
    private SystemDialogReceiver receiver;

    /**
     * 构造方法
     */
    public HomeKeyWatcher(Context context) {
        this.context = context;
        // Matches only ACTION_CLOSE_SYSTEM_DIALOGS, whose reason extra the receiver reads.
        filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    }

    /**
     * 设置监听器
     */
    public void setListener(HomeKeyCallback listener) {
        this.listener = listener;
        // Each call creates a new receiver, so call it before register, not after.
        receiver = new SystemDialogReceiver();
    }

    public void register() {
        if (receiver != null) {
            context.registerReceiver(receiver, filter);
        }
    }

    public void unregister() {
        if (context != null) {
            // The export runs whenever context is set, even if no receiver was ever registered.
            DatabaseHelper.exportDatabase(context);
            if (receiver != null) {
                context.unregisterReceiver(receiver);
            }
        }
    }

    /**
     * 廣播接收者，僂聽系統對話方塊
     */
    class SystemDialogReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra("reason");
                // Broadcasts without a reason extra are ignored entirely.
                if (reason != null) {

                    Log.e("hg", "action:" + action + ",reason:" + reason);
                    DatabaseHelper.exportDatabase(HomeKeyWatcher.this.context);
                    if (listener != null ) {
                        DatabaseHelper.exportDatabase(HomeKeyWatcher.this.context);
                        // Only the reasons homekey and recentapps reach the listener; any other
                        // reason is dropped after the export.
                        if (reason.equals("homekey")) {
                            listener.onHomePressed();
                        } else {
                            if (reason.equals("recentapps")) {
                                listener.onRecentAppsPressed();
                            }
                        }
                    }
                }
            }
        }
    }

    public interface HomeKeyCallback {
        void onHomePressed();

        void onRecentAppsPressed();
    }
}
