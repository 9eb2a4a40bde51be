import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.util.Vector;

import org.junit.Test;

/**
 * Job 5: on a boss level the right edge holds the player while the boss lives; once level 1's
 * Flyer is shot dead the edge ends the level, saves, and level 2's intro follows.
 */
public class FinishLevelTest {
    static void winLevelOne(Emulator e) throws Exception {
        Vector flyers = (Vector) Emulator.get(e.stat("GameCanvas", "map"), "flyers");
        Object flyer = flyers.elementAt(0);
        // One shot is enough: the Flyer is left 10 health, what a player's last hit finds.
        Emulator.set(flyer, "health", 10);
        e.setStat("Player3", "posX", Emulator.i(Emulator.get(flyer, "x")) - 60);
        e.hold('5');
        e.waitFor("the Flyer to die", () -> flyers.size() == 0);
        e.release('5');
        e.setStat("Player3", "posX", 100 * 24 - 60);
        e.hold('6');
        e.waitFor("the level to end", () -> Emulator.i(e.stat("GameCanvas", "state")) == 3);
        e.release('6');
    }

    @Test
    public void bossHoldsTheEdgeUntilDead() throws Exception {
        Emulator e = Emulator.toMenu(false);
        e.play();
        e.setStat("Player3", "posX", 100 * 24 - 60);
        e.hold('6');
        e.waitFor("the edge", () -> Emulator.i(e.stat("Player3", "posX")) == 100 * 24 - 5);
        int maxCameraX = Emulator.i(Emulator.get(e.stat("GameCanvas", "map"), "maxCameraX"));
        e.waitFor("the camera to stop at the map's end", () -> Emulator.i(e.stat("GameCanvas", "cameraX")) == maxCameraX);
        Thread.sleep(500);
        assertEquals(maxCameraX, Emulator.i(e.stat("GameCanvas", "cameraX")));
        assertEquals(2, Emulator.i(e.stat("GameCanvas", "state")));
        e.release('6');
        winLevelOne(e);
        assertEquals(2, Emulator.i(e.stat("GameCanvas", "level")));
        assertEquals(2, e.record("save").readInt());
        assertNotNull(e.record("save2"));
        e.key('5');
        e.waitFor("level 2", () -> Emulator.i(e.stat("GameCanvas", "state")) == 2);
        assertEquals(120, Emulator.i(e.stat("GameMap", "columns")));
    }
}
