/**
 * Callback that, when run, sets its ShopMenu owner's dialogResult to 2.
 */
final class ActionTrigger implements Callback {
    private ShopMenu owner;

    ActionTrigger(ShopMenu owner) {
        this.owner = owner;
    }

    public final void run() {
        this.owner.dialogResult = 2;
    }
}
