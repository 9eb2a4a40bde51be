import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Job 10: a Beli pack asks to confirm; confirming sends the SMS on its own thread, which the
 * billing service here answers unpaid: the network error shows, then the dialog closes with the
 * Beli unchanged. Back closes the confirmation.
 */
public class SmsTest {
    @Test
    public void topUpEndsInTheNetworkError() throws Exception {
        Emulator e = Emulator.toMenu(false);
        e.open(2, 5);
        Object shop = e.shop();
        e.key('5');
        e.waitFor("the confirmation", () -> (Boolean) e.stat("ShopMenu", "dialogOpen"));
        e.key(Emulator.BACK);
        e.waitFor("back to close it", () -> !(Boolean) e.stat("ShopMenu", "dialogOpen"));
        assertEquals(5, Emulator.i(e.stat("GameCanvas", "state")));
        e.key('8');
        e.key('5');
        e.waitFor("the confirmation", () -> (Boolean) e.stat("ShopMenu", "dialogOpen"));
        assertEquals("sms://6655", e.stat("TextResources", "smsNumberB"));
        assertEquals("GO BUY 10", e.stat("TextResources", "buyCommand"));
        e.key('5');
        e.waitFor("the network error", () -> Emulator.i(Emulator.get(shop, "dialogResult")) == 2);
        assertTrue((Boolean) e.stat("ShopMenu", "dialogOpen"));
        e.waitFor("the dialog to close", () -> !(Boolean) e.stat("ShopMenu", "dialogOpen"));
        assertEquals(0, Emulator.i(Emulator.get(shop, "beli")));
        assertFalse((Boolean) e.stat("ShopMenu", "upgradeMode"));
    }
}
