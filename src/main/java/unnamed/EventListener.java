package unnamed;

import calrarel.CalraRel;

public final class EventListener {

    // Static initializer
    static {
        CalraRel.classLoaded("o");
    }
    // End of static initializer

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("o");
    }

    public static void staticSuperCleaningRoutine() {
        // No static fields
    }
}
