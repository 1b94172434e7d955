package unnamed;

import calrarel.CalraRel;

public final class Palette {

    // Static initializer
    static {
        CalraRel.classLoaded("I");
    }
    // End of static initializer

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("I");
    }

    public static void staticSuperCleaningRoutine() {
        // No static fields
    }
}
