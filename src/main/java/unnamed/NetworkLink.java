package unnamed;

import calrarel.CalraRel;

public final class NetworkLink {

    // Static initializer
    static {
        CalraRel.classLoaded("d");
    }
    // End of static initializer

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("d");
    }

    public static void staticSuperCleaningRoutine() {
        // No static fields
    }
}
