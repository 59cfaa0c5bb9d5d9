/*
 * Plain model of a hub: an alias, a customerKind, an id and a serviceGroupId, all Strings that
 * Gson reads under the same names as the fields. The three-argument constructor leaves
 * serviceGroupId null.
 */
package com.melrotra.apps.tresollos.sdk.api.model;

import com.google.gson.annotations.Expose;

public class MobileApiHub {

    @Expose
    private String alias;
    @Expose
    private String customerKind;
    @Expose
    private String id;
    @Expose
    private String serviceGroupId;

    public MobileApiHub(String alias, String customerKind, String id) {
        this.alias = alias;
        this.customerKind = customerKind;
        this.id = id;
    }

    /**
     * Differs from the shorter constructor only in also setting serviceGroupId.
     */
    public MobileApiHub(String alias, String customerKind, String id, String serviceGroupId) {
        this.alias = alias;
        this.customerKind = customerKind;
        this.id = id;
        this.serviceGroupId = serviceGroupId;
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

    public void setCustomerKind(String customerKind) {
        this.customerKind = customerKind;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getServiceGroupId() {
        return serviceGroupId;
    }

    public void setServiceGroupId(String serviceGroupId) {
        this.serviceGroupId = serviceGroupId;
    }
}
