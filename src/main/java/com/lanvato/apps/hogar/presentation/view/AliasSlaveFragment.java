/*
 * Lets a slave phone choose its avatar and alias and then activate itself; the host start-up
 * activity does the screen changes. The presenter receives the context, the arguments and this
 * fragment twice, once for each listener role. The continue button sends only the trimmed alias:
 * unlike the admin screen, this fragment runs no checks before handing it over. Activation success
 * and failure each call a StartupListener method on the host, and the terms screen is placed into
 * the host's start-up container.
 */
package com.lanvato.apps.hogar.presentation.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.presentation.listener.AliasCommonFragmentListener;
import com.lanvato.apps.hogar.presentation.listener.AliasSlaveFragmentListener;
import com.lanvato.apps.hogar.presentation.listener.StartupListener;
import com.lanvato.apps.hogar.presentation.presenter.AliasSlaveDeviceCallbackPresenterImpl;
import com.lanvato.apps.hogar.presentation.presenter.AliasSlavePresenter;

import java.util.List;

/**
 * Slave alias screen: avatar and alias of this phone; continuing activates it with the code given
 * in the "ACTIVATION_CODE" argument. The host activity must implement StartupListener.
 */
public class AliasSlaveFragment extends Fragment implements AliasSlaveFragmentListener, AliasCommonFragmentListener {

    /**
     * Set in onAttach from the activity; every host callback below goes through it.
     */
    private StartupListener mListener;

    private AliasSlavePresenter mPresenter;

    /**
     * Created lazily on first use and reused; not cancelable, so it stays up until hideDialog.
     */
    private ProgressDialog mProgressDialog;


    private EditText editTextAlias;

    private AvatarRow avatarRow;

    public AliasSlaveFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Casts getActivity() rather than the context argument; the rethrow only adds the name of
        // the activity that does not implement the interface.
        try {
            mListener = (StartupListener) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity().toString() + " must implement StartupListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_alias_slave, container, false);

        avatarRow = new AvatarRow((LinearLayout) rootView.findViewById(R.id.ll_alias_slave_avatars), new AvatarRow.Listener() {
            @Override
            public void onAvatarPicked(String avatar) {
                selectAvatar(avatar);
            }
        });
        editTextAlias = (EditText) rootView.findViewById(R.id.et_alias_slave);

        rootView.findViewById(R.id.tv_alias_slave_terms).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onClickTermsAndConditions();
            }
        });

        rootView.findViewById(R.id.bt_alias_slave_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onClickContinuar(editTextAlias.getText().toString().trim());
            }
        });

        // Created after the views so callbacks from onCreate can fill them.
        mPresenter = new AliasSlaveDeviceCallbackPresenterImpl(getContext(), getArguments(), this, this);
        mPresenter.onCreate();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Closes a showing progress dialog so it does not outlive the view.
        hideDialog();
        super.onDestroyView();
    }

    @Override
    public void onAvatars(List<String> avatars, String avatarActual) {
        avatarRow.show(avatars, avatarActual);
    }

    /**
     * Nothing is stored in this fragment; the pick goes straight to the presenter.
     */
    private void selectAvatar(String avatar) {
        mPresenter.onSelectedAvatar(avatar);
    }

    @Override
    public void onClickContinuarError(String error) {
        showMessage(error);
    }

    @Override
    public void showProgressDialog(String msg) {
        if (getActivity() == null) {
            return;
        }
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(getActivity());
            mProgressDialog.setCancelable(false);
        }
        mProgressDialog.setMessage(msg);
        mProgressDialog.show();
    }

    @Override
    public void hideDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void pushFragment(TermsAndConditionsFragment fragment) {
        // Shown in the start-up container of the host activity.
        mListener.onLoadFragment(R.id.startup_fragment_container, fragment, true);
    }

    @Override
    public void onActivationError(String error) {
        // Order: close the dialog, toast the error, then let the host react.
        hideDialog();
        showMessage(error);
        mListener.onSlaveActivationError();
    }

    /**
     * The presenter hands the slave screen's intent; the start screen opens it and closes itself.
     */
    @Override
    public void loadActivity(Intent intent) {
        // The intent is ignored here; only the success callback reaches the host.
        mListener.onSlaveActivationSuccess();
    }

    @Override
    public void showMessage(String message) {
        // Toasted only while a context exists; otherwise the message is dropped.
        if (getContext() != null) {
            Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The terms screen returns here by itself; activating the device is the acceptance.
     */
    @Override
    public void onTermsAndConditionsAccepted() {
    }

    @Override
    public void setAdminMode() {
    }
}
