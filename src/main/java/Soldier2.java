import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
 * An enemy that falls to the ground, walks, pauses and turns, fires when the player is ahead, and
 * is removed after a death animation; state selects the row of frameTable.
 */
public final class Soldier2
{
    private int x, y; // pozicioni
    private int state = 0; // statusi
    private int frame; // kuadri
    private int frameTick; // numëruesi i kuadrit
    private int direction = -1; // drejtimi
    private int pauseTimer = 0;// kohëmatësi i pushimit para kthimit
    private int deathTimer = 0;// kohëmatësi para largimit pas vdekjes
    private int health;// shëndeti
    private int maxHealth;
    private int fireTimer; // kohëmatësi i nisjes së zjarrit

    private int baseHealth = 15; // vlera bazë për llogaritjen e shëndetit
    private int hurtTimer = 0;// sa gjatë shfaqet shiriti i jetës pas goditjes
    private int newHealth;// shëndeti i ri

    private int cooldown; // pritja para gjuajtjes tjetër

    public Soldier2(int x, int y)
    {
        this.x = x; // koordinata e vendosur X
        this.y = y; // koordinata e vendosur Y
        // health still holds its default 0 when passed here; baseHealth is the other input to the
        // level scaling.
        this.health = GameUtil.scaleByLevel(health, baseHealth);
        // maxHealth keeps the full value as the maximum of the life gauge drawn in draw().
        this.maxHealth = health;
    }

    // kuadrat e animacionit për çdo status
    private static int[][] frameTable =
    {
        { 0 }, // statusi i rënies
        { 0 }, // statusi i qëndrimit
        { 5, 5, 6, 6, 7, 7, 8, 8 }, // ecja
        { 2, 2, 2, 2, 3, 3, 3, 3 }, // vdekja
        { 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 1 }, // gjuajtja
        { 6 }, // pushimi para kthimit
        { 4 } // i vdekur, para largimit
    };

    public void draw(Graphics g)
    {
        // frame << 5 picks row frame * 32 of a vertical strip of 32x32 frames, e.g. frame 6 gives
        // y 192; direction 1 draws unmirrored, -1 mirrored.
        g.drawRegion(
            Assets.soldierImage, 0, frame << 5, 32, 32,
            direction == 1 ? Sprite.TRANS_NONE : Sprite.TRANS_MIRROR, x - 12,
            y - 30, 0);
        // nëse armiku është gjallë dhe sapo u godit, vizato shiritin e tij të jetës
        if (state != 3 && state != 6 && hurtTimer > 0)
            Renderer.drawGauge(g, x - 12, y - 34, health, maxHealth);
    }

    public void update()
    {
        // statusi i rënies
        if (state == 0)
        {
            y++;
            // gjen tokën
            if (GameMap.passable[(y - 1) / 24 * GameMap.columns + x / 24] == 1)
            {
                // Tiles are 24 px; the ground test above uses row (y - 1) / 24, and this snaps y
                // down to the tile edge, e.g. 49 becomes 48.
                y = y / 24 * 24;
                state = 2;
            }
        }
        // statusi i qëndrimit
        else if (state == 1) { }
        // statusi i ecjes
        else if (state == 2)
        {
            // nëse lojtari është në rrezen e zjarrit
            if (GameUtil.inPlayerReachX(x, y, direction, 3) && cooldown <= 0)
            {
                // Counted down once per update; the shot fires when it equals 0, about ten updates
                // later, and cooldown > 0 keeps it walking 10 to 20 updates between shots.
                fireTimer = 10; // ngarkoni armën
                state = 4; // kalon në statusin e zjarrit
            }
            // ose ec në drejtimin aktual
            else
            {
                x += 2 * direction; // ec
                // nëse nuk mund të vazhdojë, ndalon për pak kohë
                if (GameUtil.blockedAhead(x, y, direction))
                {
                    state = 5; // kalon në statusin e pushimit
                    // The pause ends when pauseTimer counts down to exactly 0, then the soldier
                    // turns round.
                    pauseTimer = GameUtil.randomInRange(15, 26);
                }
            }
        }
        // statusi i vdekjes
        else if (state == 3)
        {
            // kur animacioni arrin kuadrin 7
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

        // statusi i zjarrit
        else if (state == 4)
        {
            // koha e ngarkimit mbaroi
            if (fireTimer == 0)
            {
                // krijo plumbin në drejtimin aktual me shpejtësi 5
                GameUtil.spawnBullet(
                    x + 12 * direction, y - 18, 5 * direction, 0, direction, 2);
                // krijo flakën e grykës
                GameUtil.spawnShot(x + 16 * direction, y - 18);

                // ngarkoni armën
                fireTimer = GameUtil.randomInRange(45, 55);
                // pritja para gjuajtjes tjetër
                cooldown = GameUtil.randomInRange(10, 20);

                // kthehet në ecje
                state = 2;
            }
        }
        // i vdekur, para largimit
        else if (state == 6)
        {
            // e largon armikun nga lista pasi të kalojë koha
            if (deathTimer == 0) GameMap.soldier2s.removeElement(this);
        }
        // statusi i pushimit
        else if (state == 5)
            // pushimi mbaroi
            if (pauseTimer == 0)
            {
                state = 2; // ec në drejtimin e kundërt
                direction = -direction;
            }

        // update të tjerë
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

        // logjika e përplasjes me lojtarin
        if (state != 3 && state != 6)
        {
            // vetëm kur lojtari nuk është në statuset 5, 6, 7 ose 10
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

        // dëmi nga gjuajtjet e lojtarit
        if (state != 3 && state != 6)
        {
            newHealth = GameUtil.applyFireDamage(x, y, health);
            // A changed return value is the only sign that a shot hit.
            if (newHealth != health)
            {
                health = newHealth;
                // nëse shëndeti bie në zero, kalon në statusin 3 nga kuadri 0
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

        // marrin kuadrin e animacionit
        frame = frameTable[state][frameTick];
        hurtTimer--; // reduktimi i kohës
    }
}
