/*
 * Feeds a home dashboard RecyclerView from a mixed items list whose entry kinds map to four view
 * types. It keeps references to the bound devices, events and camera views so the screen can push
 * later updates into them. The constructor seeds the list, addSensors rebuilds it, and
 * updateSensor replaces or refreshes single positions. onBindViewHolder starts the devices and
 * events views and hooks each sensor view, whose callbacks edit the SensorViewModel in place and
 * then redraw its cell. The start methods, updateEvents, updateIsRecording and the device update
 * methods do nothing until the matching view has been bound.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.android.gms.maps.model.LatLng;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.presentation.view.custom.CameraView;
import com.lanvato.apps.hogar.presentation.view.custom.DevicesView;
import com.lanvato.apps.hogar.presentation.view.custom.EventsView;
import com.lanvato.apps.hogar.presentation.view.custom.SensorView;
import com.lanvato.apps.hogar.presentation.viewmodel.CamerasGroup;
import com.lanvato.apps.hogar.presentation.viewmodel.EventModel;
import com.lanvato.apps.hogar.presentation.viewmodel.MeasuresViewModel;
import com.lanvato.apps.hogar.presentation.viewmodel.SensorViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Home list on a staggered grid. It holds the devices block, an optional cameras group, then an
 * events block, then one cell per sensor. Every block except a sensor spans the full row.
 */
public class HomeAdapter extends RecyclerView.Adapter<ViewHolder> {


    /**
     * Log tag used when updateModel throws inside a sensor callback.
     */
    private static final String TAG = "HomeAdapter";
    /**
     * Sensor values written by updateModel. They are also the keys for the label lookups of both
     * the sensor and its main measure.
     */
    private static final String TRUE = "True";
    private static final String FALSE = "False";
    /**
     * Set on each bind of the devices and events cells; the start and update methods below act on
     * these last bound views.
     */
    private DevicesView devicesView;
    private EventsView eventsView;
    private CameraView.CameraViewListener listener;
    private DevicesView.DevicesViewListener devicesViewListener;
    private Context mContext;
    /**
     * Entries are DEVICES for the devices block, a CamerasGroup, null for the events block, or a
     * SensorViewModel. Indexes in this list are the adapter positions that updateSensor expects.
     */
    private List<Object> items = new ArrayList<>();
    /**
     * Marker entry compared by identity in getItemViewType. Because it is private and unique, no
     * caller item can be mistaken for it.
     */
    private static final Object DEVICES = new Object();
    /**
     * Holds at most one camera view, the last one bound.
     */
    private List<View> listCams = new ArrayList<>();

    /**
     * View type ids returned by getItemViewType and switched on in onCreateViewHolder.
     */
    private static final int TYPE_DEVICES = 1;
    private static final int TYPE_CAMS = 2;
    private static final int TYPE_EVENTS = 3;
    private static final int TYPE_SENSORS = 4;


    @Override
    public int getItemViewType(int position) {
        if (this.items.get(position) != null) {
            if (this.items.get(position) == DEVICES) {
                return TYPE_DEVICES;
            } else if (this.items.get(position) instanceof CamerasGroup) {
                return TYPE_CAMS;
            } else if (this.items.get(position) instanceof SensorViewModel) {
                return TYPE_SENSORS;
            }
            // A non-null entry of any other class is drawn as the camera block.
            return TYPE_CAMS;
        }
        // a null entry marks the events block
        return TYPE_EVENTS;
    }


    /**
     * Adds the devices block, then the camera group only when it has cameras. The events block and
     * the sensors come later, from addSensors.
     */
    public HomeAdapter(CamerasGroup cams, final CameraView.CameraViewListener listener,DevicesView.DevicesViewListener devicesViewListener, Context mContext) {
        this.mContext = mContext;
        this.listener = listener;
        this.devicesViewListener = devicesViewListener;
        this.items.add(DEVICES);
        if (!cams.getCams().isEmpty()) {
            this.items.add(cams);
        }
    }

    /**
     * Rebuilds the whole list without notifying observers. Example: with cameras and three sensors
     * the list is [devices, cams, null, s1, s2, s3], so the first sensor sits at position 3.
     * Without cameras it sits at 2.
     */
    public void addSensors(List<SensorViewModel> sensorsList, CamerasGroup cams) {
        // Clearing first means repeated calls never duplicate blocks, and the devices entry is
        // re-added so it stays at position 0.
        this.items.clear();
        this.items.add(DEVICES);
        if (!cams.getCams().isEmpty()) {
            this.items.add(cams);
        }
        // The null entry is the events block, placed just before the first sensor.
        this.items.add(null);
        this.items.addAll(sensorsList);
    }

    /**
     * Swaps the entry at position and redraws that cell; the position must index items as
     * addSensors laid them out.
     */
    public void updateSensor(int position, Object o) {
        this.items.set(position, o);
        notifyItemChanged(position);

    }

    /**
     * Redraws the cell at position from its current, possibly mutated, entry without replacing it.
     */
    public void updateSensor(int position) {
        notifyItemChanged(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = null;
        // The cast relies on the RecyclerView using a StaggeredGridLayoutManager, whose layout
        // params the inflated view carries.
        if (viewType == TYPE_CAMS) {
            holder = new VHCams(LayoutInflater.from(parent.getContext()).inflate(R.layout.camera_view, parent, false));
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            layoutParams.setFullSpan(true);
        } else if (viewType == TYPE_EVENTS) {
            holder =  new VHEvents(LayoutInflater.from(parent.getContext()).inflate(R.layout.event_view, parent, false));
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            layoutParams.setFullSpan(true);
        } else if (viewType == TYPE_SENSORS) {
            holder =  new VHSensor(LayoutInflater.from(parent.getContext()).inflate(R.layout.sensor_view, parent, false));
        } else if (viewType == TYPE_DEVICES) {
            holder = new VHDevices(LayoutInflater.from(parent.getContext()).inflate(R.layout.devices_view, parent, false));
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            layoutParams.setFullSpan(true);
        }
        // getItemViewType only returns the four handled ids, so a holder is always created.
        return holder;
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Every camera bind replaces the view held in listCams. updateIsRecording only uses the
        // first one.
        if (holder instanceof VHCams) {
            listCams.clear();
            listCams.add(((VHCams) holder).viewCamera);
            ((VHCams) holder).viewCamera.addCameraData((CamerasGroup) getItem(position), listener);
        } else if (holder instanceof VHEvents) {
            // Keeps the events view so startEvents and updateEvents can reach it later;
            // startEvents(false) acts only once that view reports itself created.
            eventsView = ((VHEvents) holder).viewEvents;
            startEvents(false);
        } else if (holder instanceof VHDevices) {
            // Same pattern for the devices view, which startDevices and the device update methods
            // use.
            devicesView = ((VHDevices) holder).viewDevices;
            startDevices();
        } else if (holder instanceof VHSensor) {
            ((VHSensor) holder).sensorView.loadData((SensorViewModel) getItem(position));
            ((VHSensor) holder).sensorView.addListenerUpdateData(new SensorView.UpdateData() {
                @Override
                public void onUpdateData(boolean isActive) {
                    SensorViewModel sensor = (SensorViewModel) getItem(position);
                    if (sensor != null) {
                        // A failure while updating the sensor's value is only logged, so the main
                        // measure, time and redraw below still happen.
                        try {
                            updateModel(sensor, isActive);
                        } catch (Exception e) {
                            Log.d(TAG, e.getLocalizedMessage());
                        }
                        // The main measure, if any, gets the matching active or inactive label,
                        // and the time is set to the now string before the cell is redrawn.
                        MeasuresViewModel measury = getMainMeasure(sensor);
                        updateMainMeasure(measury, isActive);
                        updateDate(sensor);
                        notifyItemChanged(position);
                    }
                }

                @Override
                public void onUpdateAlias(String alias) {
                    // Renames the sensor in place and redraws its cell.
                    SensorViewModel sensor = (SensorViewModel) getItem(position);
                    sensor.setTitle(alias);
                    notifyItemChanged(position);
                }
            });
        }
    }

    /**
     * restartEvents is passed to EventsView.start along with a null first argument. Nothing
     * happens before the events cell is bound and its view created.
     */
    public void startEvents(boolean restartEvents){
        if (eventsView != null && eventsView.isViewEventsIsCreated()) {
            eventsView.start(null,restartEvents);
        }
    }

    /**
     * Drops the event when the events view isn't bound or created yet.
     */
    public void updateEvents(EventModel eventModel) {
        if (eventsView != null && eventsView.isViewEventsIsCreated()) {
            eventsView.addEvent(eventModel);
        }
    }

    /**
     * Hands the devices listener and context to the devices view once it is bound and created.
     */
    public void startDevices() {
        if (devicesView != null && devicesView.isViewDevicesCreated()) {
            devicesView.start(devicesViewListener,mContext);
        }
    }

    /**
     * Example: isActive true sets the value to "True" and the status to the sensor's label for
     * "True". Sensors without labels stay unchanged.
     */
    private void updateModel(SensorViewModel sensor, boolean isActive) {
        if (sensor != null && sensor.getLabels() != null) {
            if (isActive) {
                sensor.setValue(TRUE);
                sensor.setStatus(sensor.getLabels().getLabel(TRUE));
            } else {
                sensor.setValue(FALSE);
                sensor.setStatus(sensor.getLabels().getLabel(FALSE));
            }
        }
    }

    /**
     * Unlike updateModel, the measure's value becomes the label text itself, not "True" or
     * "False".
     */
    private void updateMainMeasure(MeasuresViewModel measury, boolean isActive) {
        if (measury != null && measury.getLabels() != null) {
            if (isActive) {
                measury.setValue(measury.getLabels().getLabel(TRUE));
            } else {
                measury.setValue(measury.getLabels().getLabel(FALSE));
            }
        }
    }

    private void updateDate(SensorViewModel sensor) {
        if (sensor != null) {
            sensor.setTime(mContext.getString(R.string.now));
        }
    }

    /**
     * Returns the first measure flagged as main, or null when none is; updateMainMeasure then
     * ignores a null.
     */
    private MeasuresViewModel getMainMeasure(SensorViewModel sensor) {
        for (MeasuresViewModel measure : sensor.getMeasuresList()) {
            if (measure.isMainMeasure()) {
                return measure;
            }
        }
        return null;
    }

    @Override
    public int getItemCount() {
        // items is set at construction and never reassigned, so the null branch is not reached.
        return this.items == null ? 0 : this.items.size();
    }

    private Object getItem(int position) {
        return this.items.get(position);
    }


    class VHEvents extends ViewHolder {

        @Bind(R.id.viewEvents)
        EventsView viewEvents;


        VHEvents(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }


    }

    public class VHDevices extends ViewHolder {

        @Bind(R.id.viewDevices)
        DevicesView viewDevices;


        public VHDevices(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }


    }

    class VHCams extends ViewHolder {

        @Bind(R.id.viewCamera)
        CameraView viewCamera;


        VHCams(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }


    }

    /**
     * Static, so it holds no reference to the adapter; sensor callbacks are set in
     * onBindViewHolder.
     */
    static class VHSensor extends ViewHolder {

        @Bind(R.id.sensor)
        SensorView sensorView;


        public VHSensor(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }


    }

    /**
     * Only the most recently bound camera view gets the recording state. Before any camera cell is bound,
     * nothing happens.
     */
    public void updateIsRecording(Boolean isRecording) {
        // isRecording must not be null, since it is unboxed in the test below.
        if (listCams != null && !listCams.isEmpty()) {
            if (isRecording) {
                ((CameraView) this.listCams.get(0)).onRecStarted();
            } else {
                ((CameraView) this.listCams.get(0)).onRecStopped();
            }
        }
    }

    /**
     * The three device updates below are no-ops until the devices cell has been bound.
     */
    public void updateMyLocation(LatLng myLocation) {
        if(devicesView != null) {
            devicesView.updateMyLocation(myLocation);
        }
    }

    public void updateMyActivity(String myActivity) {
        if(devicesView != null) {
            devicesView.updateMyActivity(myActivity);
        }
    }

    public void updateDevicesStatus() {
        if(devicesView != null) {
            devicesView.updateDevicesStatus();
        }
    }
}
