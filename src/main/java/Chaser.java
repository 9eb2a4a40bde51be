import javax.microedition.lcdui.Graphics;

/**
 * Same states as Walker, except that state 4 charges at 3 pixels per tick instead of shooting. The
 * dead state leaves GameMap.fish, and touching the player also removes the chaser.
 */
public final class Chaser
{
    private int x;
    private int y;
    private int cooldown;
    private int state = 0;
    private int frame;
    private int frameIndex;
    private int facing = -1;
    private int moveTimer = 0;
    private int attackTimer = 0;
    private int shotTimer;
    private int health;
    private int damageTaken;
    private int maxHealth;
    private int baseHealth = 10;
    private int hurtTimer = 0;
    private static int[][] frameTable;
    
    public Chaser(final int _x, final int _y)
    {
        this.x = _x;
        this.y = _y;
        this.health = GameUtil.scaleByLevel(this.health, this.baseHealth);
        this.maxHealth = this.health;
    }
    
    public final void draw(final Graphics g)
    {
        // Drawn only while the player is inside the 3-tile reach ahead and the chaser is walking
        // or charging.
        if (GameUtil.inPlayerReachX(this.x, this.y, this.facing, 3) && this.state != 5 && this.state != 3 && this.state != 6) {
            g.drawImage(Assets.mineSoldierImage, this.x + 12 * this.facing, this.y - 22, 0);
        }
        g.drawRegion(Assets.soldierImage, 0, this.frame << 5, 32, 32, (this.facing == 1) ? 0 : 2, this.x - 12, this.y - 30, 0);
        if (this.state != 3 && this.state != 6 && this.hurtTimer > 0) {
            Renderer.drawGauge(g, this.x - 12, this.y - 34, this.health, this.maxHealth);
        }
    }
    
    public final void update()
    {
        final Chaser chaser = this;
        if (chaser.state == 0) {
            final Chaser chaser2 = chaser;
            ++chaser2.y;
            if (GameMap.passable[(chaser.y - 1) / 24 * GameMap.columns + chaser.x / 24] == 1) {
                chaser.y = chaser.y / 24 * 24;
                chaser.state = 2;
            }
        }
        else if (chaser.state != 1) {
            if (chaser.state == 2) {
                // Only notices the player ahead, because the reach zone lies on the facing side.
                if (GameUtil.inPlayerReachX(chaser.x, chaser.y, chaser.facing, 3)) {
                    chaser.state = 4;
                }
                else {
                    final Chaser chaser3 = chaser;
                    chaser3.x += 2 * chaser.facing;
                    if (GameUtil.canStandOn(chaser.x, chaser.y, chaser.facing)) {
                        chaser.state = 5;
                        chaser.moveTimer = GameUtil.randomInRange(15, 26);
                    }
                }
            }
            else if (chaser.state == 3) {
                // index 7 comes seven ticks after entering state 3, then 30 more ticks pass before
                // removal.
                if (chaser.frameIndex == 7) {
                    chaser.attackTimer = 30;
                    chaser.state = 6;
                    GameUtil.spawnExplosion(chaser.x, chaser.y, GameUtil.randomInRange(0, 10));
                }
            }
            else if (chaser.state == 4) {
                if (!GameUtil.inPlayerReachX(chaser.x, chaser.y, chaser.facing, 3)) {
                    chaser.state = 2;
                }
                // The step still runs on the tick the player leaves reach.
                final Chaser chaser4 = chaser;
                chaser4.x += 3 * chaser.facing;
                // A charge also ends wherever canStandOn is true, with a pause of 15 to 25 ticks
                // before reversing.
                if (GameUtil.canStandOn(chaser.x, chaser.y, chaser.facing)) {
                    chaser.state = 5;
                    chaser.moveTimer = GameUtil.randomInRange(15, 26);
                }
            }
            else if (chaser.state == 6) {
                if (chaser.attackTimer == 0) {
                    GameMap.fish.removeElement(chaser);
                }
            }
            else if (chaser.state == 5 && chaser.moveTimer == 0) {
                chaser.state = 2;
                chaser.facing = -chaser.facing;
            }
        }
        final Chaser chaser5 = chaser;
        --chaser5.moveTimer;
        final Chaser chaser6 = chaser;
        --chaser6.attackTimer;
        final Chaser chaser7 = chaser;
        --chaser7.cooldown;
        final Chaser chaser8 = chaser;
        --chaser8.shotTimer;
        final Chaser chaser9 = chaser;
        ++chaser9.frameIndex;
        final Chaser chaser10 = chaser;
        if (chaser10.frameIndex >= Chaser.frameTable[chaser.state].length) {
            chaser.frameIndex = 0;
        }
        if (chaser.state != 3 && chaser.state != 6 && GameCanvas.player.state != 5 && GameCanvas.player.state != 6 && GameCanvas.player.state != 7 && GameCanvas.player.state != 10 && GameUtil.collidePlayerAt(chaser.x, chaser.y)) {
            chaser.health -= GameCanvas.player.jumpPower + GameCanvas.playerStats.upgradeLevels[0] * 5;
            if (chaser.health <= 0) {
                chaser.frameIndex = 0;
                chaser.state = 3;
            }
            else {
                chaser.hurtTimer = 10;
            }
        }
        if (chaser.state != 3 && chaser.state != 6) {
            chaser.damageTaken = GameUtil.applyFireDamage(chaser.x, chaser.y, chaser.health);
            if (chaser.damageTaken != chaser.health) {
                chaser.health = chaser.damageTaken;
                if (chaser.health <= 0) {
                    chaser.frameIndex = 0;
                    chaser.state = 3;
                }
                else {
                    chaser.hurtTimer = 10;
                }
            }
        }
        boolean touchedPlayer = false;
        if (GameUtil.rectsOverlap(chaser.x - 8, chaser.y - 28, 16, 28, Player3.posX - 8, Player3.posY - 28, 16, 28) && GameCanvas.player.state != 5 && GameCanvas.player.state != 6 && chaser.state != 3 && chaser.state != 6 && GameCanvas.player.state != 7) {
            final Player3 gamePlayer = GameCanvas.player;
            // Contact costs 50 energy minus 5 per level of upgradeLevels[4], so 3 levels make it 35.
            // Energy at or below 0 puts the player in state 5.
            gamePlayer.energy -= 50 - GameCanvas.playerStats.upgradeLevels[4] * 5;
            GameUtil.spawnBlast(Player3.posX, Player3.posY);
            if (GameCanvas.player.energy <= 0) {
                GameCanvas.player.frame = 0;
                GameCanvas.player.state = 5;
            }
            GameUtil.spawnBlast(Player3.posX, Player3.posY);
            touchedPlayer = true;
        }
        // Contact uses the chaser up: it leaves GameMap.fish and leaves two particles. The rest of
        // this update still runs on the removed object.
        if (touchedPlayer) {
            GameMap.fish.removeElement(chaser);
            GameUtil.spawnParticles(chaser.x - 36, chaser.y - 48, 2);
        }
        final Chaser chaser13 = chaser;
        // Turn around when the player is right behind
        if (GameCanvas.player.state != 5 && GameCanvas.player.state != 6 && GameCanvas.player.state != 7 && chaser13.state != 3 && chaser13.state != 6) {
            // Behind means within 24 pixels on the back side and less than 12 pixels apart
            // vertically.
            if (chaser13.facing == 1 && chaser13.x - 24 < Player3.posX && chaser13.x > Player3.posX && chaser13.y + 12 > Player3.posY && chaser13.y - 12 < Player3.posY) {
                chaser13.facing = -1;
            }
            else if (chaser13.facing == -1 && chaser13.x + 24 > Player3.posX && chaser13.x < Player3.posX && chaser13.y + 12 > Player3.posY && chaser13.y - 12 < Player3.posY) {
                chaser13.facing = 1;
            }
        }
        chaser.frame = Chaser.frameTable[chaser.state][chaser.frameIndex];
        final Chaser chaser14 = chaser;
        --chaser14.hurtTimer;
    }
    
    static {
        Chaser.frameTable = new int[][] { new int[1], new int[1], { 5, 5, 6, 6, 7, 7, 8, 8 }, { 2, 2, 2, 2, 3, 3, 3, 3 }, { 12, 12, 13, 13, 14, 14, 15, 15 }, { 6 }, { 4 } };
    }
}
