/*
 * Drives the application lifecycle. startApp records the instance and display and, unless this is
 * a resume or a repeat start, creates two Core objects and starts the second. pauseApp and
 * destroyApp set the flags that later startApp calls check.
 */
package unnamed;

import calrarel.FakeDisplay;
import calrarel.FakeMIDlet;
import calrarel.CalraRel;

public class Browser extends FakeMIDlet {
    static Browser instance;
    static FakeDisplay display;
    private boolean paused = false;
    private static boolean running = false;
    static boolean loaded = false;

    static {
        CalraRel.classLoaded("Browser");
    }

    protected void startApp() {
        instance = this;
        display = FakeDisplay.getDisplay(this);

        if (this.paused) {
            this.paused = false;
            return;
        }

        // running is static, so a second instance also stops here until destroyApp or
        // staticSuperCleaningRoutine clears the flag.
        if (running) return;

        running = true;
        new Core(0, (short) 0);
        // The first Core is built before nextIndex() is called, and its reference is not kept;
        // only this one is started.
        new Core(Core.nextIndex(), '\0').start();
    }

    protected void pauseApp() {
        this.paused = true;
    }

    protected void destroyApp(boolean unconditional) {
        running = false;
    }

    static void quit() {
        // This needs startApp to have run first, otherwise instance is null.
        instance.destroyApp(false);
        instance.notifyDestroyed();
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("Browser");
    }

    public static void staticSuperCleaningRoutine() {
        instance = null;
        running = false;
        loaded = false;
        display = null;
    }
}
