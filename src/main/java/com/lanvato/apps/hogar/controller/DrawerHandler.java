/*
 * Runs the app's navigation drawer: it finds the drawer views in the activity layout, turns
 * presenter callbacks (hub name, auto or manual mode, selected mode, scenario list) into view
 * changes, and passes user taps on to a DrawerControllerListener. The nested Builder makes it in a
 * fixed order. The constructor sets up the action bar and creates the presenter. build then sets
 * the toolbar and tablet container, binds the mode views and listeners in setDrawerLayout, sets
 * the recycler view, adds the toggle when a DrawerLayout exists, and sets the listener last. The
 * SwitchCompat picks auto (checked) or manual (unchecked) mode, and the IN, OUT and NIGHT rows
 * only respond in manual mode. The static flags UPDATE_MODE and isUpdateMode are shared by every
 * instance.
 */
package com.lanvato.apps.hogar.controller;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiService;
import com.melrotra.apps.tresollos.sdk.utils.ConfigurationManager;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.customization.CustomizationFactory;
import com.lanvato.apps.hogar.data.MemCache;
import com.lanvato.apps.hogar.domain.model.ModeVO;
import com.lanvato.apps.hogar.presentation.adapter.DrawerAdapter;
import com.lanvato.apps.hogar.presentation.presenter.DrawerPresenter;
import com.lanvato.apps.hogar.presentation.view.BaseFragment;
import com.lanvato.apps.hogar.presentation.view.HomeFragment;
import com.lanvato.apps.hogar.presentation.viewmodel.HubScenarioViewModel;
import com.lanvato.apps.hogar.presentation.viewmodel.ModeViewModel;
import com.lanvato.apps.hogar.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Gets the presenter's results through the DrawerPresenter.DrawerListener callbacks and applies
 * them to the drawer views held below.
 */
public class DrawerHandler implements DrawerPresenter.DrawerListener {

    private static final String TAG = "DrawerHandler";
    /**
     * Passed as the id to DrawerControllerListener.onDrawerItemClick: 3 marks a tapped scenario
     * item and 4 a tapped mode row.
     */
    public static final int DRAWER_ID_ITEM_SCENARY = 3;
    public static final int DRAWER_ID_ITEM_MODE = 4;
    /**
     * Keeps the selected scenario position across adapter rebuilds. setRecyclerVIew replaces it,
     * which resets the selection to 0.
     */
    private DataHolder dataHolder = new DataHolder();
    /**
     * Set by updateMode and cleared in onDrawerOpened, so the auto-mode value is reloaded only
     * once, on the next drawer open while the switch is unchecked.
     */
    public static boolean UPDATE_MODE = false;
    /**
     * Set to true when a mode row is tapped and back to false in onSetMode.
     */
    public static boolean isUpdateMode = false;


    /**
     * Starts as an empty service until onHubName replaces it. Its alias decides whether opening
     * the drawer fetches the name again, and its customer kind picks the mode labels.
     */
    private MobileApiService hubSelected = new MobileApiService();
    /**
     * Also clears the cached schedule in MemCache, so the value fetched on the next drawer open
     * does not come from the cache.
     */
    public static void updateMode(Context context){
        UPDATE_MODE=true;
        MemCache.getInstance(context).removeCacheSchedule();
    }
    DrawerLayout mDrawerLayout;
    RecyclerView mNavigationView;
    Toolbar mToolbar;
    TextView hubnameTextview;
    DrawerPresenter presenter;
    ActionBarDrawerToggle mDrawerToggle;
    LinearLayout drawerTablet;
    DrawerAdapter adapter;
    DrawerControllerListener mlistener;
    SwitchCompat switchMode;
    TextView textViewAutoMode;
    TextView textViewManualMode;
    private LinearLayout mode_in;
    private LinearLayout mode_out;
    private LinearLayout mode_night;
    private TextView mode_in_icon;
    private TextView mode_in_text;
    private TextView mode_out_icon;
    private TextView mode_out_text;
    private TextView mode_night_icon;
    private TextView mode_night_text;
    private LinearLayout containerUserDrawer;
    private ImageView drawer_header_icon;
    private ImageView drawer_header_icon_centrado;

    public DrawerHandler(ActionBar actionBar, Context context) {

        configureActionBar(actionBar);
        this.presenter = new DrawerPresenter(this, context);
    }

    //This method enables the home button and shows it as "up"
    private void configureActionBar(ActionBar actionBar) {
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeButtonEnabled(true);

    }


    /**
     * Callbacks for the host screen. Every call from this class is guarded by a null check or a
     * caught NullPointerException, so an unset listener only skips the notification.
     */
    public interface DrawerControllerListener {
        void onDrawerOpened();

        void onDrawerClosed();

        void onDrawerItemClick(int id, Object item);

        void onDrawerSlide(float slideOffset);

        void onSelectedMode(ModeViewModel mode);
    }

    /**
     * First stage of the staged builder: setActionBar must come first and returns the stage that
     * allows setListener and build, e.g. new
     * Builder(activity).setActionBar(bar).setListener(l).build().
     */
    public interface IBuilder {
        public IPostTBuilder setActionBar(ActionBar toolbar);
    }

    public interface IListener {
        public IPostTBuilder setListener(DrawerControllerListener listenter);
    }

    public interface IPostTBuilder extends IListener {
        public DrawerHandler build();
    }

    public static class Builder implements IBuilder {
        private DrawerControllerListener bListener;
        private RecyclerView bRecyclerView;
        private Toolbar bToolbar;
        private DrawerLayout bDrawerLayout;
        private ActionBar bActionBar;
        /**
         * Used both for the findViewById lookups in build and to get the application context
         * handed to the handler.
         */
        Activity bActivity;

        public Builder(Activity act) {
            bActivity = act;
        }

        /**
         * Anonymous second stage that shares the enclosing Builder's fields, so setListener and
         * build read and write the same bListener and bActionBar.
         */
        IPostTBuilder iPostTBuilder = new IPostTBuilder() {
            @Override
            public DrawerHandler build() {
                // The presenter and the Picasso loads get the application context, not the
                // activity. Only createDrawerToggle receives the activity itself.
                DrawerHandler drawer = new DrawerHandler(bActionBar, bActivity.getApplicationContext());

                bToolbar = (Toolbar) bActivity.findViewById(R.id.toolbar);
                bDrawerLayout = (DrawerLayout) bActivity.findViewById(R.id.drawer_layout);
                bRecyclerView = (RecyclerView) bActivity.findViewById(R.id.drawer_scenary_recyclerview);

                // Order matters: the toggle reads mToolbar and mDrawerLayout, so both must be set
                // before createDrawerToggle. The toggle is only built when the activity has a
                // drawer_layout; without one, setDrawerLayout finds its views in drawer_tablet.
                drawer.setToolbar(bToolbar);
                // Must be assigned before setDrawerLayout, because every lookup in that method
                // goes through getDrawerLayout.
                drawer.drawerTablet = (LinearLayout) bActivity.findViewById(R.id.drawer_tablet);
                drawer.setDrawerLayout(bDrawerLayout, bActivity.getApplicationContext());
                // The layout must contain drawer_scenary_recyclerview, since setRecyclerVIew calls
                // setLayoutManager on it right away.
                drawer.setRecyclerVIew(bRecyclerView);
                if (bDrawerLayout != null) {
                    drawer.createDrawerToggle(bActivity);
                }
                // Set last, so drawer callbacks fired while building see a null mlistener and skip
                // the notification.
                drawer.setListener(bListener);
                return drawer;
            }

            @Override
            public IPostTBuilder setListener(DrawerControllerListener listener) {
                bListener = listener;
                return this;
            }
        };

        @Override
        public IPostTBuilder setActionBar(ActionBar toolbar) {
            bActionBar = toolbar;
            return iPostTBuilder;
        }
    }

    public Toolbar getToolbar() {
        return mToolbar;
    }

    public void setToolbar(Toolbar mToolbar) {
        this.mToolbar = mToolbar;
    }

    public RecyclerView getNavigationView() {
        return mNavigationView;
    }

    public void setRecyclerVIew(@NonNull RecyclerView recyclerView) {
        mNavigationView = recyclerView;
        // A plain LinearLayoutManager lists the scenario items in one vertical column.
        mNavigationView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        // A fresh holder drops any earlier scenario selection, so the next adapter starts at
        // position 0.
        dataHolder = new DataHolder();
    }

    public ActionBarDrawerToggle getDrawerToggle() {
        return mDrawerToggle;
    }

    /**
     * Needs mDrawerLayout and mToolbar already set, and calls addDrawerListener on mDrawerLayout,
     * so it is only valid when a DrawerLayout exists.
     */
    public void createDrawerToggle(final Activity activity) {
        ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle(
                activity,/* host Activity */
                mDrawerLayout, /* DrawerLayout object */
                mToolbar,  /* nav drawer icon to replace 'Up' caret */
                R.string.app_name,  /* "open drawer" description */
                R.string.app_name  /* "close drawer" description */
        ) {

            //get the state of the auto mode
            @Override
            public void onDrawerOpened(View drawerView) {
                // Reloads the auto-mode value only in manual mode and only after updateMode has
                // raised the flag. Clearing the flag makes the reload happen once.
                if (switchMode != null && !switchMode.isChecked() && UPDATE_MODE) {
                    presenter.getValueAutoMode(true,activity.getApplicationContext());
                    UPDATE_MODE = false;
                }
                // if there is no name in the drawer it applies now the name
                if ("".equals(hubSelected.getAlias()))
                    presenter.getHubName(activity.getApplicationContext());

                if (mlistener != null) {
                    mlistener.onDrawerOpened();
                }
            }

            @Override
            public void onDrawerClosed(View view) {
                if (mlistener != null) {
                    mlistener.onDrawerClosed();
                }
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // The super call keeps ActionBarDrawerToggle animating its indicator while the
                // drawer slides. The listener then gets the raw offset.
                super.onDrawerSlide(drawerView, slideOffset);
                if (mlistener != null)
                    mlistener.onDrawerSlide(slideOffset);
            }
        };

        // Set the drawer toggle as the DrawerListener
        mDrawerLayout.addDrawerListener(mDrawerToggle);

        // Shows the drawer indicator on the toolbar instead of the plain Up arrow.
        mDrawerToggle.setDrawerIndicatorEnabled(true);

        // The local toggle is copied into the field before syncState, because syncState reads the
        // field and does nothing while it is null.
        this.mDrawerToggle = mDrawerToggle;
        syncState();
    }

    public View getDrawerLayout() {
        // Returns the phone DrawerLayout when there is one, otherwise the tablet container. It is
        // null if the activity has neither.
        return mDrawerLayout != null ? mDrawerLayout : drawerTablet;
    }

    public void setDrawerLayout(DrawerLayout drawerLayout, final Context context) {
        // Each findViewById below goes through getDrawerLayout, so with a null drawerLayout the
        // views are looked up in drawerTablet.
        mDrawerLayout = drawerLayout;

        // Find the views for the different modes
        mode_night = (LinearLayout) getDrawerLayout().findViewById(R.id.drawer_control_mode_night);
        mode_night_icon = (TextView) getDrawerLayout().findViewById(R.id.icon_control_mode_night);
        mode_night_text = (TextView) getDrawerLayout().findViewById(R.id.text_control_mode_night);

        mode_in = (LinearLayout) getDrawerLayout().findViewById(R.id.drawer_control_mode_in);
        mode_in_icon = (TextView) getDrawerLayout().findViewById(R.id.icon_control_mode_in);
        mode_in_text = (TextView) getDrawerLayout().findViewById(R.id.text_control_mode_in);

        mode_out = (LinearLayout) getDrawerLayout().findViewById(R.id.drawer_control_mode_out);
        mode_out_icon = (TextView) getDrawerLayout().findViewById(R.id.icon_control_mode_out);
        mode_out_text = (TextView) getDrawerLayout().findViewById(R.id.text_control_mode_out);


        hubnameTextview = (TextView) getDrawerLayout().findViewById(R.id.hub_title);
        switchMode = (SwitchCompat) (getDrawerLayout().findViewById(R.id.switchMode));
        textViewAutoMode = ((TextView) getDrawerLayout().findViewById(R.id.textViewAutoMode));
        textViewManualMode = ((TextView) getDrawerLayout().findViewById(R.id.textViewManualMode));

        // The listener keeps this context for its label and presenter calls. updateScheduleMQTT
        // swaps the same kind of listener back in later.
        switchMode.setOnCheckedChangeListener(getSwitchListener(context));

        // Add on clicklistener for every mode implemented at the menu
        mode_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only while the switch is unchecked (manual). Trace: isChecked false, so
                // onManualMode(true) goes to updateTypeMode(true), which asks
                // presenter.getSelectedMode. The listener then gets mode "IN".
                if (!switchMode.isChecked()) {
                    isUpdateMode=true;
                    onManualMode(true, true,context);
                    // A null mlistener throws here. The catch logs it and leaves the mode reload
                    // above in place.
                    try {
                        mlistener.onDrawerItemClick(DRAWER_ID_ITEM_MODE, new ModeViewModel("IN"));
                    } catch (NullPointerException ex) {
                        Log.d(TAG, ex.getLocalizedMessage());
                    }

                }

            }
        });

        // Same manual-only flow as the IN row, reporting mode "OUT".
        mode_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!switchMode.isChecked()) {
                    isUpdateMode=true;
                    onManualMode(true, true,context);
                    try {
                        mlistener.onDrawerItemClick(DRAWER_ID_ITEM_MODE, new ModeViewModel("OUT"));
                    } catch (NullPointerException ex) {
                        Log.d(TAG, ex.getLocalizedMessage());
                    }

                }
            }
        });


        // Same manual-only flow as the IN row, reporting mode "NIGHT".
        mode_night.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!switchMode.isChecked()) {
                    isUpdateMode=true;
                    onManualMode(true, true,context);
                    try {
                        mlistener.onDrawerItemClick(DRAWER_ID_ITEM_MODE, new ModeViewModel("NIGHT"));
                    } catch (NullPointerException ex) {
                        Log.d(TAG, ex.getLocalizedMessage());
                    }

                }
            }
        });

        // Shown or hidden later by onUpdateScenarios, depending on how many scenario items there
        // are.
        containerUserDrawer=(LinearLayout)getDrawerLayout().findViewById(R.id.containerUserDrawer);

        drawer_header_icon = (ImageView)getDrawerLayout().findViewById(R.id.drawer_header_icon);
        drawer_header_icon_centrado = (ImageView)getDrawerLayout().findViewById(R.id.drawer_header_icon_centrado);

        try{
            // Loads the configured logo URL into the centered icon. A null anywhere in the
            // ConfigurationManager chain throws NullPointerException, and the catch then loads the
            // customization logo into drawer_header_icon and changes no visibility.
            Picasso.with(context).load(ConfigurationManager.sharedInstance(context).getConfigurationData().getMobileApiMultiService().getLogoUrl()).fit().centerInside().placeholder(R.drawable.event_placeholder).error(R.drawable.event_placeholder).into(drawer_header_icon_centrado);
            // INVISIBLE keeps the side icon's space in the layout while only the centered icon is
            // shown.
            drawer_header_icon.setVisibility(View.INVISIBLE);
            drawer_header_icon_centrado.setVisibility(View.VISIBLE);
        }catch (NullPointerException ex){
            Log.d(TAG, "setDrawerLayout: "+Log.getStackTraceString(ex));
            Picasso.with(context).load(CustomizationFactory.getCustomization().getLogo()).into(drawer_header_icon);
        }

    }


    @NonNull
    private CompoundButton.OnCheckedChangeListener getSwitchListener(final Context context) {
        return new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Trace: checking the switch gives isChecked true, so updateTypeMode(false) asks
                // presenter.getValueAutoMode, and putAutoMode(true) stores auto mode. Unchecking
                // gives the reverse, with getSelectedMode and putAutoMode(false).
                updateTypeMode(!isChecked, true,context);
                presenter.putAutoMode(isChecked);
            }
        };
    }

    /**
     * This method updates the mode toggle labels and reloads the mode state
     *
     * @param isAutoMode <b>true</b> manual mode is active <b>false</b> auto mode is active
     */
    private void updateTypeMode(boolean isAutoMode, boolean showProgressBar,Context context ) {
        // Colors take the flag as given and the texts take its inverse. Both come from the active
        // customization, so the look changes per customization.
        textViewAutoMode.setTextColor(CustomizationFactory.getCustomization().getDrawerHandlerAutoModeColor(context, isAutoMode));
        textViewManualMode.setTextColor(CustomizationFactory.getCustomization().getDrawerHandlerManualModeColor(context, isAutoMode));
        textViewAutoMode.setText(CustomizationFactory.getCustomization().getDrawerHandlerAutoModeText(context, !isAutoMode));
        textViewManualMode.setText(CustomizationFactory.getCustomization().getDrawerHandlerManualModeText(context, !isAutoMode));

        // When the flag is true the current mode is fetched so a row can be highlighted. Otherwise
        // the auto-mode value is fetched again.
        if (isAutoMode) {
            presenter.getSelectedMode(showProgressBar, context);
        } else {
            presenter.getValueAutoMode(showProgressBar, context);
        }

    }

    /**
     * update the name of the drawer
     */
    public void updateHubName(Context context) {
        presenter.getHubName(context);
    }

    /**
     * update all the info menu state(name, mode...)
     */
    public void updateAll(Context context) {
        presenter.getHubName(context);
        // Unlike updateModeMQTT, no pushed mode is passed, so the presenter works out the state
        // itself.
        presenter.getAutoMode(null);

    }

    public void updateModeMQTT(ModeViewModel mode) {
        // Hands a mode pushed over MQTT to the presenter, which reports back through the
        // DrawerListener callbacks.
        presenter.getAutoMode(mode);
    }

    public void updateScheduleMQTT(boolean isAuto,Context context) {
        // The listener is removed so the setChecked below does not call putAutoMode and echo the
        // pushed state back. The labels are then updated directly and the listener is restored.
        switchMode.setOnCheckedChangeListener(null);
        switchMode.setChecked(isAuto);
        updateTypeMode(!isAuto, true,context);
        switchMode.setOnCheckedChangeListener(getSwitchListener(context));
    }

    /**
     * Does nothing before createDrawerToggle has run, as without a drawer_layout.
     */
    public void syncState() {
        // Keeps the toggle's indicator in step with whether the drawer is open.
        if (mDrawerToggle != null) {
            mDrawerToggle.syncState();
        }
    }

    public void setListener(DrawerControllerListener mlistener) {
        this.mlistener = mlistener;
    }

    @Override
    public void onHubName(MobileApiService hub, Context context) {
        // A service without alias leaves the name as it is.
        this.hubSelected=hub;
        // The alias is shown in lower case. The labels below are refreshed either way, because the
        // new hub's customer kind may have changed.
        if (hubnameTextview != null && hubSelected.getAlias() != null) {
            hubnameTextview.setText(hubSelected.getAlias().toLowerCase());
        }
        updateModesLabels(context);
    }

    @Override
    public void onManualMode(boolean isAutoMode, boolean showProgressBar,Context context) {

        // Both branches end in updateTypeMode(isAutoMode). Trace: isAutoMode true with the switch
        // checked calls setChecked(false), and the switch listener then runs updateTypeMode(true)
        // and putAutoMode(false), always with the progress bar. The else branch calls
        // updateTypeMode directly with the given showProgressBar.
        if (switchMode.isChecked() == isAutoMode)
            switchMode.setChecked(!isAutoMode);
        else
            updateTypeMode(isAutoMode, showProgressBar,context);
    }


    public void onClickScene(int selected) {
        // Without an adapter nothing is recorded, so a selection made before the first
        // onUpdateScenarios is lost.
        if (adapter != null) {
            dataHolder.setSelectedScenary(selected);
            adapter.updateAdapter(selected);
        }
    }

    public void onSetMode(ModeVO mode,Context context) {
        // Highlights the mode without notifying mlistener, unlike onModeSelected. mode.getMode()
        // must be non-null for the string compare in selectMode.
        isUpdateMode=false;
        selectMode(new ModeViewModel(mode.getMode()),context);
    }

    @Override
    public void onModeSelected(ModeViewModel mode,Context context) {
        // A null mode or a missing listener skips both the notification and the highlight.
        if (mode != null && mlistener != null) {
            mlistener.onSelectedMode(mode);
            selectMode(mode,context);
        }

    }

    private void selectMode(ModeViewModel mode,Context context) {
        // The compare is exact and case-sensitive. Any value other than "IN", "NIGHT" or "OUT"
        // leaves the highlight as it was.
        if (mode.getMode().contentEquals("IN")) {
            selectModeIn(context);
        } else if (mode.getMode().contentEquals("NIGHT")) {
            selectModeNight(context);
        } else if (mode.getMode().contentEquals("OUT")) {
            selectModeOut(context);
        }
    }

    private void setModeViewSelectedTextColor(TextView mode, boolean show,Context context) {
        // A selected row gets white text. An unselected one gets grey18 in manual mode and grey16
        // in auto mode, so the rows look dimmed while auto mode is on.
        if (show) {
            mode.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            if (!switchMode.isChecked())
                mode.setTextColor(context.getResources().getColor(R.color.grey18));
            else
                mode.setTextColor(context.getResources().getColor(R.color.grey16));
        }
    }

    private void selectModeIn(Context context) {
        // In manual mode the chosen row gets the theme's selected color. In auto mode it gets
        // grey16, so the current mode shows without looking tappable. The other two rows get the
        // theme's unselected color.
        if (!switchMode.isChecked())
            mode_in.setBackgroundColor(Utils.getColorTheme(context,R.attr.color_mode_selected));
        else
            mode_in.setBackgroundColor(context.getResources().getColor(R.color.grey16));

        mode_night.setBackgroundColor(Utils.getColorTheme(context,R.attr.color_mode_unselected));
        mode_out.setBackgroundColor(Utils.getColorTheme(context,R.attr.color_mode_unselected));

        setModeViewSelectedTextColor(mode_in_text, true,context);
        setModeViewSelectedTextColor(mode_in_icon, true,context);

        setModeViewSelectedTextColor(mode_night_text, false,context);
        setModeViewSelectedTextColor(mode_night_icon, false,context);

        setModeViewSelectedTextColor(mode_out_text, false,context);
        setModeViewSelectedTextColor(mode_out_icon, false,context);
    }

    private void selectModeNight(Context context) {

        // Same scheme as selectModeIn, with NIGHT as the chosen row.
        if (!switchMode.isChecked())
            mode_night.setBackgroundColor(Utils.getColorTheme(context,R.attr.color_mode_selected));
        else
            mode_night.setBackgroundColor(context.getResources().getColor(R.color.grey16));

        mode_in.setBackgroundColor(Utils.getColorTheme(context,R.attr.color_mode_unselected));
        mode_out.setBackgroundColor(Utils.getColorTheme(context,R.attr.color_mode_unselected));

        setModeViewSelectedTextColor(mode_in_text, false,context);
        setModeViewSelectedTextColor(mode_in_icon, false,context);

        setModeViewSelectedTextColor(mode_night_text, true,context);
        setModeViewSelectedTextColor(mode_night_icon, true,context);

        setModeViewSelectedTextColor(mode_out_text, false,context);
        setModeViewSelectedTextColor(mode_out_icon, false,context);
    }

    private void selectModeOut(Context context) {
        // Same scheme as selectModeIn, with OUT as the chosen row.
        if (!switchMode.isChecked())
            mode_out.setBackgroundColor(Utils.getColorTheme(context,R.attr.color_mode_selected));
        else
            mode_out.setBackgroundColor(context.getResources().getColor(R.color.grey16));


        mode_in.setBackgroundColor(Utils.getColorTheme(context,R.attr.color_mode_unselected));
        mode_night.setBackgroundColor(Utils.getColorTheme(context,R.attr.color_mode_unselected));

        setModeViewSelectedTextColor(mode_in_text, false,context);
        setModeViewSelectedTextColor(mode_in_icon, false,context);

        setModeViewSelectedTextColor(mode_night_text, false,context);
        setModeViewSelectedTextColor(mode_night_icon, false,context);

        setModeViewSelectedTextColor(mode_out_text, true,context);
        setModeViewSelectedTextColor(mode_out_icon, true,context);
    }

    @Override
    public void onError(final int errorCode, String error,Context context) {

        // Replaces the scenario list with one "close_session" entry built from the
        // current-language strings. Being a single item, it also hides the user container.
        String scenaryName = context.getString(R.string.cerrar_sesion);
        String icon = context.getString(R.string.icon_power);
        HubScenarioViewModel mHubViewModel = new HubScenarioViewModel("close_session", scenaryName, icon);

        ArrayList<HubScenarioViewModel> outhub = new ArrayList<>();
        outhub.add(mHubViewModel);
        onUpdateScenarios(outhub,context);
    }

    public void onUpdateScenarios(List<HubScenarioViewModel> hubs, Context context) {

        //hide the user container in drawer if there is just one item
        if (hubs.size() == 1) {
            containerUserDrawer.setVisibility(View.GONE);
        } else {
            containerUserDrawer.setVisibility(View.VISIBLE);
        }


        // A new adapter is built on every call, starting from the position saved in dataHolder, so
        // the highlight survives reloads.
        adapter = new DrawerAdapter(hubs, dataHolder.getSelectedScenary(), new DrawerAdapter.AdapterListener() {
            @Override
            public void onScenaryClick(int position, HubScenarioViewModel item) {
                // Only the phone layout has a drawer to close. In the tablet container the list
                // stays in view.
                if (mDrawerLayout != null) {
                    mDrawerLayout.closeDrawer(GravityCompat.START);
                }
                if (mlistener != null) {
                    mlistener.onDrawerItemClick(DRAWER_ID_ITEM_SCENARY, item);
                }

                // Taps on "about" and "places" are reported but do not move the highlighted
                // scenario. item.getId() must be non-null for this check.
                if (!(item.getId().equals("about")) && !item.getId().equals("places")) {

                    onClickScene(position);

                }

            }
        },
                context);

        mNavigationView.setAdapter(adapter);
    }

    public void updateLanguage(FragmentManager fragmentManager,Context context) {
        updateModesLabels(context);
        // Texts are set from switchMode.isChecked(), the same value updateTypeMode passes as
        // !isAutoMode. Colors are not changed here.
        textViewAutoMode.setText(CustomizationFactory.getCustomization().getDrawerHandlerAutoModeText(context, switchMode.isChecked()));
        textViewManualMode.setText(CustomizationFactory.getCustomization().getDrawerHandlerManualModeText(context, switchMode.isChecked()));

        // check if there is no adapter or only one item
        if (mNavigationView.getAdapter() == null || mNavigationView.getAdapter().getItemCount() == 1) {
            onError(0, "",context);
        } else {
            try {
                // get the fragment presented and update the language
                BaseFragment fragment = null;
                int position = 0;

                // Uses the last entry of PagesImpl.stack as the tag of the fragment on screen.
                if (!PagesImpl.stack.isEmpty())
                    position = PagesImpl.stack.size() - 1;
                fragment = (BaseFragment) fragmentManager.findFragmentByTag(PagesImpl.stack.get(position));

                // update the visible fragment
                if (fragment != null && fragment.isVisible()) {
                    // Only a visible fragment is updated, so hidden ones keep their old text until
                    // they are shown again.
                    fragment.update(null, 2);
                    // the scenario menu is reloaded through the home fragment
                    if (!(fragment instanceof HomeFragment)) {
                        // Other screens reload the scenario menu through the fragment tagged
                        // "home", which then feeds onUpdateScenarios.
                        HomeFragment homeFragment = (HomeFragment) fragmentManager.findFragmentByTag("home");
                        if (homeFragment != null)
                            homeFragment.mPresenter.getEscenariosMenu();
                    }
                }
            } catch (Exception e) {
                // Any failure in the lookup or update is only logged, so the drawer labels above
                // stay updated even when the fragment is not.
                Log.d(TAG, "updateLanguage: " + Log.getStackTraceString(e));
            }

        }
    }

    private void updateModesLabels(Context context){
        // Only the exact kind "ENTERPRISE" picks the enterprise labels. A null or any other kind
        // falls back to the default drawer labels.
        if(hubSelected.getCustomerKind()!=null && hubSelected.getCustomerKind().equals("ENTERPRISE")) {
            mode_night_text.setText(context.getString(R.string.night_enterprise));
            mode_in_text.setText(context.getString(R.string.in_enterprise));
            mode_out_text.setText(context.getString(R.string.out_enterprise));
        }else{
            mode_night_text.setText(context.getString(R.string.night_drawer));
            mode_in_text.setText(context.getString(R.string.in_drawer));
            mode_out_text.setText(context.getString(R.string.out_drawer));
        }
    }

    /**
     * Class to save the item selected from scenary list
     */
    public static class DataHolder {

        /**
         * Starts at 0, so the first scenario item is highlighted until the user picks another.
         */
        private int selectedOption = 0;

        public int getSelectedScenary() {
            return selectedOption;
        }

        public void setSelectedScenary(int option) {
            // Stores any int without a bounds check against the current list size.
            selectedOption = option;

        }

    }

}
