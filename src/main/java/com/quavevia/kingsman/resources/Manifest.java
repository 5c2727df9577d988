/*
 * Defines the identical permission-name constant in this package; changing one copy leaves the
 * others unchanged.
 */
package com.quavevia.kingsman.resources;

public final class Manifest {

    public Manifest() {}

    public static final class permission {

        public static final String C2D_MESSAGE=
                "com.quavevia.kingsman.permission.C2D_MESSAGE";
    }
}
