/*
 * Runs one shooting ground enemy per instance. Each update advances its state by one tick, tests
 * the tile map, the player's reach box, stomps and projectiles, and leaves the sprite frame for
 * draw to paint. Shots are GameObject balls of type 1, appended to GameCanvas.projectiles and
 * lobbed with a horizontal speed set by the distance to the player. Every timer field loses one
 * per update after the state logic, so a count set in a state means that many ticks pass before
 * the matching check sees 0.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
 * State machine: 0 falls until it lands, 2 patrols, 4 shoots and 5 pauses then turns. 3 plays the
 * death frames, and 6 waits, then leaves GameMap.walkers. State 1 does nothing, and each state
 * indexes its own row of frameTable.
 */
public final class Walker
{
    private int x;
    private int y;
    private int cooldown;
    private int state = 0;
    private int frame;
    private int frameIndex;
    private int facing = -1;
    private int attackTimer = 0;
    private int pauseTimer = 0;
    private int deathTimer = 0;
    /**
     * State 2 may only attack while this is below 0. It starts at 0 and turns negative after the
     * first update.
     */
    private int retreatTimer;
    private int health;
    private int maxHealth;
    /**
     * Level scaling makes this 60 at levels 2 to 5 and 100 at levels 6 to 10.
     */
    private int baseHealth = 20;
    private int hurtTimer = 0;
    private int newHealth;
    private static int[][] frameTable;
    
    public Walker(final int _x, final int _y)
    {
        this.x = _x;
        this.y = _y;
        this.health = GameUtil.scaleByLevel(this.health, this.baseHealth);
        this.maxHealth = this.health;
    }
    
    public final void draw(final Graphics g)
    {
        // Frames are 32-pixel rows, so frame << 5 picks the row.
        g.drawRegion(Assets.soldierImage, 0, this.frame << 5, 32, 32, (this.facing == 1) ? Sprite.TRANS_NONE : Sprite.TRANS_MIRROR, this.x - 12, this.y - 30, 0);
        if (this.state != 3 && this.state != 6 && this.hurtTimer > 0) {
            Renderer.drawGauge(g, this.x - 12, this.y - 34, this.health, this.maxHealth);
        }
    }
    
    public final void update()
    {
        if (this.state == 0) {
            ++this.y;
            // Lands when the tile in the row holding y - 1 is 1. y then snaps to the top of that
            // row, so 49 becomes 48.
            if (GameMap.passable[(this.y - 1) / 24 * GameMap.columns + this.x / 24] == 1) {
                this.y = this.y / 24 * 24;
                this.state = 2;
            }
        }
        else if (this.state != 1) {
            if (this.state == 2) {
                // The reach box extends 4 tiles ahead and 3 tiles above and below the feet.
                if (GameUtil.inPlayerReachXY(this.x, this.y, this.facing, 4, 3) && this.retreatTimer < 0) {
                    // Setting cooldown to 10 delays the first shot until ten ticks after the
                    // attack starts.
                    this.cooldown = 10;
                    this.state = 4;
                }
                else {
                    this.x += 2 * this.facing;
                    if (GameUtil.blockedAhead(this.x, this.y, this.facing)) {
                        this.state = 5;
                        this.pauseTimer = GameUtil.randomInRange(15, 26);
                    }
                }
            }
            else if (this.state == 3) {
                if (this.frameIndex == 7) {
                    this.deathTimer = 30;
                    this.state = 6;
                    // Loot type is 0 to 9, because the max is exclusive.
                    GameUtil.spawnLoot(this.x, this.y, GameUtil.randomInRange(0, 10));
                }
            }
            else if (this.state == 4) {
                ++this.attackTimer;
                if (this.cooldown == 0) {
                    // Type 1 is not above 8, so applyFireDamage and applyHitDamage skip this ball.
                    final GameObject ball = new GameObject(1, this.facing);
                    GameUtil.spawnShot(this.x + 18 * this.facing, this.y - 18);
                    ball.posX = this.x + 18 * this.facing;
                    ball.posY = this.y - 18;
                    // Speed grows with distance, so a player 170 pixels away gives 10 per tick,
                    // with the sign taken from facing. velY -15 starts the ball moving upward.
                    ball.velX = GameUtil.abs((Player3.posX - this.x) / 17) * this.facing;
                    ball.velY = -15;
                    GameCanvas.projectiles.addElement(ball);
                    this.cooldown = 40;
                }
                // Leaving after 80 ticks allows at most two shots per attack, at ticks 10 and 50.
                // The retreatTimer of 8 to 12 ticks holds off the next attack.
                if (!GameUtil.inPlayerReachXY(this.x, this.y, this.facing, 4, 3) || this.attackTimer > 80) {
                    this.state = 2;
                    this.attackTimer = 0;
                    this.retreatTimer = GameUtil.randomInRange(8, 13);
                }
            }
            else if (this.state == 6) {
                // deathTimer started at 30, so the walker is dropped 30 updates after entering
                // state 6.
                if (this.deathTimer == 0) {
                    GameMap.walkers.removeElement(this);
                }
            }
            else if (this.state == 5 && this.pauseTimer == 0) {
                this.state = 2;
                this.facing = -this.facing;
            }
        }
        --this.pauseTimer;
        --this.deathTimer;
        --this.cooldown;
        --this.retreatTimer;
        ++this.frameIndex;
        // Row lengths differ, so the index is checked against the row of the state just reached.
        if (this.frameIndex >= Walker.frameTable[this.state].length) {
            this.frameIndex = 0;
        }
        // collidePlayerAt changes the player when it returns true, so it is tested only after the
        // dying and player-state checks pass.
        if (this.state != 3 && this.state != 6 && GameCanvas.player.state != 5 && GameCanvas.player.state != 6 && GameCanvas.player.state != 7 && GameCanvas.player.state != 10 && GameUtil.collidePlayerAt(this.x, this.y)) {
            // A stomp takes 5 per level of upgradeLevels[0], half the projectile rate.
            this.health -= GameCanvas.player.attackPower + GameCanvas.playerStats.upgradeLevels[0] * 5;
            if (this.health <= 0) {
                this.frameIndex = 0;
                this.state = 3;
            }
            else {
                this.hurtTimer = 10;
            }
        }
        if (this.state != 3 && this.state != 6) {
            // Unchanged health means no projectile hit this tick.
            this.newHealth = GameUtil.applyFireDamage(this.x, this.y, this.health);
            if (this.newHealth != this.health) {
                this.health = this.newHealth;
                if (this.health <= 0) {
                    this.frameIndex = 0;
                    this.state = 3;
                }
                else {
                    this.hurtTimer = 10;
                }
            }
        }
        this.frame = Walker.frameTable[this.state][this.frameIndex];
        --this.hurtTimer;
    }
    
    static {
        // The shooting row holds 16 ticks of frame 10, then 24 of frame 11, a 40-tick cycle.
        // Walking cycles frames 5 to 8, and death plays frames 2 and 3.
        Walker.frameTable = new int[][] { new int[1], new int[1], { 5, 5, 6, 6, 7, 7, 8, 8 }, { 2, 2, 2, 2, 3, 3, 3, 3 }, { 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11 }, { 6 }, { 4 } };
    }
}
