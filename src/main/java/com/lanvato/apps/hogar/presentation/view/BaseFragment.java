/*
 * Base for the app's fragments. It keeps the host activity and context from the two onAttach
 * callbacks. It requires the host to implement InteractionMain, except for the startup screen, and
 * forwards drawer, MQTT and service-list requests to that host. Between onResume and onPause each
 * fragment is registered as an Observer on the App's shared Observable, and isVisible is true
 * during that time; subclasses override update to react. It also offers snackbar messages through
 * BaseActivity, a toolbar title setter, a one-button alert and helpers that fill and show a
 * loading overlay.
 */
package com.lanvato.apps.hogar.presentation.view;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiService;
import com.lanvato.apps.hogar.App;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.activity.BaseActivity;
import com.lanvato.apps.hogar.activity.StartupActivity;
import com.lanvato.apps.hogar.presentation.viewmodel.HubScenarioViewModel;
import com.lanvato.apps.hogar.utils.CustomDialog;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class BaseFragment extends Fragment implements Observer {
    public Context mContext;
    /**
     * Set in onAttach(Activity). The snackbar, toolbar and alert helpers cast or search it, so
     * they need the host to be a BaseActivity whose layout has the toolbar.
     */
    public Activity _activity;
    /**
     * True only between onResume and onPause, the same span during which this fragment is
     * registered as an observer.
     */
    public boolean isVisible = false;
    /**
     * Host callbacks. The field stays null when the host is the startup screen, so each forwarding
     * method below checks it before calling.
     */
    InteractionMain _listener;

    public interface InteractionMain {
        void showFloatingButton(boolean show);

        void showCustomlayout(boolean sh, String text, CharSequence servicesNames);

        void setMenuOpcionSelected(int id);

        void isAutoMode(boolean isAuto);

        void onError(int errorCode, String message);

        void onServicesRetrieve(List<MobileApiService> response,
                                CharSequence services[]);

        void startMqttConection();

        void suscribeAllTopic();

        void unSuscribeAllTopic();

        void showToolbar(Boolean isShow);

        void loadScenariosDrawerMenu(List<HubScenarioViewModel> hubScenarioViewModels);

        void updateHubNameDrawer(MobileApiService service);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        _activity = activity;
    }

    /**
     * errorCode is not used; only the message reaches the snackbar.
     */
    protected void showError(int errorCode, String message) {
        ((BaseActivity) _activity).showsSnakbar(message);
    }

    protected void showMessage(String message) {
        ((BaseActivity) _activity).showsSnakbar(message);
    }

    /**
     * Expects the activity layout to contain R.id.toolbar with a TextView R.id.toolbar_title
     * inside it.
     */
    protected void setTitleToolbar(String title) {
        Toolbar toolbar = (Toolbar) _activity.findViewById(R.id.toolbar);
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(title);
    }

    public void updateEvents() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;

        // The startup screen does not need to provide the interaction callbacks
        if (!(context instanceof StartupActivity)) {
            // Any other host without InteractionMain fails at attach time rather than at its first
            // callback.
            if (context instanceof InteractionMain) {
                _listener = (InteractionMain) context;
            } else {
                throw new RuntimeException(context.toString()
                        + " must implement OnFragmentInteractionListener");
            }
        }
    }

    public void onResume() {
        super.onResume();
        ((App) mContext.getApplicationContext()).getObserver().addObserver(this);
        isVisible = true;
    }

    public void onPause() {
        super.onPause();
        ((App) mContext.getApplicationContext()).getObserver().deleteObserver(this);
        isVisible = false;
    }


    @Override
    public void update(Observable observable, Object data) {

    }

    public void servicesRetrieve(List<MobileApiService> response,
                                 CharSequence services[]) {
        if (_listener != null)
            _listener.onServicesRetrieve(response, services);
    }

    public void startMqttConection() {
        if (_listener != null)
            _listener.startMqttConection();
    }

    public void suscribeTopic() {
        if (_listener != null)
            _listener.suscribeAllTopic();
    }

    public void unSuscribeTopicAllTopics() {
        if (_listener != null)
            _listener.unSuscribeAllTopic();
    }

    public void loadScenariosDrawer(List<HubScenarioViewModel> hubScenarioViewModels) {
        if (_listener != null)
            _listener.loadScenariosDrawerMenu(hubScenarioViewModels);
    }

    public void updateHubDrawer(MobileApiService service){
        if (_listener != null)
            _listener.updateHubNameDrawer(service);
    }

    /**
     * Shows a non-cancelable alert with a single button. Pressing it calls
     * listenerDialog.onClickAccept, and the cancel callback does nothing.
     */
    public void showAlert(String msg, final OnListenerDialog listenerDialog) {

        CustomDialog dialog = new CustomDialog(new CustomDialog.DialogListener() {

            @Override
            public void ok(String alias) {
                listenerDialog.onClickAccept();
            }

            @Override
            public void cancel() {

            }
        }, getString(R.string.alert), msg);
        dialog.setAct(_activity);
        dialog.setCancelable(false);
        dialog.setSingleButton(true);

        dialog.show();

    }

    public interface OnListenerDialog {
        void onClickAccept();
    }

    /**
     * Uses the R.string.loading_2 text. The overlay view v must contain the textViewLoading and
     * textViewWaitPlease TextViews, and nothing here hides it again.
     */
    public void startLoadingGeneric(View v) {
        startLoadingGeneric(v, R.string.loading_2);
    }

    public void startLoadingGeneric(View v, int resId) {
        ((TextView) v.findViewById(R.id.textViewLoading)).setText(resId);
        ((TextView) v.findViewById(R.id.textViewWaitPlease)).setText(R.string.wait_please);

        v.setVisibility(View.VISIBLE);
    }

    /**
     * Same as the resource overload, but it shows literal text.
     */
    public void startLoadingGeneric(View v, String text) {
        ((TextView) v.findViewById(R.id.textViewLoading)).setText(text);
        ((TextView) v.findViewById(R.id.textViewWaitPlease)).setText(R.string.wait_please);

        v.setVisibility(View.VISIBLE);
    }
}
