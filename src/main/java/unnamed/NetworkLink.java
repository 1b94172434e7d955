/*
 * Holds no state: loading the class, or calling staticClinitSuperClone, notes the name "d" with
 * CalraRel.
 */
package unnamed;

import calrarel.CalraRel;

public final class NetworkLink {

    static {
        CalraRel.classLoaded("d");
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("d");
    }

    public static void staticSuperCleaningRoutine() {
        // No static fields
    }
}
