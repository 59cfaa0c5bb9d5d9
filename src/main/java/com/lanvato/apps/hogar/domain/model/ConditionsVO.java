/*
 * Holds one text string with a getter and no setter.
 */
package com.lanvato.apps.hogar.domain.model;

public class ConditionsVO {

    String text;

    public String getText() {
        return text;
    }

}
