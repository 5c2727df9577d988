/*
 * Carries a third identical copy of the permission string; as a static final literal it is inlined
 * into callers at compile time.
 */
package net.ixsafen.plugins.etcetera;

public final class Manifest {

    public Manifest() {}

    public static final class permission {

        public static final String C2D_MESSAGE=
                "com.quavevia.kingsman.permission.C2D_MESSAGE";
    }
}
