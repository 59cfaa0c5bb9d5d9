/*
 * Collects the admin phone's alias, avatar, place and data-sharing choice, and hands them to
 * AliasPresenter, which registers the device. The presenter is created in onCreateView with the
 * host activity and fills the screen through callbacks: onAvatars and onSetAlias prefill it,
 * onServices lets the user choose a place, and onCompleteRegistrate ends the flow. The continue
 * button reaches the presenter only once an alias is typed and an avatar is picked. Progress has
 * two forms, a blocking dialog and an inline bar, and each has its own show and hide calls.
 */
package com.lanvato.apps.hogar.presentation.view;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiService;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.activity.MainActivity;
import com.lanvato.apps.hogar.controller.Controller;
import com.lanvato.apps.hogar.customization.CustomizationFactory;
import com.lanvato.apps.hogar.presentation.listener.AliasCommonFragmentListener;
import com.lanvato.apps.hogar.presentation.listener.AliasListener;
import com.lanvato.apps.hogar.presentation.presenter.AliasPresenter;

import java.util.List;

/**
 * Admin alias screen: avatar, alias of this phone, place (service) and whether the phone shares
 * its sensor data; continuing registers the admin device. The boolean argument "IN_MAIN" is false
 * when hosted by StartupActivity (newInstance(false)); without arguments it sits in MainActivity.
 */
public class AliasFragment extends BaseFragment implements AliasListener, AliasCommonFragmentListener {

    /**
     * Read by isInMain; missing arguments and a missing key both count as true.
     */
    private static final String IN_MAIN = "IN_MAIN";

    /**
     * A new presenter is created in every onCreateView and released in onDestroyView.
     */
    private AliasPresenter mPresenter;

    /**
     * Created lazily on first use and reused for later messages.
     */
    private ProgressDialog mProgressDialog;

    /**
     * The inline indicator toggled by startLoading and stopLoading; the resource id they receive
     * is not used.
     */
    private ProgressBar progressBar;


    private EditText editTextAlias;

    private TextView textViewService;

    private SwitchCompat switchShareData;

    private AvatarRow avatarRow;

    /**
     * Null until an avatar is picked, either by a tap or by AvatarRow preselecting the current
     * one; continue refuses to proceed while it is null.
     */
    private String selectedAvatar;

    /**
     * Pass false when the start screen hosts the fragment, so completion opens the main screen
     * instead of starting the SDK.
     */
    public static AliasFragment newInstance(boolean inMain) {
        AliasFragment fragment = new AliasFragment();
        Bundle args = new Bundle();
        args.putBoolean(IN_MAIN, inMain);
        fragment.setArguments(args);
        return fragment;
    }

    public AliasFragment() {
        // Required empty public constructor
    }

    /**
     * True when there are no arguments or the key is missing, so a fragment built with the empty
     * constructor acts as the MainActivity variant.
     */
    private boolean isInMain() {
        return getArguments() == null || getArguments().getBoolean(IN_MAIN, true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_alias, container, false);

        // Changes the host activity's window so it resizes for the soft keyboard; the change is
        // not undone when this fragment goes.
        if (CustomizationFactory.getCustomization().getAliasFragmentMustSetSoftInputMode()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }

        progressBar = (ProgressBar) rootView.findViewById(R.id.pb_alias);
        // Picks are routed through selectAvatar, so the choice is both remembered here and
        // reported to the presenter.
        avatarRow = new AvatarRow((LinearLayout) rootView.findViewById(R.id.ll_alias_avatars), new AvatarRow.Listener() {
            @Override
            public void onAvatarPicked(String avatar) {
                selectAvatar(avatar);
            }
        });
        editTextAlias = (EditText) rootView.findViewById(R.id.et_alias);
        textViewService = (TextView) rootView.findViewById(R.id.tv_alias_service);
        switchShareData = (SwitchCompat) rootView.findViewById(R.id.sw_alias_share_data);

        rootView.findViewById(R.id.tv_alias_terms).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onClickTermsAndConditions();
            }
        });

        rootView.findViewById(R.id.bt_alias_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked in order: first a blank alias (after trimming), then a missing avatar.
                // Only when both pass is the sharing flag set, and it is set before
                // onSelectedAlias is called.
                String alias = editTextAlias.getText().toString().trim();
                if (alias.isEmpty()) {
                    showError(0, getString(R.string.error_no_alias));
                } else if (selectedAvatar == null) {
                    onNoAvatarSelected();
                } else {
                    mPresenter.setSharingData(switchShareData.isChecked());
                    mPresenter.onSelectedAlias(alias);
                }
            }
        });

        // _listener may be null; when present, the floating button is hidden on this screen.
        if (_listener != null) {
            _listener.showFloatingButton(false);
        }

        // The activity is given as context, so the presenter can reach the host (terms link).
        mPresenter = new AliasPresenter(getActivity(), this, this);
        // Runs after every view and click handler exists, so its callbacks can update them.
        mPresenter.onCreate();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Closes a showing dialog before the presenter is released, so no dialog outlives the
        // view.
        hideProgress();
        mPresenter.onDestroy();
        super.onDestroyView();
    }

    @Override
    public void showProgressDialog(String msg) {
        // A detached fragment has no activity, and then nothing is shown.
        if (getActivity() == null) {
            return;
        }
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(getActivity());
            // Not cancelable, so it stays up until hideProgress dismisses it.
            mProgressDialog.setCancelable(false);
        }
        mProgressDialog.setMessage(msg);
        mProgressDialog.show();
    }

    @Override
    public void hideProgress() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void onAvatars(List<String> avatars, String avatarActual) {
        // When avatarActual is preselected, AvatarRow calls back into selectAvatar, which also
        // reports the avatar to the presenter.
        avatarRow.show(avatars, avatarActual);
    }

    private void selectAvatar(String avatar) {
        selectedAvatar = avatar;
        mPresenter.onSelectedAvatar(avatar);
    }

    @Override
    public void onSetAlias(String alias) {
        editTextAlias.setText(alias);
    }

    /**
     * The type is ignored. The message is toasted only while a context exists; otherwise it is
     * dropped.
     */
    @Override
    public void showError(int type, String error) {
        if (getContext() != null) {
            Toast.makeText(getContext(), error, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onError(int resourceId, String message) {
        showError(resourceId, message);
    }

    @Override
    public void startLoading(int resourceId) {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void stopLoading(int resourceId) {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Several places: the user picks one, and it is handed to the presenter.
     */
    @Override
    public void onServices(final List<MobileApiService> services) {
        // Dialog rows follow list order, so the clicked index maps straight back to the same
        // service.
        CharSequence[] names = new CharSequence[services.size()];
        for (int i = 0; i < services.size(); i++) {
            names[i] = services.get(i).getAlias();
        }
        // Not cancelable: back or an outside tap does not close it, so a place has to be chosen.
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.title_hubs)
                .setCancelable(false)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The label shows the chosen alias before the presenter is told.
                        textViewService.setText(services.get(which).getAlias());
                        mPresenter.onSelectedServiceAndHub(services.get(which));
                    }
                })
                .show();
    }

    /**
     * Hosted by StartupActivity, the main screen opens and the start screen closes; inside
     * MainActivity the SDK starts, which ends on the home screen.
     */
    @Override
    public void onCompleteRegistrate() {
        // Both progress indicators are cleared before the activity check, so they go away even
        // when the fragment is detached.
        hideProgress();
        stopLoading(0);
        if (getActivity() == null) {
            return;
        }
        if (isInMain()) {
            // The SDK gets the application context rather than the activity.
            Controller.getInstance().startSDK(getActivity().getApplicationContext());
        } else {
            // finish() removes the start screen, so back from the main screen does not return to
            // registration.
            startActivity(new Intent(getActivity(), MainActivity.class));
            getActivity().finish();
        }
    }

    @Override
    public void onNoAvatarSelected() {
        showError(0, getString(R.string.error_no_avatar));
    }

    /**
     * The terms screen returns here by itself; the registration accepts the EULA on the platform.
     */
    @Override
    public void onTermsAndConditionsAccepted() {
    }

    @Override
    public void setAdminMode() {
    }
}
