/*
 * Holds no state: loading the class, or calling staticClinitSuperClone, notes the name "m" with
 * CalraRel.
 */
package unnamed;

import calrarel.CalraRel;

public final class SettingsStore {

    static {
        CalraRel.classLoaded("m");
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("m");
    }

    public static void staticSuperCleaningRoutine() {
        // No static fields
    }
}
