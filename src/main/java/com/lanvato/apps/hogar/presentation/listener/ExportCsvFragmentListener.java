package com.lanvato.apps.hogar.presentation.listener;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiCsvExport;
import com.lanvato.apps.hogar.domain.model.SensorVO;

import java.util.List;

/**
 * Callbacks for the CSV export flow: sensor list, export start, cancellation, downloaded CSV and
 * previous exports.
 */
public interface ExportCsvFragmentListener {

    void onSensors(List<SensorVO> sensorVOs);

    void onInitExportError();

    void onInitExport(MobileApiCsvExport mobileApiCsvExport);

    void onCancelExport(boolean success);

    void onExport(String export);

    void onExports(List<MobileApiCsvExport> exports);

}
