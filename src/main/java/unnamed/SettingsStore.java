package unnamed;

import calrarel.CalraRel;

public final class SettingsStore {

    // Static initializer
    static {
        CalraRel.classLoaded("m");
    }
    // End of static initializer

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("m");
    }

    public static void staticSuperCleaningRoutine() {
        // No static fields
    }
}
