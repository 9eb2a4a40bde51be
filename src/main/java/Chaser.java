/*
 * Drives one ground enemy per instance through a tick-based state machine. update moves it over
 * the GameMap.passable tile grid and reacts to the player's position, stomps and projectiles. It
 * then stores the sprite frame that draw paints later. Timers count down at the end of every
 * update, so a state that sets a timer to n acts again n ticks later. Stomp damage and projectile
 * damage feed the same test that switches to death state 3.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
 * Same states as Walker, except that state 4 charges at 3 pixels per tick instead of shooting. The
 * dead state leaves GameMap.chasers, and touching the player also removes the chaser.
 */
public final class Chaser
{
    /**
     * Anchor point in pixels. Hit boxes reach 8 pixels to each side of x and up to 28 pixels above
     * y, and tiles are 24 pixels square.
     */
    private int x;
    private int y;
    private int cooldown;
    private int state = 0;
    private int frame;
    private int frameIndex;
    /**
     * Either -1 or 1. It multiplies every step and picks the mirror transform in draw.
     */
    private int facing = -1;
    /**
     * Ticks left in pause state 5. The pause ends on the update that reads exactly 0.
     */
    private int pauseTimer = 0;
    private int deathTimer = 0;
    private int shotTimer;
    private int health;
    private int newHealth;
    private int maxHealth;
    /**
     * Scaled by level in the constructor, so level 7 gives 10 * 5 = 50 health.
     */
    private int baseHealth = 10;
    private int hurtTimer = 0;
    private static int[][] frameTable;
    
    public Chaser(final int _x, final int _y)
    {
        this.x = _x;
        this.y = _y;
        // scaleByLevel ignores its first argument, so only baseHealth and the current level count.
        this.health = GameUtil.scaleByLevel(this.health, this.baseHealth);
        this.maxHealth = this.health;
    }
    
    public final void draw(final Graphics g)
    {
        // While the player is within three tiles ahead, mineSoldierImage is drawn 12 pixels in
        // front, except while pausing or dying.
        if (GameUtil.inPlayerReachX(this.x, this.y, this.facing, 3) && this.state != 5 && this.state != 3 && this.state != 6) {
            g.drawImage(Assets.mineSoldierImage, this.x + 12 * this.facing, this.y - 22, 0);
        }
        g.drawRegion(Assets.soldierImage, 0, this.frame << 5, 32, 32, (this.facing == 1) ? Sprite.TRANS_NONE : Sprite.TRANS_MIRROR, this.x - 12, this.y - 30, 0);
        // A non-fatal hit sets hurtTimer to 10, and the same update lowers it to 9, so the gauge
        // shows for the next nine updates.
        if (this.state != 3 && this.state != 6 && this.hurtTimer > 0) {
            Renderer.drawGauge(g, this.x - 12, this.y - 34, this.health, this.maxHealth);
        }
    }
    
    public final void update()
    {
        if (this.state == 0) {
            ++this.y;
            // Tests the tile row that holds y - 1. Falling from y 48 to 49 probes row 2, and if
            // that tile is 1, y snaps back to 48, the top of the row.
            if (GameMap.passable[(this.y - 1) / 24 * GameMap.columns + this.x / 24] == 1) {
                this.y = this.y / 24 * 24;
                this.state = 2;
            }
        }
        else if (this.state != 1) {
            if (this.state == 2) {
                if (GameUtil.inPlayerReachX(this.x, this.y, this.facing, 3)) {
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
                // Index 7 is the last of the eight death frames. The hit resets frameIndex to 0
                // and each update adds one before the next check, so index 7 is reached 8 ticks
                // after the hit.
                if (this.frameIndex == 7) {
                    this.deathTimer = 30;
                    this.state = 6;
                    // Loot type is 0 to 9, because randomInRange excludes its max.
                    GameUtil.spawnLoot(this.x, this.y, GameUtil.randomInRange(0, 10));
                }
            }
            else if (this.state == 4) {
                // Losing the player sets state 2, but this tick still moves 3 pixels and can still
                // trigger the wall check below.
                if (!GameUtil.inPlayerReachX(this.x, this.y, this.facing, 3)) {
                    this.state = 2;
                }
                this.x += 3 * this.facing;
                // A charge also ends wherever blockedAhead is true, with a pause of 15 to 25 ticks
                // before reversing.
                if (GameUtil.blockedAhead(this.x, this.y, this.facing)) {
                    this.state = 5;
                    this.pauseTimer = GameUtil.randomInRange(15, 26);
                }
            }
            else if (this.state == 6) {
                // deathTimer was set to 30 and loses one per update, so removal comes 30 updates
                // after entering state 6.
                if (this.deathTimer == 0) {
                    GameMap.chasers.removeElement(this);
                }
            }
            else if (this.state == 5 && this.pauseTimer == 0) {
                this.state = 2;
                this.facing = -this.facing;
            }
        }
        // Timers fall every tick whatever the state, so negative values are normal, and a reading
        // of exactly 0 marks the tick a timer expires.
        --this.pauseTimer;
        --this.deathTimer;
        --this.cooldown;
        --this.shotTimer;
        ++this.frameIndex;
        // Checked against the current state's row, which may have just changed. Moving from state
        // 3 at index 7 to state 6 bumps the index to 8, past the one-entry row, so it resets to 0.
        if (this.frameIndex >= Chaser.frameTable[this.state].length) {
            this.frameIndex = 0;
        }
        // collidePlayerAt comes last because it changes the player's state when true. The earlier
        // tests keep that from happening for a dying chaser or for a player in state 5, 6, 7 or
        // 10.
        if (this.state != 3 && this.state != 6 && GameCanvas.player.state != 5 && GameCanvas.player.state != 6 && GameCanvas.player.state != 7 && GameCanvas.player.state != 10 && GameUtil.collidePlayerAt(this.x, this.y)) {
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
            // applyFireDamage returns health minus any projectile hits, so an unchanged value
            // means no hit this tick.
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
        boolean touchedPlayer = false;
        if (GameUtil.rectsOverlap(this.x - 8, this.y - 28, 16, 28, Player3.posX - 8, Player3.posY - 28, 16, 28) && GameCanvas.player.state != 5 && GameCanvas.player.state != 6 && this.state != 3 && this.state != 6 && GameCanvas.player.state != 7) {
            // Contact costs 50 energy minus 5 per level of upgradeLevels[4], so 3 levels make it 35.
            // Energy at or below 0 puts the player in state 5.
            GameCanvas.player.energy -= 50 - GameCanvas.playerStats.upgradeLevels[4] * 5;
            GameUtil.spawnBlast(Player3.posX, Player3.posY);
            if (GameCanvas.player.energy <= 0) {
                GameCanvas.player.frame = 0;
                GameCanvas.player.state = 5;
            }
            GameUtil.spawnBlast(Player3.posX, Player3.posY);
            touchedPlayer = true;
        }
        // Contact uses the chaser up: it leaves GameMap.chasers and leaves two particles. The rest of
        // this update still runs on the removed object.
        if (touchedPlayer) {
            GameMap.chasers.removeElement(this);
            GameUtil.spawnParticles(this.x - 36, this.y - 48, 2);
        }
        // Turn around when the player is right behind
        if (GameCanvas.player.state != 5 && GameCanvas.player.state != 6 && GameCanvas.player.state != 7 && this.state != 3 && this.state != 6) {
            // Behind means within 24 pixels on the far side of x and within 12 pixels of y.
            if (this.facing == 1 && this.x - 24 < Player3.posX && this.x > Player3.posX && this.y + 12 > Player3.posY && this.y - 12 < Player3.posY) {
                this.facing = -1;
            }
            else if (this.facing == -1 && this.x + 24 > Player3.posX && this.x < Player3.posX && this.y + 12 > Player3.posY && this.y - 12 < Player3.posY) {
                this.facing = 1;
            }
        }
        // Computed last so that draw sees the frame for the state and index reached at the end of
        // this update.
        this.frame = Chaser.frameTable[this.state][this.frameIndex];
        --this.hurtTimer;
    }
    
    static {
        // One row per state, 0 to 6. States 0 and 1 hold frame 0, and walking cycles frames 5 to 8
        // and charging 12 to 15, each frame shown for two ticks.
        Chaser.frameTable = new int[][] { new int[1], new int[1], { 5, 5, 6, 6, 7, 7, 8, 8 }, { 2, 2, 2, 2, 3, 3, 3, 3 }, { 12, 12, 13, 13, 14, 14, 15, 15 }, { 6 }, { 4 } };
    }
}
