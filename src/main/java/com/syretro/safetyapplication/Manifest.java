/*
 * Defines one string constant holding the C2D_MESSAGE permission name.
 */
package com.syretro.safetyapplication;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "pk.com.piac.safetyapplication.permission.C2D_MESSAGE";
    }
}
