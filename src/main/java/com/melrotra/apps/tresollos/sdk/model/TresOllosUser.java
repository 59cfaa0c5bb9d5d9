package com.melrotra.apps.tresollos.sdk.model;

/**
 * The user of this device as the SDK keeps it in its configuration: an admin of the hub or a
 * slave, and the alias the device is registered with.
 */
public class TresOllosUser {

    private boolean admin;
    private String alias;

    public boolean isAdmin() {
        return admin;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }
}
