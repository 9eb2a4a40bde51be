/*
 * Runs one ground soldier as a state machine that advances each tick. State 0 falls until the tile
 * at the soldier's feet has GameMap.passable value 1, and state 2 patrols. State 4 moves faster
 * while the player is within reach, and state 5 pauses and then turns. State 3 plays a death row,
 * and state 6 lingers before the soldier removes itself from GameMap.walker2s. After the state
 * step, each update applies player and fire damage, turns the soldier toward a nearby player, and
 * picks the sprite row from frameTable by state and frameTick.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class Walker2
{
  int x;
  int y;
  private int frameTick;
  private int dir = -1;
  private int pauseTimer = 0;
  private int deathTimer = 0;
  private int attackTimer;
  private int frame;
  int state = 0;
  private int moveTimer;
  private int health;
  private int maxHealth;
  private int baseHealth = 10;
  private int hitFlash = 0;

  private int newHealth;

  /**
   * Rows are indexed by state and hold one sprite row per tick, so states 0 and 1 always draw row
   * 0.
   */
  private static int[][] frameTable = new int[][] {
    new int[1],
    new int[1],
    new int[] { 5, 5, 6, 6, 7, 7, 8, 8 },
    new int[] { 2, 2, 2, 2, 3, 3, 3, 3 },
    new int[] { 12, 12, 13, 13, 14, 14, 15, 15 },
    new int[] { 6 },
    new int[] { 4 }
  };

  public Walker2(int x, int y)
  {
    this.x = x;
    this.y = y;
    // health still holds its default of 0 when it is passed in, and the result also becomes
    // maxHealth for the gauge.
    health = GameUtil.scaleByLevel(health, baseHealth);
    maxHealth = health;
  }

  public final void paint(Graphics g)
  {
    // frame << 5 picks a 32-pixel row of the sheet, so frame 13 reads from y 416.
    g.drawRegion(Assets.soldierImage, 0, frame << 5, 32, 32, dir == 1 ? Sprite.TRANS_NONE : Sprite.TRANS_MIRROR, x - 12, y - 30, 0);

    // The gauge appears only while hitFlash is positive. A hit sets hitFlash to 10 and each update
    // lowers it by one.
    if (state != 3 && state != 6 && hitFlash > 0)
    {
      Renderer.drawGauge(g, x - 12, y - 34, health, maxHealth);
    }

    if (GameUtil.inPlayerReachX(x, y, dir, 2) && state != 5 && state != 3 && state != 6)
    {
      g.drawRegion(Assets.knifeImage, 0, 0, 10, 5, dir == 1 ? Sprite.TRANS_NONE : Sprite.TRANS_MIRROR, x + 12 * dir, y - 18, 0);
    }
  }

  public final void update()
  {
    // Falling movement
    if (state == 0)
    {
      y += 1;
      // The check uses y - 1 so that the tile tested is the one the feet stand in. On landing, y
      // snaps down to the tile's top edge, so a y of 50 becomes 48.
      if (GameMap.passable[(y - 1) / 24 * GameMap.columns + x / 24] == 1)
      {
        y = y / 24 * 24;
        state = 2;
      }
    }
    else if (state == 1)
    {
    }
    else if (state == 2)
    {
      if (GameUtil.inPlayerReachX(x, y, dir, 2))
      {
        state = 4;
      }
      else
      {
        x += 2 * dir;
        if (GameUtil.blockedAhead(x, y, dir))
        {
          state = 5;
          pauseTimer = GameUtil.randomInRange(15, 26);
        }
      }
    }
    else if (state == 3)
    {
      // frameTick 7 is the last entry of the dying row. deathTimer then counts down, and the walker
      // is removed when it reaches exactly 0, 30 updates later.
      if (frameTick == 7)
      {
        deathTimer = 30;
        state = 6;
        GameUtil.spawnLoot(x, y, GameUtil.randomInRange(0, 10));
      }
    }
    else if (state == 4)
    {
      if (!GameUtil.inPlayerReachX(x, y, dir, 2))
      {
        state = 2;
      }

      x += 3 * dir;
      if (GameUtil.blockedAhead(x, y, dir))
      {
        state = 5;
        pauseTimer = GameUtil.randomInRange(15, 26);
      }
    }
    else if (state == 6)
    {
      if (deathTimer == 0)
      {
        GameMap.walker2s.removeElement(this);
      }
    }
    else if (state == 5 && pauseTimer == 0)
    {
      // Waits until pauseTimer, set on entering state 5, counts down to exactly 0, then turns round
      // and walks on.
      state = 2;
      dir = -dir;
    }

    pauseTimer--;
    deathTimer--;
    attackTimer--;
    moveTimer--;
    frameTick++;

    if (frameTick >= frameTable[state].length)
    {
      frameTick = 0;
    }

    // Damage from player
    if (state != 3 && state != 6 && GameCanvas.player.state != 5 && GameCanvas.player.state != 6 
    && GameCanvas.player.state != 7 && GameCanvas.player.state != 10 
    && GameUtil.collidePlayerAt(x, y))
    {
      // For example, attackPower 4 with upgrade level 2 deals 4 + 10 = 14.
      health -= GameCanvas.player.attackPower + GameCanvas.playerStats.upgradeLevels[0] * 5;

      if (health <= 0)
      {
        frameTick = 0;
        state = 3;
      }
      else
      {
        hitFlash = 10;
      }
    }

    // Damage from fire
    if (state != 3 && state != 6)
    {
      // Only a changed value counts as a hit, so an unchanged health leaves hitFlash and the state
      // alone.
      newHealth = GameUtil.applyFireDamage(x, y, health);
      if (newHealth != health)
      {
        health = newHealth;
        if (health <= 0)
        {
          frameTick = 0;
          state = 3;
        }
        else
        {
          hitFlash = 10;
        }
      }
    }

    // Turn to face player
    if (GameCanvas.player.state != 5 && GameCanvas.player.state != 6 && GameCanvas.player.state != 7 
    && state != 3 && state != 6)
    {
      // The soldier turns only when the player is within 24 pixels behind it horizontally and
      // within 12 pixels vertically.
      if (dir == 1 && x - 24 < Player3.posX && x > Player3.posX 
      && y + 12 > Player3.posY && y - 12 < Player3.posY)
      {
        dir = -1;
      }
      else if (dir == -1 && x + 24 > Player3.posX 
      && x < Player3.posX && y + 12 > Player3.posY
      && y - 12 < Player3.posY)
      {
        dir = 1;
      }
    }

    frame = frameTable[state][frameTick];
    hitFlash--;
  }
}
