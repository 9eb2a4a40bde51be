import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.Test;

/**
 * Jobs 4 and 5 on boss levels: level 13's boss gives its 1000 gold once, as its death row starts;
 * level 11's boss kills only on touching its body, not the player standing clear behind it.
 */
public class BossTest {
    @Test
    public void oneRewardAndContactOnTheBody() throws Exception {
        Emulator e = Emulator.toMenu(false);
        e.playLevel(13);
        Vector creatures = (Vector) Emulator.get(e.stat("GameCanvas", "map"), "creatures");
        int gold = Emulator.i(Emulator.get(e.shop(), "gold"));
        Emulator.set(creatures.elementAt(0), "health", 0);
        e.waitFor("the death row to end", () -> creatures.size() == 0);
        assertEquals(gold + 1000, Emulator.i(Emulator.get(e.shop(), "gold")));
        e.setStat("Player3", "posX", 120 * 24 - 60);
        e.hold('6');
        e.waitFor("the level to end", () -> Emulator.i(e.stat("GameCanvas", "state")) == 3);
        e.release('6');
        // Level 11 opens low in its tall map, where the game itself starts it.
        e.setStat("GameCanvas", "level", 11);
        e.setStat("Player3", "posY", 2280);
        e.key('5');
        e.waitFor("level 11", () -> Emulator.i(e.stat("GameCanvas", "state")) == 2 && Emulator.i(Emulator.get(e.player(), "state")) == 1);
        int lives = Emulator.i(Emulator.get(e.player(), "lives"));
        // The boss stands at x 312 (column 14 of map11) and charges only to the left.
        e.setStat("Player3", "posX", 312 + 60);
        Thread.sleep(1500);
        assertEquals("60 px behind the boss, clear of it", lives, Emulator.i(Emulator.get(e.player(), "lives")));
        assertEquals(1, Emulator.i(Emulator.get(e.player(), "state")));
    }
}
