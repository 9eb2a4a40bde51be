/**
 * Trail item of the player's entry descent at x, y.
 */
public final class CoinItem {
    int x, y;
}
