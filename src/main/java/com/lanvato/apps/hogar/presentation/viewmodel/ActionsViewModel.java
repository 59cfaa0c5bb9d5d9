/*
 * Holds the texts and kind of one action: a name, label and description, plus a second OFF set of
 * the same three texts, and an integer kind that is compared against the two constants. Two
 * constructors cover single texts or ON and OFF texts. It can be handed between Android components
 * as a Parcelable: writeToParcel writes six strings and then the int, and the Parcel constructor
 * reads them back in that same order, which keeps every field aligned.
 */
package com.lanvato.apps.hogar.presentation.viewmodel;

import android.os.Parcel;
import android.os.Parcelable;

public class ActionsViewModel implements Parcelable{

    String name = "";
    String label = "";
    String description = "";

    /**
     * These stay empty strings when the four-argument constructor is used, because only the
     * seven-argument constructor assigns them.
     */
    String nameOFF="";
    String labelOFF="";
    String descriptionOFF="";
    /**
     * Any value other than 1 or 2, such as one passed through setType, makes both isButton and
     * isSwitch return false.
     */
    int type;
    public static final int TYPE_SWITCH = 1;
    public static final int TYPE_BUTTON = 2;


    public ActionsViewModel(String id, String title, String desc, int typeMode) {
        this.name = id;
        this.label = title;
        this.description = desc;
        this.type = typeMode;
    }

    public ActionsViewModel(String idON, String titleON, String descriptionON, String idOFF, String titleOFF, String descriptionOFF, int typeActionType) {
        this.name = idON;
        this.label = titleON;
        this.description = descriptionON;

        this.nameOFF = idOFF;
        this.labelOFF = titleOFF;
        this.descriptionOFF = descriptionOFF;

        this.type = typeActionType;

    }

    public String getName() {
        return name;
    }

    public void setName(String id) {
        this.name = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String title) {
        this.label = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String desc) {
        this.description = desc;
    }


    public String getNameOFF() {
        return nameOFF;
    }

    public void setNameOFF(String nameOFF) {
        this.nameOFF = nameOFF;
    }

    public String getLabelOFF() {
        return labelOFF;
    }

    public void setLabelOFF(String labelOFF) {
        this.labelOFF = labelOFF;
    }

    public String getDescriptionOFF() {
        return descriptionOFF;
    }

    public void setDescriptionOFF(String descriptionOFF) {
        this.descriptionOFF = descriptionOFF;
    }

    public int getType() {
        return type;
    }

    public boolean isButton(){
        return type == TYPE_BUTTON;
    }

    public boolean isSwitch(){
        return type == TYPE_SWITCH;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.label);
        dest.writeString(this.description);
        dest.writeString(this.nameOFF);
        dest.writeString(this.labelOFF);
        dest.writeString(this.descriptionOFF);
        dest.writeInt(this.type);
    }

    /**
     * Reads in exactly the order writeToParcel wrote. A null string that was written comes back as
     * null, so the empty-string defaults do not survive a null given to a constructor.
     */
    protected ActionsViewModel(Parcel in) {
        this.name = in.readString();
        this.label = in.readString();
        this.description = in.readString();
        this.nameOFF = in.readString();
        this.labelOFF = in.readString();
        this.descriptionOFF = in.readString();
        this.type = in.readInt();
    }

    /**
     * Android uses this CREATOR to rebuild instances from a Parcel; newArray only allocates an
     * array of nulls.
     */
    public static final Parcelable.Creator<ActionsViewModel> CREATOR = new Parcelable.Creator<ActionsViewModel>() {
        @Override
        public ActionsViewModel createFromParcel(Parcel source) {
            return new ActionsViewModel(source);
        }

        @Override
        public ActionsViewModel[] newArray(int size) {
            return new ActionsViewModel[size];
        }
    };


}
