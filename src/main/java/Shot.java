/**
 * Muzzle spark at x, y; the game loop counts life down and drops it below 0.
 */
public final class Shot {
    int x, y, life;
}
