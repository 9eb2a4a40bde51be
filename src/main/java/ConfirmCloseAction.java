/**
 * Error callback. dialogResult 2 shows the network error until ShopMenu's timer closes the dialog.
 */
final class ConfirmCloseAction implements Callback {

	private ShopMenu menu;

	ConfirmCloseAction(ShopMenu menu) {
		this.menu = menu;
	}

	public final void run() {
		menu.dialogResult = 2;
	}
}
