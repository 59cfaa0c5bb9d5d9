/*
 * Shows a list of network hosts in a RecyclerView, one row per LocalNetMapModel.PCDetail.
 * onCreateViewHolder inflates a row, and its ItemViewHolder looks up the row's views.
 * onBindViewHolder then fills those views from the entry at that position and sends a tap on the
 * name area to the ViewLocalNet listener. The list, listener and context passed to the constructor
 * are kept by reference, so changes to the list reach the screen only after the adapter is
 * notified.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.presentation.viewmodel.LocalNetMapModel;
import com.lanvato.apps.hogar.utils.Utils;

import java.util.List;

/**
 * Este adapter se utiliza para mostrar los datos del modelo en el recyclerView
 * En el método onCreateViewHolder , creamos la celda, la inflamos
 * En el método onBindViewHolder, es en donde modificaremos los valores del modelo
 * El Item View Holder, se encargará de retener las vistas de la celda.
 * El método getItem nos traerá el item según la posición.
 */
public class LocalNetMapAdapter extends RecyclerView.Adapter<LocalNetMapAdapter.ItemViewHolder> {

    private List<LocalNetMapModel.PCDetail> items;
    private Context mContext;

    /**
     * Receives taps on a row's name area; it is called without a null check, so it must be set
     * whenever rows can be tapped.
     */
    ViewLocalNet listener;

    /**
     * Called with the row position and that row's entry when the name area of a row is tapped.
     */
    public interface ViewLocalNet {

        void setNameLocalNet(final int position, final LocalNetMapModel.PCDetail local);

    }
    public LocalNetMapAdapter(List<LocalNetMapModel.PCDetail> modelData, final ViewLocalNet listener,
                              Context context) {
        this.items = modelData;
        this.listener = listener;
        this.mContext = context;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.local_net_map_item, parent, false);
        return new ItemViewHolder(itemView);
    }

    private LocalNetMapModel.PCDetail getItem(int position) {
        return items.get(position);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {
        final LocalNetMapModel.PCDetail model = getItem(position);

        // The alias wins when it is neither null nor empty; otherwise the hostname is shown, e.g.
        // alias "" with hostname "pc1" shows "pc1".
        if (model.getAlias() != null && !model.getAlias().equals(""))
            holder.textViewName.setText(model.getAlias());
        else
            holder.textViewName.setText(model.getHostname());

        // A new listener is set on every bind because holders are reused, and it captures this
        // bind's position and entry.
        holder.containerNameLocalNet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.setNameLocalNet(position, model);
            }
        });

        holder.textViewMAC.setText(model.getMac());

        holder.textViewIP.setText(model.getIp());

        holder.textViewLastConexion.setText(
                Utils.formatDateEventsAndMessages(model.getLastTimeSeen(), mContext)
        );

        // Connection state is shown only by text colour, green when connected and red otherwise;
        // both branches set a colour, so a reused row never keeps the previous one.
        if (model.isConnected())
            holder.checkBoxConnected.setTextColor(Color.GREEN);
        else
            holder.checkBoxConnected.setTextColor(Color.RED);

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Las vistas de cada celda del recyclerview
     */
    public final class ItemViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.textViewName)
        TextView textViewName;
        @Bind(R.id.textViewMAC)
        TextView textViewMAC;
        @Bind(R.id.textViewIP)
        TextView textViewIP;
        @Bind(R.id.textViewLastConexion)
        TextView textViewLastConexion;
        @Bind(R.id.checkBoxConnected)
        TextView checkBoxConnected;
        @Bind(R.id.containerNameLocalNet)
        LinearLayout containerNameLocalNet;


        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
