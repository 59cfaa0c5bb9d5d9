/*
 * Shows the user's devices in a RecyclerView. The constructor moves this phone's device to the
 * front and appends a label string that becomes the final add-device row, and getItemViewType
 * picks a row kind from each entry's runtime type. onBindViewHolder pairs each device with its
 * status item by id and reads sensor and location flags from default shared preferences. It then
 * fills the alias, the fading for disconnected devices and the last activity text, or shows a
 * warning for the admin's own device when sensors are stopped. updateMyActivity and
 * updateDevicesStatus let callers redraw rows after the status data changes.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiDevice;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiItem;
import com.melrotra.apps.tresollos.sdk.model.TresOllosConfigurationData;
import com.melrotra.apps.tresollos.sdk.utils.ConfigurationManager;
import com.melrotra.apps.tresollos.sdk.utils.SdkConstants;
import com.lanvato.apps.hogar.IoTForegroundService;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.controller.Controller;
import com.lanvato.apps.hogar.presentation.view.ConnectNewDeviceFragment;
import com.lanvato.apps.hogar.presentation.view.custom.DevicesView;
import com.lanvato.apps.hogar.utils.Utils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ManagedDevicesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  private static final int VIEW_TYPE_ITEM = 0;
  private static final int VIEW_TYPE_LOADING = 1;
  private static final int VIEW_TYPE_ADD = 2;
  /**
   * One slot per entry of devices, the add row included, each starting as null; saveBitmap
   * replaces a slot by its position.
   */
  private final List<Bitmap> bitmaps = new LinkedList<>();
  /**
   * Holds MobileApiDevice objects followed by one String, so a device row at position p maps to
   * element p and the last position is the add row.
   */
  private List<Object> devices;
  /**
   * The passed list itself is stored, so status changes the caller makes to it appear on the next
   * bind.
   */
  private List<MobileApiItem> items;
  private DevicesView.DevicesViewListener listener;
  private Context mContext;

  public ManagedDevicesAdapter(List<MobileApiDevice> modelData, List<MobileApiItem> items,
      DevicesView.DevicesViewListener listener, Context context) {
    // mContext must be assigned first, because moveCurrentToFirst reads this phone's uuid and the
    // add label through it.
    this.mContext = context;
    this.devices = moveCurrentToFirst(modelData);
    this.items = items;
    this.listener = listener;

    // Runs after devices is built, so the bitmap list gets the same size as devices, add row
    // included.
    initBitmapsList();
  }

  private void initBitmapsList() {
    for (int i = 0; i < devices.size(); i++) {
      bitmaps.add(i, null);
    }
  }

  private void saveBitmap(Bitmap bmp, int i) {
    bitmaps.set(i, bmp);
  }

  /**
   * Moves the device whose uuid equals this phone's uuid to index 0 of the caller's list, changing
   * that list in place. It then returns a new list of the devices plus the add label. For example,
   * [A, B, C] with B matching gives [B, A, C, label]; with no match the order stays and only the
   * label is added.
   */
  private List<Object> moveCurrentToFirst(List<MobileApiDevice> devices) {
    MobileApiDevice current = null;

    for (MobileApiDevice device : devices) {
      if (device.getUuid().equals(SdkConstants.getDeviceUuid(mContext))) {
        current = device;
        // Only the first matching device is moved.
        break;
      }
    }

    if (current != null) {
      devices.remove(current);
      devices.add(0, current);
    }

    // Device list followed by the "add device" entry
    List<Object> list = new ArrayList<>();
    list.addAll(devices);
    list.add(mContext.getString(R.string.anhadir_dispositivo));

    return list;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    RecyclerView.ViewHolder vh = null;

    if (viewType == VIEW_TYPE_ITEM) {
      View view = LayoutInflater.from(parent.getContext())
          .inflate(R.layout.devices_item, parent, false);
      vh = new DeviceItemViewHolder(view);
    } else if (viewType == VIEW_TYPE_LOADING) {
      View view = LayoutInflater.from(parent.getContext())
          .inflate(R.layout.layout_loading_item, parent, false);
      vh = new LoadingViewHolder(view);
    } else if (viewType == VIEW_TYPE_ADD) {
      View view = LayoutInflater.from(parent.getContext())
          .inflate(R.layout.devices_item, parent, false);
      vh = new DeviceItemAdd(view);
    }

    return vh;
  }

  @Override
  public int getItemViewType(int position) {
    // A String entry gives the add row, a null entry the loading row, and any other object a
    // device row.
    Object deviceOrItem = devices.get(position);
    if (deviceOrItem instanceof String) {
      return VIEW_TYPE_ADD;
    }
    return (devices.get(position) == null) ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
  }

  /**
   * Returns the status item whose id equals deviceId parsed as an integer, so "12" matches the
   * item with id 12. Returns null when none matches; a non-numeric deviceId throws
   * NumberFormatException.
   */
  private MobileApiItem getMobileApiItem(String deviceId) {
    MobileApiItem device = null;
    for (MobileApiItem item : items) {
      if (item.getId() == Integer.valueOf(deviceId)) {
        device = item;
        break;
      }
    }

    return device;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    if (holder instanceof DeviceItemViewHolder) {

      SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
      // When these keys were never written, sensors count as running and location as enabled.
      boolean connected = sharedPreferences.getBoolean("SENSORS_RUNNING", true);
      boolean disabledLocation = sharedPreferences.getBoolean("USER_DISABLED_LOCATION", false);

      final MobileApiDevice model = (MobileApiDevice) devices.get(position);
      // May be null; the status section near the end then clears the info and last-time texts.
      final MobileApiItem online = getMobileApiItem(model.getId());

      ((DeviceItemViewHolder) holder).itemView.setOnClickListener(
          new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              listener.onClickDevice(model);
            }
          });

      // Tapping the last-time text restarts the foreground service only when sensors are stopped
      // and the user has not turned location off. Otherwise the listener is removed and
      // clickability turned off, because setting a listener made the view clickable and holders
      // are reused across rows.
      if (!connected && !disabledLocation) {
        ((DeviceItemViewHolder) holder).tvLastTime.setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                Intent startIntent = new Intent(mContext, IoTForegroundService.class);
                startIntent.setAction("com.lanvato.apps.hogar.START_FOREGROUND_ACTION");

                // Above API level 25 the service is started with startForegroundService; lower
                // levels use startService.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
                  mContext.startForegroundService(startIntent);
                } else {
                  mContext.startService(startIntent);
                }
              }
            }
        );
      } else {
        ((DeviceItemViewHolder) holder).tvLastTime.setOnClickListener(null);
        ((DeviceItemViewHolder) holder).tvLastTime.setClickable(false);
      }
      ((DeviceItemViewHolder) holder).tvLastTime
          .setBackgroundDrawable(((DeviceItemViewHolder) holder).defaultLastTimeBackground);
      ((DeviceItemViewHolder) holder).tvLastTime
          .setTextColor(((DeviceItemViewHolder) holder).defaultLastTimeColors);
      ((DeviceItemViewHolder) holder).ivAvatar.setImageBitmap(model.getAvatar());

      TresOllosConfigurationData tresOllosConfigurationData =
          ConfigurationManager.sharedInstance(mContext).getConfigurationData();

      // The alias gets the R.string.tu suffix only when the current user is an admin, an admin
      // device is configured, and this row's uuid equals that device's uuid.
      if ((tresOllosConfigurationData.getCurrentUser().isAdmin() &&
          tresOllosConfigurationData.getAdminDevice() != null) &&
          model.getUuid().equals(tresOllosConfigurationData.getAdminDevice().getUuid())) {
        ((DeviceItemViewHolder) holder).tvAlias
            .setText(model.getAlias().concat(" " + mContext.getString(R.string.tu)));

        // For that device with sensors stopped, the row shows an orange warning at full opacity
        // and returns early, so the online status and activity text below are not drawn. The
        // location message replaces the default text when the user disabled location.
        if (!connected) {
          ((DeviceItemViewHolder) holder).tvLastTime
              .setBackgroundColor(mContext.getResources().getColor(R.color.colorNaranja));
          ((DeviceItemViewHolder) holder).tvLastTime
              .setTextColor(mContext.getResources().getColor(R.color.white));
          String text = mContext.getResources().getString(R.string.no_enviando_medidas);
          if (disabledLocation) {
            text = mContext.getResources().getString(R.string.user_disabled_location);
          }
          ((DeviceItemViewHolder) holder).tvLastTime.setText(text);
          ((DeviceItemViewHolder) holder).innerContainerItemDevice.setAlpha(1);
          return;
        }
      } else {
        ((DeviceItemViewHolder) holder).tvAlias.setText(model.getAlias());
      }

      // Alive devices are drawn fully opaque with no info text; other devices at half opacity with
      // the disconnected status in parentheses.
      if (online != null) {
        if (online.isAlive()) {
          ((DeviceItemViewHolder) holder).innerContainerItemDevice.setAlpha(1);
          ((DeviceItemViewHolder) holder).tvInfo.setText("");
        } else {
          ((DeviceItemViewHolder) holder).innerContainerItemDevice.setAlpha(0.5f);
          ((DeviceItemViewHolder) holder).tvInfo
              .setText(
                  "(" + mContext.getResources().getString(R.string.status_desconectado) + ")");
        }

        // Empty unless a movement status exists; when set, it ends in a space so the date text
        // follows it directly.
        String avtivity = "";
        if (online.getMovementStatus() != null && online.getMovementStatus().length() > 0) {
          avtivity = Utils.parseUserStatus(online.getMovementStatus(), mContext) + " ";
        }

        // Hoy.
        if (DateUtils.isToday(online.getMovementStatusDate())) {
          ((DeviceItemViewHolder) holder).tvLastTime
              .setText(avtivity + Utils.formatDateEventsAndMessages(online.getMovementStatusDate(),
                  mContext));
        } else if (online.getMovementStatusDate() == 0) {
          ((DeviceItemViewHolder) holder).tvLastTime.setText("" + avtivity);
        } else {
          // Dates before today show the activity, then the text date, then the numeric form in
          // parentheses. A date of 0 is handled by the branch above and shows only the activity.
          String dateWithText =
              Utils.formatDateEventsAndMessages(online.getMovementStatusDate(), mContext);
          String dateWithNumber =
              Utils.formatDateTimeForDevicesList(online.getMovementStatusDate());

          ((DeviceItemViewHolder) holder).tvLastTime
              .setText(avtivity + dateWithText + " (" + dateWithNumber + ")");
        }
      } else {
        ((DeviceItemViewHolder) holder).innerContainerItemDevice.setAlpha(1);
        ((DeviceItemViewHolder) holder).tvInfo.setText("");
        ((DeviceItemViewHolder) holder).tvLastTime.setText("");
      }

    } else if (holder instanceof LoadingViewHolder) {
      ((LoadingViewHolder) holder).progressBar.setIndeterminate(true);
    } else if (holder instanceof DeviceItemAdd) {
      ((DeviceItemAdd) holder).itemView.setOnClickListener(
          new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              // Tapping the add row pushes the connection screen through the Controller instance
              // under the tag connect_new_device.
              Controller.getInstance()
                  .pushFragment(new ConnectNewDeviceFragment(), "connect_new_device");
            }
          });
      // The add row reuses the device layout, so it is set apart by a light grey background, a
      // fixed icon and a hidden info line.
      int color = Color.parseColor("#F5F5F5");
      ((DeviceItemAdd) holder).itemView.setBackgroundColor(color);
      ((DeviceItemAdd) holder).tvAlias.setText(String.valueOf(devices.get(position)));
      ((DeviceItemAdd) holder).ivAvatar
          .setImageResource(R.drawable.ic_person_add_black_24dp);
      ((DeviceItemAdd) holder).tvInfo.setVisibility(View.GONE);
    }
  }

  @Override
  public int getItemCount() {
    // The count includes the add row, so three devices give four rows.
    return devices == null ? 0 : devices.size();
  }

  /**
   * Holder for a loading row; its progress bar is found with findViewById instead of ButterKnife.
   */
  static final class LoadingViewHolder extends RecyclerView.ViewHolder {

    ProgressBar progressBar;

    public LoadingViewHolder(View itemView) {
      super(itemView);
      progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar1);
    }
  }

  /**
   * In this holder, tvInfo is bound to the tv_last_time view and tvLastTime to tv_info. As a
   * result, onBindViewHolder writes the activity and date text into tv_info.
   */
  public final class DeviceItemViewHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.iv_avatar) ImageView ivAvatar;
    @Bind(R.id.tv_alias) TextView tvAlias;
    @Bind(R.id.tv_last_time) TextView tvInfo;
    @Bind(R.id.tv_info) TextView tvLastTime;
    @Bind(R.id.container_item_device) LinearLayout llContainerItemDevice;
    @Bind(R.id.inner_container_item_device) ConstraintLayout innerContainerItemDevice;
    ColorStateList defaultLastTimeColors;
    Drawable defaultLastTimeBackground;

    public DeviceItemViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
      // Captured before any bind, so each bind can restore the text colour and background that the
      // admin warning overrides on a recycled holder.
      defaultLastTimeColors = tvLastTime.getTextColors();
      defaultLastTimeBackground = tvLastTime.getBackground();
    }
  }

  /**
   * Holder for the add row; here tvInfo is the tv_info view itself, which onBindViewHolder hides.
   */
  final class DeviceItemAdd extends RecyclerView.ViewHolder {

    @Bind(R.id.iv_avatar) ImageView ivAvatar;
    @Bind(R.id.tv_alias) TextView tvAlias;
    @Bind(R.id.tv_info) TextView tvInfo;

    public DeviceItemAdd(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }

  /**
   * Sets the first status item's movement status and stamps it with the current time, then redraws
   * position 0. That position holds this phone's device when moveCurrentToFirst found it. The row
   * reads its item by id, so the change shows only if items' first entry has that device's id. A
   * null or empty list returns with no redraw.
   */
  public void updateMyActivity(String activity) {
    if (items == null || items.isEmpty()) {
      return;
    }

    MobileApiItem item = items.get(0);
    item.setMovementStatus(activity);
    item.setMovementStatusDate(System.currentTimeMillis());

    notifyItemChanged(0);
  }

  /**
   * Rebinds every row, so the preference flags, admin configuration and status items are read
   * again.
   */
  public void updateDevicesStatus() {
    notifyDataSetChanged();
  }
}
