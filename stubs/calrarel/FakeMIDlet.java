// Stand-in for the calrarel runtime's MIDlet base class.
package calrarel;

public abstract class FakeMIDlet {
    protected abstract void startApp();

    protected abstract void pauseApp();

    protected abstract void destroyApp(boolean unconditional);

    // The runtime resets the app so that a new start begins afresh.
    public final void notifyDestroyed() {
        String[] names;
        synchronized (CalraRel.classes) {
            names = new String[CalraRel.classes.size()];
            CalraRel.classes.copyInto(names);
        }
        for (int i = 0; i < names.length; i++) ClassManager.cleanClass(names[i]);
        for (int i = 0; i < names.length; i++) ClassManager.reinitClass(names[i]);
    }
}
