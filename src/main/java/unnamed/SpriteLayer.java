/*
 * Holds no state: loading the class, or calling staticClinitSuperClone, notes the name "Z" with
 * CalraRel.
 */
package unnamed;

import calrarel.CalraRel;

public final class SpriteLayer {

    static {
        CalraRel.classLoaded("Z");
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("Z");
    }

    public static void staticSuperCleaningRoutine() {
        // No static fields
    }
}
