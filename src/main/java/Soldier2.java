import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
 * An enemy that falls to the ground, walks, pauses and turns, fires when the player is ahead, and
 * is removed after a death animation; state selects the row of frameTable.
 */
public final class Soldier2
{
    private int x, y; // position
    private int state = 0; // state
    private int frame; // frame
    private int frameTick; // frame counter
    private int direction = -1; // direction
    private int pauseTimer = 0;// pause before turning
    private int deathTimer = 0;// delay before removal after death
    private int health;// health
    private int maxHealth;
    private int fireTimer; // delay before firing

    private int baseHealth = 15; // base value of the health scaling
    private int hurtTimer = 0;// how long the health bar shows after a hit
    private int newHealth;// new health

    private int cooldown; // wait before the next shot

    public Soldier2(int x, int y)
    {
        this.x = x; // given x
        this.y = y; // given y
        // health still holds its default 0 when passed here; baseHealth is the other input to the
        // level scaling.
        this.health = GameUtil.scaleByLevel(health, baseHealth);
        // maxHealth keeps the full value as the maximum of the life gauge drawn in draw().
        this.maxHealth = health;
    }

    // animation frames for each state
    private static int[][] frameTable =
    {
        { 0 }, // falling
        { 0 }, // standing
        { 5, 5, 6, 6, 7, 7, 8, 8 }, // walking
        { 2, 2, 2, 2, 3, 3, 3, 3 }, // dying
        { 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 1 }, // shooting
        { 6 }, // pause before turning
        { 4 } // dead, before removal
    };

    public void draw(Graphics g)
    {
        // frame << 5 picks row frame * 32 of a vertical strip of 32x32 frames, e.g. frame 6 gives
        // y 192; direction 1 draws unmirrored, -1 mirrored.
        g.drawRegion(
            Assets.soldierImage, 0, frame << 5, 32, 32,
            direction == 1 ? Sprite.TRANS_NONE : Sprite.TRANS_MIRROR, x - 12,
            y - 30, 0);
        // while alive and just hit, draw its health bar
        if (state != 3 && state != 6 && hurtTimer > 0)
            Renderer.drawGauge(g, x - 12, y - 34, health, maxHealth);
    }

    public void update()
    {
        // falling
        if (state == 0)
        {
            y++;
            // finds the ground
            if (GameMap.passable[(y - 1) / 24 * GameMap.columns + x / 24] == 1)
            {
                // Tiles are 24 px; the ground test above uses row (y - 1) / 24, and this snaps y
                // down to the tile edge, e.g. 49 becomes 48.
                y = y / 24 * 24;
                state = 2;
            }
        }
        // standing
        else if (state == 1) { }
        // walking
        else if (state == 2)
        {
            // if the player is within firing range
            if (GameUtil.inPlayerReachX(x, y, direction, 3) && cooldown <= 0)
            {
                // Counted down once per update; the shot fires when it equals 0, about ten updates
                // later, and cooldown > 0 keeps it walking 10 to 20 updates between shots.
                fireTimer = 10; // load the weapon
                state = 4; // goes to the shooting state
            }
            // or walk on in the current direction
            else
            {
                x += 2 * direction; // walk
                // if it cannot go on, it stops for a while
                if (GameUtil.blockedAhead(x, y, direction))
                {
                    state = 5; // goes to the pause state
                    // The pause ends when pauseTimer counts down to exactly 0, then the soldier
                    // turns round.
                    pauseTimer = GameUtil.randomInRange(15, 26);
                }
            }
        }
        // dying
        else if (state == 3)
        {
            // when the animation reaches frame 7
            if (frameTick == 7)
            {
                // Reached when frameTick is 7, the last index of the 8-entry death row, so the
                // switch follows the full animation.
                deathTimer = 30;
                state = 6;
                GameUtil.spawnLoot(
                    x, y, GameUtil.randomInRange(0, 10));
            }
        }

        // shooting
        else if (state == 4)
        {
            // loading is over
            if (fireTimer == 0)
            {
                // fire a bullet in the current direction at speed 5
                GameUtil.spawnBullet(
                    x + 12 * direction, y - 18, 5 * direction, 0, direction, 2);
                // muzzle flash
                GameUtil.spawnShot(x + 16 * direction, y - 18);

                // load the weapon
                fireTimer = GameUtil.randomInRange(45, 55);
                // wait before the next shot
                cooldown = GameUtil.randomInRange(10, 20);

                // back to walking
                state = 2;
            }
        }
        // dead, before removal
        else if (state == 6)
        {
            // removes the enemy from the list once the time is up
            if (deathTimer == 0) GameMap.soldier2s.removeElement(this);
        }
        // pause
        else if (state == 5)
            // the pause is over
            if (pauseTimer == 0)
            {
                state = 2; // walk the other way
                direction = -direction;
            }

        // other updates
        pauseTimer--;
        // Timers keep counting below zero; the == 0 tests match only on the update a timer passes
        // 0.
        deathTimer--;
        fireTimer--;
        cooldown--;
        frameTick++;
        // Runs after the state changes above so frameTick stays inside the row of the new state.
        if (frameTick >= frameTable[state].length)
        {
            frameTick = 0;
        }

        // contact with the player
        if (state != 3 && state != 6)
        {
            // only while the player is not in states 5, 6, 7 or 10
            if (GameCanvas.player.state != 5 && GameCanvas.player.state != 6
                && GameCanvas.player.state != 7 && GameCanvas.player.state != 10
                && GameUtil.collidePlayerAt(x, y))
            {
                // Contact damage, e.g. attackPower 3 and weapon level 2 give 3 + 10 = 13, applied on
                // every update the player overlaps outside states 5, 6, 7 and 10.
                health -= GameCanvas.player.attackPower
                          + GameCanvas.playerStats.upgradeLevels[0] * 5;
                if (health <= 0)
                {
                    // Restarts the index so the death row plays from its first entry.
                    frameTick = 0;
                    state = 3;
                }
                else
                {
                    // The gauge shows while hurtTimer > 0, i.e. for about ten updates.
                    hurtTimer = 10;
                }
            }
        }

        // damage from the player's shots
        if (state != 3 && state != 6)
        {
            newHealth = GameUtil.applyFireDamage(x, y, health);
            // A changed return value is the only sign that a shot hit.
            if (newHealth != health)
            {
                health = newHealth;
                // at zero health, state 3 from frame 0
                if (health <= 0)
                {
                    frameTick = 0;
                    state = 3;
                }
                else
                {
                    hurtTimer = 10;
                }
            }
        }

        // take the animation frame
        frame = frameTable[state][frameTick];
        hurtTimer--; // count down
    }
}
