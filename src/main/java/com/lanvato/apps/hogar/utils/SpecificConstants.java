/*
 * Fixed string constants for app id, app type, operator and TOKEN_EXP, read by other code.
 */
package com.lanvato.apps.hogar.utils;

public class SpecificConstants {

    public static final String ID_APP = "LIFE_ANDROID_V1";
    public static final String TOKEN_EXP = "4320";

    /** TYPE APP **/
    public static final String TYPE_APP = "ektnet";

    public static final String OPERATOR = "K";
}
