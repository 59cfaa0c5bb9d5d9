/*
 * Runs the home screen: a list of camera, device, event and sensor items that HomePresenter fills,
 * with a loading overlay and an assistant view. onCreate reads the app title, registers with
 * EventBus and may ask for fine-location permission. onCreateView binds the views. It then loads
 * data through the presenter, or redisplays the cams and sensors lists kept from an earlier view.
 * It also registers a broadcast receiver and starts a once-a-minute device status refresh.
 * Presenter callbacks build and patch the adapter, while MQTT messages and broadcasts push new
 * values into the presenter or adapter. onDestroyView stops the refresh and the receiver, and
 * onDestroy drops MQTT topics and EventBus.
 */
package com.lanvato.apps.hogar.presentation.view;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiDevice;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiItem;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiService;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosCallback;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosManager;
import com.melrotra.apps.tresollos.sdk.model.TresOllosConfigurationData;
import com.melrotra.apps.tresollos.sdk.model.TresOllosError;
import com.melrotra.apps.tresollos.sdk.utils.ConfigurationManager;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.activity.FullscreenStreamActivity;
import com.lanvato.apps.hogar.controller.Controller;
import com.lanvato.apps.hogar.domain.model.MqttVO;
import com.lanvato.apps.hogar.presentation.adapter.HomeAdapter;
import com.lanvato.apps.hogar.presentation.presenter.HomePresenter;
import com.lanvato.apps.hogar.presentation.view.custom.AssitentView;
import com.lanvato.apps.hogar.presentation.view.custom.CameraView;
import com.lanvato.apps.hogar.presentation.view.custom.CustomStaggeredLayoutManager;
import com.lanvato.apps.hogar.presentation.view.custom.DevicesView;
import com.lanvato.apps.hogar.presentation.viewmodel.BundleMQTT;
import com.lanvato.apps.hogar.presentation.viewmodel.CameraViewModel;
import com.lanvato.apps.hogar.presentation.viewmodel.CamerasGroup;
import com.lanvato.apps.hogar.presentation.viewmodel.EventMQTT;
import com.lanvato.apps.hogar.presentation.viewmodel.HubScenarioViewModel;
import com.lanvato.apps.hogar.presentation.viewmodel.SensorViewModel;
import com.lanvato.apps.hogar.presentation.viewmodel.Stream;
import com.lanvato.apps.hogar.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The same instance is the presenter's listener and both view listeners; onCamerasRetrieve hands
 * it to HomeAdapter twice.
 */
public class HomeFragment extends BaseFragment implements
    HomePresenter.HomeListener,
    CameraView.CameraViewListener,
    DevicesView.DevicesViewListener {

  private static final String TAG = "HomeFragment";
  /**
   * When any code sets this to true, the next onCreateView fetches fresh data instead of reusing
   * the cached lists, and resets it to false.
   */
  public static boolean reloadData = false;
  @Bind(R.id.assistentView) AssitentView assistentView;
  @Bind(R.id.layoutLoading) RelativeLayout layoutLoading;
  @Bind(R.id.listItems) RecyclerView listItems;
  public HomePresenter mPresenter;
  private String nameApp;
  /**
   * Both lists live on the fragment, not the view, so they survive view recreation. They stay null
   * until the first presenter callback. updateSensor and onUpdateAlias index straight into them.
   */
  private List<SensorViewModel> sensors;
  private List<CameraViewModel> cams;
  private HomeAdapter mHomeAdapter;
  /**
   * One receiver serves both registered actions. Any action other than the new-measures action
   * refreshes only adapter position 0.
   */
  private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
    @Override public void onReceive(Context context, Intent intent) {
      try {
        if (intent.getAction().equals("com.melrotra.apps.tresollos.sdk.NEW_MEASURES_INTENT")) {
          onReceiveNewMeasure(intent);
        } else {//reload devices
          listItems.getAdapter().notifyItemChanged(0);
        }
      } catch (Exception e) {
        // Errors are only logged. For example, a reload broadcast that arrives before
        // onCamerasRetrieve has set an adapter makes getAdapter() return null, and the resulting
        // exception ends up here.
        Log.d(TAG, e.getLocalizedMessage());
      }
    }
  };
  /**
   * Created in onCreateView, so it posts to the looper of the thread that builds the view.
   */
  private Handler mUpdateDevicesHandler;

  /**
   * After each run the runnable reposts itself with a delay of 1000 * 60 = 60000 ms. The loop
   * continues until onDestroyView removes it; the first run comes from the immediate post in
   * onCreateView.
   */
  private Runnable updateDevicesRunnable = new Runnable() {

    @Override public void run() {
      updateDevicesStatus();
      mUpdateDevicesHandler.postDelayed(updateDevicesRunnable, 1000 * 60);
    }

    private void updateDevicesStatus() {
      if (mHomeAdapter != null) {
        mHomeAdapter.updateDevicesStatus();
      }
    }
  };

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // A null anywhere in this chain (manager data, multi-service or title) throws
    // NullPointerException, and the catch falls back to the app_name string.
    try {
      nameApp = ConfigurationManager.sharedInstance(mContext)
          .getConfigurationData()
          .getMobileApiMultiService()
          .getTitle();
    } catch (NullPointerException e) {
      Log.d(TAG, "MainPresenter: " + Log.getStackTraceString(e));
      nameApp = getString(R.string.app_name);
    }

    // Needed for onMessageEvent to receive MQTT bundles; it is paired with the unregister in
    // onDestroy.
    EventBus.getDefault().register(this);

    checkLocationPermissions();
  }

  private void checkLocationPermissions() {
    TresOllosConfigurationData configurationData =
        ConfigurationManager.sharedInstance(getActivity().getApplicationContext())
            .getConfigurationData();

    // The permission is requested only when a current user exists, that user is an admin, and
    // sensor data sharing is on. The request uses code 1.
    if (configurationData != null
        && configurationData.getCurrentUser() != null
        && configurationData.getCurrentUser().isAdmin()
        && configurationData.isSharingSensorData()) {
      if (ContextCompat.checkSelfPermission(getActivity().getApplicationContext(),
          Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
        ActivityCompat.requestPermissions(getActivity(),
            new String[] { Manifest.permission.ACCESS_FINE_LOCATION }, 1);
      }
    }
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View home = inflater.inflate(R.layout.fragment_home, container, false);

    // Binding has to come first, because every branch below touches assistentView, listItems or
    // layoutLoading.
    ButterKnife.bind(this, home);

    setHasOptionsMenu(true);
    setTitleToolbar(nameApp);

    // The presenter is a fragment field, so a recreated view reuses the existing one.
    if (mPresenter == null) mPresenter = new HomePresenter(this, getContext());

    if (_listener != null) _listener.showFloatingButton(true);

    // On first creation cams is null, so data is loaded with a spinner. When the view is recreated
    // with both lists cached and reloadData false, the lists are redisplayed without calling the
    // presenter.
    if (reloadData || cams == null || sensors == null) {
      reloadData = false;
      loadView(true);
    } else {
      assistentView.start(false);
      // Cameras go first because onCamerasRetrieve creates the adapter; onSensorsRetrieve does
      // nothing while the adapter is null.
      onCamerasRetrieve(cams);
      onSensorsRetrieve(sensors);
    }

    // The same receiver is registered for both actions, and the single unregisterReceiver in
    // onDestroyView removes both registrations.
    getContext().registerReceiver(mBroadcastReceiver,
        new IntentFilter("com.melrotra.apps.tresollos.sdk.RELOAD_DEVICES_INTENT"));

    getContext().registerReceiver(mBroadcastReceiver,
        new IntentFilter("com.melrotra.apps.tresollos.sdk.NEW_MEASURES_INTENT"));

    // A new Handler is made for each view; onDestroyView removes the previous view's pending
    // runnable.
    mUpdateDevicesHandler = new Handler();
    mUpdateDevicesHandler.post(updateDevicesRunnable);

    return home;
  }

  /**
   * Get data for the view and refresh it. Send by param if you want visible a spinner when view is
   * loading.
   */
  public void loadView(boolean showProgress) {
    // Results arrive later through the HomeListener callbacks, such as onCamerasRetrieve,
    // onSensorsRetrieve and onError.
    mPresenter.startHome(showProgress);
    assistentView.start(false);
  }

  @Override public void onScenariosRetrieve(List<HubScenarioViewModel> scenarios) {

    if (_listener != null && isAdded()) {
      _listener.showCustomlayout(false, "", "");
    }

    // The drawer gets its own list object rather than the one the presenter passed in.
    List<HubScenarioViewModel> listScenarios = new ArrayList<>();
    listScenarios.addAll(scenarios);

    loadScenariosDrawer(listScenarios);
  }

  @Override public void onCamerasRetrieve(List<CameraViewModel> cams) {
    this.cams = cams;

    // One column on phones and two when R.bool.isTablet is true. It stays at 1 while the fragment
    // is not added, because resources are read only when attached.
    int spanCount = 1;
    if (isAdded()) {
      if (getResources().getBoolean(R.bool.isTablet)) {
        spanCount = 2;
      }
    }

    CustomStaggeredLayoutManager layoutManager = new CustomStaggeredLayoutManager(spanCount, 1);

    listItems.setLayoutManager(layoutManager);

    // The adapter is built only once, from the first camera list. Later calls just attach it again
    // with a new layout manager.
    if (mHomeAdapter == null) {
      mHomeAdapter = new HomeAdapter(new CamerasGroup(cams), this, this, getContext());
    }

    listItems.setAdapter(mHomeAdapter);
  }

  @Override public void onSensorsRetrieve(List<SensorViewModel> sensors) {
    this.sensors = sensors;

    // If cameras have not arrived yet, the sensors are only stored and nothing is shown.
    if (mHomeAdapter != null) {
      mHomeAdapter.addSensors(sensors, new CamerasGroup(cams));
      mHomeAdapter.notifyDataSetChanged();
    }
  }

  @Override public void onAutoMode(boolean mode) {
    if (_listener != null && isAdded()) {
      _listener.isAutoMode(mode);
    }
  }

  @Override public void onServicesRetrieve(List<MobileApiService> response,
      CharSequence[] servicesNames) {
    servicesRetrieve(response, servicesNames);
  }

  @Override public void onError(int type, String msgError) {

    if (isAdded()) {
      // isNumeric guards parseInt against non-numeric messages. A message of "123" takes the
      // subscription branch whatever the type is.
      if (Utils.isNumeric(msgError) && Integer.parseInt(msgError) == 123) {
        _listener.showCustomlayout(true, getString(R.string.no_contracted),
            Utils.getMsgDialogNotSubscribe(_activity));
        _listener.onError(123, "");
      } else if (type == 3) { //get hubs

        _listener.onError(3, "");
      } else if (_listener != null && isAdded()) {
        _listener.showCustomlayout(true, getString(R.string.conexion_error),
            getString(R.string.try_again));
      }
    }
  }

  @Override public void startLoading(int type) {

    switch (type) {
      // The type picks the overlay text: 99 for device info, 3 for hubs, 15 for sensors, and 14
      // for cameras with a hub-status hint on a second line. Any other type shows the generic
      // loader.
      case 99:
        startLoadingGeneric(layoutLoading, R.string.cargando_informacion_dispositivos);
        break;
      case 3: //get hubs
        startLoadingGeneric(layoutLoading, R.string.get_hubs);
        break;

      case 15: //get sensors
        startLoadingGeneric(layoutLoading, R.string.loading_sensors);
        break;

      case 14: //get cameras
        startLoadingGeneric(layoutLoading,
            getString(R.string.loading_cameras) + "\n" + getString(R.string.check_hub_status));
        break;

      default:
        startLoadingGeneric(layoutLoading);
        break;
    }
  }

  @Override public void stopLoading(int type) {
    // The type is ignored; every stop hides the overlay.
    layoutLoading.setVisibility(View.GONE);
  }

  @Override public void update(Observable o, Object arg) {
    super.update(o, arg);

    setTitleToolbar(nameApp);

    // Any notification from an observed object resets the title and reloads with a spinner.
    loadView(true);
  }

  @Override public void goToFullScreen(Stream dataStream) {
    Intent intent = new Intent(mContext, FullscreenStreamActivity.class);
    // The Stream goes under the key "video_url". Request code 1 is matched in onActivityResult.
    intent.putExtra("video_url", dataStream);
    startActivityForResult(intent, 1);
  }

  @Override public void onUpdateAlias(CameraViewModel cameraData, String alias) {
    int position = -1;
    // Ids are compared without regard to case, and the first match wins. The title is changed in
    // the cached list, so a redisplay from cache shows the new alias.
    for (int i = 0; i < cams.size(); i++) {
      if (cams.get(i).getId().equalsIgnoreCase(cameraData.getId())) {
        position = i;
        break;
      }
    }
    cams.get(position).setTitle(alias);
  }

  @Override public void onActivityResult(int requestCode, int resultCode,
      Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Check which request we're responding to
    if (requestCode == 1) {
      // Make sure the request was successful
      if (resultCode == Activity.RESULT_OK) {

        // A result without the extra counts as not recording.
        Boolean isRecording = data.getBooleanExtra("isRecording", false);
        try {
          mHomeAdapter.updateIsRecording(isRecording);
        } catch (NullPointerException e) {
          // The exception is caught when the adapter was never created.
          Log.d(TAG, e.getLocalizedMessage());
        }
      }
    }
  }

  @Override public void onResume() {
    super.onResume();
    // Subscribes the hub's topics again: a home screen that is destroyed unsubscribes them.
    if (PreferenceManager.getDefaultSharedPreferences(
        getActivity().getApplicationContext()).getBoolean("enableMqtt", false)) {
      suscribeTopic();
    }
  }

  @Override public void onDestroy() {

    // Uses the same enableMqtt preference as onResume, so topics are dropped only when they were
    // subscribed.
    if (PreferenceManager.getDefaultSharedPreferences(
        getActivity().getApplicationContext()).getBoolean("enableMqtt", false)) {
      unSuscribeTopicAllTopics();
    }

    EventBus.getDefault().unregister(this);

    super.onDestroy();
  }

  /**
   * Delivered on the main thread. The topic substring picks the branch, in order, so a topic
   * containing both "measure" and "ranges" takes the measure branch. Payload bytes are decoded
   * with the platform default charset.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(BundleMQTT message) {

    if (message.getTopic().contains("measure") && mPresenter != null) {

      MqttVO dataUpdate =
          new Gson().fromJson(new String(message.getMmessage().getPayload()), MqttVO.class);
      mPresenter.updateSensors(dataUpdate);
    } else if (message.getTopic().contains("event") && mPresenter != null) {

      EventMQTT event =
          new Gson().fromJson(new String(message.getMmessage().getPayload()), EventMQTT.class);
      // Event payloads are only parsed and logged.
      Log.d(TAG, event.getEventMesage(mContext));
    } else if (message.getTopic().contains("ranges") && mPresenter != null) {

      String[] topicComponents = message.getTopic().split("/");
      // The sensor id is the last path segment; for a topic "x/ranges/42" it is "42".
      String sensorId = topicComponents[topicComponents.length - 1];

      mPresenter.updateSensor(sensorId);

      Log.d(TAG, "RANGES: " + new String(message.getMmessage().getPayload()));
    }
  }

  @Override public void updateEvents() {
    super.updateEvents();

    if (isAdded() && listItems != null && listItems.getAdapter() != null) {
      // startEvents runs on the UI thread, and only while the fragment is added and the list has
      // an adapter.
      _activity.runOnUiThread(new Runnable() {
        @Override public void run() {
          mHomeAdapter.startEvents(true);
        }
      });
    }
  }

  @Override public void updateSensor(SensorViewModel sensorUpdate) {

    if (!isAdded() || listItems.getAdapter() == null) return;

    int positionSensor = SensorViewModel.getPositionSensorViewModel(sensorUpdate.getId(), sensors);
    // The adapter row is the sensor index plus one row for cameras (only when cams is non-empty),
    // one for the devices widget and one for the events widget. For example, with cameras present
    // the sensor at index 2 maps to row 2+1+1+1 = 5, or row 4 with no cameras.
    int addCams = cams.isEmpty() ? 0 : 1;
    int addDevicesWidget = 1;
    int addEvenstWidget= 1;
    // The cached list and the row are replaced only when changeDataSensor reports a change.
    if (sensors.get(positionSensor).changeDataSensor(sensorUpdate)) {
      sensors.set(positionSensor, sensorUpdate);

      mHomeAdapter.updateSensor( positionSensor+addCams+addDevicesWidget+addEvenstWidget, sensorUpdate );
    }
  }

  @Override public void onClickEditDevices(List<MobileApiDevice> devices, List<MobileApiItem> items) {
    Log.d(TAG, "onClickEditDevices");

    if (devices == null) {
      Toast.makeText(getContext(), getString(R.string.try_again), Toast.LENGTH_LONG).show();
    } else {
      // The lists are copied because Bundle.putParcelableArrayList takes an ArrayList. When
      // devices is non-null, items must be non-null too.
      ArrayList<MobileApiDevice> devicesArrayList = new ArrayList<>(devices.size());
      devicesArrayList.addAll(devices);

      ArrayList<MobileApiItem> itemsArrayList = new ArrayList<>(items.size());
      itemsArrayList.addAll(items);

      Bundle bundle = new Bundle();
      bundle.putParcelableArrayList("ARG_DEVICES_ARRAY", devicesArrayList);
      bundle.putParcelableArrayList("ARG_ITEMS_ARRAY", itemsArrayList);

      ManageDevicesFragment managedDevicesFragment = new ManageDevicesFragment();
      managedDevicesFragment.setArguments(bundle);

      Controller.getInstance().pushFragment(managedDevicesFragment, "manage_devices");
    }
  }

  @Override public void onClickSendAlert() {
    Log.d(TAG, "onClickSendAlert");
    // The outcome is shown as a short toast either way.
    TresOllosManager.sharedInstance().sendPanicAlert(new TresOllosCallback() {
      @Override public void onSuccess(Object response, boolean cached) {
        Toast.makeText(mContext, mContext.getString(R.string.alerta_enviada), Toast.LENGTH_SHORT).show();
      }

      @Override public void onError(TresOllosError error) {
        Toast.makeText(mContext, mContext.getString(R.string.error_alerta), Toast.LENGTH_SHORT).show();
      }
    }, getContext());
  }

  @Override public void onClickDevice(MobileApiDevice device) {

    // The detail screen is pushed under the same "manage_devices" tag as the edit screen.
    Controller.getInstance().pushFragment(DeviceDetailFragment.newInstance(device.getId(),
        device.getHubId(), device.getBackendSensorId(), device.getAlias()), "manage_devices");
  }

  private void onReceiveNewMeasure(Intent intent) {
    if (intent.getExtras() != null) {

      // Location is updated only when both latitude and longitude extras are present. The activity
      // extra is checked on its own, and both updates are skipped without an adapter.
      if (intent.getExtras().get("NEW_LATITUDE_EXTRA") != null && intent.getExtras()
          .get("NEW_LONGITUDE_EXTRA") != null) {

        double latitude = intent.getExtras().getDouble("NEW_LATITUDE_EXTRA");
        double longitude = intent.getExtras().getDouble("NEW_LONGITUDE_EXTRA");

        if (mHomeAdapter != null){
          mHomeAdapter.updateMyLocation( new LatLng(latitude, longitude) );
        }
      }

      if (intent.getExtras().get("NEW_ACTIVITY_EXTRA") != null) {

        if (mHomeAdapter != null) {
          mHomeAdapter.updateMyActivity(intent.getExtras().getString("NEW_ACTIVITY_EXTRA"));
        }
      }
    }
  }

  @Override public void onDestroyView() {
    super.onDestroyView();

    // Stops the once-a-minute refresh so it no longer reaches the adapter after the view is gone.
    if(mUpdateDevicesHandler != null) {
      mUpdateDevicesHandler.removeCallbacks(updateDevicesRunnable);
    }

    try {
      getContext().unregisterReceiver(mBroadcastReceiver);
    } catch (IllegalArgumentException e) {
      Log.d(TAG, e.getLocalizedMessage());
    }
  }
}
