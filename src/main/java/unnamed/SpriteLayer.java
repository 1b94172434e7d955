package unnamed;

import calrarel.CalraRel;

public final class SpriteLayer {

    // Static initializer
    static {
        CalraRel.classLoaded("Z");
    }
    // End of static initializer

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("Z");
    }

    public static void staticSuperCleaningRoutine() {
        // No static fields
    }
}
