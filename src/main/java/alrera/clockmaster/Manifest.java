/*
 * Holds the app's custom C2D_MESSAGE permission name.
 */
package alrera.clockmaster;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "alrera.clockmaster.permission.C2D_MESSAGE";
    }
}
