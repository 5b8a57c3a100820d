// IMdmMonitorListener.aidl
package com.dalleria.touchen_mguard_4_0.remote.aidl;

/**
 * Result callback that the mGuard agent's service calls once per request. The SDK only posts the
 * result to the main thread, so the call does not wait for the caller.
 */
oneway interface IMdmMonitorListener {
    /** Delivers a request's result code and its result text. */
    void callBackCompleted(int error, String info);
}
