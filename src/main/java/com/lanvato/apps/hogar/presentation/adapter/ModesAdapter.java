/*
 * Edits one day's mode schedule for a window of slots, from inclusive to to exclusive, with one
 * row per slot. Each row shows the slot's interval label and checks the button for its stored
 * mode: 1 for in, 2 for out and 3 for night. Choosing a different mode sends an update for that
 * slot through a new EditModesPresenter. The new mode is written into the schedule list, the rows
 * are rebound and the drawer's mode is refreshed only when that update succeeds.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.controller.Controller;
import com.lanvato.apps.hogar.controller.DrawerHandler;
import com.lanvato.apps.hogar.customization.CustomizationFactory;
import com.lanvato.apps.hogar.presentation.presenter.EditModesPresenter;
import com.lanvato.apps.hogar.presentation.viewmodel.DayModel;
import com.lanvato.apps.hogar.presentation.viewmodel.ModeEditViewModel;

import java.util.List;

public class ModesAdapter extends RecyclerView.Adapter<ModesAdapter.ModeItemViewHolder> {

    /**
     * The day's whole schedule, indexed by slot; rows read it at offset from.
     */
    private List<Integer> items;
    private Context mContext;
    /**
     * Window bounds into the schedule; for from 4 and to 8 the adapter shows 4 rows, and row 0 is
     * slot 4.
     */
    int from = 0;
    int to = 0;
    /**
     * Mode requested by the latest click, shared by all rows; the success callback writes it into
     * the slot of the row that built that callback.
     */
    int modeToUpdate;
    DayModel day;

    public final class ModeItemViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.radioGroupModes)
        RadioGroup radioGroupModes;

        @Bind(R.id.radioButtonIn)
        RadioButton radioButtonIn;

        @Bind(R.id.radioButtonOut)
        RadioButton radioButtonOut;

        @Bind(R.id.radioButtonNight)
        RadioButton radioButtonNight;

        @Bind(R.id.textViewTime)
        TextView textViewTime;

        public ModeItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public ModesAdapter(DayModel day, ModeEditViewModel modelData, int from, int to, Context context) {
        items = modelData.getSchedule();
        this.day = day;
        this.from = from;
        this.to = to;
        mContext = context;
    }

    @Override
    public ModeItemViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mode_configuration, parent, false);
        return new ModeItemViewHolder(itemView);

    }

    private Integer getItem(int position) {
        return items.get(from + position);
    }

    @Override
    public void onBindViewHolder(final ModeItemViewHolder holder, final int position) {
        final int model = getItem(position);
        // Interval labels are indexed by absolute slot, like the schedule, so both use from +
        // position.
        holder.textViewTime.setText(CustomizationFactory.getCustomization().getModesAdapterIntervals()[from + position]);

        selectRadioButton(holder, model);

        // Built on each bind so the success callback knows which slot, position + from, to
        // overwrite.
        final EditModesPresenter.UpdateModesListener listener = new EditModesPresenter.UpdateModesListener() {
            @Override
            public void onError(int type, String msgError, Context context) {
                Controller.getInstance().showSnackBar(null, msgError);
            }

            @Override
            public void onUpdateModeSuccess(List<ModeEditViewModel> modeEditViewModels) {
                items.set(position + from, modeToUpdate);
                // Rebinding every row refreshes each checked button and the stored mode captured
                // by each click listener.
                ModesAdapter.this.notifyDataSetChanged();
                DrawerHandler.updateMode(mContext);
            }
        };

        holder.radioButtonOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (model != 2) {
                    // Re-checks the stored mode so the row keeps showing it until the update
                    // succeeds and the list is rebound.
                    selectRadioButton(holder, model);
                    modeToUpdate = 2;
                    new EditModesPresenter(listener, mContext).updateModeSlot(day.getId(), position + from, "OUT");
                }
            }
        });

        holder.radioButtonIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (model != 1) {
                    selectRadioButton(holder, model);
                    modeToUpdate = 1;
                    new EditModesPresenter(listener, mContext).updateModeSlot(day.getId(), position + from, "IN");
                }
            }
        });

        holder.radioButtonNight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (model != 3) {
                    selectRadioButton(holder, model);
                    modeToUpdate = 3;
                    new EditModesPresenter(listener, mContext).updateModeSlot(day.getId(), position + from, "NIGHT");

                }
            }
        });
    }

    /**
     * Values other than 1, 2 or 3 leave the group's current check unchanged.
     */
    public void selectRadioButton(ModeItemViewHolder holder, int model) {
        if (model == 1) {
            holder.radioGroupModes.check(holder.radioButtonIn.getId());
        } else if (model == 2) {
            holder.radioGroupModes.check(holder.radioButtonOut.getId());
        } else if(model == 3)  {
            holder.radioGroupModes.check(holder.radioButtonNight.getId());
        }

    }

    @Override
    public int getItemCount() {

        return to - from;
    }
}
