// Stand-in for the calrarel runtime's display: one per MIDlet; it shows nothing.
package calrarel;

import java.util.Hashtable;

public final class FakeDisplay {
    private static final Hashtable displays = new Hashtable();

    public static synchronized FakeDisplay getDisplay(FakeMIDlet midlet) {
        FakeDisplay display = (FakeDisplay) displays.get(midlet);
        if (display == null) {
            display = new FakeDisplay();
            displays.put(midlet, display);
        }
        return display;
    }
}
