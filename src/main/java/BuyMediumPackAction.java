/**
 * Success callback for the 2700 pack. dialogResult 1 starts ShopMenu's result timer.
 */
final class BuyMediumPackAction implements Callback {

	private ShopMenu menu;

	BuyMediumPackAction(ShopMenu menu) {
		this.menu = menu;
	}

	public final void run() {
		menu.beli += 2700;
		menu.dialogResult = 1;
	}
}
