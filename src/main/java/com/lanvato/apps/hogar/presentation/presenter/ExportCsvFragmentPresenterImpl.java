/*
 * Serves the CSV export screen by reading sensors from MemCache and by forwarding every export
 * request to the TresOllosManager singleton with itself as the callback. Each SDK callback makes
 * exactly one listener call. Success passes the data through. Error and failure both collapse to
 * an empty list, a null export or false, so the view gets the same value for either. No state is
 * kept beyond the listener and the context.
 */
package com.lanvato.apps.hogar.presentation.presenter;

import android.content.Context;
import android.util.Log;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiCsvExport;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiCsvExportRequest;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosExportsCallback;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosManager;
import com.melrotra.apps.tresollos.sdk.model.TresOllosError;
import com.lanvato.apps.hogar.data.MemCache;
import com.lanvato.apps.hogar.domain.model.SensorVO;
import com.lanvato.apps.hogar.presentation.listener.ExportCsvFragmentListener;
import com.lanvato.apps.hogar.utils.ModelListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

public class ExportCsvFragmentPresenterImpl implements ExportCsvFragmentPresenter, TresOllosExportsCallback {


    private ExportCsvFragmentListener mListener;
    private Context mContext;

    public ExportCsvFragmentPresenterImpl(Context context, ExportCsvFragmentListener listener) {

        mContext = context;
        mListener = listener;
    }

    @Override
    public void getSensors() {
        // A sensor lookup error reaches the view as an empty list, never as an error.
        MemCache.getInstance(mContext).getSensors(new ModelListener<List<SensorVO>>() {
            @Override
            public void onSuccess(List<SensorVO> response) {

                mListener.onSensors(response);
            }

            @Override
            public void onError(String msg) {

                mListener.onSensors(new ArrayList<SensorVO>());
            }
        });
    }

    @Override
    public void getExports() {
        TresOllosManager.sharedInstance().getExports(mContext, this);
    }

    @Override
    public void getExport(String exportID) {
        TresOllosManager.sharedInstance().getExport(mContext, exportID, this);

    }

    @Override
    public void initExport(String sensorId, MobileApiCsvExportRequest exportRequest) {
        TresOllosManager.sharedInstance().createExport(mContext, sensorId, exportRequest, this);
    }

    @Override
    public void cancelExport(String exportID) {
        TresOllosManager.sharedInstance().deleteExport(mContext, exportID, this);
    }

    @Override
    public void OnGetExportsSuccess(List<MobileApiCsvExport> exports) {
        mListener.onExports(exports);
    }

    @Override
    public void OnGetExportsError(TresOllosError error) {
        mListener.onExports(new ArrayList<MobileApiCsvExport>());
    }

    @Override
    public void OnGetExportsFailure(TresOllosError error) {
        mListener.onExports(new ArrayList<MobileApiCsvExport>());
    }





    @Override
    public void OnGetExportSuccess(ResponseBody response) {
        // response.string() reads the whole body into memory, and an OkHttp body can be read only
        // once. If reading fails, the view gets null, the same as for an SDK error.
        try {
            mListener.onExport(response.string());
        } catch (IOException e) {
            Log.d("OnGetExportSuccess", e.getLocalizedMessage());
            mListener.onExport(null);
        }
    }

    @Override
    public void OnGetExportError(TresOllosError error) {
        mListener.onExport(null);
    }

    @Override
    public void OnGetExportFailure(TresOllosError error) {
        mListener.onExport(null);
    }

    @Override
    public void OnCreateExportSuccess(MobileApiCsvExport response) {
        mListener.onInitExport(response);
    }

    @Override
    public void OnCreateExportError(TresOllosError error) {
        mListener.onInitExportError();
    }

    @Override
    public void OnCreateExportFailure(TresOllosError error) {
        mListener.onInitExportError();
    }

    /**
     * The cancel outcome becomes a boolean that is true only here.
     */
    @Override
    public void OnDeleteExportSuccess() {

        mListener.onCancelExport(true);
    }

    @Override
    public void OnDeleteExportError(TresOllosError error) {

        mListener.onCancelExport(false);
    }

    @Override
    public void OnDeleteExportFailure(TresOllosError error) {

        mListener.onCancelExport(false);
    }
}
