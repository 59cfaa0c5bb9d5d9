/*
 * Drives the drawer's mode display through three interactors created in the constructor: one reads
 * the current mode, one reads the hub's weekly schedule and one reads or writes the auto-mode
 * flag. Each result goes to the DrawerListener, and the mode and schedule callbacks stop the
 * shared waiting indicator on success and failure alike. Mode and schedule requests are skipped
 * while DrawerHandler.isUpdateMode is set. A view model given to getAutoMode is held and delivered
 * once by the next getSelectedMode in place of a fetch.
 */
package com.lanvato.apps.hogar.presentation.presenter;

import android.content.Context;
import android.util.Log;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiService;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.controller.Controller;
import com.lanvato.apps.hogar.controller.DrawerHandler;
import com.lanvato.apps.hogar.data.datasources.disk.DiskCache;
import com.lanvato.apps.hogar.domain.interactor.AutoModeInteractor;
import com.lanvato.apps.hogar.domain.interactor.HubScheduleInteractor;
import com.lanvato.apps.hogar.domain.interactor.ModeInteractor;
import com.lanvato.apps.hogar.domain.model.AutoModeVO;
import com.lanvato.apps.hogar.domain.model.ModeScheduleVO;
import com.lanvato.apps.hogar.domain.model.ModeVO;
import com.lanvato.apps.hogar.presentation.viewmodel.ModeViewModel;
import com.lanvato.apps.hogar.utils.ErrorListener;
import com.lanvato.apps.hogar.utils.ModelListener;
import com.lanvato.apps.hogar.utils.PresenterListener;

import java.util.List;

public class DrawerPresenter {

    //region TAG
    private static final String TAG = "DrawerPresenter";
    //end region

    //region get messages
    public static final int GET_SCHEDULE = 1;
    /**
     * Error code passed with auto-mode failures; GET_SCHEDULE is used for both mode and schedule
     * failures.
     */
    private static final int AUTO_MODE = 17;
    //end region

    //region Interactors
    private AutoModeInteractor autoModeinteractor;
    private ModeInteractor modeInteractor;
    HubScheduleInteractor scheduleInteractor;
    //endregion

    //region Views
    private ModeViewModel modeViewModel;
    private DrawerListener mListener;
    //endregion

    //region Constructor
    public DrawerPresenter(final DrawerListener listener, final Context context) {
        Log.d(TAG, "HomePresenter() called with: listener = [" + listener + "]");
        this.mListener = listener;
        autoModeinteractor = new AutoModeInteractor(new ModelListener<AutoModeVO>() {
            @Override
            public void onSuccess(AutoModeVO response) {
                // The view gets the inverse of the enabled flag, so an enabled auto mode is
                // reported as manual mode false, always with updating not allowed.
                mListener.onManualMode(!response.isEnable(),false,context);
            }

            @Override
            public void onError(String msg) {
                mListener.onError(AUTO_MODE,msg,context);
            }
        },context);

        modeInteractor = new ModeInteractor(new ModelListener<ModeVO>() {
            @Override
            public void onSuccess(ModeVO response) {
                finishStarting();
                mListener.onModeSelected(new ModeViewModel(response.getMode()),context);
            }

            @Override
            public void onError(String msg) {
                // On failure the error is reported the same way as a failed schedule-based mode
                // fetch. Waiting is stopped on both paths.
                finishStarting();
                mListener.onError(GET_SCHEDULE,msg,context);
            }
        },context);

        scheduleInteractor = new HubScheduleInteractor(new PresenterListener<List<List<ModeScheduleVO>>>() {
            @Override
            public void onSuccess(List<List<ModeScheduleVO>> response) {
                finishStarting();
                // The mode to show is picked from the full schedule by
                // ModeScheduleVO.getCurrentMode; the listener here is the constructor argument,
                // the same object as mListener.
                listener.onModeSelected(ModeScheduleVO.getCurrentMode(response),context);
            }

            @Override
            public void onError(String msg) {
                finishStarting();
                mListener.onError(GET_SCHEDULE,msg,context);
            }
        },context);
    }
    //endregion

    //region Presenter
    public void getSelectedMode(boolean showProgressBar, Context context) {
        if (!DrawerHandler.isUpdateMode) {
            // A mode stored by getAutoMode is shown once without a request and then cleared, so
            // the next call fetches again.
            if (modeViewModel != null){
                mListener.onModeSelected(modeViewModel,context);
                modeViewModel = null;
            }else {
                // Without the progress bar no waiting is started, though finishStarting still
                // stops waiting when the response comes.
                if (showProgressBar){
                    Controller.getInstance().startWaiting(context.getString(R.string.getting_mode));
                }
                modeInteractor.getMode();

            }
        }
    }

    public void getValueAutoMode(boolean showProgressBar, Context context) {
        if (!DrawerHandler.isUpdateMode) {
            if (showProgressBar){
                Controller.getInstance().startWaiting(context.getString(R.string.getting_mode));
            }
            scheduleInteractor.getSchedule();
        }
    }

    public void getHubName(final Context context) {
        // Reads the selected service from the disk cache; a null result leaves the view unchanged.
        DiskCache.getUserData("serviceSelected_v2", new DiskCache.DiskUserDataListener<MobileApiService>() {
            @Override
            public void onDiskResponse(MobileApiService data) {
                if (data != null) {
                    mListener.onHubName(data, context);
                }
            }
        }, context);
    }


    public void getAutoMode(ModeViewModel modeViewModel) {
        // Stores the model and asks for the auto-mode flag only for null or a different instance;
        // passing the same instance again makes no request, since the check compares references,
        // not equality.
        if (modeViewModel == null || this.modeViewModel != modeViewModel) {
            this.modeViewModel = modeViewModel;
            autoModeinteractor.getAutoMode();
        }
    }

    public void putAutoMode(boolean isEnabled) {
        autoModeinteractor.putAutoMode(isEnabled);
    }

    private void finishStarting() {
        // Called on every outcome of the mode and schedule requests, even when the caller chose
        // not to start waiting.
        Controller.getInstance().stopWaiting();
    }
    //endregion

    //region Listener

    public interface DrawerListener extends ErrorListener {

        void onModeSelected(ModeViewModel modeViewModel, Context context);

        void onHubName(MobileApiService hub, Context context);
        void onManualMode(boolean autoMode, boolean canUpdate, Context context);
    }

    //endregion
}
