/**
 * Success callback for the 6000 pack. dialogResult 1 starts ShopMenu's result timer.
 */
final class BuyLargePackAction implements Callback {

	private ShopMenu menu;

	BuyLargePackAction(ShopMenu menu) {
		this.menu = menu;
	}

	public final void run() {
		menu.beli += 6000;
		menu.dialogResult = 1;
	}
}
