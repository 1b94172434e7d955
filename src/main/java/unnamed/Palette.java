/*
 * Holds no state: loading the class, or calling staticClinitSuperClone, notes the name "I" with
 * CalraRel.
 */
package unnamed;

import calrarel.CalraRel;

public final class Palette {

    static {
        CalraRel.classLoaded("I");
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("I");
    }

    public static void staticSuperCleaningRoutine() {
        // No static fields
    }
}
