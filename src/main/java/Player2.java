/*
 * An ice boss that alternates a warning sway with lobbed attacks. A pickNext flag, raised after an
 * attack fires, resets timer to 40 and picks a state. That state only shows for about ten updates,
 * because while timer is 1 to 30 the state is forced to 1, which sways 15 px right and back. Once
 * timer is negative, state 1 rolls a random attack state if the player is in reach, and that
 * attack fires on its next update. Body contact knocks the player back, and applyHitDamage drains
 * health until the boss removes itself.
 */
import javax.microedition.lcdui.Graphics;

public final class Player2 {
    private int animTick;
    private int state = 2;
    private int frame;
    private int idleTimer = 0;
    private int timer = 0;
    private int health;
    private int tick;
    private int facing;
    private boolean pickNext;
    int posX;
    int posY;
    private static int[][] frameTable;

    static {
        // One row of frame numbers per state, indexed by animTick; every row has 11 entries.
        frameTable = new int[][]{new int[]{0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1}, new int[]{0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1}, new int[]{2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2}, new int[]{2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2}, new int[]{2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2}};
    }

    public Player2() {
        this.facing = -1;
        // Starting health, which drawHealthBar receives raw, with no maximum.
        this.health = 1000;
        this.pickNext = true;
    }

    public final void draw(Graphics g) {
        // Frame n is the 66x70 region at y = 70n; the offsets place posX, posY near the middle of
        // the bottom edge.
        g.drawRegion(Assets.iceBossImage, 0, this.frame * 70, 66, 70, 0, this.posX - 30, this.posY - 68, 0);
        Renderer.drawHealthBar(g, this.posX - 12, this.posY - 75, this.health);
    }

    public final void update() {
        if (this.state != 0) {
            if (this.state == 2) {
                if (this.timer < 0) {
                    // Speed is distance / 28 in the facing direction. With the player 140 px away
                    // it is 5, and rising from -24 under gravity 2 the shot is back at launch
                    // height after 25 updates, about 125 px out.
                    GameObject shot = new GameObject(-4, this.facing);
                    shot.posX = this.posX + 40 * this.facing;
                    shot.posY = this.posY - 18;
                    shot.velX = GameUtil.abs((Player3.posX - this.posX) / 28) * this.facing;
                    shot.velY = -24;
                    GameCanvas.projectiles.addElement(shot);
                    this.pickNext = true;
                }
            } else if (this.state == 1) {
                if (this.timer <= 15 && this.timer >= 1) {
                    --this.posX;
                } else if (this.timer > 15 && this.timer <= 30) {
                    ++this.posX;
                } else if (GameUtil.inPlayerReachXY(this.posX + 24, this.posY, this.facing, 16, 3) && this.timer < 0) {
                    this.state = GameUtil.randomInRange(2, 5);
                    this.animTick = 0;
                }
            } else if (this.state == 3) {
                if (this.timer < 0) {
                    // Three shots aim 24 px before the player, at the player and 24 px past. Each
                    // takes distance / 14 as its sideways speed once it falls; for a player 140 px
                    // ahead the speeds are 8, 10 and 11.
                    for(int offset = -1; offset < 2; ++offset) {
                        GameObject shot = new GameObject(-5, this.facing);
                        shot.posX = this.posX + 40 * this.facing;
                        shot.posY = this.posY - 14;
                        shot.velX = 0;
                        shot.velY = -24;
                        shot.targetX = GameUtil.abs((Player3.posX + offset * 24 - this.posX) / 14) * this.facing;
                        GameCanvas.projectiles.addElement(shot);
                    }

                    this.pickNext = true;
                }
            } else if (this.state == 4 && this.timer < 0) {
                GameObject shot = new GameObject(-6, this.facing);
                shot.posX = this.posX + 40 * this.facing;
                shot.posY = this.posY - 14;
                shot.velX = 2 * this.facing;
                shot.velY = -6;
                // targetX carries the unsigned distance, and GameObject places the smoke at posX -
                // targetX + 30 when the shot's velY reaches 8.
                shot.targetX = GameUtil.abs(Player3.posX - this.posX);
                GameCanvas.projectiles.addElement(shot);
                this.pickNext = true;
            }
        }

        ++this.tick;
        ++this.animTick;
        --this.idleTimer;
        --this.timer;
        // On the first update the player is in state 5, the boss drops into the sway with a fresh
        // 40 count; the state != 1 test keeps this from restarting every update.
        if (GameCanvas.player.state == 5 && this.state != 1) {
            this.state = 1;
            this.timer = 40;
        }

        if (this.animTick >= frameTable[this.state].length) {
            this.animTick = 0;
        }

        if (this.pickNext) {
            this.timer = 40;
            // Both values are row-major tile indices on 24 px tiles; the player's column comes
            // from Player3.tileX and the boss's from posX / 24.
            int playerTile = (Player3.posY - 1) / 24 * GameMap.columns + Player3.tileX;
            int bossTile = (this.posY - 1) / 24 * GameMap.columns + this.posX / 24;
            // Use the plain attack when the player's tile lies at most five tiles before this one
            if (playerTile <= bossTile && playerTile + 5 >= bossTile) {
                this.state = 2;
            } else {
                this.state = GameUtil.randomInRange(2, 5);
            }

            this.pickNext = false;
        }

        // This runs after pickNext, so the sway overrides any chosen state while timer is 1 to 30.
        if (this.timer > 0 && this.timer <= 30) {
            this.state = 1;
        }

        // Touching the boss's body, 66 px wide from posX - 30 as draw places it, knocks the player
        // into state 5 with 50 updates of invulnerability. Players already in states 5 to 7 are
        // left alone.
        if (GameUtil.playerInRect(this.posX - 30, this.posY - 40, 66, 40) && GameCanvas.player.state != 5 && GameCanvas.player.state != 6 && GameCanvas.player.state != 7) {
            GameUtil.spawnParticles(Player3.posX - 24, Player3.posY - 48, 2);
            GameCanvas.player.state = 5;
            GameCanvas.player.invulnerableTime = 50;
            GameCanvas.player.frame = 0;
        }

        // The hit box is 20x20 at (posX - 16, posY - 50), and applyHitDamage returns the new
        // health.
        this.health = GameCanvas.utils.applyHitDamage(this.posX - 16, this.posY - 50, 20, 20, this.health);
        if (this.health <= 0) {
            // The boss is kept in the map's player2s list, so dying removes it from there.
            GameCanvas.map.player2s.removeElement(this);
            GameUtil.spawnLoot(this.posX, this.posY, 10);
            GameUtil.spawnParticles(this.posX - 24, this.posY - 48, 5);
            GameUtil.spawnDebris(this.posX - 24, this.posY - 48);
        }

        this.frame = frameTable[this.state][this.animTick];
    }
}
