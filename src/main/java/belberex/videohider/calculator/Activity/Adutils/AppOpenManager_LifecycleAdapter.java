/*
 * Dispatches process lifecycle events to AppOpenManager: only ON_START reaches manager.onStart,
 * and only on calls that are not an ON_ANY pass.
 */
package belberex.videohider.calculator.Activity.Adutils;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class AppOpenManager_LifecycleAdapter
        implements GeneratedAdapter {

    final AppOpenManager manager;

    AppOpenManager_LifecycleAdapter(AppOpenManager appOpenManager) {
        manager = appOpenManager;
    }

    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny,
                  MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
        // When a MethodCallsLogger is present, its approveCall must agree, which lets it veto a
        // repeat call for the same event; with no logger the call always goes through.
        if (event == Lifecycle.Event.ON_START && (!hasLogger || logger.approveCall("onStart", 1))) {
            manager.onStart();
        }
    }
}
