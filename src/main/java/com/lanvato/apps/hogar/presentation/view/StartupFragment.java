/*
 * Turns each of four buttons on the start layout into a call on the host activity, which is
 * captured as a StartupListener when the fragment attaches. The fragment itself navigates nowhere,
 * so onAttach must run before any click. The two form screens are handed to the host as fresh
 * fragment instances for the shared startup container.
 */
package com.lanvato.apps.hogar.presentation.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.fragment.StartupAdminFragment;
import com.lanvato.apps.hogar.presentation.listener.StartupListener;

/**
 * Start screen. It offers the ways in: as admin through the sign-in app, as admin with user and
 * password, and as a slave device with an activation code; and the help. The host activity must
 * implement StartupListener.
 */
public class StartupFragment extends Fragment {

    private StartupListener mListener;

    public StartupFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // Casts the activity rather than the context argument, so a host that does not
            // implement the interface fails at attach time instead of on the first click.
            mListener = (StartupListener) getActivity();
        } catch (ClassCastException e) {
            // Rethrows with the host's description so the message names the activity that lacks
            // the interface.
            throw new ClassCastException(getActivity().toString() + " must implement StartupListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_startup, container, false);

        rootView.findViewById(R.id.bt_startup_admin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Admin entry through the sign-in app is left wholly to the host; no fragment is
                // created here.
                mListener.onEnterAsAdminClick();
            }
        });

        rootView.findViewById(R.id.bt_startup_admin_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click builds a new StartupAdminFragment; what the true flag does is decided
                // by the host's onLoadFragment.
                mListener.onLoadFragment(R.id.startup_fragment_container, new StartupAdminFragment(), true);
            }
        });

        rootView.findViewById(R.id.bt_startup_slave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onLoadFragment(R.id.startup_fragment_container, new StartupSlaveFragment(), true);
            }
        });

        rootView.findViewById(R.id.bt_startup_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onShowHelpClick();
            }
        });

        return rootView;
    }
}
