/*
 * Admin login screen. onCreateView inflates the layout, binds the two inputs and creates a
 * presenter with this fragment as its listener. A submit tap validates the input, shows a progress
 * dialog and passes user and password to the presenter's loginTask. The presenter answers through
 * onLoginSuccess, which adds the returned fragment to the activity's container on the back stack,
 * or through onError, which shows the message. mProgress is shared by submit and both callbacks,
 * and only submit creates it.
 */
package com.lanvato.apps.hogar.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.presentation.listener.StartupAdminFragmentListener;
import com.lanvato.apps.hogar.presentation.presenter.StartupAdminFragmentPresenter;
import com.lanvato.apps.hogar.presentation.presenter.StartupAdminFragmentPresenterImpl;
import com.lanvato.apps.hogar.utils.ValidateUtils;

public class StartupAdminFragment extends android.support.v4.app.Fragment implements StartupAdminFragmentListener {

    @Bind(R.id.et_user)
    EditText editTextUser;

    @Bind(R.id.et_password)
    EditText editTextPass;

    private StartupAdminFragmentPresenter mPresenterAdminFragment;
    private ProgressDialog mProgress;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_startup_admin, container, false);
        ButterKnife.bind(this, rootView);
        // The presenter exists only after this runs, so onClickSubmit relies on the view having
        // been created. The presenter gets the application context, not the activity.
        mPresenterAdminFragment = new StartupAdminFragmentPresenterImpl(this.getActivity().getApplicationContext(), this);

        return rootView;
    }

    @OnClick(R.id.bt_entrar_admin)
    public void onClickSubmit() {
        // The user check comes first. Text that is not a NIF, mobile or email gets
        // incorrect_format even when the password is also empty.
        if (!validateUserInput()) {
            Toast.makeText(this.getActivity().getApplicationContext(), this.getString(R.string.incorrect_format), Toast.LENGTH_SHORT).show();
        } else if (!validatePasswordInput()) {
            Toast.makeText(this.getActivity().getApplicationContext(), this.getString(R.string.need_all_imputs), Toast.LENGTH_SHORT).show();
        } else {
            // The dialog is built once and then reused on later submits. Its message comes from
            // the presenter's context.
            if (mProgress == null) {
                mProgress = new ProgressDialog(this.getActivity());
                mProgress.setMessage(mPresenterAdminFragment.getContext().getString(R.string.loading));
            }
            mProgress.show();
            mPresenterAdminFragment.loginTask(editTextUser.getText().toString(), editTextPass.getText().toString());
        }
    }

    @Override
    public void onLoginSuccess(Fragment mFragmentAdminHome) {
        // mProgress is created only in onClickSubmit, so this callback expects a submit to have
        // come first.
        mProgress.dismiss();
        FragmentTransaction fragmentTransaction = this.getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.startup_fragment_container, mFragmentAdminHome);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
        // executePendingTransactions runs the commit at once instead of on a later main-thread
        // pass, so the new fragment is attached when this method returns.
        this.getActivity().getSupportFragmentManager().executePendingTransactions();
    }

    @Override
    public void onError(String msg) {
        Toast.makeText(this.getActivity().getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
        mProgress.dismiss();
    }

    private boolean validateUserInput() {
        // Passes if any one format matches. The checks short-circuit in the order NIF, mobile,
        // email.
        return ValidateUtils.isValidNif(editTextUser.getText().toString())
                || ValidateUtils.isValidMobile(editTextUser.getText().toString())
                || ValidateUtils.isValidEmail(editTextUser.getText().toString());
    }

    private boolean validatePasswordInput() {
        // Only non-emptiness is checked, so a single space counts as a password.
        return editTextPass.length() > 0;
    }
}
