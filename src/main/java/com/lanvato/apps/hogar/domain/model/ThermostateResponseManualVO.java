/*
 * Gson target for a response carrying an estimated execution value, an id and a status; id is
 * filled when parsing but has no getter.
 */
package com.lanvato.apps.hogar.domain.model;

import com.google.gson.annotations.SerializedName;

public class ThermostateResponseManualVO {

    @SerializedName("estimatedExecution")
    private long estimatedExecution;

    @SerializedName("id")
    private long id;

    @SerializedName("status")
    private String status;

    public long getEstimatedExecution() {
        return estimatedExecution;
    }

    public String getStatus() {
        return status;
    }
}
