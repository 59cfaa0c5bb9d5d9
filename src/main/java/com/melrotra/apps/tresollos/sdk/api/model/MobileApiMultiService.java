package com.melrotra.apps.tresollos.sdk.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A service group: its title, the skin the app uses for it and the logo shown in the drawer.
 */
public class MobileApiMultiService {

    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("skin")
    private String skin;
    @Expose
    @SerializedName("logoUrl")
    private String logoUrl;

    public String getTitle() {
        return title;
    }

    public String getSkin() {
        return skin;
    }

    public String getLogoUrl() {
        return logoUrl;
    }
}
