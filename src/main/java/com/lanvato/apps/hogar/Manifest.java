/*
 * Holds the custom permission name this app's broadcast receivers require.
 */
package com.lanvato.apps.hogar;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="ekt.moveus.life.permission.C2D_MESSAGE";
    }
}
