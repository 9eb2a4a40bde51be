/**
 * Success callback for the 1200 pack. dialogResult 1 starts ShopMenu's result timer.
 */
final class BuySmallPackAction implements Callback {

	private ShopMenu menu;

	BuySmallPackAction(ShopMenu menu) {
		this.menu = menu;
	}

	public final void run() {
		menu.beli += 1200;
		menu.dialogResult = 1;
	}
}
