import static org.junit.Assert.assertEquals;

import java.io.DataInputStream;
import java.util.Vector;

import org.junit.Test;

/**
 * Job 6: the Flyer's shots empty the energy; the death costs a life and the player respawns; with
 * no life left GAME OVER stays, and back resets to level 1 with 9 lives and saves it; a new game
 * then starts level 1 afresh.
 */
public class DeathTest {
    @Test
    public void deathRespawnAndGameOver() throws Exception {
        Emulator e = Emulator.toMenu(false);
        e.play();
        Object flyer = ((Vector) Emulator.get(e.stat("GameCanvas", "map"), "flyers")).elementAt(0);
        e.setStat("Player3", "posX", Emulator.i(Emulator.get(flyer, "x")) - 100);
        e.waitFor("the death", () -> Emulator.i(Emulator.get(e.player(), "state")) == 5, 90000);
        e.waitFor("a life lost", () -> Emulator.i(Emulator.get(e.player(), "lives")) == 8);
        e.waitFor("the respawn", () -> Emulator.i(Emulator.get(e.player(), "state")) == 0);
        Emulator.set(e.player(), "lives", 1);
        e.waitFor("GAME OVER", () -> Emulator.i(Emulator.get(e.player(), "state")) == 7, 120000);
        e.setStat("GameCanvas", "level", 3);
        e.key(Emulator.BACK);
        e.waitMenu();
        assertEquals(1, Emulator.i(e.stat("GameCanvas", "level")));
        assertEquals(9, Emulator.i(Emulator.get(e.player(), "lives")));
        assertEquals(1, e.record("save").readInt());
        DataInputStream save2 = e.record("save2");
        save2.skipBytes(9 * 4);
        assertEquals(9, save2.readInt());
        e.play();
        assertEquals("level 1 starts afresh", 1, ((Vector) Emulator.get(e.stat("GameCanvas", "map"), "flyers")).size());
    }
}
