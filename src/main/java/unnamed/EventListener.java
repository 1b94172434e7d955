/*
 * Holds no state: loading the class, or calling staticClinitSuperClone, notes the name "o" with
 * CalraRel.
 */
package unnamed;

import calrarel.CalraRel;

public final class EventListener {

    static {
        CalraRel.classLoaded("o");
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("o");
    }

    public static void staticSuperCleaningRoutine() {
        // No static fields
    }
}
