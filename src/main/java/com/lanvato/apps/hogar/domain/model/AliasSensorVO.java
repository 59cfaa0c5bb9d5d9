/*
 * Carries a single alias string, set once at construction.
 */
package com.lanvato.apps.hogar.domain.model;

public class AliasSensorVO {

    protected String alias;

    public AliasSensorVO(String alias) {
        this.alias = alias;
    }

}
