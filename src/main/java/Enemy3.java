/*
 * Runs a larger boss, drawn from 60 x 70 frames, that attacks with projectiles: state 2 lobs one
 * at the player, state 3 fires a straight shot, state 4 fires a stacked pair, and state 1 is a
 * sideways shuffle between attacks. Each attack sets cooldown and timer to 40 and raises
 * needsDecision, and the same update then picks the next attack state from where the player
 * stands. Damage arrives through GameCanvas.utils.applyHitDamage; at zero health the boss removes
 * itself from GameCanvas.map.enemy3s and spawns loot and effects.
 */
import javax.microedition.lcdui.Graphics;

public final class Enemy3 {
    private int animTick;
    private int state = 2, frame, cooldown = 0, timer = 0;
    private int health = 900, age;
    /**
     * One row of 11 entries per state; states 2 to 4 all show frame 2, states 0 and 1 alternate
     * frames 0 and 1.
     */
    private static int[][] animations = {{0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1}, {0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1}, {2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2}, {2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2}, {2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2}};

    int posX, posY;
    /**
     * Never changed, so shots start 40 px left of posX and every velocity is leftward.
     */
    private int facing = -1;
    private boolean needsDecision = true;

    public Enemy3() {
    }

    public final void draw(Graphics g) {
        g.drawRegion(Assets.mineBossImage, 0, 70 * frame, 60, 70, 0, posX - 30, posY - 70, 0);
        Renderer.drawHealthBar(g, posX - 12, posY - 75, health);
    }

    public final void update() {
        if (this.state != 0) {
            if (this.state == 2) {
                if (this.timer < 0) {
                    GameObject obj = new GameObject(-1, this.facing);
                    obj.posX = this.posX + (40 * this.facing);
                    obj.posY = this.posY - 18;
                    // Here abs comes before dividing by 17, e.g. a gap of 170 px on either side
                    // gives 10, then -10 with facing -1.
                    obj.velX = (GameUtil.abs(Player3.posX - this.posX) / 17) * this.facing;
                    obj.velY = -16;
                    GameCanvas.projectiles.addElement(obj);
                    this.cooldown = 40;
                    this.timer = 40;
                    this.needsDecision = true;
                }
            } else if (this.state == 1) {
                // The timer of 40 forces state 1 once it drops below 30; this branch then sees 29
                // to 15 and adds one to posX, 14 to 1 and subtracts one.
                if (this.timer < 15 && this.timer > 0) {
                    this.posX--;
                } else if (this.timer >= 15 && this.timer < 30) {
                    this.posX++;
                } else {
                    // After timer expires, leaves state 1 only once the player is in reach of the
                    // point 24 px right of posX.
                    if (GameUtil.inPlayerReachXY(this.posX + 24, this.posY, this.facing, 16, 3) &&
                            this.timer < 0) {
                        this.state = GameUtil.randomInRange(2, 5);
                    }
                }
            } else if (this.state == 3) {
                if (this.cooldown < 0 && this.timer < 0) {
                    GameObject obj = new GameObject(-2, this.facing);
                    obj.posX = this.posX + (40 * this.facing);
                    obj.posY = this.posY - 14;
                    obj.velX = 5 * this.facing;
                    obj.velY = 0;
                    GameCanvas.projectiles.addElement(obj);
                    this.cooldown = 40;
                    this.timer = 40;
                    this.needsDecision = true;
                }
            } else if (this.state == 4 && this.timer < 0) {
                // Two shots 24 px apart vertically; with facing -1 the lower gets velX -6 and the
                // upper -5.
                for (int i2 = 0; i2 < 2; i2++) {
                    GameObject obj = new GameObject(-3, this.facing);
                    obj.posX = this.posX + (40 * this.facing);
                    obj.posY = this.posY - 14 - (24 * i2);
                    obj.velX = 6 * this.facing + i2;
                    obj.velY = 0;
                    GameCanvas.projectiles.addElement(obj);
                    this.cooldown = 40;
                    this.timer = 40;
                    this.needsDecision = true;
                }
            }
        }
        this.age++;
        this.animTick++;
        this.cooldown--;
        this.timer--;
        if (GameCanvas.player.state == 5 && this.state != 1) {
            this.state = 1;
            this.timer = 40;
        }
        if (this.animTick >= animations[this.state].length)
            this.animTick = 0;
        // There is no reach or cooldown check, so the decision runs on the same update as the
        // attack that set the flag; state 3 wins when the player's tile index is 0 to 5 below its
        // own.
        if (this.needsDecision) {
            // tile indices of the player and of this enemy
            int playerTile = (Player3.posY - 1) / 24 * GameMap.columns + Player3.tileX;
            int ownTile = (this.posY - 1) / 24 * GameMap.columns + this.posX / 24;
            if (playerTile <= ownTile && playerTile + 5 >= ownTile) {
                this.state = 3;
            } else {
                this.state = GameUtil.randomInRange(2, 5);
            }
            this.needsDecision = false;
        }
        if (this.timer > 0 && this.timer < 30) {
            this.state = 1;
        }
        if (GameUtil.playerInRect(this.posX - 12, this.posY - 60, 28, 60)
                && GameCanvas.player.state != 5 && GameCanvas.player.state != 6 && GameCanvas.player.state != 7) {
            GameUtil.spawnParticles(Player3.posX - 24, Player3.posY - 48, 2);
            GameCanvas.player.state = 5;
            GameCanvas.player.invulnerableTime = 50;
            GameCanvas.player.frame = 0;
        }
        // applyHitDamage returns the new health for the 20 x 20 box above posX.
        this.health = GameCanvas.utils.applyHitDamage(this.posX - 16, this.posY - 50, 20, 20, this.health);
        if (this.health <= 0) {
            GameCanvas.map.enemy3s.removeElement(this);
            GameUtil.spawnLoot(this.posX, this.posY, 10);
            GameUtil.spawnParticles(this.posX - 24, this.posY - 48, 5);
            GameUtil.spawnDebris(this.posX - 24, this.posY - 48);
        }
        this.frame = animations[this.state][this.animTick];
    }
}
