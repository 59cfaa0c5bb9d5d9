/*
 * Wraps a concentrator id as its value, sets enabled to true at construction, and offers no
 * getters.
 */
package com.lanvato.apps.hogar.domain.model;

public class NewAddressVO {

    private String value;

    private boolean enabled;

    public NewAddressVO(String concentrator_id) {
        this.value = concentrator_id;
        this.enabled = true;
    }
}
