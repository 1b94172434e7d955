package unnamed;

import calrarel.FakeDisplay;
import calrarel.FakeMIDlet;
import calrarel.CalraRel;

public class GameMidlet extends FakeMIDlet {

    static {
        CalraRel.classLoaded("f");
    }
    
    static GameMidlet instance;

    private boolean paused;
    private static boolean started;
    static boolean appFlag;
    static FakeDisplay display;

    protected void pauseApp() {
        paused = true;
    }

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
        new Core(Core.nextIndex(), '\u0000').start();
    }

    protected void destroyApp(boolean unconditional) {
        started = false;
    }

    static void exit() {
        instance.destroyApp(false);
        instance.notifyDestroyed();
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("f");
    }

    public static void staticSuperCleaningRoutine() {
        instance = null;
        started = false;
        appFlag = false;
        display = null;
    }
}
