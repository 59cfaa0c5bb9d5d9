/*
 * Shows wizard steps as tappable tiles, each with an icon and a title. Each bind resolves the
 * step's icon name to a drawable resource at run time. It also makes the whole row open a scenario
 * screen for that step through the shared Controller.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.controller.Controller;
import com.lanvato.apps.hogar.domain.model.WizardStepsBean;
import com.lanvato.apps.hogar.presentation.view.ScenarioFragment;

import java.util.List;

public class ScenariosAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    List<WizardStepsBean> mData;
    Context mContext;

    public class ViewHolderItem extends RecyclerView.ViewHolder {

        @Bind(R.id.iconScenario) ImageView iconScenario;

        @Bind(R.id.labelScenario) TextView labelScenario;

        ViewHolderItem(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    public ScenariosAdapter(Context context, List<WizardStepsBean> data) {
        this.mContext = context;
        this.mData = data;
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.scenario_item, parent, false);
        return new ViewHolderItem(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolderItem viewHolder = (ViewHolderItem) holder;

        final WizardStepsBean item = mData.get(position);

        // The icon string is a drawable resource name looked up in this app's package; for
        // example, "ic_home" resolves to the id of R.drawable.ic_home. A name that matches no
        // drawable gives id 0.
        viewHolder.iconScenario.setImageResource(mContext.getResources().getIdentifier(item.getIcon(),"drawable",mContext.getPackageName()));
        viewHolder.labelScenario.setText(item.getTitle());

        // The click target is the whole row view, and the listener captures the item from this
        // bind.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Controller.getInstance().pushFragment(ScenarioFragment.newInstance(item), "scenario");
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count reads the caller's list on each call, so that list is the live data source.
        return mData.size();
    }


}
