/*
 * Enumerates the error kinds, each bound to a fixed numeric code, and maps a code to a localized
 * message from Android string resources. Codes fall in two blocks, 0 to 15 and 101 upward, so a
 * constant's code is not its ordinal. getMessage looks up only the int it is given, not the
 * constant it is called on. A caller wanting a constant's own message passes that constant's
 * getCode() value.
 */
package com.melrotra.apps.tresollos.sdk.model;

import android.content.Context;

import com.melrotra.tresollos.R;

/**
 * Enum to hold possible errors
 */
public enum TresOllosErrorCode {

    /**
     * Codes 0 to 15 run in declaration order. The next constant, ErrorOnNeuraActivation, has
     * ordinal 16 but code 101, so storing or comparing by ordinal() would not match these codes.
     */
    GenericError(0), InvalidParameters(1), TriggerFailed(2), ErrorRetrievingGeofences(3), ErrorRegisteringSlave(4), ErrorRetrievingTimeline(5), ErrorRetrievingConfiguration(6),
    ErrorAddingNewLocation(7), ErrorOnLogin(8), ErrorRetrievingActivationCode(9), ErrorRetrievingDevices(10), ErrorCreatingAdminDevice(11), ErrorUpdatingLocation(12),
    ErrorDeletingLocation(13), ErrorRetrievingHubRules(14), ErrorRetrievingHubEvents(15),

    /**
     * The second block runs without gaps from 101 to 129.
     */
    ErrorOnNeuraActivation(101), ErrorOnAccelerometerActivation(102), ErrorOnLocationAction(103), ErrorOnActivityActivation(104),
    ErrorOnBatteryActivation(105), ErrorOnNetworkActivation(106), ErrorOnHeartbeatActivation(107), ErrorOnMobileStausActivation(108),
    ErrorOnSOSAlert(109), ErrorOnGeofenceActivation(110), ErrorRetrievingEula(111), ErrorAcceptingEula(112), ErrorRetrievingCredentials(113),
    ErrorRetrievingMobileItems(114), ErrorRetrievingMobileItemStatus(115), ErrorRetrievingHubs(116), ErrorRetrievingHubServices(117),
    ErrorRetrievingServiceGroup(118), ErrorUpdatingRange(119), ErrorDeletingRange(120), ErrorRetrievingRange(121), ErrorRetrievingExports(122), ErrorRetrievingExport(123),
    ErrorCreatingExport(124), ErrorDeletingExport(125) , ErrorRetrievingAvatar(126), ErrorSettingAvatar(127) , ErrorRetrievingAvatarMarker(128) , ErrorRetrievingLogout(129);
    /**
     * Fixed per constant by the constructor and read back through getCode.
     */
    private int code;
    private String message;

    /**
     * Stores the code given in each constant's declaration, for example 112 for
     * ErrorAcceptingEula.
     */
    TresOllosErrorCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * Picks the resource purely from the code argument. For example,
     * ErrorRetrievingEula.getMessage(context, 111) and GenericError.getMessage(context, 111) both
     * return the text of R.string.error_111. The context is used only to resolve the string
     * resource, so it must be non-null for any matched case.
     */
    public String getMessage(Context context, int code) {
        switch (code) {
            case 0:
                return context.getString(R.string.error_0);
            case 1:
                return context.getString(R.string.error_1);
            case 2:
                return context.getString(R.string.error_2);
            case 3:
                return context.getString(R.string.error_3);
            case 4:
                return context.getString(R.string.error_4);
            case 5:
                return context.getString(R.string.error_5);
            case 6:
                return context.getString(R.string.error_6);
            case 7:
                return context.getString(R.string.error_7);
            case 8:
                return context.getString(R.string.error_8);
            case 9:
                return context.getString(R.string.error_9);
            case 10:
                return context.getString(R.string.error_10);
            case 11:
                return context.getString(R.string.error_11);
            case 12:
                return context.getString(R.string.error_12);
            case 13:
                return context.getString(R.string.error_13);
            case 14:
                return context.getString(R.string.error_14);
            case 15:
                return context.getString(R.string.error_15);
            case 101:
                return context.getString(R.string.error_101);
            case 102:
                return context.getString(R.string.error_102);
            case 103:
                return context.getString(R.string.error_103);
            case 104:
                return context.getString(R.string.error_104);
            case 105:
                return context.getString(R.string.error_105);
            case 106:
                return context.getString(R.string.error_106);
            case 107:
                return context.getString(R.string.error_107);
            case 108:
                return context.getString(R.string.error_108);
            case 109:
                return context.getString(R.string.error_109);
            case 110:
                return context.getString(R.string.error_110);
            case 111:
                return context.getString(R.string.error_111);
            case 112:
                return context.getString(R.string.error_112);
            case 113:
                return context.getString(R.string.error_113);
            case 114:
                return context.getString(R.string.error_114);
            case 115:
                return context.getString(R.string.error_115);
            case 116:
                return context.getString(R.string.error_116);
            case 117:
                return context.getString(R.string.error_117);
            case 118:
                return context.getString(R.string.error_118);
            case 119:
                return context.getString(R.string.error_119);
            case 120:
                return context.getString(R.string.error_120);
            case 121:
                return context.getString(R.string.error_121);
            case 122:
                return context.getString(R.string.error_122);
            case 123:
                return context.getString(R.string.error_123);
            case 124:
                return context.getString(R.string.error_124);
            case 125:
                return context.getString(R.string.error_125);
            // Any code without a case falls through to an empty string without touching the
            // context. Examples are 16, 100 or a negative value, and codes 126 to 129 also land
            // here.
            default:
                return "";
        }
    }
}
