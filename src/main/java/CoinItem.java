/**
 * Parachute above the player during the entry descent, at x, y.
 */
public final class CoinItem {
    int x, y;
}
