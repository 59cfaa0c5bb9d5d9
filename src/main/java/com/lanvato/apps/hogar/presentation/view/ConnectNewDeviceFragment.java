/*
 * Asks the shared TresOllosManager for an activation code when the view is built and shows either
 * the code or the error message in the fragment's own views. onCreateView finds the three views,
 * hides the host's floating button, sets the toolbar title, shows the progress bar and then starts
 * the request. The callback hides the progress bar and fills the code text on success or the error
 * text on failure.
 */
package com.lanvato.apps.hogar.presentation.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanvato.apps.hogar.R;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiActivationCode;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosCallback;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosManager;
import com.melrotra.apps.tresollos.sdk.model.TresOllosError;

/**
 * "Add device" of the devices card: asks the platform for an activation code and shows it, to be
 * typed on the new (slave) device when it activates.
 */
public class ConnectNewDeviceFragment extends BaseFragment {

    private TextView tvActivationCode;
    private TextView tvError;
    private ProgressBar pbActivationCode;

    public ConnectNewDeviceFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_connect_new_device, container, false);
        tvActivationCode = (TextView) v.findViewById(R.id.tv_activation_code);
        tvError = (TextView) v.findViewById(R.id.tv_activation_code_error);
        pbActivationCode = (ProgressBar) v.findViewById(R.id.pb_activation_code);
        // _listener is the host callback from BaseFragment and can be absent, so the floating
        // button is hidden only when a host is attached.
        if (_listener != null) {
            _listener.showFloatingButton(false);
        }
        setTitleToolbar(getString(R.string.anhadir_dispositivo));

        // The spinner is shown and the error hidden before the request starts, so a recreated view
        // shows no earlier error while the new code loads.
        pbActivationCode.setVisibility(View.VISIBLE);
        tvError.setVisibility(View.GONE);
        TresOllosManager.sharedInstance().getActivationCode(new TresOllosCallback() {
            @Override
            public void onSuccess(Object result, boolean isSpecialCode301) {
                // The answer can arrive after the fragment is detached. Returning early keeps the
                // callback from touching views or resources of a fragment that is no longer added.
                if (!isAdded()) return;
                pbActivationCode.setVisibility(View.GONE);
                // A result of any other type only hides the spinner and leaves the code text as
                // the layout set it.
                if (result instanceof MobileApiActivationCode) {
                    tvActivationCode.setText(((MobileApiActivationCode) result).getCode());
                }
            }

            @Override
            public void onError(TresOllosError error) {
                if (!isAdded()) return;
                pbActivationCode.setVisibility(View.GONE);
                tvError.setVisibility(View.VISIBLE);
                tvError.setText(error.getErrorMessage());
            }
        }, getContext());
        return v;
    }
}
