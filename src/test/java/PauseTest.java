/*
 * Walks, pauses to the menu and resumes, checking that the player's position survives the pause.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Job 7: back pauses to the menu, whose first entry reads TIẾP TỤC; selecting it resumes. */
public class PauseTest {
    @Test
    public void pauseAndResume() throws Exception {
        Emulator e = Emulator.toMenu(false);
        e.play();
        // The player walks right for 500 ms, so the position checked is not the starting one.
        e.hold('6');
        Thread.sleep(500);
        e.release('6');
        // The pause lets the player come to rest before x is read.
        Thread.sleep(200);
        int x = Emulator.i(e.stat("Player3", "posX"));
        e.holdBackToMenu();
        assertEquals("TIẾP TỤC", ((String[][]) Emulator.get(Emulator.get(e.canvas, "mainMenu"), "menuItems"))[0][0]);
        // x is unchanged while the menu is open, so the level stood still.
        assertEquals(x, Emulator.i(e.stat("Player3", "posX")));
        e.choose(0);
        e.waitFor("the level again", () -> Emulator.i(e.stat("GameCanvas", "state")) == 2);
        // Still level 1: the first entry resumes the game rather than starting a new one.
        assertEquals(1, Emulator.i(e.stat("GameCanvas", "level")));
        assertEquals(x, Emulator.i(e.stat("Player3", "posX")));
    }
}
