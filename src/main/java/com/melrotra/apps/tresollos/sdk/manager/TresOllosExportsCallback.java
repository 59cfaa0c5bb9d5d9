/*
 * Listener for four export operations: listing, fetching, creating and deleting. Each has one
 * success method and two distinct TresOllosError methods. Listing yields MobileApiCsvExport items
 * and creating yields the new export. Fetching yields a raw OkHttp ResponseBody, which the
 * receiver has to consume and close. Deleting yields nothing.
 */
package com.melrotra.apps.tresollos.sdk.manager;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiCsvExport;
import com.melrotra.apps.tresollos.sdk.model.TresOllosError;

import java.util.List;

import okhttp3.ResponseBody;

public interface TresOllosExportsCallback {
    void OnGetExportsSuccess(List<MobileApiCsvExport> exports);

    void OnGetExportsFailure(TresOllosError error);

    void OnGetExportsError(TresOllosError error);

    void OnGetExportSuccess(ResponseBody export);

    void OnGetExportFailure(TresOllosError error);

    void OnGetExportError(TresOllosError error);

    void OnCreateExportSuccess(MobileApiCsvExport export);

    void OnCreateExportFailure(TresOllosError error);

    void OnCreateExportError(TresOllosError error);

    void OnDeleteExportSuccess();

    void OnDeleteExportFailure(TresOllosError error);

    void OnDeleteExportError(TresOllosError error);
}
