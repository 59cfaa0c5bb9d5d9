/*
 * Reads and edits the hub's weekly mode schedule. The full constructor wires a reading interactor
 * whose results replace the static currentSchedules and reach the configuration listener as edit
 * view models. Both constructors build an update interactor whose results reach the update
 * listener. Each edit method starts the shared waiting indicator, which the update callbacks stop
 * on success and on error. The short constructor leaves the reading interactor and configuration
 * listener unset, so it suits update calls only.
 */
package com.lanvato.apps.hogar.presentation.presenter;

import android.content.Context;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.controller.Controller;
import com.lanvato.apps.hogar.data.MemCache;
import com.lanvato.apps.hogar.domain.interactor.HubScheduleInteractor;
import com.lanvato.apps.hogar.domain.interactor.UpdateHubScheduleInteractor;
import com.lanvato.apps.hogar.domain.model.ModeScheduleVO;
import com.lanvato.apps.hogar.presentation.viewmodel.ModeEditViewModel;
import com.lanvato.apps.hogar.utils.ErrorListener;
import com.lanvato.apps.hogar.utils.PresenterListener;
import com.lanvato.apps.hogar.utils.ViewListener;

import java.util.ArrayList;
import java.util.List;

public class EditModesPresenter {

    //region Actions
    public static final int GET_SCHEDULE = 1;
    public static final int UPDATE_SCHEDULE = 2;
    //endregion

    //region Interactor
    HubScheduleInteractor scheduleInteractor;
    UpdateHubScheduleInteractor updateHubScheduleInteractor;
    //endregion

    //region Saved Data
    public static List<List<ModeScheduleVO>> currentSchedules;
    //endregion

    //region Listeners
    ConfigurarionModesListener mListener;
    UpdateModesListener mListenerUpdate;
    //endregion

    public EditModesPresenter(ConfigurarionModesListener listener, UpdateModesListener listener1, Context context) {
        this.mListener = listener;
        this.mListenerUpdate = listener1;
        mContext = context;
        // mContext has to be assigned first, because the new interactor is built with it.
        updateHubScheduleInteractor = getScheduleInteractor();

        scheduleInteractor = new HubScheduleInteractor(new PresenterListener<List<List<ModeScheduleVO>>>() {
            @Override
            public void onSuccess(List<List<ModeScheduleVO>> response) {
                mListener.stopLoading(GET_SCHEDULE);

                currentSchedules = response;
                mListener.onModeRetrieverSuccess(GET_SCHEDULE, ModeEditViewModel.fromListVO(response));
            }

            @Override
            public void onError(String msg) {
                mListener.stopLoading(GET_SCHEDULE);
                mListener.onError(GET_SCHEDULE, msg);
            }
        },context);
    }

    public EditModesPresenter(UpdateModesListener listener, Context context) {
        this.mListenerUpdate = listener;
        mContext = context;

        updateHubScheduleInteractor = getScheduleInteractor();

    }
    private Context mContext;

    public UpdateHubScheduleInteractor getScheduleInteractor() {
        return new UpdateHubScheduleInteractor(new PresenterListener<List<List<ModeScheduleVO>>>() {
            @Override
            public void onSuccess(List<List<ModeScheduleVO>> response) {
                Controller.getInstance().stopWaiting();
                mListenerUpdate.onUpdateModeSuccess(ModeEditViewModel.fromListVO(response));
            }

            @Override
            public void onError(String msg) {
                Controller.getInstance().stopWaiting();
                // Update failures are reported with action 0 rather than UPDATE_SCHEDULE.
                mListenerUpdate.onError(0, msg, mContext);
            }
        },mContext);
    }

    public void getConfigurationModes() {
        mListener.startLoading(GET_SCHEDULE);
        // Drops the cached schedule from MemCache before asking the interactor for it.
        MemCache.getInstance(mContext).removeCacheSchedule();
        scheduleInteractor.getSchedule();

    }

    public void updateModeSlot(int day, int slot, String mode) {
        Controller.getInstance().startWaiting(mContext.getString(R.string.editing_slot));
        updateHubScheduleInteractor.updateScheduleSlot(day, slot, mode);

    }

    public void updateModeDay(int day, List<Integer> whichSelected) {
        Controller.getInstance().startWaiting(mContext.getString(R.string.editing_day));
        List<ModeScheduleVO> toVO = ModeEditViewModel.toVO(whichSelected);
        updateHubScheduleInteractor.updateScheduleDay(day, toVO);
    }

    public void updateMode(List<ModeEditViewModel> currentModes, int currentSelected, List<Integer> whichSelected) {
        Controller.getInstance().startWaiting(mContext.getString(R.string.editing_day));
        // Holds one schedule list per entry of currentModes, in the same order, so the indices
        // match the days shown.
        List<List<ModeScheduleVO>> the7day = new ArrayList<>();
        for (int i = 0; i < currentModes.size();i++){
            the7day.add(ModeEditViewModel.toVO(currentModes.get(i).getSchedule()));
        }

        // Copy the schedule of the current day to every selected day
        for (Integer select : whichSelected) {
            // Each selected index gets the same list instance as the current day, not a copy.
            // Example: with currentSelected 2 and whichSelected [0, 4], entries 0 and 4 both point
            // to day 2's schedule; an index at or beyond the list size throws
            // IndexOutOfBoundsException.
            the7day.set(select, the7day.get(currentSelected));
        }
        updateHubScheduleInteractor.updateSchedule(the7day);
    }


    public interface UpdateModesListener extends ErrorListener {
        void onUpdateModeSuccess(List<ModeEditViewModel> currentModes);
    }

    public interface ConfigurarionModesListener extends ViewListener {
        void onModeRetrieverSuccess(int action, List<ModeEditViewModel> modeEditViewModels);
    }
}
