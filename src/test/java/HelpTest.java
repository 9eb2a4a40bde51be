import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Job 11: HƯỚNG DẪN opens the help page; back returns to the menu. */
public class HelpTest {
    @Test
    public void helpAndBack() throws Exception {
        Emulator e = Emulator.toMenu(false);
        e.open(3, 1);
        e.key(Emulator.BACK);
        e.waitMenu();
        assertEquals(0, Emulator.i(Emulator.get(Emulator.get(e.canvas, "mainMenu"), "cursor")));
    }
}
