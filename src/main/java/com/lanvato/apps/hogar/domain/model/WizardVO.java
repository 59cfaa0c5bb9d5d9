/*
 * Plain state holder for a wizard: three boolean flags for seen, enabled and completed, plus a
 * list of steps, all readable and writable through accessors. It has no Gson annotations, so Gson
 * would use the field names as they stand.
 */
package com.lanvato.apps.hogar.domain.model;

import java.util.List;

public class WizardVO {

    private boolean wizardSeen;

    private boolean wizardEnabled;

    private boolean wizardCompleted;

    private List<WizardStepsBean> wizardSteps;

    /**
     * The three flags start false; only the step list is set here.
     */
    public WizardVO(List<WizardStepsBean> wizardSteps) {
        this.wizardSteps = wizardSteps;
    }

    public boolean isWizardSeen() {
        return wizardSeen;
    }

    public void setWizardSeen(boolean wizardSeen) {
        this.wizardSeen = wizardSeen;
    }

    public boolean isWizardEnabled() {
        return wizardEnabled;
    }

    public void setWizardEnabled(boolean wizardEnabled) {
        this.wizardEnabled = wizardEnabled;
    }

    public boolean isWizardCompleted() {
        return wizardCompleted;
    }

    public void setWizardCompleted(boolean wizardCompleted) {
        this.wizardCompleted = wizardCompleted;
    }

    public List<WizardStepsBean> getWizardSteps() {
        return wizardSteps;
    }

    public void setWizardSteps(List<WizardStepsBean> wizardSteps) {
        this.wizardSteps = wizardSteps;
    }
}
