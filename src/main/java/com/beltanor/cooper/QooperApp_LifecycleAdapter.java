/*
 * Routes process lifecycle events to QooperApp: ON_STOP calls onAppBackgrounded and ON_START calls
 * onAppForegrounded, and any other event does nothing.
 */
package com.beltanor.cooper;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class QooperApp_LifecycleAdapter implements GeneratedAdapter {
    final QooperApp mReceiver;

    QooperApp_LifecycleAdapter(QooperApp receiver) {
        this.mReceiver = receiver;
    }

    @Override
    public void callMethods(final LifecycleOwner owner, final Lifecycle.Event event,
            final boolean onAny, final MethodCallsLogger logger) {
        final boolean hasLogger = logger != null;
        // Returns at once for the ON_ANY pass, since neither handler listens for it.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_STOP) {
            // With no logger the handler always runs; with a logger, it runs only if approveCall
            // allows this method name for this call type.
            if (!hasLogger || logger.approveCall("onAppBackgrounded", 1)) {
                mReceiver.onAppBackgrounded();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            if (!hasLogger || logger.approveCall("onAppForegrounded", 1)) {
                mReceiver.onAppForegrounded();
            }
            return;
        }
    }
}
