/*
 * Shows one day's schedule split into four collapsible sections and lets the user set one mode for
 * a whole section at a time. newInstance packs the mode configuration and the day into arguments,
 * and onCreate reads them back. onCreateView binds the views, collapses every section and, once
 * the selected service is loaded from disk, fills each section with its buttons and list. A button
 * click builds a modified copy of the schedule and sends it through the presenter; on success the
 * copy is written into the shared configuration and all four adapters redraw. Header clicks act as
 * an accordion in which at most one section is open.
 */
package com.lanvato.apps.hogar.presentation.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiService;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.controller.DrawerHandler;
import com.lanvato.apps.hogar.data.datasources.disk.DiskCache;
import com.lanvato.apps.hogar.presentation.adapter.ModesAdapter;
import com.lanvato.apps.hogar.presentation.presenter.EditModesPresenter;
import com.lanvato.apps.hogar.presentation.viewmodel.DayModel;
import com.lanvato.apps.hogar.presentation.viewmodel.ModeEditViewModel;

import java.util.ArrayList;
import java.util.List;

public class PagerDayEditModes extends BaseFragment implements EditModesPresenter.UpdateModesListener {

    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";



    /**
     * Containers of the four sections; showModesConfigurations looks up a list_modes RecyclerView
     * and buttonIn, buttonOut and buttonNight inside each one.
     */
    @Bind(R.id.itemsNight) View itemsNight;
    @Bind(R.id.itemsMorning) View itemsMorning;
    @Bind(R.id.itemsMidDay) View itemsMidDay;
    @Bind(R.id.itemsAfternoon) View itemsAfternoon;

    /**
     * Header indicators whose text switches between fa_angle_right when the section is collapsed
     * and fa_angle_down when it is expanded.
     */
    @Bind(R.id.showConfigurationNight) TextView showConfigurationNight;
    @Bind(R.id.showConfiguratioMorning) TextView showConfiguratioMorning;
    @Bind(R.id.showConfiguratioMidDay) TextView showConfiguratioMidDay;
    @Bind(R.id.showConfiguratioAfternoon) TextView showConfiguratioAfternoon;

    /**
     * Configuration whose schedule all four adapters display; onUpdateModeSuccess overwrites its
     * schedule after a successful update.
     */
    ModeEditViewModel modesConfiguration;
    private DayModel day;

    EditModesPresenter mPresenter;

    /**
     * Last schedule built by prepareData, kept so onUpdateModeSuccess can store exactly what was
     * sent to the presenter.
     */
    List<Integer> itemsSetting;

    /**
     * One adapter per section, each covering a 12-entry slice of the same schedule: 0–12, 12–24,
     * 24–36 and 36–48.
     */
    ModesAdapter nightAdapter;
    ModesAdapter mornigAdapter;
    ModesAdapter midDayAdapter;
    ModesAdapter afternoonDayAdapter;




    @OnClick(R.id.buttonConfigurationNight)
    public void showModesNight(View view){
        // Clicking the header of an open section collapses every section. Otherwise all sections
        // are collapsed first, so only the night section ends up open.
        if (itemsNight.getVisibility() == View.VISIBLE) {
            hideAllModes();
            showUpRow(showConfigurationNight);

        } else {
            hideAllModes();
            showConfigurationNight.setText(R.string.fa_angle_down);
            expand(itemsNight);
        }

    }

    @OnClick(R.id.buttonConfigurationMorning)
    public void showModesMorning(View view){
        // Same toggle as the night section, applied to the morning container and its indicator.
        if (itemsMorning.getVisibility() == View.VISIBLE) {
            hideAllModes();

        } else {
            hideAllModes();
            showConfiguratioMorning.setText(R.string.fa_angle_down);
            expand(itemsMorning);

        }

    }

    @OnClick(R.id.buttonConfigurationMidDay)
    public void showModesMidDay(View view){

        if (itemsMidDay.getVisibility() == View.VISIBLE) {
            hideAllModes();

        } else {
            hideAllModes();
            showConfiguratioMidDay.setText(R.string.fa_angle_down);
            expand(itemsMidDay);

        }

    }

    @OnClick(R.id.buttonConfigurationAfternoon)
    public void showModesAfternoon(View view){
        // Same toggle, applied to the afternoon container and its indicator.
        if (itemsAfternoon.getVisibility() == View.VISIBLE) {
            hideAllModes();

        } else {
            hideAllModes();
            showConfiguratioAfternoon.setText(R.string.fa_angle_down);
            expand(itemsAfternoon);

        }

    }

    /**
     * Collapses instantly with GONE, without animation, and resets each indicator; it runs before
     * every expand so a previously open section never stays visible.
     */
    public void hideAllModes(){
        showUpRow(showConfigurationNight);
        showUpRow(showConfiguratioMorning);
        showUpRow(showConfiguratioMidDay);
        showUpRow(showConfiguratioAfternoon);

        itemsNight.setVisibility(View.GONE);
        itemsMorning.setVisibility(View.GONE);
        itemsMidDay.setVisibility(View.GONE);
        itemsAfternoon.setVisibility(View.GONE);
    }

    /**
     * Arguments are stored as Parcelables because Android recreates fragments through the empty
     * constructor and restores only their arguments.
     */
    public static PagerDayEditModes newInstance(ModeEditViewModel modeConfigurationModels, DayModel day) { // le paso un ViewModel con los datos de un modo de configuración
        PagerDayEditModes fragment = new PagerDayEditModes();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAM1, modeConfigurationModels);
        args.putParcelable(ARG_PARAM2, day);
        fragment.setArguments(args);
        return fragment;
    }

    public PagerDayEditModes() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are expected to come from newInstance; without them modesConfiguration and day
        // stay null.
        if (getArguments() != null) {
            modesConfiguration = getArguments().getParcelable(ARG_PARAM1);
            day = getArguments().getParcelable(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_pager_edit_modes, container,false);
        // Binding has to come before hideAllModes and the disk lookup, since both read the bound
        // view fields.
        ButterKnife.bind(this, view);
        mPresenter = new EditModesPresenter(this,mContext);
        hideAllModes();

        // Sections are filled only when the stored service is found; a null result leaves all four
        // lists without adapters and their buttons without text or listeners.
        DiskCache.getUserData("serviceSelected_v2", new DiskCache.DiskUserDataListener<MobileApiService>() {
            @Override
            public void onDiskResponse(MobileApiService selectedService) {
                if(selectedService != null){
                    showModesConfigurations(selectedService);
                }
            }
        },getContext());

        return view;
    }

    /**
     * Este metodo se encarga de mostrar los modos configurables por el usuario y setear todos los listeners para cambiar los modos
     * */
   public void showModesConfigurations(MobileApiService service ){
       final String modeNightText;
       final String modeInText;
       final String modeOutText;

       // A customer kind of "ENTERPRISE" selects the enterprise wording for the three buttons; a
       // null kind or any other value uses the default strings.
       if(service.getCustomerKind() != null && service.getCustomerKind().equals("ENTERPRISE") ){
           modeNightText = getString(R.string.night_enterprise);
           modeInText    = getString(R.string.in_enterprise);
           modeOutText   = getString(R.string.out_enterprise);
       }else{
           modeNightText = getString(R.string.night);
           modeInText    = getString(R.string.in);
           modeOutText   =  getString(R.string.out_drawer);
       }



       // Each section repeats the same setup with its own schedule range: buttonIn sends mode 1,
       // buttonOut mode 2 and buttonNight mode 3, and the adapter gets the same from/to bounds as
       // the buttons.
       RecyclerView recyclerViewNight = (RecyclerView) itemsNight.findViewById(R.id.list_modes);
       listenerMode(itemsNight.findViewById(R.id.buttonIn), modeInText, 1, 0, 12);
       listenerMode(itemsNight.findViewById(R.id.buttonOut), modeOutText, 2, 0, 12);
       listenerMode(itemsNight.findViewById(R.id.buttonNight), modeNightText, 3, 0, 12);

       recyclerViewNight.setLayoutManager(new LinearLayoutManager(getContext()));
       nightAdapter = new ModesAdapter(day,modesConfiguration, 0, 12, getContext());
       recyclerViewNight.setAdapter(nightAdapter);

       RecyclerView recyclerViewMornig = (RecyclerView) itemsMorning.findViewById(R.id.list_modes);
       listenerMode(itemsMorning.findViewById(R.id.buttonIn), modeInText, 1, 12, 24);
       listenerMode(itemsMorning.findViewById(R.id.buttonOut), modeOutText, 2, 12, 24);
       listenerMode(itemsMorning.findViewById(R.id.buttonNight), modeNightText, 3, 12, 24);

       recyclerViewMornig.setLayoutManager(new LinearLayoutManager(getContext()));
       mornigAdapter = new ModesAdapter(day,modesConfiguration, 12, 24, getContext());
       recyclerViewMornig.setAdapter(mornigAdapter);

       RecyclerView recyclerViewMidday = (RecyclerView) itemsMidDay.findViewById(R.id.list_modes);
       listenerMode(itemsMidDay.findViewById(R.id.buttonIn), modeInText, 1, 24, 36);
       listenerMode(itemsMidDay.findViewById(R.id.buttonOut), modeOutText, 2, 24, 36);
       listenerMode(itemsMidDay.findViewById(R.id.buttonNight), modeNightText, 3, 24, 36);

       recyclerViewMidday.setLayoutManager(new LinearLayoutManager(getContext()));
       midDayAdapter = new ModesAdapter(day,modesConfiguration, 24, 36, getContext());
       recyclerViewMidday.setAdapter(midDayAdapter);

       RecyclerView recyclerViewAfternoon = (RecyclerView) itemsAfternoon.findViewById(R.id.list_modes);
       listenerMode(itemsAfternoon.findViewById(R.id.buttonIn), modeInText, 1, 36, 48);
       listenerMode(itemsAfternoon.findViewById(R.id.buttonOut), modeOutText, 2, 36, 48);
       listenerMode(itemsAfternoon.findViewById(R.id.buttonNight), modeNightText, 3, 36, 48);

       recyclerViewAfternoon.setLayoutManager(new LinearLayoutManager(getContext()));
       afternoonDayAdapter = new ModesAdapter(day,modesConfiguration, 36, 48, getContext());
       recyclerViewAfternoon.setAdapter(afternoonDayAdapter);
   }

    /**
     * v must be a TextView. The schedule is built only when the button is pressed, from the
     * configuration current at that moment, and is sent for the day's id.
     */
    public void listenerMode(View v, String buttonText, final int mode, final int from, final int to){
        ((TextView)v).setText(buttonText);

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.updateModeDay(day.getId(), prepareData(mode, from, to));
            }
        });

    }

    /**
     * this method makes the "accordion effect"
     * */
   public void expand(final View view) {
        // Measures at the parent's exact width with unbounded height to learn the height the
        // content needs when fully shown. The view is then set to 1 px and made visible so the
        // animation can grow it from there.
        view.measure(View.MeasureSpec.makeMeasureSpec(((View) view.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targetHeight = view.getMeasuredHeight();
        view.getLayoutParams().height = 1;
        view.setVisibility(View.VISIBLE);
        Animation a = new Animation()
        {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // Height grows linearly with progress, so a targetHeight of 300 at
                // interpolatedTime 0.5 gives 150. At the end it switches to WRAP_CONTENT so later
                // content changes still resize the section.
                view.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int)(targetHeight * interpolatedTime);
                view.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // Expansion speed of 1dp/ms
        a.setDuration((int)(targetHeight / getContext().getResources().getDisplayMetrics().density));
        view.startAnimation(a);
    }

    @Override
    public void onUpdateModeSuccess(List<ModeEditViewModel> modeEditViewModels) {
        // Stores the schedule from the latest prepareData call rather than the list passed in. It
        // then redraws all four adapters from the shared configuration and refreshes the drawer's
        // mode.
        modesConfiguration.setSchedule(itemsSetting);
        nightAdapter.notifyDataSetChanged();
        mornigAdapter.notifyDataSetChanged();
        midDayAdapter.notifyDataSetChanged();
        afternoonDayAdapter.notifyDataSetChanged();
        DrawerHandler.updateMode(getContext());
    }


    @Override
    public void onError(int type, String msgError, Context context) {
        // Passes the error type and message on to showError.
        showError(type, msgError);
    }

    public List<Integer> prepareData(int mode, int from, int to){
        // Copies the current schedule so the configuration stays unchanged until the update
        // succeeds, then writes mode into indices from through to−1. For example, mode 2 with from
        // 12 and to 24 sets entries 12 through 23 to 2 and keeps the rest. The schedule must have
        // at least to entries, or set throws IndexOutOfBoundsException.
        itemsSetting = new ArrayList<>(modesConfiguration.getSchedule());
        for (int i = from; i < to; i++) {
            itemsSetting.set(i,mode);
        }
        return itemsSetting;

    }

    /**
     * Collapsed-state indicator, used by hideAllModes and by the night toggle.
     */
    public void showUpRow(TextView view){
        view.setText(R.string.fa_angle_right);
    }
}
