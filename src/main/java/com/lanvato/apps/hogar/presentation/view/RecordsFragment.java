package com.lanvato.apps.hogar.presentation.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.presentation.view.custom.RecordsView;

/**
 * All recordings, of the hub (drawer) or of one sensor ("view all" of a sensor's records card),
 * shown by a RecordsView stretched to the screen, which loads further pages on scroll.
 */
public class RecordsFragment extends BaseFragment implements RecordsView.ListenerRecords {

    private static final String ARG_SENSOR = "sensor_id";

    private String sensorId;
    private RecordsView viewRecords;

    public RecordsFragment() {
        // Required empty public constructor
    }

    public static RecordsFragment newInstance(String sensorId) {
        RecordsFragment fragment = new RecordsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_SENSOR, sensorId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            sensorId = getArguments().getString(ARG_SENSOR);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_records, container, false);
        viewRecords = (RecordsView) v.findViewById(R.id.viewRecords);
        if (_listener != null) {
            _listener.showFloatingButton(false);
        }
        setTitleToolbar(getString(R.string.records));
        viewRecords.start(this, sensorId, true, true, getContext());
        return v;
    }

    @Override
    public void onConexionError() {
        showMessage(getString(R.string.conexion_error));
    }
}
