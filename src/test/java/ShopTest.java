import static org.junit.Assert.assertEquals;

import java.io.DataInputStream;

import org.junit.Test;

/**
 * Job 9: the shop opens on the Beli list; the left soft key opens the upgrades; one upgrade is
 * bought with gold and one with Beli, and each purchase is saved.
 */
public class ShopTest {
    @Test
    public void buyWithGoldThenWithBeli() throws Exception {
        Emulator e = Emulator.toMenu(false);
        e.open(2, 5);
        Object shop = e.shop();
        Emulator.set(shop, "gold", 6000);
        Emulator.set(shop, "beli", 1000);
        e.key(Emulator.SELECT);
        e.waitFor("the upgrade list", () -> (Boolean) e.stat("ShopMenu", "upgradeMode"));
        int[] levels = (int[]) Emulator.get(shop, "upgradeLevels");
        e.key('5');
        e.waitFor("Fire bought with gold", () -> levels[0] == 1);
        assertEquals(1000, Emulator.i(Emulator.get(shop, "gold")));
        assertEquals(1000, Emulator.i(Emulator.get(shop, "beli")));
        e.key('8');
        e.key('5');
        e.waitFor("Rate of fire bought with Beli", () -> levels[1] == 1);
        assertEquals(1000, Emulator.i(Emulator.get(shop, "gold")));
        assertEquals(600, Emulator.i(Emulator.get(shop, "beli")));
        DataInputStream save = e.record("save2");
        assertEquals(600, save.readInt());
        assertEquals(1000, save.readInt());
        assertEquals(1, save.readInt());
        assertEquals(1, save.readInt());
        e.holdBackToMenu();
    }
}
