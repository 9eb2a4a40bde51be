/*
 * Checks the continue entry twice: with no save it leaves the menu as it is, and after level 1 is
 * won and the game restarted it resumes level 2 with the saved values.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Job 8: without a save CHƠI TIẾP does nothing; after level 1 is won and the game restarted it
 * starts at level 2 with the saved upgrades and currencies.
 */
public class ContinueTest {
    @Test
    public void continueTheSavedLevel() throws Exception {
        Emulator e = Emulator.toMenu(false);
        // Entry 1 is continue; with nothing saved, the state is still 0, the main menu, 1.5 s
        // later.
        e.choose(1);
        Thread.sleep(1500);
        assertEquals(0, Emulator.i(e.stat("GameCanvas", "state")));
        e.play();
        // These are set before the win so that the save written at the level's end carries them;
        // the restarted game must show them again.
        Emulator.set(e.shop(), "beli", 700);
        ((int[]) Emulator.get(e.shop(), "upgradeLevels"))[3] = 2;
        FinishLevelTest.winLevelOne(e);
        int gold = Emulator.i(Emulator.get(e.shop(), "gold"));
        e.key('5');
        e.waitFor("level 2", () -> Emulator.i(e.stat("GameCanvas", "state")) == 2);
        e.key(Emulator.BACK);
        // The new MIDlet must read the level, currencies and upgrades back from what the first one
        // saved.
        Emulator again = e.restart();
        again.answerSound(false);
        again.open(1, 3);
        assertEquals(2, Emulator.i(again.stat("GameCanvas", "level")));
        again.key('5');
        again.waitFor("level 2", () -> Emulator.i(again.stat("GameCanvas", "state")) == 2);
        // 120 columns marks level 2's map, where level 1 has 100.
        assertEquals(120, Emulator.i(again.stat("GameMap", "columns")));
        assertEquals(700, Emulator.i(Emulator.get(again.shop(), "beli")));
        assertEquals(gold, Emulator.i(Emulator.get(again.shop(), "gold")));
        assertEquals(2, ((int[]) Emulator.get(again.shop(), "upgradeLevels"))[3]);
    }
}
