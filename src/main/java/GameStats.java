public final class GameStats
{
    int level;
    int score;
    int lives;
    int ammo;
    int timer = 0;
    int kills;

    /**
     * Sound, music and effects flags all start on.
     */
    boolean soundOn = true;
    boolean musicOn = true;
    boolean effectsOn = true;

    boolean resetPending = false;
}
