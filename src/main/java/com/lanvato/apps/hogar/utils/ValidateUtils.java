package com.lanvato.apps.hogar.utils;

/**
 * Checks of the user name typed at sign-in: a Spanish NIF or NIE, a Spanish mobile number or an
 * e-mail address.
 */
public class ValidateUtils {

    private static final String NIF_LETTERS = "TRWAGMYFPDXBNJZSQVHLCKE";

    /**
     * A DNI (8 digits) or NIE (X, Y or Z and 7 digits) followed by its check letter, in any case:
     * "12345678Z" and "X1234567L" are valid.
     */
    public static boolean isValidNif(String nif) {
        String value = nif.trim().toUpperCase();
        if (value.matches("[XYZ]\\d{7}[A-Z]")) {
            value = "XYZ".indexOf(value.charAt(0)) + value.substring(1);
        }
        if (!value.matches("\\d{8}[A-Z]")) {
            return false;
        }
        int number = Integer.parseInt(value.substring(0, 8));
        return NIF_LETTERS.charAt(number % 23) == value.charAt(8);
    }

    /**
     * Nine digits starting with 6 or 7, optionally after +34 or 0034; spaces are ignored.
     */
    public static boolean isValidMobile(String mobile) {
        return mobile.replace(" ", "").matches("(\\+34|0034)?[67]\\d{8}");
    }

    public static boolean isValidEmail(String email) {
        return Utils.isValidEmail(email);
    }
}
