/**
 * Error callback. dialogResult 2 shows the network error until ShopMenu's timer closes the dialog.
 */
final class CancelBuyAction implements Callback {

	private ShopMenu menu;

	CancelBuyAction(ShopMenu menu) {
		this.menu = menu;
	}

	public final void run() {
		menu.dialogResult = 2;
	}
}
