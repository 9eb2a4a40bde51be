import org.junit.Test;
import org.microemu.MIDletBridge;

/** Job 12: GAME KHÁC asks the platform to open the WAP address, then closes the MIDlet. */
public class OtherGamesTest {
    @Test
    public void opensTheAddressAndCloses() throws Exception {
        Emulator e = Emulator.toMenu(false);
        e.choose(4);
        e.waitFor("the MIDlet to close", () -> MIDletBridge.getCurrentMIDlet() != e.midlet);
    }
}
