/*
 * Starts Browser and GameMidlet and checks three things: each start makes one Core that loads its
 * resource, a start after pause makes no new Core, and quit or exit resets the Core table so that
 * the next start numbers from 1 again.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MidletTest {

    // The Core that start made under this number has loaded its resource
    private static Core loadedCore(int number) throws InterruptedException {
        Core core = (Core) Core.cores.get(new Integer(number));
        // Core is a Thread, so join waits until run has finished loading.
        core.join();
        assertTrue(core.isReady());
        return core;
    }

    @Test
    public void browserStartsTheEngineAndStartsAgainAfterQuit() throws Exception {
        int first = Core.nextIndex();
        Browser browser = new Browser();
        browser.startApp();
        // Entry 1 of the packed table is 8 bytes, the size StreamTest also reads.
        assertEquals(8, Core.getIndex().entrySize(1));
        loadedCore(first);
        browser.pauseApp();
        browser.startApp();
        assertEquals(first + 1, Core.nextIndex());
        Browser.quit();
        // Quit reset the Core table, so numbering is back at 1.
        assertEquals(1, Core.nextIndex());
        new Browser().startApp();
        assertTrue(loadedCore(1).isAvailable());
        Browser.quit();
    }

    @Test
    public void gameMidletStartsTheEngineAndStartsAgainAfterExit() throws Exception {
        int first = Core.nextIndex();
        GameMidlet game = new GameMidlet();
        game.startApp();
        loadedCore(first);
        game.pauseApp();
        game.startApp();
        assertEquals(first + 1, Core.nextIndex());
        GameMidlet.exit();
        assertEquals(1, Core.nextIndex());
        new GameMidlet().startApp();
        assertTrue(loadedCore(1).isAvailable());
        GameMidlet.exit();
    }
}
