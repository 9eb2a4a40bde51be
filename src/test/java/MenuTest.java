/*
 * Answers the sound prompt with back, then moves the menu cursor past both ends and closes the
 * game from the main menu.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Job 2: no leaves music off; the cursor wraps both ways; back ("thoát") closes the MIDlet. */
public class MenuTest {
    @Test
    public void cursorWrapsAndBackCloses() throws Exception {
        Emulator e = Emulator.start();
        // "không" held for many frames answers once.
        e.waitFor("the sound prompt", () -> Emulator.i(Emulator.get(Emulator.get(e.canvas, "soundPrompt"), "value")) > 50);
        e.holdBackToMenu();
        // Music is off, which shows that the held back key answered no.
        assertFalse((Boolean) e.stat("GameCanvas", "musicEnabled"));
        Object menu = Emulator.get(e.canvas, "mainMenu");
        // From cursor 0, '2' moves up and wraps to 4, the last entry.
        e.key('2');
        e.waitFor("the cursor to wrap up", () -> Emulator.i(Emulator.get(menu, "cursor")) == 4);
        // From 4, '8' wraps back to 0.
        e.key('8');
        e.waitFor("the cursor to wrap down", () -> Emulator.i(Emulator.get(menu, "cursor")) == 0);
        // Back on the main menu closes the MIDlet rather than opening another screen.
        e.key(Emulator.BACK);
        e.waitFor("the MIDlet to close", () -> MIDletBridge.getCurrentMIDlet() != e.midlet);
        assertNotSame(e.midlet, MIDletBridge.getCurrentMIDlet());
        // The state is still 0, so the MIDlet closed from the menu screen.
        assertEquals(0, Emulator.i(e.stat("GameCanvas", "state")));
    }
}
