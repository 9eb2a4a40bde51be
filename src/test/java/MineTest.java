import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Vector;

import org.junit.Test;

/** Job 4's mines: a mine shot twice gives 30 gold; walking onto one blasts the player. */
public class MineTest {
    @Test
    public void shotMineGivesGoldAndTouchedMineBlasts() throws Exception {
        Emulator e = Emulator.toMenu(false);
        e.playLevel(4);
        Vector mines = (Vector) Emulator.get(e.stat("GameCanvas", "map"), "mines");
        assertEquals(2, mines.size());
        Object shot = mines.elementAt(0);
        Object touched = mines.elementAt(1);
        // The spread gun of a weapon crate: its lower shot falls onto the mine.
        e.setStat("GameCanvas", "weaponMode", 2);
        e.setStat("GameCanvas", "ammo", 20);
        e.setStat("Player3", "posX", Emulator.i(Emulator.get(shot, "x")) - 90);
        e.hold('5');
        e.waitFor("the shot mine to go", () -> !mines.contains(shot));
        e.release('5');
        assertEquals(30, Emulator.i(Emulator.get(e.shop(), "gold")));
        assertEquals(1, Emulator.i(Emulator.get(e.player(), "state")));
        e.setStat("Player3", "posX", Emulator.i(Emulator.get(touched, "x")));
        e.waitFor("the blast", () -> Emulator.i(Emulator.get(e.player(), "state")) == 5);
        e.waitFor("the touched mine to go", () -> !mines.contains(touched));
        assertFalse(mines.contains(touched));
    }
}
