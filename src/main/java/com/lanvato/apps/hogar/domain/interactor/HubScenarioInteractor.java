package com.lanvato.apps.hogar.domain.interactor;

import android.content.Context;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.data.MemCache;
import com.lanvato.apps.hogar.domain.model.HubScenarioVO;
import com.lanvato.apps.hogar.utils.Constants;
import com.lanvato.apps.hogar.utils.ModelListener;
import com.lanvato.apps.hogar.utils.SimpleListener;

import java.util.List;

/**
 * Lists the hub's scenarios for the drawer. It has no context of its own: MemCache keeps the one
 * it was first created with.
 */
public class HubScenarioInteractor implements ModelListener<List<HubScenarioVO>> {

    private SimpleListener<List<HubScenarioVO>> mListener;
    private Context mContext;

    public HubScenarioInteractor(SimpleListener<List<HubScenarioVO>> listener) {
        this.mListener = listener;
    }

    public void getScenarios() {
        MemCache.getInstance(mContext).getHubScenarios(this);
    }

    /**
     * The drawer glyph of a scenario id; an unknown id gets a plain circle.
     */
    public static String getScenarioImg(String id, Context context) {
        int icon;
        if (Constants.TRANQUILIDAD.equals(id)) {
            icon = R.string.icon_tranquilidad;
        } else if (Constants.ENERGY.equals(id)) {
            icon = R.string.icon_energy;
        } else if (Constants.MASCOTAS.equals(id)) {
            icon = R.string.icon_mascotas;
        } else if (Constants.MAYORES.equals(id)) {
            icon = R.string.icon_mayores;
        } else if (Constants.PLACES.equals(id)) {
            icon = R.string.icon_places;
        } else if (Constants.FAMILIA.equals(id)) {
            icon = R.string.icon_familia;
        } else {
            icon = R.string.fa_circle;
        }
        return context.getString(icon);
    }

    @Override
    public void onSuccess(List<HubScenarioVO> response) {
        mListener.onResponse(response);
    }

    @Override
    public void onError(String msg) {
        mListener.onError(0, msg, mContext);
    }
}
