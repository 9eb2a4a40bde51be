import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

/**
 * Job 4: walk, jump and shoot; shooting the weapon crate three times breaks it into a weapon with
 * ammo; the soldier behind it takes hits, dies and drops gold that the player picks up.
 */
public class PlayTest {
    @Test
    public void walkJumpShootBreakCrateAndCollectGold() throws Exception {
        Emulator e = Emulator.toMenu(false);
        e.play();
        int x = Emulator.i(e.stat("Player3", "posX"));
        e.key('2');
        e.waitFor("the jump", () -> Emulator.i(Emulator.get(e.player(), "state")) == 3);
        e.waitFor("the landing", () -> Emulator.i(Emulator.get(e.player(), "state")) == 1);
        Vector crates = (Vector) e.stat("GameMap", "crates");
        Object crate = crates.elementAt(0);
        e.hold('6');
        e.hold('5');
        e.waitFor("a shot", () -> ((Vector) e.stat("GameCanvas", "projectiles")).size() > 0);
        e.waitFor("the crate to break", () -> Emulator.i(Emulator.get(crate, "phase")) >= 10);
        assertEquals(3, Emulator.i(Emulator.get(crate, "hits")));
        e.waitFor("the weapon", () -> Emulator.i(e.stat("GameCanvas", "weaponMode")) != 0);
        assertTrue(Emulator.i(e.stat("Player3", "posX")) > x);
        int weapon = Emulator.i(e.stat("GameCanvas", "weaponMode"));
        assertTrue(Emulator.i(e.stat("GameCanvas", "ammo")) <= (weapon == 1 ? 40 : 20));
        Vector soldiers = (Vector) e.stat("GameMap", "soldier2s");
        e.waitFor("the soldier to die", () -> soldiers.size() == 0, 60000);
        e.waitFor("the gold", () -> Emulator.i(Emulator.get(e.shop(), "gold")) > 0, 60000);
        e.release('5');
        e.release('6');
    }
}
