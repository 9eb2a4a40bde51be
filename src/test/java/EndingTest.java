import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.Test;

/**
 * Job 13: once level 20's boss is dead the level-21 scene plays (walk, plane, rope), level 22
 * shows VICTORY, and back resets to level 1.
 */
public class EndingTest {
    @Test
    public void endingAfterTheLastBoss() throws Exception {
        Emulator e = Emulator.toMenu(false);
        e.playLevel(20);
        Object map = e.stat("GameCanvas", "map");
        Vector bosses = (Vector) Emulator.get(map, "boss2s");
        int gold = Emulator.i(Emulator.get(e.shop(), "gold"));
        // The boss's last hit point: the player's next shot that reaches it kills it.
        Emulator.set(bosses.elementAt(0), "health", 0);
        e.waitFor("the boss to die", () -> bosses.size() == 0);
        assertEquals(gold + 1000, Emulator.i(Emulator.get(e.shop(), "gold")));
        e.waitFor("level 21", () -> Emulator.i(e.stat("GameCanvas", "level")) == 21);
        e.waitFor("the plane", () -> Emulator.i(Emulator.get(e.player(), "state")) == 11);
        e.waitFor("the rope", () -> (Boolean) Emulator.get(e.player(), "ropeShown"));
        e.waitFor("level 22", () -> Emulator.i(e.stat("GameCanvas", "level")) == 22);
        e.waitFor("VICTORY", () -> (Boolean) Emulator.get(map, "levelWon"));
        e.key(Emulator.BACK);
        e.waitMenu();
        assertEquals(1, Emulator.i(e.stat("GameCanvas", "level")));
        assertEquals(9, Emulator.i(Emulator.get(e.player(), "lives")));
    }
}
