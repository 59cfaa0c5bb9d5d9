/*
 * Shows a form for choosing a sensor, a measure, a granularity and a date range, and asks a
 * presenter to start, cancel, list and fetch CSV exports of sensor data. newInstance packs the
 * initial choices into arguments, which onCreateView reads before it builds the form and asks for
 * the sensor list and the existing exports. The presenter answers through the listener callbacks,
 * which fill the spinners and the last-export panel. The callbacks, the button handlers and the
 * broadcast receiver all share mExport, the export on display, and mGenerandoCsv, which marks that
 * an export is being generated. A fetched CSV is written to the download folder and registered
 * with the system download manager.
 */
package com.lanvato.apps.hogar.presentation.view;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemSelected;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiCsvExport;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiCsvExportRequest;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.domain.model.SensorVO;
import com.lanvato.apps.hogar.presentation.listener.ExportCsvFragmentListener;
import com.lanvato.apps.hogar.presentation.presenter.ExportCsvFragmentPresenter;
import com.lanvato.apps.hogar.presentation.presenter.ExportCsvFragmentPresenterImpl;
import com.lanvato.apps.hogar.presentation.viewmodel.MeasuresViewModel;
import com.lanvato.apps.hogar.presentation.viewmodel.SensorViewModel;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Acts as its own date-set listener for both date dialogs, and as the presenter's listener for the
 * results of its requests.
 */
public class ExportCsvFragment
        extends BaseFragment
        implements DatePickerDialog.OnDateSetListener,
        ExportCsvFragmentListener {

    private static final String TAG = "ExportCsvFragment";

    /**
     * The status enum's names, compared with the status string that each MobileApiCsvExport
     * carries.
     */
    private static final String AVAILABLE = MobileApiCsvExport.MobileApiCsvExportStatus.AVAILABLE.name();
    private static final String PROCESSING = MobileApiCsvExport.MobileApiCsvExportStatus.PROCESSING.name();
    private static final String ERROR = MobileApiCsvExport.MobileApiCsvExportStatus.ERROR.name();

    /**
     * Every date on screen uses this format. The date handlers split and parse the date text views
     * on the assumption that they hold it.
     */
    private static final String DATE_TIME_PATTERN = "dd/MM/yyyy HH:mm";

    private ExportCsvFragmentPresenter mPresenter;
    private SensorViewModel mSensorViewModel;
    /**
     * Set when an export is received with a status of available, processing or error, and cleared
     * by onInitExportError. The cancel, download, retry and save steps all act on this export's
     * id.
     */
    private MobileApiCsvExport mExport;

    private List<SensorVO> mSensors;
    /**
     * Measure names that allow the four fixed granularities. Any other measure gets only the last
     * option.
     */
    private List<String> nonRestrictedMeasures;

    @Bind(R.id.spinner_sensor)
    Spinner spinnerSensor;

    @Bind(R.id.spinner_medida)
    Spinner spinnerMedida;

    @Bind(R.id.spinner_granularidad)
    Spinner spinnerGranularidad;

    @Bind(R.id.textview_fecha_ini)
    TextView tvFechaIni;

    @Bind(R.id.textview_fecha_fin)
    TextView tvFechaFin;

    @Bind(R.id.btn_generar)
    Button btnGenerar;

    @Bind(R.id.pb_generar)
    ProgressBar pbGenerar;

    @Bind(R.id.layout_ultima_exportacion)
    LinearLayout containerUltimaExportacion;

    @Bind(R.id.tv_sensor)
    TextView tvSensor;

    @Bind(R.id.tv_medida)
    TextView tvMedida;

    @Bind(R.id.tv_granularidad)
    TextView tvGranularidad;

    @Bind(R.id.tv_fecha_inicio)
    TextView tvFechaInicio;

    @Bind(R.id.tv_fecha_fin)
    TextView tvFechaFinalizacion;

    @Bind(R.id.tv_error)
    TextView tvError;

    @Bind(R.id.btn_descargar)
    Button btnDescargar;

    @Bind(R.id.pb_descargar)
    ProgressBar pbDescargar;

    private DatePickerDialog mDatePickerFechaIni;
    private DatePickerDialog mDatePickerFechaFin;

    private String mSelectedGranularity;
    private String mSelectedMeasure;
    /**
     * True while the shown export is being generated. Until it clears, the generate button cancels
     * instead of starting a new export.
     */
    private boolean mGenerandoCsv = false;
    /**
     * Replaced by the arguments in onCreateView. After that they only seed the date text views and
     * act as fallbacks when the text cannot be parsed.
     */
    private Calendar mSelectedFromDate = Calendar.getInstance();
    private Calendar mSelectedToDate = Calendar.getInstance();

    @OnClick(R.id.textview_fecha_ini)
    public void onClickFechaIni() {
        // Fallback values, used when the text view does not hold a day/month/year string.
        int day = mSelectedFromDate.get(Calendar.DAY_OF_MONTH);
        int month = mSelectedFromDate.get(Calendar.MONTH);
        int year = mSelectedFromDate.get(Calendar.YEAR);
        String fechaIni = tvFechaIni.getText().toString();
        // With the text in the dd/MM/yyyy HH:mm format, splitting on "/" yields day, month and a
        // year piece that still carries the time. Day text "05" and month text "03" become day 5
        // and month 2, because DatePickerDialog counts months from zero.
        String[] componentes = fechaIni.split("/");
        try {
            day = Integer.valueOf(componentes[0]);
            month = Integer.valueOf(componentes[1]) - 1;
            // The last component also carries the time ("yyyy HH:mm")
            year = Integer.valueOf(componentes[2].split(" ")[0]);
        } catch (Exception e) {
            // When parsing fails, the Calendar fallback values are kept and the dialog still
            // opens.
            Log.d(TAG, e.getLocalizedMessage());
        }
        mDatePickerFechaIni = new DatePickerDialog(getContext(), this, year, month, day);
        mDatePickerFechaIni.show();
    }

    @OnClick(R.id.textview_fecha_fin)
    public void onClickFechaFin() {
        // Mirrors onClickFechaIni for the end date. Its dialog is kept in a separate field so
        // onDateSet can tell which text view to update.
        int day = mSelectedToDate.get(Calendar.DAY_OF_MONTH);
        int month = mSelectedToDate.get(Calendar.MONTH);
        int year = mSelectedToDate.get(Calendar.YEAR);
        String fechaFin = tvFechaFin.getText().toString();
        String[] componentes = fechaFin.split("/");
        try {
            day = Integer.valueOf(componentes[0]);
            month = Integer.valueOf(componentes[1]) - 1;
            // The last component also carries the time ("yyyy HH:mm")
            year = Integer.valueOf(componentes[2].split(" ")[0]);
        } catch (Exception e) {
            Log.d(TAG, e.getLocalizedMessage());
        }
        mDatePickerFechaFin = new DatePickerDialog(getContext(), this, year, month, day);
        mDatePickerFechaFin.show();
    }

    /**
     * While an export is running the button reads "Cancelar" and only cancels it. Otherwise it
     * starts a new export from the form values.
     */
    @OnClick(R.id.btn_generar)
    public void onClickGenerar() {

        // Cancels by the shown export's id. onCancelExport then restores the button text and
        // reloads the list.
        if (mGenerandoCsv) {
            mPresenter.cancelExport(String.valueOf(mExport.getId()));
            mGenerandoCsv = false;
            return;
        }

        // This validation parses the same date texts used below. When it passes, the parse that
        // follows cannot fail, so the zero defaults are never sent.
        if (!isGranularityValid()) {
            Log.d(TAG, "El rango no es válido para la granularidad seleccionada");
            return;
        }

        // Stays visible until onInitExport or onInitExportError hides it.
        pbGenerar.setVisibility(View.VISIBLE);

        String sensorId = getSelectedSensorId();
        String measureType = getSelectedMeasure();
        // A null granularity or measure means "last values" or "all measures" in the request.
        String granularity = getSelectedGranularity();
        long initDate = 0;
        long endDate = 0;

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_TIME_PATTERN);
        try {
            Date initD = simpleDateFormat.parse((String) tvFechaIni.getText());
            Date endD = simpleDateFormat.parse((String) tvFechaFin.getText());
            initDate = initD.getTime();
            endDate = endD.getTime();
        } catch (ParseException e) {
            Log.d("onClickGenerar", e.getLocalizedMessage());
        }

        mPresenter.initExport(
                sensorId,
                new MobileApiCsvExportRequest(
                        initDate,
                        endDate,
                        granularity,
                        measureType));
    }

    @OnClick(R.id.btn_descargar)
    public void onClickDescargar() {

        // Saving the CSV writes to shared external storage, so the write permission must already
        // have been granted. Nothing here requests it.
        int permissionCheck = ContextCompat.checkSelfPermission(
                getActivity().getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {

            Toast.makeText(getContext(), getString(R.string.error_permisos_escritura), Toast.LENGTH_SHORT).show();

        } else {

            // With no export on display there is nothing to fetch, and the tap does nothing.
            if (mExport != null) {
                pbDescargar.setVisibility(View.VISIBLE);

                // A failed export is retried with its own sensor, range, granularity and measure
                // rather than the current form values. The result arrives in onInitExport, which
                // sets the generating flag from the new status.
                if (mExport.getStatus().equals(ERROR)) {
                    mPresenter.initExport(
                            String.valueOf(mExport.getSensorId()),
                            new MobileApiCsvExportRequest(
                                    mExport.getInitDate(),
                                    mExport.getEndDate(),
                                    mExport.getGranularity(),
                                    mExport.getMeasureType()));
                    mGenerandoCsv = true;
                } else {
                    // Fetches the CSV content by id. onExport receives it, or receives null on
                    // failure.
                    mPresenter.getExport(String.valueOf(mExport.getId()));
                }
            }
        }
    }

    @OnItemSelected(R.id.spinner_medida)
    public void onSelectedMeasure() {

        // The spinner holds measure titles, which are mapped back to names by a case-insensitive
        // title match. When no title matches, mSelectedMeasure keeps its previous value.
        String selectedMeasureTitle = (String) spinnerMedida.getSelectedItem();
        if (selectedMeasureTitle.equals(getString(R.string.all_measures))) {
            mSelectedMeasure = null;
        } else {
            for (MeasuresViewModel measure : mSensorViewModel.getAllMeasuresList()) {
                if (selectedMeasureTitle.equalsIgnoreCase(measure.getTitle())) {
                    mSelectedMeasure = measure.getName();
                    break;
                }
            }
        }
        // The allowed granularities depend on the measure, so the list is rebuilt after every
        // change of measure.
        populateGranularitySpinner();
    }

    private boolean isGranularityValid() {

        String g = getSelectedGranularity();

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_TIME_PATTERN);
        try {

            Date initDate = simpleDateFormat.parse((String) tvFechaIni.getText());
            Date endDate = simpleDateFormat.parse((String) tvFechaFin.getText());

            // A negative difference means the end date comes before the start date, and the range
            // is rejected.
            long diffInMillies = endDate.getTime() - initDate.getTime();

            if (diffInMillies < 0) {
                Toast.makeText(getContext(), getString(R.string.error_rango), Toast.LENGTH_SHORT).show();
                return false;
            }

            // Integer division by 86,400,000 ms counts only whole days. A range of 90 days and 23
            // hours gives 90 and passes the 90-day check.
            long diffInDays = (Math.abs(diffInMillies) / (1000 * 60 * 60 * 24));
            Log.d(TAG, "endDate - initDate = " + diffInDays);

            // Fifteen-minute, hourly and last-values exports, where last values is the null
            // granularity, allow at most 90 days. Daily and monthly exports allow at most 360.
            if ((g == null || g.equals("quarter-hour")
                    || g.equals("hour"))
                    && diffInDays > 90) {
                Toast.makeText(getContext(), getString(R.string.error_rango_90), Toast.LENGTH_SHORT).show();
                return false;
            }

            if (g != null
                    && (g.equals("day")
                    || g.equals("month"))
                    && (diffInDays > 360)) {
                Toast.makeText(getContext(), getString(R.string.error_rango_360), Toast.LENGTH_SHORT).show();
                return false;
            }

            return true;

        } catch (ParseException e) {
            Log.d(TAG, e.getLocalizedMessage());
            Toast.makeText(getContext(), getString(R.string.error_rango_generico), Toast.LENGTH_SHORT).show();
            return false;
        }

    }

    /**
     * The Bundle keys here must match the ones onCreateView reads. The Calendars are stored as
     * Serializable, so the fragment receives them from its arguments rather than sharing the
     * caller's objects.
     */
    public static ExportCsvFragment newInstance(
            SensorViewModel sensorViewModel, String granularity,
            Calendar selectedFromDate, Calendar selectedToDate, String selectedMeasure) {
        ExportCsvFragment extractCsvDetail = new ExportCsvFragment();

        Bundle args = new Bundle();
        args.putParcelable("SENSOR_VIEW_MODEL", sensorViewModel);
        args.putString("GRANULARITY", granularity);
        args.putSerializable("SELECTED_FROM_DATE", selectedFromDate);
        args.putSerializable("SELECTED_TO_DATE", selectedToDate);
        args.putString("SELECTED_MEASURE", selectedMeasure);
        extractCsvDetail.setArguments(args);

        return extractCsvDetail;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        setTitleToolbar(getString(R.string.export_title));

        View view = inflater.inflate(R.layout.fragment_export_csv, container, false);
        // Views must be bound before the arguments are applied, because populateForm writes into
        // them.
        ButterKnife.bind(this, view);

        if (_listener != null) {
            _listener.showFloatingButton(false);
        }

        Bundle arguments = getArguments();
        mSensorViewModel = (SensorViewModel) arguments.getParcelable("SENSOR_VIEW_MODEL");
        mSelectedGranularity = arguments.getString("GRANULARITY");
        mSelectedFromDate = (Calendar) getArguments().getSerializable("SELECTED_FROM_DATE");
        mSelectedToDate = (Calendar) getArguments().getSerializable("SELECTED_TO_DATE");
        mSelectedMeasure = getArguments().getString("SELECTED_MEASURE");

        // The presenter must exist before populateForm, since populateSensorSpinner calls it. The
        // restricted-measure list must also be filled first, because populateGranularitySpinner
        // reads it.
        mPresenter = new ExportCsvFragmentPresenterImpl(getContext(), this);

        populateNonRestrictedMeasures();

        populateForm();

        // Stays visible until onExports reports the existing exports.
        pbGenerar.setVisibility(View.VISIBLE);
        mPresenter.getExports();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The receiver is registered only while the fragment is resumed. onPause unregisters it,
        // so the two calls must stay paired.
        getContext().registerReceiver(mNewExportReceiver, new IntentFilter("com.melrotra.apps.tresollos.sdk.NEW_REPORT_INTENT"));
    }

    @Override
    public void onPause() {
        super.onPause();
        getContext().unregisterReceiver(mNewExportReceiver);
    }

    private BroadcastReceiver mNewExportReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String newReportExtra = null;
            // The extra carries the id of an export that has just become available.
            if (intent.getExtras() != null && intent.getExtras().get("NEW_EXPORT_ID_EXTRA") != null) {
                newReportExtra = intent.getExtras().getString("NEW_EXPORT_ID_EXTRA");
            }

            // The generating state is cleared only when the id matches the export being generated.
            // Notices about other exports are ignored.
            if (newReportExtra != null
                    && mGenerandoCsv
                    && newReportExtra.equals(String.valueOf(mExport.getId()))) {

                pbGenerar.setVisibility(View.INVISIBLE);
                btnGenerar.setText(R.string.generar_csv);
                btnDescargar.setText(R.string.descargar_csv);
                mGenerandoCsv = false;
            }
        }
    };

    private void populateNonRestrictedMeasures() {
        // Each measure is listed both by its plain name and in the Name.Name form, and both count
        // as unrestricted.
        nonRestrictedMeasures = new ArrayList<>();
        nonRestrictedMeasures.add("EnergyMeter");
        nonRestrictedMeasures.add("EnergyMeter.EnergyMeter");
        nonRestrictedMeasures.add("RelativeHumidity");
        nonRestrictedMeasures.add("RelativeHumidity.RelativeHumidity");
        nonRestrictedMeasures.add("Temperature");
        nonRestrictedMeasures.add("Temperature.Temperature");
        nonRestrictedMeasures.add("Luminance");
        nonRestrictedMeasures.add("Luminance.Luminance");
        nonRestrictedMeasures.add("EnergyPrice");
        nonRestrictedMeasures.add("EnergyPrice.EnergyPrice");
        nonRestrictedMeasures.add("BatteryLevel");
        nonRestrictedMeasures.add("BatteryLevel.BatteryLevel");
    }

    private void populateForm() {
        // Sensors load asynchronously through onSensors. The other fields are filled at once from
        // the arguments.
        populateSensorSpinner();
        populateMeasureSpinner();
        populateGranularitySpinner();
        populateInitDate();
        populateEndDate();
    }

    private void populateSensorSpinner() {
        mPresenter.getSensors();
    }

    private void populateMeasureSpinner() {
        List<MeasuresViewModel> measures = mSensorViewModel.getAllMeasuresList();
        List<String> spinnerArray = new ArrayList<>();
        if (measures != null) {
            for (MeasuresViewModel measure : measures) {
                spinnerArray.add(measure.getTitle());
            }
        }
        // "All measures" always sits last, which lets the null-measure case select the final
        // position.
        spinnerArray.add(getString(R.string.all_measures));

        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, spinnerArray);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerMedida.setAdapter(adapter);

        // Maps the preselected measure name to its title to find the spinner position. Setting the
        // selection also triggers onSelectedMeasure.
        if (mSelectedMeasure != null) {
            String selectedMeasureTitle = "";
            for (MeasuresViewModel measure : measures) {
                if (measure.getName().equalsIgnoreCase(mSelectedMeasure)) {
                    selectedMeasureTitle = measure.getTitle();
                    break;
                }
            }
            spinnerMedida.setSelection(spinnerArray.indexOf(selectedMeasureTitle));
        } else {
            spinnerMedida.setSelection(spinnerArray.size() - 1);
        }
    }

    private void populateGranularitySpinner() {

        List<String> spinnerArray = new ArrayList<>();
        // A null measure (all measures), or one in the unrestricted list, gets the four fixed
        // granularities. Every measure also gets the last-values option at the end.
        if (mSelectedMeasure == null || nonRestrictedMeasures.contains(mSelectedMeasure)) {
            spinnerArray.add(getString(R.string.granularidad_quinceminutal));
            spinnerArray.add(getString(R.string.granularidad_horaria));
            spinnerArray.add(getString(R.string.granularidad_diaria));
            spinnerArray.add(getString(R.string.granularidad_mensual));
        }
        spinnerArray.add(getString(R.string.granularidad_ultimos));

        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, spinnerArray);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerGranularidad.setAdapter(adapter);

        // With a single option, index 0 is last values. Otherwise index 4 is last values for a
        // null granularity, and 0 to 2 are fifteen-minute, hourly and daily. Any other key, such
        // as "month", selects index 3.
        if (spinnerArray.size() == 1) {
            spinnerGranularidad.setSelection(0);
        } else if (mSelectedGranularity == null) {
            spinnerGranularidad.setSelection(4);
        } else if (mSelectedGranularity.equals("quarter-hour")) {
            spinnerGranularidad.setSelection(0);
        } else if (mSelectedGranularity.equals("hour")) {
            spinnerGranularidad.setSelection(1);
        } else if (mSelectedGranularity.equals("day")) {
            spinnerGranularidad.setSelection(2);
        } else {
            spinnerGranularidad.setSelection(3);
        }
    }

    private void populateInitDate() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_TIME_PATTERN);
        // The chosen time of day lives only in this text. onDateSet keeps it when the date
        // changes.
        tvFechaIni.setText(simpleDateFormat.format(mSelectedFromDate.getTime()));
    }

    private void populateEndDate() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_TIME_PATTERN);
        tvFechaFin.setText(simpleDateFormat.format(mSelectedToDate.getTime()));
    }

    @Override
    public void onSensors(List<SensorVO> sensors) {
        // Spinner positions follow this list's order, and getSelectedSensorId relies on that to
        // turn a position back into an id.
        mSensors = sensors;

        int selectedItem = 0;
        List<String> spinnerArray = new ArrayList<>();
        for (int i = 0; i < sensors.size(); i++) {
            SensorVO sensor = sensors.get(i);
            spinnerArray.add(sensor.getAlias());
            // Preselects the sensor matching the view model. When none matches, the first sensor
            // is selected.
            if (sensor.getId().equals(mSensorViewModel.getId())) {
                selectedItem = i;
            }
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, spinnerArray);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerSensor.setAdapter(adapter);

        spinnerSensor.setSelection(selectedItem);
    }

    @Override
    public void onExports(List<MobileApiCsvExport> exports) {
        pbGenerar.setVisibility(View.INVISIBLE);
        // An empty list hides the last-export panel and leaves mExport unchanged.
        if (exports.isEmpty()) {
            containerUltimaExportacion.setVisibility(View.GONE);
            return;
        }
        containerUltimaExportacion.setVisibility(View.VISIBLE);

        // Only the first export in the list is shown.
        MobileApiCsvExport exportaction = exports.get(0);

        // For any other status the panel is made visible but its texts and mExport are left as
        // they were.
        if (exportaction.getStatus().equals(AVAILABLE)
                || exportaction.getStatus().equals(PROCESSING)
                || exportaction.getStatus().equals(ERROR)) {

            mExport = exportaction;

            String sensor = getString(R.string.spinner_sensor).concat(": ").concat(getSensorAlias(exportaction.getSensorId()));
            tvSensor.setText(sensor);

            String medida = getString(R.string.spinner_medida).concat(": ").concat(getSensorMeasure(exportaction.getMeasureType()));
            tvMedida.setText(medida);

            String granularidad = getString(R.string.spinner_granularidad).concat(": ").concat(getSensorGranularity(exportaction.getGranularity()));
            tvGranularidad.setText(granularidad);

            String fechaIni = getString(R.string.spinner_fecha_ini).concat(": ").concat(formatDate(exportaction.getInitDate()));
            tvFechaInicio.setText(fechaIni);

            String fechaFin = getString(R.string.spinner_fecha_fin).concat(": ").concat(formatDate(exportaction.getEndDate()));
            tvFechaFinalizacion.setText(fechaFin);

            // A processing export switches the generate button into cancel mode. Unlike
            // onInitExport, the error branch here does not touch the generating flag.
            if (exportaction.getStatus().equals(PROCESSING)) {
                pbGenerar.setVisibility(View.VISIBLE);
                tvError.setVisibility(View.GONE);
                btnGenerar.setText(R.string.cancelar_csv);
                mGenerandoCsv = true;
            } else if (exportaction.getStatus().equals(ERROR)) {
                pbGenerar.setVisibility(View.INVISIBLE);
                tvError.setVisibility(View.VISIBLE);
                btnDescargar.setText(R.string.reintentar);
            }
        }
    }

    @Override
    public void onExport(String export) {
        pbDescargar.setVisibility(View.INVISIBLE);
        // A null content means the fetch failed, and nothing is saved.
        if (export == null) {
            Toast.makeText(getContext(), R.string.error_descargando_csv, Toast.LENGTH_SHORT).show();
        } else {
            saveAsCsv(export);
        }
    }

    @Override
    public void onInitExport(MobileApiCsvExport export) {

        pbGenerar.setVisibility(View.INVISIBLE);
        pbDescargar.setVisibility(View.INVISIBLE);

        if (export == null) {

            Toast.makeText(getContext(), getString(R.string.ultima_exportacion_erronea), Toast.LENGTH_SHORT).show();

        } else {

            // Updates the panel the same way as onExports, and also sets the flag and the download
            // button text for every status.
            if (export.getStatus().equals(AVAILABLE)
                    || export.getStatus().equals(PROCESSING)
                    || export.getStatus().equals(ERROR)) {

                containerUltimaExportacion.setVisibility(View.VISIBLE);

                mExport = export;

                String sensor = getString(R.string.spinner_sensor).concat(": ").concat(getSensorAlias(export.getSensorId()));
                tvSensor.setText(sensor);

                String medida = getString(R.string.spinner_medida).concat(": ").concat(getSensorMeasure(export.getMeasureType()));
                tvMedida.setText(medida);

                String granularidad = getString(R.string.spinner_granularidad).concat(": ").concat(getSensorGranularity(export.getGranularity()));
                tvGranularidad.setText(granularidad);

                String fechaIni = getString(R.string.spinner_fecha_ini).concat(": ").concat(formatDate(export.getInitDate()));
                tvFechaInicio.setText(fechaIni);

                String fechaFin = getString(R.string.spinner_fecha_fin).concat(": ").concat(formatDate(export.getEndDate()));
                tvFechaFinalizacion.setText(fechaFin);

                if (export.getStatus().equals(PROCESSING)) {
                    pbGenerar.setVisibility(View.VISIBLE);
                    tvError.setVisibility(View.GONE);
                    btnGenerar.setText(R.string.cancelar_csv);
                    mGenerandoCsv = true;
                } else if (export.getStatus().equals(ERROR)) {
                    pbGenerar.setVisibility(View.INVISIBLE);
                    tvError.setVisibility(View.VISIBLE);
                    btnDescargar.setText(R.string.reintentar);
                    // A failed or available export is no longer being generated, so the generate
                    // button goes back to starting exports.
                    mGenerandoCsv = false;
                } else {
                    pbGenerar.setVisibility(View.INVISIBLE);
                    tvError.setVisibility(View.GONE);
                    btnDescargar.setText(R.string.descargar_csv);
                    mGenerandoCsv = false;
                }
            }
        }
    }

    @Override
    public void onInitExportError() {
        pbGenerar.setVisibility(View.INVISIBLE);
        pbDescargar.setVisibility(View.INVISIBLE);
        mGenerandoCsv = false;
        Toast.makeText(getContext(), getString(R.string.ultima_exportacion_erronea), Toast.LENGTH_SHORT).show();
        containerUltimaExportacion.setVisibility(View.GONE);
        // Once the export is dropped, the download button does nothing until a new export is
        // received.
        mExport = null;
    }

    @Override
    public void onCancelExport(boolean success) {
        // The success value is not checked. Reloading the exports lets the panel show whatever
        // state the server reports.
        btnGenerar.setText(R.string.generar_csv);
        mPresenter.getExports();
    }

    private String getSensorAlias(int sensorId) {

        for (SensorVO sensor : mSensors) {
            // Ids are compared as strings. "n/d" is shown when no loaded sensor matches.
            if (sensor.getId().equals(String.valueOf(sensorId))) {
                return sensor.getAlias();
            }
        }

        return "n/d";
    }

    private String getSensorMeasure(String measureType) {

        String measure;

        if (measureType == null) {
            measure = getString(R.string.all_measures);
        } else {
            // A name with no matching measure also falls back to the all-measures label.
            measure = getString(R.string.all_measures);
            if (mSensorViewModel.getAllMeasuresList() != null) {
                for (MeasuresViewModel m : mSensorViewModel.getAllMeasuresList()) {
                    if (m.getName().equalsIgnoreCase(measureType)) {
                        measure = m.getTitle();
                        break;
                    }
                }
            }
        }

        return measure;
    }

    private String getSensorGranularity(String granularityKey) {

        // The fifteen-minute label is the default, so "quarter-hour" and any unknown key both show
        // it. A null key shows last values.
        String g = getString(R.string.granularidad_quinceminutal);

        if (granularityKey == null) {
            g = getString(R.string.granularidad_ultimos);
        } else if (granularityKey.equals("month")) {
            g = getString(R.string.granularidad_mensual);
        } else if (granularityKey.equals("day")) {
            g = getString(R.string.granularidad_diaria);
        } else if (granularityKey.equals("hour")) {
            g = getString(R.string.granularidad_horaria);
        }

        return g;
    }

    private String getSelectedGranularity() {
        // The reverse of getSensorGranularity. The last-values label, or any other text, gives
        // null.
        String selectedGranularity = (String) spinnerGranularidad.getSelectedItem();

        String g = null;

        if (selectedGranularity.equals(getString(R.string.granularidad_mensual))) {
            g = "month";
        } else if (selectedGranularity.equals(getString(R.string.granularidad_diaria))) {
            g = "day";
        } else if (selectedGranularity.equals(getString(R.string.granularidad_horaria))) {
            g = "hour";
        } else if (selectedGranularity.equals(getString(R.string.granularidad_quinceminutal))) {
            g = "quarter-hour";
        }

        return g;
    }

    private String getSelectedMeasure() {

        String m = null;

        String selectedMeasureTitle = (String) spinnerMedida.getSelectedItem();
        // A title with no matching measure also yields null, the same as all measures.
        if (!selectedMeasureTitle.equals(getString(R.string.all_measures))) {
            for (MeasuresViewModel measure : mSensorViewModel.getAllMeasuresList()) {
                if (measure.getTitle().equalsIgnoreCase(selectedMeasureTitle)) {
                    m = measure.getName();
                    break;
                }
            }
        }

        return m;
    }

    private String formatDate(long date) {
        SimpleDateFormat formatter = new SimpleDateFormat(DATE_TIME_PATTERN, Locale.getDefault());
        // Formats epoch milliseconds in the device's default locale.
        return formatter.format(date);
    }

    private void saveAsCsv(String csv) {

        if (mExport == null) {
            Toast.makeText(getContext(), R.string.error_descargando_csv, Toast.LENGTH_SHORT).show();
            return;
        }

        // Named after the export id, so saving the same export again replaces the earlier file.
        String fileName = mExport.getId() + ".csv";
        String directory = "/sdcard/Download/";

        try {

            File direct = new File(directory);

            if(!direct.exists()) {
                // If the folder cannot be created, the user is told, but the method carries on and
                // the file steps that follow can fail into the IOException handler.
                if(direct.mkdirs()) {
                    Log.d(TAG, "Directorio creado");
                } else {
                    Log.d(TAG, "Error creando directorio");
                    Toast.makeText(getContext(), getString(R.string.error_permisos_escritura), Toast.LENGTH_SHORT).show();
                }
            } else {
                Log.d(TAG, "El directorio ya existe");
            }

            File file = new File(directory, fileName);
            if (!file.exists()) {
                file.createNewFile();
            }

            // The file is overwritten, not appended to, through a 1024-character buffer. The
            // finally block closes the writer even when the write fails.
            if (file != null && file.canWrite()) {
                file.createNewFile();
                Writer output = null;
                output = new BufferedWriter(new FileWriter(file, false), 1024);
                try {
                    output.write(csv);
                } finally {
                    output.close();
                }
            }

            DownloadManager manager = (DownloadManager) getContext().getSystemService(Context.DOWNLOAD_SERVICE);
            // Registers the file as a completed download with the file name as title and
            // description, a MIME type taken from its extension, and a visible notification.
            manager.addCompletedDownload(file.getName(), file.getName(), true, getMimeFromFileName(file.getName()), file.getAbsolutePath(), file.length(), true);


        } catch (IOException ex) {
            Log.d(TAG, ex.getLocalizedMessage());
            Toast.makeText(getContext(), R.string.error_descargando_csv, Toast.LENGTH_SHORT).show();
        } finally {
            // Runs on success and on failure, so the download spinner never stays visible.
            pbDescargar.setVisibility(View.INVISIBLE);
        }
    }

    private String getMimeFromFileName(String fileName) {
        MimeTypeMap myMime = MimeTypeMap.getSingleton();
        // The extension is taken from the name (csv for the saved files), and the platform's table
        // then maps it to a MIME type.
        String fileExtension = MimeTypeMap.getFileExtensionFromUrl(fileName);
        return myMime.getMimeTypeFromExtension(fileExtension);
    }

    private String getSelectedSensorId() {
        int index = spinnerSensor.getSelectedItemPosition();
        // Spinner positions index straight into mSensors, so this needs onSensors to have run.
        return mSensors.get(index).getId();
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {

        String dayStr = String.valueOf(day);
        // Pads day and month to two digits, and adds one to the month because DatePicker counts
        // from zero. Day 7 in month 2 becomes "07/03/" followed by the year.
        if (day < 10) dayStr = "0".concat(dayStr);

        String monthStr = String.valueOf((month + 1));
        if ((month + 1) < 10) monthStr = "0".concat(monthStr);

        String yearStr = String.valueOf(year);

        String selectedDate = dayStr.concat("/").concat(monthStr).concat("/").concat(yearStr);

        // The DatePicker instance tells which dialog sent the result. Splitting the existing text
        // on a space keeps its time part.
        if (mDatePickerFechaIni != null && datePicker == mDatePickerFechaIni.getDatePicker()) {
            String currentTime = tvFechaIni.getText().toString().split(" ")[1];
            tvFechaIni.setText(selectedDate.concat(" ").concat(currentTime));
        } else if (mDatePickerFechaFin != null && datePicker == mDatePickerFechaFin.getDatePicker()) {
            String currentTime = tvFechaFin.getText().toString().split(" ")[1];
            tvFechaFin.setText(selectedDate.concat(" ").concat(currentTime));
        }
    }

}
