/*
 * Connects the export form's layout to the fragment's view fields and routes user events to its
 * handler methods. bind looks up each view by id in source, casts it to the field's widget type
 * and stores it on target. It also attaches listeners for the measure spinner and the four
 * clickable views. unbind clears the same sixteen fields so the fragment drops its view references
 * once its layout goes away.
 */
package com.lanvato.apps.hogar.presentation.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanvato.apps.hogar.R;

/**
 * Generic over T so the same binder also serves subclasses of ExportCsvFragment, because it only
 * touches the fields and handler methods that class declares.
 */
public class ExportCsvFragment$$ViewBinder<T extends ExportCsvFragment>
        implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws when the id is missing from source, and the quoted description
        // names the field in that error. Each lookup is therefore a precondition that the layout
        // defines the id.
        view = (View) finder.findRequiredView(source, R.id.spinner_sensor, "field \'spinnerSensor\'");
        target.spinnerSensor = (Spinner) finder.castView(view, R.id.spinner_sensor, "field \'spinnerSensor\'");
        view = (View) finder.findRequiredView(source, R.id.spinner_medida, "field \'spinnerMedida\' and method \'onSelectedMeasure\'");
        target.spinnerMedida = (Spinner) finder.castView(view, R.id.spinner_medida, "field \'spinnerMedida\'");
        ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(
                    AdapterView<?> p0, View p1, int p2, long p3
            ) {
                target.onSelectedMeasure();
            }

            // An empty selection is ignored, so the previous measure and granularity list stay as
            // they were.
            @Override
            public void onNothingSelected(
                    AdapterView<?> p0
            ) {
            }
        });
        view = (View) finder.findRequiredView(source, R.id.spinner_granularidad, "field \'spinnerGranularidad\'");
        target.spinnerGranularidad = (Spinner) finder.castView(view, R.id.spinner_granularidad, "field \'spinnerGranularidad\'");
        view = (View) finder.findRequiredView(source, R.id.textview_fecha_ini, "field \'tvFechaIni\' and method \'onClickFechaIni\'");
        target.tvFechaIni = (TextView) finder.castView(view, R.id.textview_fecha_ini, "field \'tvFechaIni\'");
        // The library's debouncing listener drops a click that arrives right after another one. A
        // double tap then opens only one date dialog or sends only one request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.onClickFechaIni();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.textview_fecha_fin, "field \'tvFechaFin\' and method \'onClickFechaFin\'");
        target.tvFechaFin = (TextView) finder.castView(view, R.id.textview_fecha_fin, "field \'tvFechaFin\'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.onClickFechaFin();
            }
        });
        // The generate button's handler either starts a new export or cancels the running one,
        // depending on the fragment's state.
        view = (View) finder.findRequiredView(source, R.id.btn_generar, "field \'btnGenerar\' and method \'onClickGenerar\'");
        target.btnGenerar = (Button) finder.castView(view, R.id.btn_generar, "field \'btnGenerar\'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.onClickGenerar();
            }
        });
        // The progress bar, the last-export panel and its text views only display state, so they
        // get no listeners.
        view = (View) finder.findRequiredView(source, R.id.pb_generar, "field \'pbGenerar\'");
        target.pbGenerar = (ProgressBar) finder.castView(view, R.id.pb_generar, "field \'pbGenerar\'");
        view = (View) finder.findRequiredView(source, R.id.layout_ultima_exportacion, "field \'containerUltimaExportacion\'");
        target.containerUltimaExportacion = (LinearLayout) finder.castView(view, R.id.layout_ultima_exportacion, "field \'containerUltimaExportacion\'");
        view = (View) finder.findRequiredView(source, R.id.tv_sensor, "field \'tvSensor\'");
        target.tvSensor = (TextView) finder.castView(view, R.id.tv_sensor, "field \'tvSensor\'");
        view = (View) finder.findRequiredView(source, R.id.tv_medida, "field \'tvMedida\'");
        target.tvMedida = (TextView) finder.castView(view, R.id.tv_medida, "field \'tvMedida\'");
        view = (View) finder.findRequiredView(source, R.id.tv_granularidad, "field \'tvGranularidad\'");
        target.tvGranularidad = (TextView) finder.castView(view, R.id.tv_granularidad, "field \'tvGranularidad\'");
        view = (View) finder.findRequiredView(source, R.id.tv_fecha_inicio, "field \'tvFechaInicio\'");
        target.tvFechaInicio = (TextView) finder.castView(view, R.id.tv_fecha_inicio, "field \'tvFechaInicio\'");
        view = (View) finder.findRequiredView(source, R.id.tv_fecha_fin, "field \'tvFechaFinalizacion\'");
        target.tvFechaFinalizacion = (TextView) finder.castView(view, R.id.tv_fecha_fin, "field \'tvFechaFinalizacion\'");
        view = (View) finder.findRequiredView(source, R.id.tv_error, "field \'tvError\'");
        target.tvError = (TextView) finder.castView(view, R.id.tv_error, "field \'tvError\'");
        // The download button fetches the finished CSV, or retries the export when it failed.
        view = (View) finder.findRequiredView(source, R.id.btn_descargar, "field \'btnDescargar\' and method \'onClickDescargar\'");
        target.btnDescargar = (Button) finder.castView(view, R.id.btn_descargar, "field \'btnDescargar\'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.onClickDescargar();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.pb_descargar, "field \'pbDescargar\'");
        target.pbDescargar = (ProgressBar) finder.castView(view, R.id.pb_descargar, "field \'pbDescargar\'");
    }

    @Override
    public void unbind(T target) {
        target.spinnerSensor = null;
        target.spinnerMedida = null;
        target.spinnerGranularidad = null;
        target.tvFechaIni = null;
        target.tvFechaFin = null;
        target.btnGenerar = null;
        target.pbGenerar = null;
        target.containerUltimaExportacion = null;
        target.tvSensor = null;
        target.tvMedida = null;
        target.tvGranularidad = null;
        target.tvFechaInicio = null;
        target.tvFechaFinalizacion = null;
        target.tvError = null;
        target.btnDescargar = null;
        target.pbDescargar = null;
    }
}
