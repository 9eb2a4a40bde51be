/*
 * Starts a new game from the menu, checks that the intro shows stage 1, then loads level 1 and
 * waits for the player to land.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 3: new game opens the level intro of level 1; select loads the level. */
public class NewGameTest {
    @Test
    public void introThenLevelOne() throws Exception {
        Emulator e = Emulator.toMenu(false);
        // Entry 0 opens state 3, the level intro.
        e.open(0, 3);
        Object intro = Emulator.get(e.canvas, "introScreen");
        e.waitFor("the current mark to blink", () -> (Boolean) Emulator.get(intro, "markShown"));
        assertEquals(1, Emulator.i(Emulator.get(intro, "stage")));
        // Select starts the loading bar, which leads to state 2.
        e.key('5');
        e.waitFor("the loading bar", () -> (Boolean) Emulator.get(intro, "loading"));
        e.waitFor("level 1", () -> Emulator.i(e.stat("GameCanvas", "state")) == 2);
        assertEquals(1, Emulator.i(e.stat("GameCanvas", "level")));
        // 100 columns is level 1's map.
        assertEquals(100, Emulator.i(e.stat("GameMap", "columns")));
        e.waitFor("the player to land", () -> Emulator.i(Emulator.get(e.player(), "state")) == 1);
        // 12 * 24 = 288 is the height where the landing leaves the player.
        assertTrue(Emulator.i(e.stat("Player3", "posY")) == 12 * 24);
    }
}
