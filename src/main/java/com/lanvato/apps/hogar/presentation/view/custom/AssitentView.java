/*
 * Shows either a presentation panel or the wizard's scenario list inside one inflated layout, and
 * hides itself otherwise. start creates the ScenariosPresenter once and asks it for the data; the
 * answer arrives in onScenariosData, which picks the panel from started, postponed and the wizard
 * flags. started belongs to each view: start(true) or the start button sets it, and the close
 * button clears it. postponed is static, so "later" on one view stops the presentation on every
 * view of this class. A failed load hides the view only when the list was not asked for.
 */
package com.lanvato.apps.hogar.presentation.view.custom;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.customization.Customization;
import com.lanvato.apps.hogar.customization.CustomizationFactory;
import com.lanvato.apps.hogar.domain.model.WizardVO;
import com.lanvato.apps.hogar.presentation.adapter.ScenariosAdapter;
import com.lanvato.apps.hogar.presentation.presenter.ScenariosPresenter;

/**
 * Rules assistant (hubs/wizard). start(true) shows the wizard's scenarios at once; start(false)
 * shows a presentation with "start" and "later" only while the hub's wizard is enabled, not seen
 * and not completed, and hides the view otherwise.
 */
public class AssitentView extends LinearLayout implements ScenariosPresenter.ScenariosListener {

    /**
     * Set by "later": the presentation is not offered again while the app runs.
     */
    private static boolean postponed = false;

    /**
     * Created on the first start and reused after that, so later calls only fetch again.
     */
    private ScenariosPresenter presenter;
    /**
     * The user asked for the assistant, so its scenarios stay shown on later reloads.
     */
    private boolean started = false;
    /**
     * Looked up once in the constructor; every show method reaches the child views through it.
     */
    private final ViewHolder holder;

    public AssitentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Inflates view_assistent into this layout itself, so the holder finds the child views
        // under this.
        inflate(context, R.layout.view_assistent, this);
        holder = new ViewHolder(this);
    }

    public void start(boolean force) {
        if (force) {
            started = true;
        }
        if (presenter == null) {
            presenter = new ScenariosPresenter(this, getContext());
        }
        // The result comes back through onScenariosData or onError, not as a return value.
        presenter.getScenarios();
    }

    @Override
    public void onScenariosData(WizardVO data) {
        // started wins over every flag: once asked for, the list shows even for a wizard that is
        // seen or completed.
        if (started) {
            showScenarios(data);
        } else if (!postponed && data.isWizardEnabled() && !data.isWizardSeen() && !data.isWizardCompleted()) {
            showPresentation(data);
        } else {
            // Reached when not started and any condition fails, e.g. an enabled wizard that is
            // seen but not completed.
            setVisibility(View.GONE);
        }
    }

    private void showPresentation(final WizardVO data) {
        setVisibility(View.VISIBLE);
        holder.pantallaPresentacion.setVisibility(View.VISIBLE);
        holder.layoutScenarios.setVisibility(View.GONE);
        // Listeners are set again on each answer and hold that answer's data, so the start button
        // shows it without fetching again.
        holder.buttonStart.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                started = true;
                showScenarios(data);
            }
        });
        holder.buttonStartLater.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Static, so it also holds for other instances and for later start(false) calls
                // while the process lives.
                postponed = true;
                setVisibility(View.GONE);
            }
        });
    }

    private void showScenarios(WizardVO data) {
        setVisibility(View.VISIBLE);
        holder.pantallaPresentacion.setVisibility(View.GONE);
        holder.layoutScenarios.setVisibility(View.VISIBLE);
        // A new adapter with the wizard's steps on each call; the layout manager was set once in
        // the holder.
        holder.listScenarios.setAdapter(new ScenariosAdapter(getContext(), data.getWizardSteps()));
        holder.buttonCloseAssistent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing started lets the next start(false) decide by the wizard flags again.
                started = false;
                setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onError(int resourceId, String message) {
        // When the list was asked for, the last shown content stays on screen after an error.
        if (!started) {
            setVisibility(View.GONE);
        }
    }

    /**
     * No loading indicator: the view keeps its current content while data loads.
     */
    @Override
    public void startLoading(int resourceId) {
    }

    @Override
    public void stopLoading(int resourceId) {
    }

    /**
     * Finds the layout's views and applies the customization: the two start buttons are the
     * TextViews the customization returns for the inflated ones, and the panel, title and subtitle
     * colours come from the customization, with the app's colorPrimary and white passed in.
     */
    static class ViewHolder {
        LinearLayout pantallaPresentacion;
        TextView titleAssistent;
        TextView subtitleAssistent;
        TextView buttonStart;
        TextView buttonStartLater;
        LinearLayout layoutScenarios;
        RecyclerView listScenarios;
        TextView buttonCloseAssistent;

        ViewHolder(View view) {
            Context context = view.getContext();
            Customization customization = CustomizationFactory.getCustomization();
            pantallaPresentacion = view.findViewById(R.id.pantallaPresentacion);
            titleAssistent = view.findViewById(R.id.titleAssistent);
            subtitleAssistent = view.findViewById(R.id.subtitleAssistent);
            // The holder keeps whatever TextView the customization returns, so the click listeners
            // are set on that one.
            buttonStart = customization.getAssistentViewButtonStart(context, (TextView) view.findViewById(R.id.buttonStart));
            buttonStartLater = customization.getAssistentViewButtonStartLater(context, (TextView) view.findViewById(R.id.buttonStartLater));
            layoutScenarios = view.findViewById(R.id.layoutScenarios);
            listScenarios = view.findViewById(R.id.listScenarios);
            buttonCloseAssistent = view.findViewById(R.id.buttonCloseAssistent);

            pantallaPresentacion.setBackgroundColor(customization.getAssistentViewHolderPantallaPresentacionBackgroundColor(
                    context, ContextCompat.getColor(context, R.color.colorPrimary)));
            titleAssistent.setTextColor(customization.getAssistentViewHolderTitleAssistentTextColor(
                    context, ContextCompat.getColor(context, R.color.white)));
            subtitleAssistent.setTextColor(customization.getAssistentViewHolderSubtitleAssistentTextColor(
                    ContextCompat.getColor(context, R.color.white)));
            listScenarios.setLayoutManager(new LinearLayoutManager(context));
        }
    }
}
