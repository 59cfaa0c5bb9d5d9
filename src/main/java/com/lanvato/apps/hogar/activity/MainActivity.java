/*
 * Main screen that hosts fragments in content_main_frame, a side drawer run by DrawerHandler, and
 * an MQTT client for live hub updates. onCreate applies the configured theme, binds views, builds
 * the drawer, and either shows the alias fragment after login or starts login or device
 * registration through the shared Controller. MainPresenter callbacks then drive the flow:
 * services lead to the hub choice dialog, a chosen hub to a possible theme recreate, the MQTT
 * connection and HomeFragment, and failures to the layoutNoData overlay. That overlay doubles as
 * an error screen whose click action is picked from the text it shows. State is shared through the
 * Controller instance, MemCache, PagesImpl.stack, shared preferences and static flags on other
 * classes.
 */
package com.lanvato.apps.hogar.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.Toolbar;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiAdminDeviceResponse;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiCsvExport;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiMultiService;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiService;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosCallback;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosCreateDeviceCallback;
import com.melrotra.apps.tresollos.sdk.model.TresOllosError;
import com.melrotra.apps.tresollos.sdk.utils.ConfigurationManager;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.controller.Controller;
import com.lanvato.apps.hogar.controller.DrawerHandler;
import com.lanvato.apps.hogar.controller.PagesImpl;
import com.lanvato.apps.hogar.customization.CustomizationFactory;
import com.lanvato.apps.hogar.data.MemCache;
import com.lanvato.apps.hogar.data.datasources.disk.DiskCache;
import com.lanvato.apps.hogar.domain.model.ModeVO;
import com.lanvato.apps.hogar.domain.model.MqttVO;
import com.lanvato.apps.hogar.domain.model.MqttValuesMeasuresVO;
import com.lanvato.apps.hogar.mqtt.MqttClient;
import com.lanvato.apps.hogar.presentation.presenter.MainPresenter;
import com.lanvato.apps.hogar.presentation.view.AliasFragment;
import com.lanvato.apps.hogar.presentation.view.AllEventsFragment;
import com.lanvato.apps.hogar.presentation.view.BaseFragment;
import com.lanvato.apps.hogar.presentation.view.ConfigurationFragment;
import com.lanvato.apps.hogar.presentation.view.EditModesFragment;
import com.lanvato.apps.hogar.presentation.view.ExportCsvFragment;
import com.lanvato.apps.hogar.presentation.view.HomeFragment;
import com.lanvato.apps.hogar.presentation.view.MessagesFragment;
import com.lanvato.apps.hogar.presentation.view.RecordsFragment;
import com.lanvato.apps.hogar.presentation.view.RulesFragment;
import com.lanvato.apps.hogar.presentation.view.SensorsDetailFragment;
import com.lanvato.apps.hogar.presentation.view.activity.AdminGeofencesActivity;
import com.lanvato.apps.hogar.presentation.view.custom.FABScrollBehavior;
import com.lanvato.apps.hogar.presentation.viewmodel.HubScenarioViewModel;
import com.lanvato.apps.hogar.presentation.viewmodel.ModeViewModel;
import com.lanvato.apps.hogar.presentation.viewmodel.SensorViewModel;
import com.lanvato.apps.hogar.utils.CustomDialog;
import com.lanvato.apps.hogar.utils.ModelListener;
import com.lanvato.apps.hogar.utils.Utils;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class MainActivity extends BaseActivity implements MqttClient.ListenerMQTT,
    Controller.ControllerConection, DrawerHandler.DrawerControllerListener,
    BaseFragment.InteractionMain, MainPresenter.MainListener, TresOllosCreateDeviceCallback,
    ActivityCompat.OnRequestPermissionsResultCallback {

  private static final String TAG = "MainActivity";

  /**
   * Action codes passed as the second argument of BaseFragment.update so the visible fragment
   * knows why it is being updated.
   */
  public static final int FAB_REFRESH = 1;
  public static final int FAB_CHANGE_LANGUAGE = 2;
  public static final int FAB_ADD = 3;
  public static final int FAB_ERROR_CONNECTION = 4;
  /**
   * Intent extra key; when it is true, onCreate pushes AliasFragment instead of starting login or
   * device registration.
   */
  public static final String FROM_LOGIN = "login_ok";
  /**
   * Request code matched in onRequestPermissionsResult; it shares the value 1 with FAB_REFRESH,
   * but the two are never compared.
   */
  public static final int LOCATION_PERMISSION_CODE = 1;
  /**
   * These bound views are filled by ButterKnife.bind in onCreate and stay null until then.
   */
  @Bind(R.id.layoutNoData)
  RelativeLayout layoutNoData;
  @Bind(R.id.toolbar_title)
  TextView toolbarTitle;
  @Bind(R.id.toolbar_mode)
  TextView toolbarMode;
  @Bind(R.id.background_no_data)
  ImageView backgroundNoData;
  @Bind(R.id.toolbar)
  Toolbar mToolBar;
  @Bind(R.id.titleNoData)
  TextView titleNoData;
  @Bind(R.id.subTtleNoData)
  TextView subTtleNoData;
  @Bind(R.id.fab)
  FloatingActionButton fab;
  DrawerHandler.Builder builder;
  MainPresenter mPresenter;
  private MqttClient mqttClient;
  /**
   * Assigned only through setController. onBackPressed and onDestroy dereference it, and every
   * branch of onCreate sets it first.
   */
  private Controller controller;
  private ModeVO currentModeVO;
  private DrawerHandler drawerHandler;
  /**
   * Theme applied in onCreate; changeThemeIfNeeded compares its own pick with this to decide
   * whether to recreate.
   */
  private int appliedThemeId;

  /**
   * Only when a service is saved on disk under "serviceSelected_v2" does this fetch the services,
   * which comes back through onServices and the hub dialog. With nothing saved the click does
   * nothing.
   */
  @OnClick(R.id.action_services) public void clickbtn_services(View view) {
    DiskCache.getUserData("serviceSelected_v2", new DiskCache.DiskUserDataListener<MobileApiService>() {
      @Override
      public void onDiskResponse(MobileApiService service) {
        if (service != null) {
          mPresenter.getServices();
        }
      }
    }, MainActivity.this);
  }

  @OnClick(R.id.action_settings) public void clickaction_settings(View view) {
    PopupMenu popupMenu = new PopupMenu(this, view);
    popupMenu.inflate(R.menu.menu_toolbar);
    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
      @Override
      public boolean onMenuItemClick(MenuItem item) {
        // Only the language item is handled: it switches to the locale that the customization
        // pairs with the current one in MemCache. Returning false leaves any other item
        // unconsumed.
        boolean isLanguages = false;
        if (item.getItemId() == R.id.action_language) {
          String currentLanguage =
              MemCache.getInstance(MainActivity.this.getApplicationContext()).getLocale();
          String alternativeLanguage =
              CustomizationFactory.getCustomization().getAlternativeLocale(currentLanguage);
          changeLanguage(alternativeLanguage);
          isLanguages = true;
        }
        return isLanguages;
      }
    });
    popupMenu.show();
  }

  /**
   * Picks the retry action from the text that showCustomlayout last put in the overlay. A
   * conexion_error title hides the overlay and asks the visible fragment to reload with
   * FAB_ERROR_CONNECTION; a conexion_error_devices subtitle fetches services again; a
   * create_device_error title, set through onError code 14, repeats login or registration. Any
   * other text makes the click do nothing.
   */
  @OnClick(R.id.layoutNoData) public void clickLayoutNoData(View view) {
    if (titleNoData.getText().equals(getString(R.string.conexion_error))) {
      layoutNoData.setVisibility(View.GONE);
      BaseFragment currentFragment = getBaseFragment();
      if (currentFragment != null && currentFragment.isVisible()) {
        currentFragment.update(null, FAB_ERROR_CONNECTION);
      }
    } else if (subTtleNoData.getText().toString().equals(getString(R.string.conexion_error_devices))) {
      mPresenter.getServices();
    } else if (titleNoData.getText().equals(getString(R.string.create_device_error))) {
      // Same choice between external login and admin device registration as in onCreate and
      // onResume.
      if (CustomizationFactory.getCustomization().getMainActivityExternalLogin()) {
        setController(mToolBar).start(this, this, getApplicationContext());
      } else {
        setController(mToolBar).registerAdminDevice(this, getApplicationContext());
      }
    }
  }

  @OnClick(R.id.fab) public void clickRefresh(View view) {
    BaseFragment currentFragment = getBaseFragment();
    // Refresh is chosen when the button's tint is the primary colour. Any other tint sends FAB_ADD
    // to the visible fragment.
    if (fab.getBackgroundTintList() != null && fab.getBackgroundTintList().getDefaultColor()
        == getResources().getColor(R.color.colorPrimary)) {
      // The cache is cleared before the fragment's update, so a refresh does not start from cached
      // data.
      MemCache.getInstance(getApplicationContext()).clearCacheData();
      if (currentFragment != null && currentFragment.isVisible()) {
        currentFragment.update(null, FAB_REFRESH);
      }
    } else {
      if (currentFragment != null && currentFragment.isVisible()) {
        currentFragment.update(null, FAB_ADD);
      }
    }
    // Only a real click animates the button; changeLanguage calls this with null to refresh
    // without the spin.
    if (view != null) {
      floatingButtonAnimation();
    }
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    // The theme is chosen and set before super.onCreate and setContentView, so the layout inflates
    // with it.
    appliedThemeId = getConfiguredThemeId();
    setTheme(appliedThemeId);
    super.onCreate(savedInstanceState);
    mPresenter = new MainPresenter(this, getApplicationContext());
    setContentView(R.layout.activity_main);
    Log.d(TAG, "getServives() called with: savedInstanceState = ["
        + savedInstanceState
        + "]");
    // Must come before any bound field is used, starting with toolbarTitle on the next line.
    ButterKnife.bind(this);
    // APPNAME is written by changeThemeIfNeeded before it recreates, so a rebuilt activity shows
    // the service group's title; app_name is the fallback.
    toolbarTitle.setText(PreferenceManager.getDefaultSharedPreferences(this)
        .getString("APPNAME", getString(R.string.app_name)));
    // Runs on every creation, including each recreate, so a new activity never starts with old
    // cached data.
    MemCache.getInstance(getApplicationContext()).clearCacheData();
    setSupportActionBar(mToolBar);
    // The drawer must exist before setController, which reads drawerHandler.getDrawerToggle().
    builder = new DrawerHandler.Builder(this);
    drawerHandler = builder.setActionBar(getSupportActionBar()).setListener(this).build();
    // registerAdminDevice is given this activity as its callback, so its result arrives in
    // onCreateSuccess or onCreateError.
    if (getIntent().getExtras() != null && getIntent().getExtras()
        .getBoolean(FROM_LOGIN, false)) {
      setController(mToolBar);
      controller.pushFragment(new AliasFragment(), "alias");
    } else {
      if (CustomizationFactory.getCustomization().getMainActivityExternalLogin()) {
        setController(mToolBar).start(this, this, getApplicationContext());
      } else {
        setController(mToolBar).registerAdminDevice(this, getApplicationContext());
      }
    }
    navegationController();
    Utils.createFolders();
    // With a LinearLayout instead of a sliding drawer there is no drawer to open, so the home
    // indicator is hidden and the toolbar's navigation icon acts as back.
    if (drawerHandler.getDrawerLayout() instanceof LinearLayout) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(false);
      getSupportActionBar().setDisplayShowHomeEnabled(false);
      mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          onBackPressed();
        }
      });
    }
    // Reapplies the locale saved in MemCache when the resources came up in another language;
    // drawerHandler and layoutNoData, both needed by changeLanguage, are ready by now.
    if (!MemCache.getInstance(getApplicationContext())
        .getLocale()
        .equals(getResources().getConfiguration().locale.getLanguage())) {
      changeLanguage(MemCache.getInstance(getApplicationContext()).getLocale());
    }
    drawerHandler.updateHubName(getApplicationContext());
    // The client is always created, but the connection started here depends on the enableMqtt
    // preference; startMqttConection later starts the client's other connection without that
    // check.
    mqttClient = new MqttClient(this, getApplicationContext());
    if (PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
        .getBoolean("enableMqtt", false)) {
      mqttClient.startConnectionMqtt();
    }
  }

  @Override public void showToolbar(Boolean show) {

  }

  @Override public void updateHubNameDrawer(MobileApiService mService) {
    drawerHandler.onHubName(mService, getApplicationContext());
  }

  /**
   * Only a real DrawerLayout gets this handler: while the drawer indicator shows, the navigation
   * icon opens the drawer, otherwise it acts as back.
   */
  public void navegationController() {
    if (drawerHandler.getDrawerLayout() instanceof DrawerLayout) {
      drawerHandler.getDrawerToggle().setToolbarNavigationClickListener(new View.OnClickListener() {
        @Override public void onClick(View view) {
          if (drawerHandler.getDrawerToggle().isDrawerIndicatorEnabled()) {
            (((DrawerLayout) drawerHandler.getDrawerLayout())).openDrawer(drawerHandler.getDrawerLayout());
          } else {
            MainActivity.this.onBackPressed();
          }
        }
      });
    }
  }

  @Override public void onBackPressed() {
    // The drawer layout is cast to DrawerLayout only after the instanceof check used in onCreate
    // and navegationController.
    if (drawerHandler.getDrawerLayout() instanceof DrawerLayout
        && (((DrawerLayout) drawerHandler.getDrawerLayout())).isDrawerOpen(Gravity.START)) {
      (((DrawerLayout) drawerHandler.getDrawerLayout())).closeDrawer(Gravity.START);
    } else {
      // Checked in order: AliasFragment leaves for the startup screen; ExportCsvFragment is
      // swapped back to a sensors_detail fragment without touching the back stack; everything else
      // pops the Controller's record and then runs the default back handling.
      Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_main_frame);
      if (fragment instanceof AliasFragment) {
        returnToStartup();
        return;
      }
      // If no sensors_detail fragment exists, the export screen falls through to the normal back
      // handling below.
      if (fragment instanceof ExportCsvFragment){
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment previous = getSupportFragmentManager().findFragmentByTag("sensors_detail");
        if (previous != null) {
          ft.remove(fragment);
          ft.show(previous);
          ft.commit();
          return;
        }
      }

      if (controller.canPop()) {
        controller.popFragmentBack();
      }
      // Read after the Controller pop and before the default back runs; when it is zero,
      // changeFragment is skipped.
      int currentIndex = controller.numFragmentBack();
      super.onBackPressed();

      if (currentIndex != 0) {
        changeFragment();
      }
    }
  }

  /**
   * Deletes the stored configuration data before opening StartupActivity, and finishing removes
   * this activity from the stack.
   */
  private void returnToStartup() {
    ConfigurationManager.sharedInstance(getApplicationContext()).deleteConfigurationData();
    Intent intent = new Intent(this, StartupActivity.class);
    startActivity(intent);
    this.finish();
  }

  /**
   * Controller.tryLogin is a static flag; while it is set, every resume repeats login or
   * registration. On first launch that happens right after onCreate's own call.
   */
  @Override protected void onResume() {
    super.onResume();
    if (Controller.tryLogin) {
      if (CustomizationFactory.getCustomization().getMainActivityExternalLogin()) {
        setController(mToolBar).start(this, this, getApplicationContext());
      } else {
        setController(mToolBar).registerAdminDevice(this, getApplicationContext());
      }
    }
  }

  /**
   * Fetches the shared Controller and points it at this activity and the current drawer toggle. It
   * is called again on each retry, so a recreated activity registers itself anew. It needs
   * drawerHandler to be built first.
   */
  private @NonNull Controller setController(Toolbar mToolBar) {
    controller = Controller.getInstance();
    controller.setMainMenu(this);
    controller.setToggle(drawerHandler.getDrawerToggle());
    return controller;
  }

  /**
   * Both onPostCreate overloads sync the drawer toggle with the drawer's restored open or closed
   * state.
   */
  @Override public void onPostCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
    super.onPostCreate(savedInstanceState, persistentState);
    drawerHandler.syncState();
  }

  @Override public void onPostCreate(Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
    drawerHandler.syncState();
  }

  /**
   * Wraps the base context with Calligraphy when the activity attaches, so the views it inflates
   * use its configured fonts.
   */
  @Override protected void attachBaseContext(Context newBase) {
    super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
  }

  /**
   * A null or empty list is ignored. Otherwise the hub dialog opens with the stored selection, or
   * with none when there is no selection or the lookup fails.
   */
  @Override public void onServices(final List<MobileApiService> services,
      final CharSequence[] servicesNames) {
    if (services != null && !services.isEmpty()) {
      MemCache.getInstance(getApplicationContext())
          .getSelectedService(new ModelListener<MobileApiService>() {
            @Override public void onSuccess(MobileApiService mSelectedService) {
              if (mSelectedService == null) {
                showDialogSelectService(null, services, servicesNames);
              } else {
                showDialogSelectService(mSelectedService, services, servicesNames);
              }
            }

            @Override public void onError(String txtError) {
              showDialogSelectService(null, services, servicesNames);
            }
          });
    }
  }

  /**
   * Without a current service the dialog cannot be dismissed and nothing is preselected (-1), so
   * the user must pick a hub. With one, the row at the position Utils.getServicePosition reports
   * is preselected.
   */
  public void showDialogSelectService(MobileApiService selectedService,
      final List<MobileApiService> services, final CharSequence[] servicesNames) {
    boolean isCancelable = true;
    int servicePosition = -1;
    if (selectedService == null) {
      isCancelable = false;
    } else {
      servicePosition = Utils.getServicePosition(selectedService, services);
    }
    new MaterialDialog.Builder(MainActivity.this).cancelable(isCancelable)
        .title(R.string.title_hubs)
        .items(servicesNames)
        .itemsCallbackSingleChoice(servicePosition, new MaterialDialog.ListCallbackSingleChoice() {
          @Override public boolean onSelection(MaterialDialog dialog, View itemView, int which,
              CharSequence text) {

            // Guards the index, then acts only when the pick differs by id from the Controller's
            // current service or none is set. In that case it drops the old hub's MQTT topics
            // before the presenter selects the new one, which leads to onServiceSelected. Choosing
            // the same hub just closes the dialog.
            if (services.size() > which) {
              if (Controller.getInstance().getSelectedService() == null
                  || !services.get(which).getId()
                  .equals(Controller.getInstance().getSelectedService().getId())) {
                MobileApiService service = services.get(which);
                if (mqttClient != null) {
                  mqttClient.unSuscribeAllTopics();
                }
                mPresenter.setSelectedService(service);
              }
            }
            dialog.dismiss();
            return true;
          }
        })
        .show();
  }

  @Override public void onServiceSelected(MobileApiService service) {
    // recreate only schedules a rebuild, so the steps below still run on this instance in this
    // call.
    changeThemeIfNeeded();
    if (layoutNoData.getVisibility() == View.VISIBLE) {
      layoutNoData.setVisibility(View.GONE);
    }
    startMqttConection();
    // A visible home fragment reloads in place. Otherwise the static reloadData flag is set and
    // home becomes the first fragment, with drawer item 0 selected.
    HomeFragment fragment = (HomeFragment) getSupportFragmentManager().findFragmentByTag("home");
    if (fragment != null && fragment.isVisible()) {
      fragment.loadView(true);
    } else {
      HomeFragment.reloadData = true;
      controller.pushFirstFragment(new HomeFragment(), "home");
      setMenuOpcionSelected(0);
    }
    drawerHandler.updateAll(getApplicationContext());
  }

  private void changeThemeIfNeeded() {
    Log.d(TAG, "changeThemeIfNeeded");
    // The defaults are AppTheme and app_name; a "cofano" skin in the configuration switches to
    // StyleCofano and the group's title. A NullPointerException from missing configuration keeps
    // the defaults.
    int idTheme = getResources().getIdentifier("AppTheme", "style", getPackageName());
    String appName = getString(R.string.app_name);
    try {
      MobileApiMultiService mobileApiMultiService =
          ConfigurationManager.sharedInstance(this).getConfigurationData().getMobileApiMultiService();
      if (mobileApiMultiService.getSkin().equals("cofano")) {
        appName = mobileApiMultiService.getTitle();
        idTheme = getResources().getIdentifier("StyleCofano", "style", getPackageName());
      }


    } catch (NullPointerException e) {
      Log.d(TAG, e.getLocalizedMessage());
    } finally {
      // Stored before any recreate so the new onCreate reads it back into the toolbar. Example:
      // AppTheme was applied and the skin is now "cofano", so idTheme differs and recreate runs.
      // The next onCreate applies StyleCofano from getConfiguredThemeId, so the next check matches
      // and, if the titles also agree, no further recreate follows.
      PreferenceManager.getDefaultSharedPreferences(this).edit().putString("APPNAME", appName).apply();

      setTheme(idTheme);
      // Rebuilds the activity when the theme or the title that home shows differs, so onCreate
      // runs again and reads APPNAME back into the toolbar title.
      if (idTheme != appliedThemeId || !toolbarTitle.getText().toString().equals(getHomeTitle())) {
        recreate();
      }
    }
  }

  /** The title HomeFragment shows: the service group's, or app_name without one. */
  private String getHomeTitle() {
    // A NullPointerException anywhere along the configuration chain falls back to app_name.
    try {
      return ConfigurationManager.sharedInstance(this).getConfigurationData().getMobileApiMultiService().getTitle();
    } catch (NullPointerException e) {
      return getString(R.string.app_name);
    }
  }

  /**
   * Makes the same skin test as changeThemeIfNeeded, so onCreate and that method agree on which
   * theme is current.
   */
  private int getConfiguredThemeId() {
    try {
      MobileApiMultiService multiService =
          ConfigurationManager.sharedInstance(this).getConfigurationData().getMobileApiMultiService();
      if (multiService.getSkin().equals("cofano")) {
        return getResources().getIdentifier("StyleCofano", "style", getPackageName());
      }
    } catch (NullPointerException e) {
      Log.d(TAG, "getConfiguredThemeId: " + e);
    }
    return R.style.AppTheme;
  }

  /**
   * Selects the first service without asking, so the list must not be empty.
   */
  @Override
  public void onServicesRetrieve(List<MobileApiService> services, CharSequence[] servicesNames) {

      mPresenter.setSelectedService(services.get(0));


  }

  @Override
  public void startMqttConection() {
    // Does nothing before onCreate has created the client.
    if (mqttClient != null) {
      mqttClient.startConnection();
    }
  }

  @Override
  public void loadScenariosDrawerMenu(List<HubScenarioViewModel> scenarios) {
    drawerHandler.onUpdateScenarios(scenarios, getApplicationContext());
  }

  @Override
  public void isAutoMode(boolean isAuto) {
    drawerHandler.onManualMode(isAuto, false, getApplicationContext());
  }

  @Override public void onDrawerOpened() {
  }

  @Override public void onDrawerClosed() {
  }

  @Override public void onDrawerSlide(float slideOffset) {
  }

  /**
   * The mode item sends the chosen mode to the presenter. Other items are handled only when they
   * carry a HubScenarioViewModel, dispatched by its id ignoring case. Fragment ids replace the
   * stack through pushFirstFragment, some ids open a browser, dialog or activity, and unknown ids
   * fall back to home. The id "configuracion" uses the fragment tag "configuration".
   */
  @Override public void onDrawerItemClick(int menuItem, Object object) {
    if (menuItem == DrawerHandler.DRAWER_ID_ITEM_MODE) { // Changing mode from scenarios menu...
      mPresenter.setMode(new ModeVO(((ModeViewModel) object).getMode()));
    } else {
      if (object instanceof HubScenarioViewModel) { // Returned object is a scenario...
        HubScenarioViewModel scenarioViewModel = (HubScenarioViewModel) object;
        if (scenarioViewModel.getId().compareToIgnoreCase("home") == 0) {
          controller.pushFirstFragment(new HomeFragment(), "home");
        } else if (scenarioViewModel.getId().compareToIgnoreCase("records") == 0) {
          controller.pushFirstFragment(new RecordsFragment(), "records");
        } else if (scenarioViewModel.getId().compareToIgnoreCase("rules") == 0) {
          controller.pushFirstFragment(new RulesFragment(), "rules");
        } else if (scenarioViewModel.getId().compareToIgnoreCase("configuracion") == 0) {
          controller.pushFirstFragment(new ConfigurationFragment(), "configuration");
        } else if (scenarioViewModel.getId().compareToIgnoreCase("foro") == 0) {
          String url = CustomizationFactory.getCustomization().getForumUrl(getApplicationContext());
          Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
          startActivity(browserIntent);
        } else if (scenarioViewModel.getId().compareToIgnoreCase("edit_modes") == 0) {
          controller.pushFirstFragment(new EditModesFragment(), "edit_modes");
        } else if (scenarioViewModel.getId().compareToIgnoreCase("about") == 0) {
          dialogAbout();
        } else if (scenarioViewModel.getId().compareToIgnoreCase("close_session") == 0) {
          confirmCloseSession();
        }else if (scenarioViewModel.getId().compareToIgnoreCase("places") == 0) {
          openGeofencesManager();
        }else if (scenarioViewModel.getId().compareToIgnoreCase("messages") == 0) {
          controller.pushFirstFragment(new MessagesFragment(), "messages");
        }else {
          controller.pushFirstFragment(new HomeFragment(), "home");
        }
      }
    }
  }

  /**
   * Looks up the fragment whose tag is on top of PagesImpl.stack; for the stack ["home", "rules"],
   * lastIndex is 1 and the tag is "rules". An empty stack still asks for index 0, and that
   * failure, like a fragment that is not a BaseFragment, is caught and gives null.
   */
  private BaseFragment getBaseFragment() {
    BaseFragment fragment;
    try {
      int lastIndex = PagesImpl.stack.isEmpty() ? 0 : PagesImpl.stack.size() - 1;
      fragment = (BaseFragment) getSupportFragmentManager().findFragmentByTag(
          PagesImpl.stack.get(lastIndex));
    } catch (Exception ex) {
      Log.d(TAG, "getBaseFragment: " + Log.getStackTraceString(ex));
      fragment = null;
    }
    return fragment;
  }

  private void openGeofencesManager(){
    Intent adminGeofencesIntent = new Intent(this, AdminGeofencesActivity.class);
    startActivity(adminGeofencesIntent);
  }

  /**
   * Single-button dialog titled with the stored APPNAME and showing the about text followed by the
   * app version; both listener methods do nothing.
   */
  private void dialogAbout() {
    CustomDialog customDialog = new CustomDialog(new CustomDialog.DialogListener() {
      @Override public void ok(String value) {

      }

      @Override public void cancel() {

      }
    },
        PreferenceManager.getDefaultSharedPreferences(this)
            .getString("APPNAME", getString(R.string.app_name)),
        getString(R.string.text_about) + Utils.getVersionApp(getApplicationContext())
    );
    customDialog.setSingleButton(true);
    customDialog.show();
  }

  private void confirmCloseSession() {
    // The progress dialog is shown before the confirmation dialog and cannot be cancelled, so
    // every path below has to dismiss it: cancel, success, error and the caught
    // NullPointerException.
    final ProgressDialog progressDialog =
        ProgressDialog.show(this, getString(R.string.loading),
            getString(R.string.cerrar_sesion) + "...", true);
    progressDialog.setCancelable(false);
    CustomDialog customDialog = new CustomDialog(new CustomDialog.DialogListener() {
      @Override public void ok(String value) {
        try {
          mPresenter.closeSession(false, new TresOllosCallback() {
            @Override public void onSuccess(Object o, boolean success) {
              progressDialog.dismiss();
              // A successful close only drops the MQTT topics here; a false result shows
              // no_close_session.
              if (success) {
                if (mqttClient != null) {
                  mqttClient.unSuscribeAllTopics();
                }
              } else {

                Toast.makeText(MainActivity.this, R.string.no_close_session, Toast.LENGTH_SHORT)
                    .show();
              }
            }

            @Override public void onError(TresOllosError tresOllosError) {
              Toast.makeText(MainActivity.this, tresOllosError.getErrorMessage(),
                  Toast.LENGTH_SHORT).show();
              progressDialog.dismiss();
            }
          });
        } catch (NullPointerException ex) {
          progressDialog.dismiss();
          Log.d(TAG, "NullPointerException: " + Log.getStackTraceString(ex));
          mPresenter.closeSession(true, null);
        }
      }

      @Override public void cancel() {
        progressDialog.dismiss();
      }
    }, getString(R.string.close_session_title), getString(R.string.msg_close_session));

    customDialog.show();
  }

  /**
   * Updates only the toolbar icon; onControlMode also updates the drawer.
   */
  @Override public void onSelectedMode(ModeViewModel modeViewModel) {
    currentModeVO = new ModeVO(modeViewModel.getMode());
    setToolBarMode(currentModeVO);
  }

  @Override public void onControlMode(ModeVO modeVO) {
    currentModeVO = modeVO;
    drawerHandler.onSetMode(modeVO, getApplicationContext());
    setToolBarMode(modeVO);
  }

  /**
   * IN, NIGHT and OUT each map to an icon glyph, matched exactly and case-sensitively; any other
   * mode leaves the previous icon in place.
   */
  public void setToolBarMode(ModeVO modeVO) {
    if (modeVO.getMode().contentEquals("IN")) {
      toolbarMode.setText(getString(R.string.fa_home));
    } else if (modeVO.getMode().contentEquals("NIGHT")) {
      toolbarMode.setText(getString(R.string.fa_moon_o));
    } else if (modeVO.getMode().contentEquals("OUT")) {
      toolbarMode.setText(getString(R.string.fa_picture_o));
    }
  }

  @Override public void setMenuOpcionSelected(int position) {
    layoutNoData.setVisibility(View.GONE);
    drawerHandler.onClickScene(position);
  }

  /**
   * FABScrollBehavior.enableFab is static, so this also tells the scroll behaviour whether it may
   * show the button again.
   */
  @Override
  public void showFloatingButton(boolean show) {
    if (show) {
      FABScrollBehavior.enableFab = true;
      fab.show();
      fab.setVisibility(View.VISIBLE);
    } else {
      FABScrollBehavior.enableFab = false;
      fab.hide();
      fab.setVisibility(View.GONE);
    }
  }

  @Override
  public void showCustomlayout(boolean show, final String title, CharSequence subtitle) {
    if (show) {
      titleNoData.setText(title);
      subTtleNoData.setText(subtitle);
      subTtleNoData.setMovementMethod(LinkMovementMethod.getInstance());
      layoutNoData.setVisibility(View.VISIBLE);
      if (title.equals(getString(R.string.no_rules)) || title.equals(getString(
          R.string.no_datos_measures)) || title.equals(getString(R.string.no_datos_home))) {
        backgroundNoData.setVisibility(View.GONE);
      } else {
        backgroundNoData.setVisibility(View.VISIBLE);
      }
    } else {
      layoutNoData.setVisibility(View.GONE);
    }
  }

  @Override public void onError(int idServiceError, String errorMessage) {
    // Codes 1 and 3 show the connection error overlay and mark the drawer; 123 marks only the
    // drawer; 14, which onCreateError sends, shows the create_device_error overlay that
    // clickLayoutNoData can retry. Any other code goes to a snackbar.
    if (idServiceError == 3 || idServiceError == 1) {
      showCustomlayout(true, getString(R.string.conexion_error), getString(R.string.try_again));
      drawerHandler.onError(0, errorMessage, getApplicationContext());
    } else if (idServiceError == 123) {
      drawerHandler.onError(0, errorMessage, getApplicationContext());
    } else if (idServiceError == 14) {
      showCustomlayout(true, getString(R.string.create_device_error), getString(R.string.try_again));
    } else {
      showsSnakbar(errorMessage);
    }
  }

  @Override public void onError(int idServiceError, String errorMessage, Context context) {
    // Same handling as the two-argument version but keyed on MainPresenter constants. A disabled
    // hub shows its message with a prompt to choose another hub.
    if (idServiceError == MainPresenter.GET_HUB_STATUS || idServiceError == MainPresenter.GET_HUBS) {
      showCustomlayout(true, getString(R.string.conexion_error), getString(R.string.try_again));
      drawerHandler.onError(0, errorMessage, getApplicationContext());
    } else if (idServiceError == MainPresenter.HUB_DISABLED) {
      errorHubNotConected(errorMessage);
    } else if (idServiceError == 123) {
      drawerHandler.onError(0, errorMessage, getApplicationContext());
    }else {
      showsSnakbar(errorMessage);
    }
  }

  public void errorHubNotConected(String errorMessage) {
    showCustomlayout(true, errorMessage, getString(R.string.select_other_hub));
    drawerHandler.onError(0, errorMessage, getApplicationContext());
  }

  @Override public void showSnackBar(SnackBarRetry listener, String message) {
    showsSnakbarAction(listener, message);
  }

  /**
   * Hides the overlay and reselects drawer item 0 only when the home fragment is the one visible.
   */
  @Override 
  public void changeFragment() {
    layoutNoData.setVisibility(View.GONE);
    HomeFragment fragment = (HomeFragment) getSupportFragmentManager().findFragmentByTag("home");
    if (fragment != null && fragment.isVisible()) {
      setMenuOpcionSelected(0);
    }
  }

  @Override public void floatingButtonAnimation() {
    // A full 0 to 360 degree turn about the button's centre (0.5 of its own width and height) over
    // 800 ms.
    RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
        Animation.RELATIVE_TO_SELF, 0.5f);
    rotateAnimation.setDuration(800);
    fab.setAnimation(rotateAnimation);
  }

  @Override public void updateEvents() {
    BaseFragment currentFragment = getBaseFragment();
    if (currentFragment != null && currentFragment.isVisible()) {
      // Only these three fragment types receive event updates; any other visible fragment is
      // skipped.
      if (currentFragment instanceof HomeFragment
          || currentFragment instanceof AllEventsFragment
          || currentFragment instanceof SensorsDetailFragment) {
        currentFragment.updateEvents();
      }
    }
  }

  @Override public void startMqtt() {
    // Unlike startMqttConection there is no null check, so this relies on onCreate having created
    // the client.
    if (PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
            .getBoolean("enableMqtt", false)) {
        mqttClient.startConnectionMqtt();
    }
  }

  public void changeLanguage(String lang) {
    // Saved to MemCache first, so onCreate's locale comparison matches after a restart. The
    // default locale and the base context's resources are then switched, and the drawer and
    // fragments are relabelled.
    MemCache.getInstance(getApplicationContext()).setLocale(lang);
    Locale myLocale = new Locale(lang);
    Locale.setDefault(myLocale);
    Configuration config = new Configuration();
    config.locale = myLocale;
    this.getBaseContext()
        .getResources()
        .updateConfiguration(config, this.getBaseContext().getResources().getDisplayMetrics());

    drawerHandler.updateLanguage(getSupportFragmentManager(), getApplicationContext());

    // A visible overlay is refreshed through clickRefresh(null), which skips the button animation.
    if (layoutNoData.getVisibility() == View.VISIBLE) {
      clickRefresh(null);
    }
  }

  @Override public void suscribeAllTopic() {
    // Connects first when needed so the subscription has a live connection.
    if (!mqttClient.isConnected()) {
      mqttClient.startConnection();
    }
    mqttClient.suscribeAllTopics();
  }

  @Override public void unSuscribeAllTopic() {
    // Goes through unsuscribeMqttTopics, which runs BaseActivity's version before this client's.
    unsuscribeMqttTopics();
  }

  @Override protected void onDestroy() {
    // Detaches the destroyed activity from the Controller singleton and closes its MQTT client,
    // since a recreated activity builds a new one.
    controller.mainMenu = null;
    if (mqttClient != null) {
      mqttClient.disconnect();
    }
    super.onDestroy();
  }

  @Override public void onModeChangeMQTT(MqttMessage mqttMessage) {
    Gson gson = new Gson();
    // The payload is parsed as JSON into MqttVO; Gson gives null for an empty payload, which skips
    // the update. Only the OperationMode measure changes the drawer, using its first value.
    MqttVO dataUpdate = gson.fromJson(new String(mqttMessage.getPayload()), MqttVO.class);
    if (drawerHandler != null && dataUpdate != null) {
      if (dataUpdate.getMeasure().getName().equals("OperationMode")) {
        drawerHandler.updateModeMQTT(new ModeViewModel(
            ((MqttValuesMeasuresVO) dataUpdate.getMeasure().getValues().get(0)).getValue()));
      }
    }
  }

  @Override public void onScheduleChangeMQTT(MqttMessage mqttMessage) {
    try {
      // A payload that is not JSON or lacks isEnabled throws JSONException, which is only printed,
      // so the drawer keeps its state.
      JSONObject jsonObject = new JSONObject(new String(mqttMessage.getPayload()));
      boolean isEnabled = jsonObject.getBoolean("isEnabled");
      if (drawerHandler != null) {
        drawerHandler.updateScheduleMQTT(isEnabled, MainActivity.this);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  @Override public void onExportAvailable(MqttMessage message) {
    Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.content_main_frame);

    // Si el fragment actual es el de ExportCsv, se descarta la notificación
    if (currentFragment instanceof ExportCsvFragment) {
      Log.d(TAG, "onExportAvailable: descartado, el diálogo de exportación está visible");
      return;
    }

    Gson gson = new Gson();
    // Both buttons share one listener built for this sensor id; the listener checks which button
    // was pressed.
    MobileApiCsvExport mobileApiCsvExport =
        gson.fromJson(new String(message.getPayload()), MobileApiCsvExport.class);
    final String sensorId = String.valueOf(mobileApiCsvExport.getSensorId());
    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
    alertDialogBuilder.setTitle(getString(R.string.nueva_export_disponible))
        .setMessage(getString(R.string.descargar_nueva_export))
        .setPositiveButton(getString(R.string.yes), getNewExportDialogListener(sensorId))
        .setNegativeButton(getString(R.string.no), getNewExportDialogListener(sensorId))
        .show();
  }

  @Override public void onCreateSuccess(MobileApiAdminDeviceResponse response) {
    // Successful device registration starts the SDK through the Controller.
    Controller.getInstance().startSDK(getApplicationContext());
  }

  @Override public void onCreateError(TresOllosError error) {
    // Sends code 14 so the overlay shows create_device_error, which clickLayoutNoData recognises
    // as a retry.
    onError(14, "");
    Log.d(TAG, "onCreateError: " + error.getErrorMessage());
  }

  @Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    if(requestCode == LOCATION_PERMISSION_CODE){
      // An empty result array counts as a denial and shows the toast.
      if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        Log.d(TAG, "El usuario ha otorgado permisos");
      } else {
        Log.d(TAG, "El usuario NO ha otorgado permisos");
        Toast.makeText(this, "Para un funcionamiento correcto debe otorgar permisos de localización",
            Toast.LENGTH_SHORT).show();
      }
    }
  }

  @Override public void unsuscribeMqttTopics() {
    // BaseActivity's unsubscribe runs first; the local client is then unsubscribed when it exists.
    super.unsuscribeMqttTopics();
    if (mqttClient != null) {
      mqttClient.unSuscribeAllTopics();
    }
  }

  @NonNull private DialogInterface.OnClickListener getNewExportDialogListener(final String sensorId) {
    return new DialogInterface.OnClickListener() {
      @Override public void onClick(DialogInterface dialog, int which) {
        // Only the positive button opens the export screen, for a SensorViewModel carrying just
        // the id, with both calendars set to now. Either button closes the dialog.
        if (which == DialogInterface.BUTTON_POSITIVE) {
          Log.d(TAG, "El usuario quiere ver la nueva exportación");
          // Entrando al fragment de exportación directamente
          SensorViewModel sensor = new SensorViewModel();
          sensor.setId(sensorId);
          Controller.getInstance()
              .pushFragment(ExportCsvFragment.newInstance(sensor, null, Calendar.getInstance(),
                  Calendar.getInstance(), null), "export_csv");
        }
        dialog.dismiss();
      }
    };
  }

}
