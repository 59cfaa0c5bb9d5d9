/*
 * Shows a card with a device list and a map of device positions, loading both through
 * ManagedDevicesPresenter. start must run first: it sets the listener and context that later
 * callbacks and clicks rely on, then asks for devices. The presenter answers in onManagedDevices,
 * which asks for items; onItems then fills the RecyclerView adapter and hands both lists to
 * DevicesHolder to draw map markers. The inner holder also owns the alert countdown button, the
 * animated collapse and expand of the map and list sections, and the marker for the admin's own
 * device, which later location and activity updates move or relabel.
 */
package com.lanvato.apps.hogar.presentation.view.custom;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Build;
import android.os.CountDownTimer;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiDevice;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiItem;
import com.melrotra.apps.tresollos.sdk.model.TresOllosConfigurationData;
import com.melrotra.apps.tresollos.sdk.utils.ConfigurationManager;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.presentation.adapter.ManagedDevicesAdapter;
import com.lanvato.apps.hogar.presentation.presenter.ManagedDevicesPresenter;
import com.lanvato.apps.hogar.utils.Utils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class DevicesView extends LinearLayout implements ManagedDevicesPresenter.ManagedDevicesListener {

    private ManagedDevicesPresenter presenter;
    private DevicesHolder devicesHolder;
    private ManagedDevicesAdapter devicesAdapter;
    private List<MobileApiDevice> devices;
    private DevicesViewListener listener;
    private Context mContext;
    /**
     * Set to true only by the XML-inflation constructor and cleared on detach; a view built with
     * the context-only constructor reports false from the start.
     */
    boolean viewDevicesIsCreated = false;
    private List<MobileApiItem> items = new ArrayList<>();

    public DevicesView(Context context) {
        super(context);
        init(context);
    }

    public DevicesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewDevicesIsCreated = true;
        init(context);
    }

    /**
     * Inflates the layout into this view itself, then binds the holder. Any holder field is
     * therefore usable right after construction, before start.
     */
    private void init(Context context) {
        devices = new ArrayList<>();
        View root = inflate(context, R.layout.managed_devices_view, this);
        devicesHolder = new DevicesHolder(root);
    }

    /**
     * Fresh lists here discard any data from an earlier start. The layout manager is set right
     * after the asynchronous request and before showDevices can attach an adapter.
     */
    public void start(DevicesViewListener listener, final Context context) {
        this.listener = listener;
        this.mContext = context;
        presenter = new ManagedDevicesPresenter(this, context);
        devices = new ArrayList<>();
        items = new ArrayList<>();
        presenter.getDevices(true); // primero se obtienen los devices, una vez se obtenga la lista será la vista la encargada de hacer la petición para obtener el listado de items (recordar que el id de los datos de los items concuerda con el id de los devices)
        controlReciclerView();
    }

    public void controlReciclerView() {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        devicesHolder.rvDevices.setLayoutManager(layoutManager);
    }

    @Override
    public void onManagedDevices(List<MobileApiDevice> data) {
        devices = data; // una vez se obtiene la lista de devices, por medio de presenter se hace la petición para obtener el listado de items (recordar que el id de los datos de los items concuerda con el id de los devices)
        // Items are requested even when the device list is empty; showDevices then takes the
        // no-data branch.
        presenter.getItems(true);
    }

    @Override
    public void onItems(List<MobileApiItem> mobileApiItems) {
        items = mobileApiItems;
        showDevices();
    }

    /**
     * A null or empty device list shrinks the container and shows the empty text; the map is then
     * never loaded and keeps its loading placeholder.
     */
    private void showDevices() {
        if (devices == null || devices.isEmpty()) {
            noDataDevices();
        } else {
            // A new adapter is built on every call, so a repeated load replaces rather than merges
            // the list.
            devicesAdapter = new ManagedDevicesAdapter(devices, items, listener, mContext);
            devicesHolder.rvDevices.setAdapter(devicesAdapter);
            devicesAdapter.notifyDataSetChanged();
            // The same device and item lists go to the map holder, which matches items to devices
            // by id.
            devicesHolder.onMobileApiItems(items, devices);
        }

    }

    /**
     * The container's parent must use LinearLayout.LayoutParams, or the cast fails. For example, a
     * height_managed_devices of 300 px gives a container 100 px tall.
     */
    private void noDataDevices() {
        LinearLayout.LayoutParams layoutParams = (LayoutParams) devicesHolder.containerDevices.getLayoutParams();
        layoutParams.height = (int) (getResources().getDimension(R.dimen.height_managed_devices) / 3f);
        devicesHolder.containerDevices.setLayoutParams(layoutParams);
        devicesHolder.textNoDevices.setVisibility(VISIBLE);
    }

    @Override
    public void onError(int operation, String msgError) {
        noDataDevices();
        devicesHolder.textNoDevices.setVisibility(VISIBLE);
        devicesHolder.textNoDevices.setText(msgError);
    }

    @Override
    public void startLoading(int operation) {
        // Both texts are looked up inside the loading overlay on each call. The same "getting
        // devices" text shows whatever the operation.
        TextView textLoading = (TextView) devicesHolder.progressBarLoadDevices.findViewById(R.id.textViewLoading);
        TextView textView = (TextView) devicesHolder.progressBarLoadDevices.findViewById(R.id.textViewWaitPlease);
        textLoading.setText(R.string.get_devices);
        textView.setText(R.string.wait_please);
        devicesHolder.progressBarLoadDevices.setVisibility(VISIBLE);
    }

    @Override
    public void stopLoading(int operation) {
        devicesHolder.progressBarLoadDevices.setVisibility(GONE);
    }

    /**
     * Inserts at the top of this view's list and asks the adapter to refresh. It relies on
     * showDevices having built devicesAdapter, which happens only after a non-empty load.
     */
    public void addDevice(MobileApiDevice newDevice) {
        devices.add(0, newDevice);
        devicesAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDetachedFromWindow() {
        viewDevicesIsCreated = false;
        super.onDetachedFromWindow();
    }

    public boolean isViewDevicesCreated() {
        return viewDevicesIsCreated;
    }

    public void updateMyLocation(LatLng myNewLocation) {
        // The holder is created in init, so this check passes once construction has finished. The
        // update takes effect only once the map has produced a marker or map object.
        if (devicesHolder != null) {
            devicesHolder.updateMyLocation(myNewLocation);
        }
    }

    public void updateMyActivity(String status) {
        if (devicesAdapter != null) {
            devicesAdapter.updateMyActivity(status);
        }
        if (devicesHolder != null) {
            devicesHolder.updateMyActivity(status);
        }
    }

    public void updateDevicesStatus() {
        if (devicesAdapter != null) {
            devicesAdapter.updateDevicesStatus();
        }
    }

    /**
     * Holds the bound views and the map state. It reads the outer view's mContext and listener, so
     * its map callback and button handlers need start to have run.
     */
    public class DevicesHolder implements OnMapReadyCallback, GoogleMap.OnMapClickListener {

        @Bind(R.id.mv_devices)
        protected CustomMapView mvDevices;
        @Bind(R.id.layout_loading_map)
        LinearLayout viewLoadingMap;
        @Bind(R.id.devices_card_title)
        TextView tvCardTitle;
        @Bind(R.id.list_records)
        RecyclerView rvDevices;
        @Bind(R.id.layoutLoading)
        RelativeLayout progressBarLoadDevices;
        @Bind(R.id.containerRecords)
        RelativeLayout containerDevices;
        @Bind(R.id.cardViewDevices)
        CardView cardViewDevices;
        @Bind(R.id.textViewNoDevices)
        TextView textNoDevices;
        @Bind(R.id.containerRecordsMap)
        LinearLayout containerMap;
        @Bind(R.id.manage_devices)
        TextView tvManageDevices;
        @Bind(R.id.bt_enviar_alerta)
        Button btEnviarAlerta;
        @Bind(R.id.bt_toggle_map)
        Button btToggleMap;
        @Bind(R.id.bt_toggle_list)
        Button btToggleList;

        private GoogleMap mGoogleMap;
        private CountDownTimer mCountDownTimer;
        private Marker mMyMarker;
        private int numberCount;
        private boolean initSendAlert;
        /**
         * Heights measured just before a collapse, so the next expand can animate back to them.
         */
        private int initialMapHeight;
        private int initialListHeight;
        private static final long ANIMATION_DURATION = 400L;
        /**
         * Both sections start shown, so the first toggle of each always collapses it and records
         * its height before any expand reads it.
         */
        private boolean showingMap = true;
        private boolean showingList = true;
        /**
         * Set while an animation runs and cleared in onAnimationEnd; taps in between are ignored.
         */
        private boolean animatingMap;
        private boolean animatingList;
        /**
         * Empty until onMobileApiItems replaces these lists; manageDevices before that passes
         * empty lists.
         */
        private List<MobileApiItem> items = new LinkedList<>();
        private List<MobileApiDevice> devices = new LinkedList<>();

        /**
         * The map stays hidden behind the loading layout until items arrive.
         */
        DevicesHolder(View view) {
            ButterKnife.bind(this, view);
            mvDevices.setVisibility(GONE);
            viewLoadingMap.setVisibility(VISIBLE);
            tvCardTitle.setTypeface(null, Typeface.BOLD);
        }

        /**
         * The lists must be stored before getMapAsync, because onMapReady draws from them. The
         * map's create and resume calls come first; a null bundle means no saved map state is
         * restored.
         */
        public void onMobileApiItems(List<MobileApiItem> items, List<MobileApiDevice> devices) {
            this.items = items;
            this.devices = devices;
            mvDevices.setVisibility(VISIBLE);
            viewLoadingMap.setVisibility(GONE);
            mvDevices.onCreate(null);
            mvDevices.onResume();
            mvDevices.getMapAsync(this);
        }

        @OnClick(R.id.manage_devices)
        public void manageDevices(View v) {
            listener.onClickEditDevices(devices, items);
        }

        @OnClick(R.id.bt_enviar_alerta)
        public void enviarAlerta() {
            // The first tap starts a countdown and the next tap within it cancels; either way the
            // flag flips at the end of the method.
            if (!initSendAlert) {
                numberCount = 5;
                // Runs for 5000 ms on API 26 and above and 5100 ms below, ticking each second. The
                // button label counts down from 5 using numberCount, which each tick reads and
                // then decrements.
                mCountDownTimer = new CountDownTimer(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? TimeUnit.SECONDS.toMillis(5) : 5100, TimeUnit.SECONDS.toMillis(1)) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        btEnviarAlerta.setText(mContext.getString(R.string.cancelar_alerta).concat(" (" + numberCount-- + ")"));
                    }

                    @Override
                    public void onFinish() {
                        btEnviarAlerta.setText(mContext.getString(R.string.btn_enviar_alerta));
                        listener.onClickSendAlert();
                        // Flips the flag back to false after the alert fires, undoing the flip
                        // made when the countdown started, so the next tap starts a new countdown.
                        initSendAlert = !initSendAlert;
                    }
                };
                mCountDownTimer.start();
            } else {
                // Cancel path: restores the label and stops the timer before onFinish can notify
                // the listener.
                btEnviarAlerta.setText(mContext.getString(R.string.btn_enviar_alerta));
                mCountDownTimer.cancel();
            }
            initSendAlert = !initSendAlert;
        }

        @OnClick(R.id.bt_toggle_map)
        public void toggleMap() {
            // Ignores taps while a map animation runs, so the stored height is not overwritten
            // with a part-way value.
            if (animatingMap) {
                return;
            }
            animatingMap = true;
            if (showingMap) {
                collapseView(containerMap);
            } else {
                expandView(containerMap);
            }
        }

        @OnClick(R.id.bt_toggle_list)
        public void toggleList() {
            if (animatingList) {
                return;
            }
            animatingList = true;
            if (showingList) {
                collapseView(containerDevices);
            } else {
                expandView(containerDevices);
            }
        }

        /**
         * Linear search that compares the device's string id with the item's int id; item 42
         * matches device "42". Returns null when there is no match, and the caller then uses the
         * default marker.
         */
        private MobileApiDevice getDevice(int id) {
            for (MobileApiDevice device : devices) {
                if (device.getId().equals(String.valueOf(id))) {
                    return device;
                }
            }
            return null;
        }

        @Override
        public void onMapReady(GoogleMap googleMap) {
            mGoogleMap = googleMap;
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            // Each drawn item adds a marker and extends the bounds.
            for (MobileApiItem item : items) {
                // items without a position (0, 0) are not drawn
                if (item.getLat() != 0 || item.getLng() != 0) {
                    MobileApiDevice device = getDevice(item.getId());
                    // A matching device gives a marker icon from its avatar bitmap; otherwise the
                    // default pin is used.
                    BitmapDescriptor icon = device != null ? BitmapDescriptorFactory.fromBitmap(device.getAvatarMarker()) : BitmapDescriptorFactory.defaultMarker();
                    LatLng position = new LatLng(item.getLat(), item.getLng());
                    MarkerOptions options = new MarkerOptions().position(position).title(item.getName()).snippet(Utils.parseUserStatus(item.getMovementStatus(), mContext)).icon(icon);
                    TresOllosConfigurationData configurationData = ConfigurationManager.sharedInstance(mContext).getConfigurationData();
                    // Only the marker for the admin's own device is kept, and only when the
                    // current user is an admin; later location and activity updates change that
                    // one marker.
                    if (configurationData != null && configurationData.getCurrentUser().isAdmin()
                            && configurationData.getAdminDevice() != null
                            && item.getId() == Integer.valueOf(configurationData.getAdminDevice().getId())) {
                        mMyMarker = googleMap.addMarker(options);
                    } else {
                        googleMap.addMarker(options);
                    }
                    builder.include(position);
                }
            }
            try {
                // A single item centers at zoom 15 on its coordinates directly, without using the
                // bounds.
                if (items.size() == 1) {
                    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(items.get(0).getLat(), items.get(0).getLng()), 15));
                } else {
                    // build() throws IllegalStateException when no position was included, for
                    // example when every item is at 0, 0. The catch below logs it, and the click
                    // listener is then not set.
                    LatLngBounds bounds = builder.build();
                    int padding = 100;
                    // Bounds whose corners are under 300 m apart, such as two items 50 m away, get
                    // zoom 15 on the center. Wider ones are fitted with 100 px padding.
                    if (areBoundsTooSmall(bounds, 300)) {
                        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(bounds.getCenter(), 15));
                    } else {
                        googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, padding));
                    }
                }
                googleMap.setOnMapClickListener(this);
            } catch (IllegalStateException e) {
                Log.d("DevicesView", e.getLocalizedMessage());
            }
        }

        @Override
        public void onMapClick(LatLng latLng) {
            Log.d("DevicesMap", "onMapClick");
        }

        /**
         * Measures the southwest-to-northeast diagonal in meters; Location.distanceBetween writes
         * the distance into result[0].
         */
        private boolean areBoundsTooSmall(LatLngBounds bounds, int minDistanceInMeter) {
            float[] result = new float[1];
            Location.distanceBetween(bounds.southwest.latitude, bounds.southwest.longitude, bounds.northeast.latitude, bounds.northeast.longitude, result
            );
            return result[0] < minDistanceInMeter;
        }

        private void collapseView(final View view) {
            // The current height is saved before it is driven to 0, so the section can be restored
            // later.
            int initialHeight = view.getHeight();
            if (view == containerMap) {
                initialMapHeight = initialHeight;
            } else {
                initialListHeight = initialHeight;
            }
            int finalHeight = 0;
            ValueAnimator vaAdmin = ValueAnimator.ofInt(initialHeight, finalHeight);
            vaAdmin.setDuration(ANIMATION_DURATION);
            vaAdmin.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int val = (Integer) animation.getAnimatedValue();
                    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                    layoutParams.height = val;
                    // Each frame writes an exact pixel height, so after an expand the section
                    // keeps a fixed height rather than its layout's original size rule.
                    view.requestLayout();
                }
            });
            vaAdmin.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // State and button label change only when the animation ends, which also
                    // re-enables toggling.
                    if (view == containerMap) {
                        showingMap = false;
                        animatingMap = false;
                        btToggleMap.setText(R.string.mostrar_mapa);
                        btToggleMap.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_expand, 0);
                    } else {
                        showingList = false;
                        animatingList = false;
                        btToggleList.setText(R.string.mostrar_lista);
                        btToggleList.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_expand, 0);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            vaAdmin.start();
        }

        private void expandView(final View view) {
            int initialHeight = view.getHeight();
            // Animates back to the height saved by the last collapse of the same section.
            int finalHeight = view == containerMap ? initialMapHeight : initialListHeight;
            ValueAnimator vaAdmin = ValueAnimator.ofInt(initialHeight, finalHeight);
            vaAdmin.setDuration(ANIMATION_DURATION);
            vaAdmin.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int val = (Integer) animation.getAnimatedValue();
                    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                    layoutParams.height = val;
                    view.requestLayout();
                }
            });
            vaAdmin.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (view == containerMap) {
                        showingMap = true;
                        animatingMap = false;
                        btToggleMap.setText(R.string.ocultar_mapa);
                        btToggleMap.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_collapse, 0);
                    } else {
                        showingList = true;
                        animatingList = false;
                        btToggleList.setText(R.string.ocultar_lista);
                        btToggleList.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_collapse, 0);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            vaAdmin.start();
        }

        /**
         * Moves the admin's marker if one was drawn, and recenters the camera on every call
         * without changing the zoom.
         */
        public void updateMyLocation(LatLng myLocation) {
            if (mMyMarker != null) {
                mMyMarker.setPosition(myLocation);
            }
            if (mGoogleMap != null) {
                mGoogleMap.moveCamera(CameraUpdateFactory.newLatLng(myLocation));
            }
        }

        /**
         * Only the admin's own marker gets a new snippet; other markers keep the status they were
         * drawn with.
         */
        public void updateMyActivity(String status) {
            if (mMyMarker != null) {
                mMyMarker.setSnippet(Utils.parseUserStatus(status, mContext));
            }
        }
    }

    /**
     * Callbacks the host gets from this view: opening device management with the loaded lists, and
     * the end of an alert countdown. onClickDevice is handed to the adapter.
     */
    public interface DevicesViewListener {
        void onClickDevice(MobileApiDevice device);

        void onClickEditDevices(List<MobileApiDevice> devices, List<MobileApiItem> items);

        void onClickSendAlert();
    }
}
