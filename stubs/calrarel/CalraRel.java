// Stand-in for the calrarel runtime, the host that runs MIDlets: it notes the
// app's classes, starts one MIDlet and drives it from standard input.
package calrarel;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Vector;

public final class CalraRel {
    static final Vector classes = new Vector();

    // Notes each class name once, in load order.
    public static void classLoaded(String name) {
        synchronized (classes) {
            if (!classes.contains(name)) classes.addElement(name);
        }
    }

    public static void main(String[] args) throws Exception {
        String name = args.length > 0 ? args[0] : "unnamed.Browser";
        FakeMIDlet midlet = (FakeMIDlet) Class.forName(name).newInstance();
        midlet.startApp();
        System.out.println("started " + name + ", classes " + classes);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("exit")) {
            if (line.trim().equals("pause")) {
                midlet.pauseApp();
                System.out.println("paused");
            } else if (line.trim().equals("resume")) {
                midlet.startApp();
                System.out.println("resumed");
            } else {
                System.out.println("commands: pause, resume, exit");
            }
        }
        midlet.destroyApp(true);
        midlet.notifyDestroyed();
        System.out.println("destroyed; reset classes " + classes);
    }
}
