import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;

import org.junit.Test;

/** Job 14: with sound on, the menu track is created and started, then the level track. */
public class MusicTest {
    @Test
    public void menuThenLevelTrack() throws Exception {
        Emulator e = Emulator.toMenu(true);
        e.waitFor("the menu track", () -> e.stat("MusicPlayer", "player") != null);
        Object menuTrack = e.stat("MusicPlayer", "player");
        e.play();
        assertNotNull(e.stat("MusicPlayer", "player"));
        assertNotSame(menuTrack, e.stat("MusicPlayer", "player"));
    }
}
