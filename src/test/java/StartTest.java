import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 1: the logo, the sound prompt, and yes turns music on on the way to the main menu. */
public class StartTest {
    @Test
    public void yesTurnsMusicOnAndOpensTheMenu() throws Exception {
        Emulator e = Emulator.start();
        assertEquals(4, Emulator.i(e.stat("GameCanvas", "state")));
        e.answerSound(true);
        e.waitMenu();
        assertTrue((Boolean) e.stat("GameCanvas", "musicEnabled"));
    }
}
