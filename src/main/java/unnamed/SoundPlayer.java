package unnamed;

import calrarel.CalraRel;

public final class SoundPlayer {

    // Static initializer
    static {
        CalraRel.classLoaded("k");
    }
    // End of static initializer

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("k");
    }

    public static void staticSuperCleaningRoutine() {
        // No static fields
    }
}
