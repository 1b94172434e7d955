/*
 * Holds no state: loading the class, or calling staticClinitSuperClone, notes the name "k" with
 * CalraRel.
 */
package unnamed;

import calrarel.CalraRel;

public final class SoundPlayer {

    static {
        CalraRel.classLoaded("k");
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("k");
    }

    public static void staticSuperCleaningRoutine() {
        // No static fields
    }
}
