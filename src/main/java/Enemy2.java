/*
 * Runs a boss that fires, sways and charges on a phaseTimer countdown, draws a health bar, and
 * dies from hit damage. update acts on mode, ticks counters, and when needsRetarget is set resets
 * phaseTimer to 40 and picks a mode: a charge if the player's cell is the boss's own or up to 5
 * before it, else a random one. While phaseTimer is 1 to 30 any mode but the charge becomes the
 * sway, so shots only come after a sway, once phaseTimer is negative and the player is in reach.
 */
import javax.microedition.lcdui.Graphics;

public final class Enemy2 {
    int posX;
    int posY;
    private int mode;
    private int fireCooldown;
    private int phaseTimer;
    private int health;
    private int frameIndex;
    private int age;
    private int facingDir;
    private int spriteRow;
    private int moveTick;
    private boolean needsRetarget;
    /**
     * Rows are indexed by mode and give a sprite row per frame; all have 11 entries, so frameIndex
     * stays valid when mode changes later in an update.
     */
    private static int[][] FRAME_TABLE;

    static {
         FRAME_TABLE = new int[][] {
             {0,0,0,0,0,0,1,1,1,1,1},
             {0,0,0,0,0,0,1,1,1,1,1},
             {2,2,2,2,2,2,2,2,2,2,2},
             {0,0,0,0,0,0,1,1,1,1,1},
             {2,2,2,2,2,2,2,2,2,2,2}          
        };
    }

    public Enemy2() {
        mode = 2;
        fireCooldown = 0;
        phaseTimer = 0;
        health = 900;
        facingDir = -1;
        moveTick = 0;
        needsRetarget = true;
    }

    public final void draw(Graphics g) {
        g.drawRegion(Assets.fireBossImage, 0, spriteRow * 66, 44, 66, 0, posX - 30, posY - 63, 0);
        Renderer.drawHealthBar(g, posX - 12, posY - 71, health);
    }

    public final void update() {
        switch (mode) {
            case 0:
                break;
            case 2:
                if (phaseTimer < 0) {
                    // All three shells scale the horizontal gap to the player: dividing it by 23,
                    // 28 and 33 gives, for 280 px, speeds 12, 10 and 8, so they spread apart.
                    for (int j = -1; j < 2; j++) {
                        GameObject n = new GameObject(1, facingDir);
                        n.posX = posX + 40 * facingDir;
                        n.posY = posY - 18;
                        n.velX = GameUtil.abs((Player3.posX - posX) / (28 + j * 5)) * facingDir;
                        n.velY = -24;
                        GameCanvas.projectiles.addElement(n);
                        fireCooldown = 40;
                        // This same update then resets phaseTimer to 40 and picks the next mode.
                        needsRetarget = true;
                    }
                    break;
                }
                break;
            case 4:
                if (phaseTimer < 0) {
                    for (int j = 0; j < 2; j++) {
                        GameObject n = new GameObject(7, facingDir);
                        n.posX = posX + 40 * facingDir;
                        n.posY = posY - 18 + j * -16;
                        n.velX = 6 * facingDir;
                        n.velY = 0;
                        GameCanvas.projectiles.addElement(n);
                        fireCooldown = 40;
                        needsRetarget = true;
                    }
                    break;
                }
                break;
            case 1:
                // The switch runs before phaseTimer drops, so from 30 to 16 the boss steps 1 px
                // right, then from 15 to 1 back left. A mode picked here with phaseTimer negative
                // fires on the next update.
                if (phaseTimer <= 15 && phaseTimer >= 1) {
                    posX--;
                } else if (phaseTimer > 15 && phaseTimer <= 30) {
                    posX++;
                } else if (GameUtil.inPlayerReachXY(posX + 24, posY, facingDir, 16, 3) && phaseTimer < 0) {
                    mode = GameUtil.randomInRange(2, 5);
                    frameIndex = 0;
                }
                break;
            case 3:
                // 25 updates at 8 px to the left, then 25 back, 200 px each way.
                if (moveTick >= 0 && moveTick < 25) {
                    posX -= 8;
                } else if (moveTick >= 25 && moveTick < 50) {
                    posX += 8;
                }
                moveTick++;
                if (moveTick >= 50) {
                    needsRetarget = true;
                }
                break;
        }

        age++;
        frameIndex++;
        fireCooldown--;
        phaseTimer--;
        // A dying player puts the boss into the sway with a fresh 40-update timer, unless it is
        // already swaying or charging.
        if (GameCanvas.player.state == 5 && mode != 1 && mode != 3) {
            mode = 1;
            phaseTimer = 40;
        }

        if (frameIndex >= FRAME_TABLE[mode].length) {
            frameIndex = 0;
        }

        if (needsRetarget) {
            phaseTimer = 40;
            moveTick = 0;
            // Cells are row times GameMap.columns plus column. With 100 columns and the boss at
            // 1020, a player at 1016 starts a charge and one at 1014 does not.
            int playerTile = ((Player3.posY - 1) / 24) * GameMap.columns + Player3.tileX;
            int enemyTile = ((posY - 1) / 24) * GameMap.columns + posX / 24;
            boolean directLine = playerTile <= enemyTile && playerTile + 5 >= enemyTile;
            if (directLine) {
                mode = 3;
            } else {
                mode = GameUtil.randomInRange(2, 5);
            }
            needsRetarget = false;
        }

        // The 40 set by a retarget is outside this range, so a newly picked mode holds until
        // phaseTimer falls to 30.
        if (phaseTimer > 0 && phaseTimer <= 30 && mode != 3) {
            mode = 1;
        }

        // Touching the boss's body, 44 px wide from posX - 30 as draw places it, kills the player
        // outright. killedByBoss then changes the level 11 respawn in Player3.
        if (GameUtil.playerInRect(posX - 30, posY - 40, 44, 40) && GameCanvas.player.state != 5 && GameCanvas.player.state != 6 && GameCanvas.player.state != 7) {
            GameUtil.spawnParticles(Player3.posX - 24, Player3.posY - 48, 2);
            GameCanvas.player.state = 5;
            GameCanvas.player.invulnerableTime = 50;
            GameCanvas.player.frame = 0;
            Player3.killedByBoss = true;
        }

        // applyHitDamage tests a 20 by 20 box and returns the lowered health.
        health = GameCanvas.utils.applyHitDamage(posX - 16, posY - 50, 20, 20, health);
        if (health <= 0) {
            // The boss is removed from map.enemy2s, but this update still finishes and sets
            // spriteRow.
            GameCanvas.map.enemy2s.removeElement(this);
            GameUtil.spawnLoot(posX, posY, 10);
            GameUtil.spawnParticles(posX - 24, posY - 48, 5);
            GameUtil.spawnDebris(posX - 24, posY - 48);
        }

        // Read last, so the sprite matches the mode left by every step above.
        spriteRow = FRAME_TABLE[mode][frameIndex];
    }
}
