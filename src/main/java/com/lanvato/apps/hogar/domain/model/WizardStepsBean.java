/*
 * Holds one wizard step as read from a response and carries it through a Parcel. The title, icon
 * and template list are written and read in the same order, and the list travels as a string list.
 */
package com.lanvato.apps.hogar.domain.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One step of the hub's wizard: a title, an icon (a drawable name) and the types of the rule
 * templates it creates.
 */
public class WizardStepsBean implements Parcelable {

    private String title;

    private String icon;

    /**
     * Types of rule templates this step creates; it can be null when the response omits it.
     */
    private List<String> templateList;

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public List<String> getTemplateList() {
        return templateList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order title, icon, list must match the constructor's reads.
        dest.writeString(this.title);
        dest.writeString(this.icon);
        dest.writeStringList(this.templateList);
    }

    /**
     * Only CREATOR calls this; no public constructor exists, so instances come from a response or
     * from a parcel.
     */
    protected WizardStepsBean(Parcel in) {
        this.title = in.readString();
        this.icon = in.readString();
        // createStringArrayList returns null if null was written, keeping a missing list missing.
        this.templateList = in.createStringArrayList();
    }

    /**
     * Required by Parcelable so a WizardStepsBean can be passed between components.
     */
    public static final Creator<WizardStepsBean> CREATOR = new Creator<WizardStepsBean>() {
        @Override
        public WizardStepsBean createFromParcel(Parcel source) {
            return new WizardStepsBean(source);
        }

        @Override
        public WizardStepsBean[] newArray(int size) {
            return new WizardStepsBean[size];
        }
    };
}
