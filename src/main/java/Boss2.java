import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class Boss2
{
    private int frame;
    /**
     * Starts in the first firing phase.
     */
    private int state = 2;
    private int frameIndex;
    private int cooldown = 0;
    private int attackTimer = 0; // kohëmatësi i lëvizjes
    private int health = 1500; // shëndeti i boss-it
    private int tick; // numëruesi i kuadrave
    private int facing = -1; // drejtimi

    private int moveCounter = 0; // numëruesi i sulmit me vrap
    private int phaseCounter = 0; // numëruesi i fazës
    private boolean needsDecision = true; // zgjidh një fazë të re
    int x, y; // pozicioni

    // animacione
    private static int[][] frameTable =
    {
        { 0, 0, 1, 1 }, // statusi 0
        { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1 }, // lëvizja
        { 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 3, 3, 3, 3, 3, 3, 3 }, // gjuajtja e parë
        { 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1 }, // sulmi me vrap
        { 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 3, 3, 3, 3, 3, 3, 3 }, // gjuajtja e dytë
        { 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 3, 3, 3, 3, 3, 3, 3 }
    // gjuajtja e tretë
    };

    public void draw(Graphics g)
    {
        // frame * 66 picks a row of a vertical strip of 80x66 frames, e.g. frame 3 gives y 198.
        g.drawRegion(
            Assets.finalBossImage, 0, frame * 66, 80, 66, Sprite.TRANS_NONE, x,
            y - 60, 0);
        // vizato shiritin e jetës së boss-it
        Renderer.drawHealthBar(g, x + 16, y - 65, health);
    }

    public void update()
    {
        // State 0 runs none of the phase logic; only the common updates below apply.
        if (state != 0)
            // gjuajtja e parë
            if (state == 2)
            {
                // Both timers must be below zero to fire; phaseCounter runs 0 to 66, so shots can
                // come at 0, 22, 44 and 66, at most four per phase.
                if (cooldown < 0
                    && attackTimer < 0)
                    if (phaseCounter % 22
                                       == 0) // çdo 22 kuadra krijo një plumb
                    {
                        GameObject shoot = new GameObject(-11, facing);
                        shoot.posX = x + 20;
                        shoot.posY = y - 16;
                        shoot.velX = -3; // fluturon majtas
                        shoot.velY = 0;
                        GameCanvas.projectiles.addElement(shoot);
                    }
                phaseCounter++;
                // phaseCounter also advances while firing is held back, so the phase always lasts
                // 67 updates.
                if (phaseCounter > 66) // kohëzgjatja e fazës
                {
                    cooldown = 40; // pritja ndërmjet fazave
                    needsDecision = true;
                    phaseCounter = 0;
                }
            }
            // statusi i lëvizjes
            else if (state == 1)
            {
                // lëviz majtas, pastaj djathtas
                if (attackTimer < 20 && attackTimer > 0) x--;
                else if (attackTimer >= 20 && attackTimer < 40) x++;

                // pas lëvizjes zgjidh rastësisht fazën tjetër
                else if (GameUtil.inPlayerReachXY(x + 24, y, facing, 16, 3) && attackTimer < 0)
                {
                    // Reached only once attackTimer is below zero and the player is in reach.
                    // Before that, attackTimer counting down from 40 steps the boss right while it
                    // is 39 to 20, then left while 19 to 1.
                    state = GameUtil.randomInRange(2, 6);
                    frameIndex = 0;
                }
            }
            // sulmi me vrap: shkon majtas 25 kuadra dhe kthehet
            else if (state == 3)
            {
                // 25 updates at 7 px take it 175 px left, the next 25 bring it back to the start.
                if (moveCounter >= 0 && moveCounter < 25) x -= 7;
                else if (moveCounter >= 25 && moveCounter < 50) x += 7;

                moveCounter++;
                if (moveCounter >= 50) needsDecision = true;
            }
            else if (state == 4)
            { // gjuajtja e dytë
                // Counter runs 0 to 30: at most two shots, and the phase lasts 31 updates.
                if (cooldown < 0 && attackTimer < 0)
                {
                    // çdo 30 kuadra krijo një plumb
                    if (phaseCounter % 30 == 0)
                    {
                        GameObject shoot = new GameObject(-12, facing);
                        shoot.posX = x + 20;
                        shoot.posY = y - 16;
                        shoot.velX = -3; // fluturon majtas
                        shoot.velY = 0;
                        shoot.phaseTimer = -11;
                        GameCanvas.projectiles.addElement(shoot);
                    }
                }
                phaseCounter++;
                // kohëzgjatja e fazës
                if (phaseCounter > 30)
                {
                    cooldown = 40; // pritja ndërmjet fazave
                    needsDecision = true;
                    phaseCounter = 0;
                }
            }
            else if (state == 5)
            { // gjuajtja e tretë
                // Counter runs 0 to 60: up to three shots, spawned 16 px higher than in the other
                // phases.
                if (cooldown < 0 && attackTimer < 0)
                {
                    // çdo 30 kuadra krijo një plumb më lart
                    if (phaseCounter % 30 == 0)
                    {
                        GameObject shoot = new GameObject(-13, facing);
                        shoot.posX = x + 20;
                        shoot.posY = y - 32;
                        shoot.velX = -3; // fluturon majtas
                        shoot.velY = 0;
                        shoot.phaseTimer =
                            -11;
                        GameCanvas.projectiles.addElement(shoot);
                    }
                }
                phaseCounter++;
                // kohëzgjatja e fazës
                if (phaseCounter > 60)
                {
                    cooldown = 40; // pritja ndërmjet fazave
                    needsDecision = true;
                    phaseCounter = 0;
                }
            }
        // kryeni update
        tick++;
        frameIndex++;
        cooldown--;
        attackTimer--;
        // kur lojtari është në statusin 5, boss-i kalon në lëvizje
        if (GameCanvas.player.state == 5 && state != 1 && state != 3)
        {
            // Touching the player (state 5) interrupts any phase except moving and charging.
            state = 1;
            attackTimer = 40;
        }
        // Wraps before the state may change below; the index stays valid only because rows 1 to 5
        // all hold 20 entries.
        if (frameIndex >= frameTable[state].length) frameIndex = 0;

        // zgjidh një fazë të re rastësisht
        if (needsDecision)
        {
            // With attackTimer at 40 the check below puts the boss in state 1 on this update; the
            // next attack is picked from state 1 after it ends.
            attackTimer = 40;
            state = GameUtil.randomInRange(2, 6);
            moveCounter = 0;
            needsDecision = false;
        }

        // gjatë kohëmatësit të lëvizjes mbetet në statusin e lëvizjes
        if (attackTimer > 0) state = 1;

        // nëse lojtari prek trupin e boss-it
        if (GameUtil.playerInRect(x + 5, y - 25, 70, 25)
            && GameCanvas.player.state != 5 && GameCanvas.player.state != 6 && GameCanvas.player.state != 7
        )
        {
            // Excluding player states 5, 6 and 7 lets one touch knock the player back only once,
            // since the touch sets state 5.
            GameUtil.spawnParticles(Player3.posX - 24, Player3.posY - 48, 2);
            // lojtari kalon në statusin 5
            GameCanvas.player.state = 5;
            GameCanvas.player.invulnerableTime = 50;
            // animacioni kalon te kuadri i parë
            GameCanvas.player.frame = 0;
        }
        // kur shëndeti është i ulët, krijo tym çdo 20 kuadra
        if (health <= 10)
            if (tick % 20 == 0)
                GameUtil.spawnEmblems(x, y - 48);

        // dëmi nga gjuajtjet e lojtarit
        health = GameCanvas.utils.applyHitDamage(x + 20, y - 50, 20, 15, health);

        // nëse vdes
        if (health <= 0)
        {
            // Removes itself from boss2s; the rest of this update still runs.
            GameCanvas.map.boss2s.removeElement(this);
            // jep 1000 pikë
            GameCanvas.playerStats.gold += 1000;
            GameUtil.spawnParticles(x - 24, y - 48, 8);
            GameUtil.spawnDebris(x - 24, y - 48);
        }
        frame = frameTable[state][frameIndex];
    }
}
