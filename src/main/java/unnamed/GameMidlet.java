package unnamed;

import calrarel.FakeDisplay;
import calrarel.FakeMIDlet;
import calrarel.CalraRel;

public class GameMidlet extends FakeMIDlet {

    // Static initializer
    static {
        CalraRel.classLoaded("f");
    }
    // End of static initializer
    
    static GameMidlet instance;

    private boolean paused;
    private static boolean started;
    static boolean appFlag;
    static FakeDisplay display;

    // pauseApp
    protected void pauseApp() {
        paused = true;
    }

    // startApp
    protected void startApp() {
        instance = this;

        display = FakeDisplay.getDisplay(this);

        if (paused) {
            paused = false;
            return;
        }

        if (started) {
            return;
        }

        started = true;
        new Core(0, (short) 0);
        int size = Core.nextIndex();
        Core renderer = new Core(size, '\u0000');
        renderer.start();
    }

    // destroyApp
    protected void destroyApp(boolean unconditional) {
        started = false;
    }

    // exit
    static void exit() {
        instance.destroyApp(false);
        instance.notifyDestroyed();
    }

    // staticClinitSuperClone
    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("f");
    }

    // staticSuperCleaningRoutine
    public static void staticSuperCleaningRoutine() {
        instance = null;
        started = false;
        appFlag = false;
        display = null;
    }
}
