/*
 * A ground soldier run as a state machine. It drops until the tile just above its feet is marked 1
 * in GameMap.passable, then walks back and forth, turning at obstacles. When the player is in
 * reach it stops to shoot, and it dies from contact or fire damage, dropping loot before it
 * removes itself from GameMap.enemies. Each update runs the current state's step, ticks the
 * countdowns, applies damage, then picks the sprite frame by state and animTick.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class Enemy {
    private int posX;
    private int posY;
    private int fireCooldown;
    /**
     * States are 0 falling, 2 walking, 3 dying, 4 shooting, 5 paused before turning and 6 dead
     * awaiting removal; state 1 does nothing. The state also selects the frameSequences row.
     */
    private int state = 0;
    private int spriteFrame;
    private int animTick;
    private int facing = -1;
    private int attackTime = 0;
    private int pauseTimer = 0;
    private int deathTimer = 0;
    private int retreatTimer;
    private int health;
    private int maxHealth;
    private int hitFlash = 0;
    private int newHealth;
    private int baseHealth = 20;
    /**
     * Rows are indexed by state and hold one 32 px sprite row per animTick, so a row's length is
     * how many updates its loop lasts; the dying row has 8 entries, which the animTick == 7 check
     * depends on.
     */
    private static int[][] frameSequences = new int[][]{new int[1], new int[1], new int[]{5, 5, 6, 6, 7, 7, 8, 8}, new int[]{2, 2, 2, 2, 3, 3, 3, 3},
            new int[]{10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11,
            11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11}, new int[]{6}, new int[]{4}};

    public Enemy(int posX, int posY) {
        this.posX = posX;
        this.posY = posY;
        this.health = GameUtil.scaleByLevel(this.health, this.baseHealth);
        this.maxHealth = this.health;
    }

    public final void draw(Graphics g) {
        g.drawRegion(Assets.soldierImage, 0, this.spriteFrame << 5, 32, 32, this.facing == 1 ? Sprite.TRANS_NONE : Sprite.TRANS_MIRROR, this.posX - 12, this.posY - 30, 0);
        // The gauge shows only while hitFlash is positive, for about ten updates after a hit, and
        // never while dying or dead.
        if (this.state != 3 && this.state != 6 && this.hitFlash > 0) {
            Renderer.drawGauge(g, this.posX - 12, this.posY - 34, this.health, this.maxHealth);
        }

    }

    public final void update() {
        if (this.state == 0) {
            ++this.posY;
            // With 24 px tiles, the row comes from the pixel above posY. For example, posY 50
            // checks row 2 and, on a 1, snaps posY to 48 and starts walking.
            if (GameMap.passable[(this.posY - 1) / 24 * GameMap.columns + this.posX / 24] == 1) {
                this.posY = this.posY / 24 * 24;
                this.state = 2;
            }
        } else if (this.state != 1) {
            if (this.state == 2) {
                // Because retreatTimer must be below 0, the enemy keeps walking for the
                // randomInRange(8, 13) count set when its last attack ended.
                if (GameUtil.inPlayerReachXY(this.posX, this.posY, this.facing, 4, 2) && this.retreatTimer < 0) {
                    this.fireCooldown = 10;
                    this.state = 4;
                } else {
                    this.posX += 2 * this.facing;
                    // When blockedAhead reports true, the enemy pauses, then reverses.
                    if (GameUtil.blockedAhead(this.posX, this.posY, this.facing)) {
                        this.state = 5;
                        this.pauseTimer = GameUtil.randomInRange(15, 26);
                    }
                }
            } else if (this.state == 3) {
                if (this.animTick == 7) {
                    this.deathTimer = 30;
                    this.state = 6;
                    GameUtil.spawnLoot(this.posX, this.posY, GameUtil.randomInRange(0, 10));
                }
            } else if (this.state == 4) {
                ++this.attackTime;
                // fireCooldown counts down every update and fires only at exactly 0. The first
                // shot comes 10 updates into an attack; the next would need 80 more, but the
                // attack ends once attackTime passes 60, so each attack fires at most once.
                if (this.fireCooldown == 0) {
                    // Type 0 is the projectile that GameObject.update steers toward Player3 once
                    // its lifeTimer drops below 80.
                    GameObject shot = new GameObject(0, this.facing);
                    GameUtil.spawnShot(this.posX + 18 * this.facing, this.posY - 18);
                    shot.posX = this.posX + 18 * this.facing;
                    shot.posY = this.posY - 18;
                    shot.velX = 3 * this.facing;
                    shot.velY = -3;
                    shot.lifeTimer = 100;
                    GameCanvas.projectiles.addElement(shot);
                    this.fireCooldown = 80;
                }

                if (!GameUtil.inPlayerReachXY(this.posX, this.posY, this.facing, 4, 2) || this.attackTime > 60) {
                    this.state = 2;
                    this.attackTime = 0;
                    this.retreatTimer = GameUtil.randomInRange(8, 13);
                }
            } else if (this.state == 6) {
                if (this.deathTimer == 0) {
                    GameMap.enemies.removeElement(this);
                }
            } else if (this.state == 5 && this.pauseTimer == 0) {
                this.state = 2;
                this.facing = -this.facing;
            }
        }

        // These counters run below zero unchecked; the tests use == 0 or < 0, so each one triggers
        // once per reset.
        --this.pauseTimer;
        --this.deathTimer;
        --this.fireCooldown;
        --this.retreatTimer;
        ++this.animTick;
        // Wrapping after the state step keeps animTick inside the current state's row for the
        // frame lookup at the end.
        if (this.animTick >= frameSequences[this.state].length) {
            this.animTick = 0;
        }

        if (this.state != 3 && this.state != 6 && GameCanvas.player.state != 5 && GameCanvas.player.state != 6 && GameCanvas.player.state != 7 && GameCanvas.player.state != 10 && GameUtil.collidePlayerAt(this.posX, this.posY)) {
            // Contact damage is attackPower plus 5 per level of the first stat. It is skipped while
            // dying or while the player is in states 5, 6, 7 or 10.
            this.health -= GameCanvas.player.attackPower + GameCanvas.playerStats.upgradeLevels[0] * 5;
            if (this.health <= 0) {
                this.animTick = 0;
                this.state = 3;
            } else {
                this.hitFlash = 10;
            }
        }

        if (this.state != 3 && this.state != 6) {
            // applyFireDamage returns the health after any fire hit, and a changed value is
            // handled like a contact hit.
            this.newHealth = GameUtil.applyFireDamage(this.posX, this.posY, this.health);
            if (this.newHealth != this.health) {
                this.health = this.newHealth;
                if (this.health <= 0) {
                    this.animTick = 0;
                    this.state = 3;
                } else {
                    this.hitFlash = 10;
                }
            }
        }

        this.spriteFrame = frameSequences[this.state][this.animTick];
        --this.hitFlash;
    }
}
