/*
 * Loads the hub's mode configuration through EditModesPresenter, shows one pager page per entry
 * with tabs titled by the adapter, and lets the user copy the shown day's schedule to other days.
 * The presenter answers through the two listener interfaces this fragment implements.
 * onModeRetrieverSuccess builds the adapter over a private copy of the list, and
 * onUpdateModeSuccess refills that same list in place. The copy button stays hidden until the
 * first load succeeds, because showCopyDay reads the adapter and the modes list, and both are null
 * before that.
 */
package com.lanvato.apps.hogar.presentation.view;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.controller.DrawerHandler;
import com.lanvato.apps.hogar.presentation.adapter.EditModesAdapter;
import com.lanvato.apps.hogar.presentation.presenter.EditModesPresenter;
import com.lanvato.apps.hogar.presentation.viewmodel.ModeEditViewModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The hub's week of modes: one page per day (PagerDayEditModes) and a button that copies the day
 * shown to other days.
 */
public class EditModesFragment extends BaseFragment implements EditModesPresenter.ConfigurarionModesListener,
        EditModesPresenter.UpdateModesListener {

    /**
     * Created in onCreateView with this fragment as both listeners, and kept so the copy action
     * can call updateMode.
     */
    EditModesPresenter mPresenter;
    EditModesAdapter adapter;
    /**
     * The list the pager adapter holds; refreshed in place after an update.
     */
    List<ModeEditViewModel> modes;

    View layoutLoading;
    TabLayout tabsDays;
    ViewPager pagerDays;
    View viewCopyDay;

    public EditModesFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_modes, container, false);
        layoutLoading = view.findViewById(R.id.layoutLoading);
        tabsDays = view.findViewById(R.id.tabsDays);
        pagerDays = view.findViewById(R.id.pagerDays);
        viewCopyDay = view.findViewById(R.id.viewCopyDay);
        viewCopyDay.setVisibility(View.GONE);
        viewCopyDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCopyDay();
            }
        });

        if (_listener != null) {
            _listener.showFloatingButton(false);
        }
        setTitleToolbar(getString(R.string.modes));
        mPresenter = new EditModesPresenter(this, this, getContext());
        mPresenter.getConfigurationModes();
        return view;
    }

    @Override
    public void onModeRetrieverSuccess(int action, List<ModeEditViewModel> modeEditViewModels) {
        if (!isAdded()) {
            return;
        }
        // The list is copied, so the presenter's list and this one stay separate. Later updates
        // clear and refill this copy instead of replacing it, because the adapter was given this
        // exact reference.
        modes = new ArrayList<>(modeEditViewModels);
        adapter = new EditModesAdapter(modes, getChildFragmentManager(), getContext());
        pagerDays.setAdapter(adapter);
        // Tabs take their titles from the adapter's pages. For the page chosen next: Wednesday is
        // 4 in Calendar, so (4 + 5) % 7 = 2, the third page; Sunday gives (1 + 5) % 7 = 6, the
        // last.
        tabsDays.setupWithViewPager(pagerDays);
        // Calendar counts from Sunday (1); the pages from Monday (0).
        pagerDays.setCurrentItem((Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7);
        viewCopyDay.setVisibility(View.VISIBLE);
    }

    /**
     * Asks which days take the schedule of the day shown, then sends the whole week.
     */
    private void showCopyDay() {
        // The page shown when the dialog opens is the source day. It is captured as final for the
        // handlers below.
        final int currentDay = pagerDays.getCurrentItem();
        final String[] days = new String[adapter.getCount()];
        for (int i = 0; i < days.length; i++) {
            days[i] = adapter.getPageTitle(i).toString();
        }
        // All boxes start unticked. The array is the dialog's live state: the multi-choice
        // listener writes it and the accept handler reads it.
        final boolean[] checked = new boolean[days.length];
        new AlertDialog.Builder(getContext())
                .setTitle(getString(R.string.copy_day_to, days[currentDay]))
                .setMultiChoiceItems(days, checked, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        checked[which] = isChecked;
                    }
                })
                .setPositiveButton(R.string.aceptar, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The source day is left out even if it is ticked, and an empty choice
                        // sends nothing. Example: with day 2 shown and boxes 0, 2 and 4 ticked,
                        // selected is [0, 4].
                        List<Integer> selected = new ArrayList<>();
                        for (int i = 0; i < checked.length; i++) {
                            if (checked[i] && i != currentDay) {
                                selected.add(i);
                            }
                        }
                        if (!selected.isEmpty()) {
                            // updateMode receives the whole week, the source index and the target
                            // indices, not just the changed days.
                            mPresenter.updateMode(modes, currentDay, selected);
                        }
                    }
                })
                .setNegativeButton(R.string.cancelar, null)
                .show();
    }

    @Override
    public void onUpdateModeSuccess(List<ModeEditViewModel> currentModes) {
        if (!isAdded()) {
            return;
        }
        // The list is refilled in place so the adapter built on it shows the new schedules on
        // notifyDataSetChanged. DrawerHandler.updateMode is then told as well.
        modes.clear();
        modes.addAll(currentModes);
        adapter.notifyDataSetChanged();
        DrawerHandler.updateMode(getContext());
    }

    @Override
    public void onError(int type, String msgError, Context context) {
        showError(type, msgError);
    }

    @Override
    public void onError(int type, String msgError) {
        // Any error in this two-argument variant shows the same connection-error layout with a
        // retry label, whatever its type or message.
        if (_listener != null && isAdded()) {
            _listener.showCustomlayout(true, getString(R.string.conexion_error), getString(R.string.try_again));
        }
    }

    @Override
    public void startLoading(int type) {
        // The type is ignored: one shared overlay covers every kind of load.
        startLoadingGeneric(layoutLoading);
    }

    @Override
    public void stopLoading(int type) {
        layoutLoading.setVisibility(View.GONE);
    }
}
