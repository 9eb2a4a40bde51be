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
    private int attackTimer = 0; // movement timer
    private int health = 1500; // the boss's health
    private int tick; // frame counter
    private int facing = -1; // direction

    private int moveCounter = 0; // charge counter
    private int phaseCounter = 0; // phase counter
    private boolean needsDecision = true; // pick a new phase
    int x, y; // position

    // animations
    private static int[][] frameTable =
    {
        { 0, 0, 1, 1 }, // state 0
        { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1 }, // moving
        { 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 3, 3, 3, 3, 3, 3, 3 }, // first volley
        { 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1 }, // charge
        { 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 3, 3, 3, 3, 3, 3, 3 }, // second volley
        { 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 3, 3, 3, 3, 3, 3, 3 }
    // third volley
    };

    public void draw(Graphics g)
    {
        // frame * 66 picks a row of a vertical strip of 80x66 frames, e.g. frame 3 gives y 198.
        g.drawRegion(
            Assets.finalBossImage, 0, frame * 66, 80, 66, Sprite.TRANS_NONE, x,
            y - 60, 0);
        // draw the boss's health bar
        Renderer.drawHealthBar(g, x + 16, y - 65, health);
    }

    public void update()
    {
        // State 0 runs none of the phase logic; only the common updates below apply.
        if (state != 0)
            // first volley
            if (state == 2)
            {
                // Both timers must be below zero to fire; phaseCounter runs 0 to 66, so shots can
                // come at 0, 22, 44 and 66, at most four per phase.
                if (cooldown < 0
                    && attackTimer < 0)
                    if (phaseCounter % 22
                                       == 0) // a shot every 22 frames
                    {
                        GameObject shoot = new GameObject(-11, facing);
                        shoot.posX = x + 20;
                        shoot.posY = y - 16;
                        shoot.velX = -3; // flies left
                        shoot.velY = 0;
                        GameCanvas.projectiles.addElement(shoot);
                    }
                phaseCounter++;
                // phaseCounter also advances while firing is held back, so the phase always lasts
                // 67 updates.
                if (phaseCounter > 66) // length of the phase
                {
                    cooldown = 40; // wait between phases
                    needsDecision = true;
                    phaseCounter = 0;
                }
            }
            // moving state
            else if (state == 1)
            {
                // move left, then right
                if (attackTimer < 20 && attackTimer > 0) x--;
                else if (attackTimer >= 20 && attackTimer < 40) x++;

                // after moving, pick the next phase at random
                else if (GameUtil.inPlayerReachXY(x + 24, y, facing, 16, 3) && attackTimer < 0)
                {
                    // Reached only once attackTimer is below zero and the player is in reach.
                    // Before that, attackTimer counting down from 40 steps the boss right while it
                    // is 39 to 20, then left while 19 to 1.
                    state = GameUtil.randomInRange(2, 6);
                    frameIndex = 0;
                }
            }
            // charge: goes left for 25 frames and comes back
            else if (state == 3)
            {
                // 25 updates at 7 px take it 175 px left, the next 25 bring it back to the start.
                if (moveCounter >= 0 && moveCounter < 25) x -= 7;
                else if (moveCounter >= 25 && moveCounter < 50) x += 7;

                moveCounter++;
                if (moveCounter >= 50) needsDecision = true;
            }
            else if (state == 4)
            { // second volley
                // Counter runs 0 to 30: at most two shots, and the phase lasts 31 updates.
                if (cooldown < 0 && attackTimer < 0)
                {
                    // a shot every 30 frames
                    if (phaseCounter % 30 == 0)
                    {
                        GameObject shoot = new GameObject(-12, facing);
                        shoot.posX = x + 20;
                        shoot.posY = y - 16;
                        shoot.velX = -3; // flies left
                        shoot.velY = 0;
                        shoot.phaseTimer = -11;
                        GameCanvas.projectiles.addElement(shoot);
                    }
                }
                phaseCounter++;
                // length of the phase
                if (phaseCounter > 30)
                {
                    cooldown = 40; // wait between phases
                    needsDecision = true;
                    phaseCounter = 0;
                }
            }
            else if (state == 5)
            { // third volley
                // Counter runs 0 to 60: up to three shots, spawned 16 px higher than in the other
                // phases.
                if (cooldown < 0 && attackTimer < 0)
                {
                    // a higher shot every 30 frames
                    if (phaseCounter % 30 == 0)
                    {
                        GameObject shoot = new GameObject(-13, facing);
                        shoot.posX = x + 20;
                        shoot.posY = y - 32;
                        shoot.velX = -3; // flies left
                        shoot.velY = 0;
                        shoot.phaseTimer =
                            -11;
                        GameCanvas.projectiles.addElement(shoot);
                    }
                }
                phaseCounter++;
                // length of the phase
                if (phaseCounter > 60)
                {
                    cooldown = 40; // wait between phases
                    needsDecision = true;
                    phaseCounter = 0;
                }
            }
        // common updates
        tick++;
        frameIndex++;
        cooldown--;
        attackTimer--;
        // while the player is in state 5, the boss moves
        if (GameCanvas.player.state == 5 && state != 1 && state != 3)
        {
            // Touching the player (state 5) interrupts any phase except moving and charging.
            state = 1;
            attackTimer = 40;
        }
        // Wraps before the state may change below; the index stays valid only because rows 1 to 5
        // all hold 20 entries.
        if (frameIndex >= frameTable[state].length) frameIndex = 0;

        // pick a new phase at random
        if (needsDecision)
        {
            // With attackTimer at 40 the check below puts the boss in state 1 on this update; the
            // next attack is picked from state 1 after it ends.
            attackTimer = 40;
            state = GameUtil.randomInRange(2, 6);
            moveCounter = 0;
            needsDecision = false;
        }

        // while the movement timer runs it stays in the moving state
        if (attackTimer > 0) state = 1;

        // if the player touches the boss's body
        if (GameUtil.playerInRect(x + 5, y - 25, 70, 25)
            && GameCanvas.player.state != 5 && GameCanvas.player.state != 6 && GameCanvas.player.state != 7
        )
        {
            // Excluding player states 5, 6 and 7 lets one touch knock the player back only once,
            // since the touch sets state 5.
            GameUtil.spawnParticles(Player3.posX - 24, Player3.posY - 48, 2);
            // the player goes to state 5
            GameCanvas.player.state = 5;
            GameCanvas.player.invulnerableTime = 50;
            // the animation goes back to its first frame
            GameCanvas.player.frame = 0;
        }
        // with low health, emblems every 20 frames
        if (health <= 10)
            if (tick % 20 == 0)
                GameUtil.spawnEmblems(x, y - 48);

        // damage from the player's shots
        health = GameCanvas.utils.applyHitDamage(x + 20, y - 50, 20, 15, health);

        // if it dies
        if (health <= 0)
        {
            // Removes itself from boss2s; the rest of this update still runs.
            GameCanvas.map.boss2s.removeElement(this);
            // gives 1000 gold
            GameCanvas.playerStats.gold += 1000;
            GameUtil.spawnParticles(x - 24, y - 48, 8);
            GameUtil.spawnDebris(x - 24, y - 48);
        }
        frame = frameTable[state][frameIndex];
    }
}
