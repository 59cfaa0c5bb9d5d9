/*
 * Shows a form that takes an activation code and passes a non-empty code to the host activity
 * through onEnterAsSlaveClick. The host must implement StartupListener. onAttach casts it and
 * turns a failed cast into a ClassCastException that names the activity.
 */
package com.lanvato.apps.hogar.presentation.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.presentation.listener.StartupListener;

public class StartupSlaveFragment extends Fragment {

    private StartupListener mListener;

    public StartupSlaveFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // Failing at attach time exposes a host without StartupListener at once, instead of on
            // the first click.
            mListener = (StartupListener) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity().toString() + " must implement StartupListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_startup_slave, container, false);

        final EditText etActivationCode = (EditText) rootView.findViewById(R.id.et_activation_code);

        // AllCaps uppercases letters as they are typed or pasted, so the listener receives the
        // code in capitals; for example, ab12 arrives as AB12.
        etActivationCode.setFilters(new InputFilter[]{new InputFilter.AllCaps()});

        Button btnEnter = (Button) rootView.findViewById(R.id.bt_entrar_slave);
        btnEnter.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // An empty field does nothing; whitespace is not trimmed, so a single space still
                // counts as a code.
                if(etActivationCode.getText().toString().length() > 0) {
                    if (mListener != null) {
                        mListener.onEnterAsSlaveClick(etActivationCode.getText().toString());
                    }
                }
            }
        });

        return rootView;
    }

}
