/*
 * View callbacks for errors and for starting or stopping loading, keyed by resource id.
 */
package com.lanvato.apps.hogar.utils;

public interface ViewListener {

    public void onError(int resourceId, String message);

    public void startLoading(int resourceId);

    public void stopLoading(int resourceId);
}
