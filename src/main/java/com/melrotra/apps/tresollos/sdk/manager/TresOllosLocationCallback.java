/*
 * Listener for four location operations: updating, adding, deleting and listing. Each is paired
 * with its own error method, and only the list result carries data, a list of MobileApiLocation.
 */
package com.melrotra.apps.tresollos.sdk.manager;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiLocation;
import com.melrotra.apps.tresollos.sdk.model.TresOllosError;

import java.util.List;

public interface TresOllosLocationCallback {
    void onListUpdateSucess();

    void onListUpdateError(TresOllosError error);

    void onListNewSucess();

    void onListNewError(TresOllosError error);

    void onDeleteSuccess();

    void onDeleteError(TresOllosError error);

    void onGetListSuccess(List<MobileApiLocation> items);

    void onGetListError(TresOllosError error);
}
