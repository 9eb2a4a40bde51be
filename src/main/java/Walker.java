import javax.microedition.lcdui.Graphics;

/**
 * State machine: 0 falls until it lands, 2 patrols, 4 shoots and 5 pauses then turns. 3 plays the
 * death frames, and 6 waits, then leaves GameMap.bullets. State 1 does nothing, and each state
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
    private int hitTimer = 0;
    private int idleTimer = 0;
    private int shotTimer;
    private int health;
    private int maxHealth;
    private int baseHealth = 20;
    private int hurtTimer = 0;
    private int damageTaken;
    private static int[][] frameTable;
    
    public Walker(final int _x, final int _y)
    {
        this.x = _x;
        this.y = _y;
        // health is still 0 here and scaleByLevel ignores it. The base of 20 becomes 100 on level
        // 7.
        this.health = GameUtil.scaleByLevel(this.health, this.baseHealth);
        this.maxHealth = this.health;
    }
    
    public final void draw(final Graphics g)
    {
        // Frames are 32-pixel rows, so frame << 5 picks the row. Transform 2 mirrors the sprite
        // when facing -1.
        g.drawRegion(Assets.soldierImage, 0, this.frame << 5, 32, 32, (this.facing == 1) ? 0 : 2, this.x - 12, this.y - 30, 0);
        if (this.state != 3 && this.state != 6 && this.hurtTimer > 0) {
            Renderer.drawGauge(g, this.x - 12, this.y - 34, this.health, this.maxHealth);
        }
    }
    
    public final void update()
    {
        final Walker walker = this;
        if (walker.state == 0) {
            final Walker walker2 = walker;
            ++walker2.y;
            // Falls one pixel per tick until the tile holding pixel y - 1 is 1, then snaps y down
            // to a multiple of 24.
            if (GameMap.passable[(walker.y - 1) / 24 * GameMap.columns + walker.x / 24] == 1) {
                walker.y = walker.y / 24 * 24;
                walker.state = 2;
            }
        }
        else if (walker.state != 1) {
            if (walker.state == 2) {
                if (GameUtil.inPlayerReachXY(walker.x, walker.y, walker.facing, 4, 3) && walker.shotTimer < 0) {
                    // The first shot comes 10 ticks after entering state 4, then one every 40
                    // ticks.
                    walker.cooldown = 10;
                    walker.state = 4;
                }
                else {
                    final Walker walker3 = walker;
                    walker3.x += 2 * walker.facing;
                    if (GameUtil.canStandOn(walker.x, walker.y, walker.facing)) {
                        walker.state = 5;
                        walker.hitTimer = GameUtil.randomInRange(15, 26);
                    }
                }
            }
            else if (walker.state == 3) {
                // index 7 comes seven ticks after entering state 3, then 30 more ticks pass before
                // removal.
                if (walker.frameIndex == 7) {
                    walker.idleTimer = 30;
                    walker.state = 6;
                    GameUtil.spawnExplosion(walker.x, walker.y, GameUtil.randomInRange(0, 10));
                }
            }
            else if (walker.state == 4) {
                final Walker walker4 = walker;
                ++walker4.attackTimer;
                if (walker.cooldown == 0) {
                    final GameObject ball = new GameObject(1, walker.facing);
                    GameUtil.spawnShot(walker.x + 18 * walker.facing, walker.y - 18);
                    ball.posX = walker.x + 18 * walker.facing;
                    ball.posY = walker.y - 18;
                    // Horizontal speed grows with the distance to the player: 170 pixels gives 10.
                    // The type is the facing, ±1, so applyFireDamage never counts these balls
                    // against enemies.
                    ball.velX = GameUtil.abs((Player3.posX - walker.x) / 17) * walker.facing;
                    ball.velY = -15;
                    GameCanvas.projectiles.addElement(ball);
                    walker.cooldown = 40;
                }
                // Leaving after 80 ticks allows at most two shots per attack, at ticks 10 and 50.
                // The shotTimer of 8 to 12 ticks holds off the next attack.
                if (!GameUtil.inPlayerReachXY(walker.x, walker.y, walker.facing, 4, 3) || walker.attackTimer > 80) {
                    walker.state = 2;
                    walker.attackTimer = 0;
                    walker.shotTimer = GameUtil.randomInRange(8, 13);
                }
            }
            else if (walker.state == 6) {
                if (walker.idleTimer == 0) {
                    GameMap.bullets.removeElement(walker);
                }
            }
            else if (walker.state == 5 && walker.hitTimer == 0) {
                walker.state = 2;
                walker.facing = -walker.facing;
            }
        }
        // Timers count down every tick, going below zero. States test for exactly 0, so each
        // setting fires once.
        final Walker walker5 = walker;
        --walker5.hitTimer;
        final Walker walker6 = walker;
        --walker6.idleTimer;
        final Walker walker7 = walker;
        --walker7.cooldown;
        final Walker walker8 = walker;
        --walker8.shotTimer;
        final Walker walker9 = walker;
        ++walker9.frameIndex;
        final Walker walker10 = walker;
        // The wrap runs after the state logic, so the index fits the current state's row before
        // the frame lookup.
        if (walker10.frameIndex >= Walker.frameTable[walker.state].length) {
            walker.frameIndex = 0;
        }
        if (walker.state != 3 && walker.state != 6 && GameCanvas.player.state != 5 && GameCanvas.player.state != 6 && GameCanvas.player.state != 7 && GameCanvas.player.state != 10 && GameUtil.collidePlayerAt(walker.x, walker.y)) {
            // A stomp takes 5 per level of upgradeLevels[0], half the projectile rate.
            walker.health -= GameCanvas.player.jumpPower + GameCanvas.playerStats.upgradeLevels[0] * 5;
            if (walker.health <= 0) {
                walker.frameIndex = 0;
                walker.state = 3;
            }
            else {
                // Keeps the health bar visible for about ten ticks.
                walker.hurtTimer = 10;
            }
        }
        if (walker.state != 3 && walker.state != 6) {
            walker.damageTaken = GameUtil.applyFireDamage(walker.x, walker.y, walker.health);
            if (walker.damageTaken != walker.health) {
                walker.health = walker.damageTaken;
                if (walker.health <= 0) {
                    walker.frameIndex = 0;
                    walker.state = 3;
                }
                else {
                    walker.hurtTimer = 10;
                }
            }
        }
        walker.frame = Walker.frameTable[walker.state][walker.frameIndex];
        --walker.hurtTimer;
    }
    
    static {
        Walker.frameTable = new int[][] { new int[1], new int[1], { 5, 5, 6, 6, 7, 7, 8, 8 }, { 2, 2, 2, 2, 3, 3, 3, 3 }, { 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11 }, { 6 }, { 4 } };
    }
}
