/*
 * Runs one boss as a small state machine that update advances each tick and paint draws. State 2
 * walks it left and then right on a 40-tick stateTimer. State 1 fires projectiles into
 * GameCanvas.projectiles until its ammo runs out, and any positive stateTimer forces it back to
 * walking. Contact and attack choice compare the map tile indices of the boss and Player3. At zero
 * health the boss removes itself from GameCanvas.map.bosses and spawns loot and effects.
 */
import javax.microedition.lcdui.Graphics;

/**
 * Boss enemy that walks back and forth, fires one of three projectile
 * types and knocks the player back on contact.
 */
public final class Boss
{
  /**
   * There is one row per state and one entry per tick, and each entry is a sprite row in the
   * sheet. Rows 1 and 2 last 20 ticks.
   */
  private static int[][] stateFrames = new int[][] {
    new int[] { 0, 0, 1, 1 },
    new int[] { 
      0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 1 
    },
    new int[] { 
      0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1 
    }
  };
  private int state = 2;
  private int frameIndex;
  private int attackCooldown = 0;
  private int ammo;
  private int stateTimer = 0;
  private int attackType = 1;
  private int health = 1000;
  private int frame;
  int y;
  int x;
  private int tick;

  public final void paint(Graphics g)
  {
    if (state == 0)
    {
      g.drawRegion(Assets.bossWalkImage, 0, frameIndex * 62, 76, 62, 0, x - 30, y - 60, 0);
    }

    if (state == 1)
    {
      g.drawRegion(Assets.bossShootImage, 0, frameIndex * 62, 104, 62, 0, x - 60, y - 60, 0);
    }

    if (state == 2)
    {
      g.drawRegion(Assets.bossWalkImage, 0, frameIndex * 62, 76, 62, 0, x - 30, y - 60, 0);
    }

    Renderer.drawHealthBar(g, x - 12, y - 65, health);
  }

  public final void update()
  {
    if (state == 0)
    {
    }
    else if (state == 1)
    {
      if (attackCooldown < 0 && stateTimer < 0)
      {
        if (attackType == 1)
        {
          GameObject projectile = new GameObject(5, -1);
          projectile.posX = x - 60;
          projectile.posY = y - 32;
          projectile.velX = -6;
          // With ammo counting down from 5, integer division gives velY values of 1, 1, 0, 0, -1
          // and -1, so the six shots fan out.
          projectile.velY = ammo / 2 - 1;
          ammo--;
          GameCanvas.projectiles.addElement(projectile);
          attackCooldown = 20;
        }
        else if (attackType == 2)
        {
          GameObject projectile = new GameObject(7, -1);
          // The shifts multiply ammo by 8 and by 4, so at ammo 5 the shot starts 40 pixels right
          // of and 20 pixels lower than a shot at ammo 0. Losing 5 per shot allows two shots from
          // each refill.
          projectile.posX = x - 60 + (ammo << 3);
          projectile.posY = y - 43 + (ammo << 2);
          projectile.velX = -8;
          projectile.velY = 0;
          ammo -= 5;
          GameCanvas.projectiles.addElement(projectile);
          attackCooldown = 25;
        }
        else if (attackType == 3)
        {
          GameObject projectile = new GameObject(8, -1);
          projectile.posX = x - 60;
          projectile.posY = y - 32;
          projectile.velX = -6;
          projectile.velY = 0;
          ammo -= 5;
          GameCanvas.projectiles.addElement(projectile);
          attackCooldown = 20;
        }
      }
    }
    else if (state == 2)
    {
      // Walking back and forth
      if (stateTimer < 20 && stateTimer > 0)
      {
        x--;
      }
      else if (stateTimer >= 20 && stateTimer < 40)
      {
        x++;
      }
      else if (GameUtil.inPlayerReachXY(x + 24, y, -1, 16, 3) && stateTimer < 0)
      {
        state = 1;
        frame = 0;
      }
    }

    tick++;
    frame++;
    attackCooldown--;
    stateTimer--;

    // Return to walking while the player is in state 5
    if (GameCanvas.player.state == 5 && state != 2)
    {
      state = 2;
      stateTimer = 40;
    }

    if (frame >= stateFrames[state].length)
    {
      frame = 0;
    }

    if (ammo < 0)
    {
      ammo = 5;
      stateTimer = 40;
      // A tile index is the row times GameMap.columns plus the column, using 24-pixel tiles. For
      // example, y 48 and x 100 with 30 columns give 1 * 30 + 4 = 34.
      int playerTileIdx = (Player3.posY - 1) / 24 * GameMap.columns + Player3.tileX;
      int bossTileIdx = (y - 1) / 24 * GameMap.columns + x / 24;
      // Attack type 2 is forced when the player's index equals the boss's or is up to 5 below it.
      if (playerTileIdx <= bossTileIdx && playerTileIdx + 5 >= bossTileIdx)
      {
        attackType = 2;
      }
      else
      {
        attackType = GameUtil.randomInRange(1, 4);
      }
    }

    // Firing requires stateTimer below 0, so these 40 ticks also hold fire.
    if (stateTimer > 0)
    {
      state = 2;
    }

    int playerTileIdx = (Player3.posY - 1) / 24 * GameMap.columns + Player3.tileX;
    int bossTileIdx = (y - 1) / 24 * GameMap.columns + x / 24;

    // Boss contact with player
    if (playerTileIdx >= bossTileIdx && playerTileIdx <= bossTileIdx + 3)
    {
      if (GameCanvas.player.state != 5 && GameCanvas.player.state != 6 && GameCanvas.player.state != 7)
      {
        GameUtil.spawnParticles(x - 24, y - 48, 2);
        GameCanvas.player.state = 5;
        GameCanvas.player.invulnerableTime = 50;
        GameCanvas.player.frame = 0;
      }
    }

    if (health <= 10 && tick % 20 == 0)
    {
      GameUtil.spawnEmblems(x, y - 48);
    }

    health = GameCanvas.utils.applyHitDamage(x - 8, y - 50, 24, 24, health);
    if (health <= 0)
    {
      GameCanvas.map.bosses.removeElement(this);
      GameUtil.spawnLoot(x, y, 10);
      GameUtil.spawnParticles(x - 24, y - 48, 5);
      GameUtil.spawnDebris(x - 24, y - 48);
    }

    frameIndex = stateFrames[state][frame];
  }
}
