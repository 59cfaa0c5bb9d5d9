/*
 * Operations a CSV export screen asks of its presenter: list sensors and exports, fetch one
 * export, start one for a sensor, cancel one.
 */
package com.lanvato.apps.hogar.presentation.presenter;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiCsvExportRequest;

public interface ExportCsvFragmentPresenter {


    void getSensors();
    void getExports();

    void getExport(String exportID);

    void initExport(String sensorId, MobileApiCsvExportRequest exportRequest);

    void cancelExport(String exportID);
}
