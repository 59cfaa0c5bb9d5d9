/*
 * Holds two Gson-filled flags, connected and cross-connection problems, with no setters.
 */
package com.lanvato.apps.hogar.domain.model;

import com.google.gson.annotations.Expose;

public class HubStatusVO {
    @Expose
    private boolean conected, crossConnectionProblems;

    public boolean isConected() {
        return conected;
    }

    public boolean isCrossConnectionProblems() {
        return crossConnectionProblems;
    }
}
