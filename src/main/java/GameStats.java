public final class GameStats
{
    int x;
    int y;
    int reward;
    int frame;
    int fallSpeed = 0;
    int age;

    /**
     * A loot drop starts as a falling, drifting gold coin.
     */
    boolean falling = true;
    boolean drifting = true;
    boolean isGold = true;

    boolean bossDiamond = false;
}
