/*
 * Drives the upgrade list by setting the currencies and the selected row directly, then pressing
 * select, and checks what each purchase takes.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The shop's prices and payment order: gold only at levels 0 and 1 and only when more than the
 * price, else Beli when more than the price, else nothing; bullets and lives cost Beli only.
 */
public class ShopRulesTest {
    private Emulator e;
    private Object shop;

    /**
     * The 150 ms wait gives the game time to handle the press before the caller reads the result.
     */
    private void buy(int row, int gold, int beli) throws Exception {
        Emulator.set(shop, "gold", gold);
        Emulator.set(shop, "beli", beli);
        Emulator.set(shop, "selectedUpgrade", row);
        e.key('5');
        Thread.sleep(150);
    }

    private int gold() throws Exception {
        return Emulator.i(Emulator.get(shop, "gold"));
    }

    private int beli() throws Exception {
        return Emulator.i(Emulator.get(shop, "beli"));
    }

    @Test
    public void pricesAndPaymentOrder() throws Exception {
        e = Emulator.toMenu(false);
        e.open(2, 5);
        shop = e.shop();
        e.key(Emulator.SELECT);
        e.waitFor("the upgrade list", () -> (Boolean) e.stat("ShopMenu", "upgradeMode"));
        int[] levels = (int[]) Emulator.get(shop, "upgradeLevels");
        // Row 0 at level 0 costs 5000 gold or 500 Beli; amounts equal to the price are not enough,
        // since each must be more.
        buy(0, 5000, 500);
        assertEquals("gold equal to the price and Beli equal to it buy nothing", 0, levels[0]);
        // 501 Beli is more than 500, so Beli pay and leave 1, while gold stays at 5000.
        buy(0, 5000, 501);
        assertEquals("then Beli pay", 1, levels[0]);
        assertEquals(5000, gold());
        assertEquals(1, beli());
        // At level 1 the price is 12000 gold, and 12001 leaves 1.
        buy(0, 12001, 0);
        assertEquals("gold at level 1", 2, levels[0]);
        assertEquals(1, gold());
        // From level 2 on, ample gold is ignored and 2001 Beli pay 2000, leaving 1.
        buy(0, 99999, 2001);
        assertEquals("no gold from level 2 on", 3, levels[0]);
        assertEquals(99999, gold());
        assertEquals(1, beli());
        // The level is set to 4 directly; buying at level 4 takes nothing.
        levels[0] = 4;
        buy(0, 99999, 99999);
        assertEquals("level 4 is the last", 4, levels[0]);
        assertEquals(99999, beli());
        int ammo = Emulator.i(e.stat("GameCanvas", "specialAmmo"));
        // Row 6 adds 300 special ammo for 1000 Beli, but only when the Beli are more than 1000.
        buy(6, 99999, 1000);
        assertEquals("bullets need more than 1000 Beli", ammo, Emulator.i(e.stat("GameCanvas", "specialAmmo")));
        buy(6, 99999, 1001);
        assertEquals(ammo + 300, Emulator.i(e.stat("GameCanvas", "specialAmmo")));
        assertEquals(1, beli());
        int lives = Emulator.i(Emulator.get(e.player(), "lives"));
        // Row 7 adds 5 lives for 500 Beli, so 501 leaves 1.
        buy(7, 99999, 501);
        assertEquals(lives + 5, Emulator.i(Emulator.get(e.player(), "lives")));
        assertEquals(1, beli());
    }
}
