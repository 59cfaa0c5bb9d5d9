package com.melrotra.apps.tresollos.sdk.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A service the user is subscribed to: its hubs, its customer kind and, when it belongs to one,
 * the group that gives it its look (MobileApiMultiService). A null alias is replaced with the app
 * name when the list is fetched.
 */
public class MobileApiService {

    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("alias")
    private String alias;
    @Expose
    @SerializedName("customerKind")
    private String customerKind;
    @Expose
    @SerializedName("serviceGroupId")
    private String serviceGroupId;
    @Expose
    @SerializedName("hubIds")
    private List<String> hubIds;

    public String getId() {
        return id;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getCustomerKind() {
        return customerKind;
    }

    public String getServiceGroupId() {
        return serviceGroupId;
    }

    public List<String> getHubIds() {
        return hubIds;
    }
}
