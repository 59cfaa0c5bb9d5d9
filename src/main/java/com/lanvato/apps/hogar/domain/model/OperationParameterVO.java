/*
 * Pairs a MAC address with an alias. The two-argument constructor stores its name argument as the
 * alias, and the empty constructor leaves both null.
 */
package com.lanvato.apps.hogar.domain.model;

public class OperationParameterVO {

    String macAddress;

    String alias;

    public OperationParameterVO(String macAddress, String name) {
        this.macAddress = macAddress;
        this.alias = name;
    }

    public OperationParameterVO() {
    }
}
