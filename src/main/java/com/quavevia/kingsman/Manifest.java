/*
 * Holds one compile-time string constant naming the C2D_MESSAGE permission, nested under
 * permission.
 */
package com.quavevia.kingsman;

public final class Manifest {

    public Manifest() {}

    public static final class permission {

        public static final String C2D_MESSAGE=
                "com.quavevia.kingsman.permission.C2D_MESSAGE";
    }
}
