/*
 * Moves one flying enemy along a fixed loop driven by a phase counter that climbs past 252 and
 * then restarts. While the phase lies outside 110 to 222 it fires pairs of bullets in the
 * direction opposite to dir. Health drops through GameCanvas.utils.applyHitDamage. At zero health
 * the next update runs state 6, which spawns effects and loot and removes the flyer from
 * GameCanvas.map.flyers.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class Flyer
{
  private int cooldown;
  private int x;
  private int y;
  private int state = 2;
  private int dir = 1;
  private int fireTimer = 0;
  private int hitTimer = 0;
  private int moveTimer;
  private int health = 150;
  private int phase;
  private int frame;
  private int tick = 0;
  /**
   * Because this field is static, every Flyer shares it, so the reroll at phase 202 changes the
   * climb and dive speed of all flyers at once.
   */
  private static int speed = 1;

  /**
   * Each animation cycle lasts ten ticks: five on sprite row 0, then five on sprite row 1.
   */
  private int[] frameCounts = new int[] { 0, 0, 0, 0, 0, 1, 1, 1, 1, 1 };

  public Flyer(int x, int y)
  {
    this.x = x;
    this.y = y;
  }

  public final void paint(Graphics g)
  {
    g.drawRegion(Assets.flyingSoldierImage, 0, frameCounts[frame] * 37, 33, 37, dir == 1 ? Sprite.TRANS_NONE : Sprite.TRANS_MIRROR, x - 12, y - 24, 0);

    if (state != 3 && state != 6)
    {
      Renderer.drawHealthBar(g, x - 12, y - 34, health);
    }
  }

  public final void update()
  {
    if (state == 0 || state == 1)
    {
    }
    else if (state == 2)
    {
      // Outside the flight window the flyer switches to state 4 to shoot, and the cooldown of 10
      // delays the first volley by ten updates.
      if (phase < 110 || phase > 222)
      {
        cooldown = 10;
        state = 4;
      }
    }
    else if (state == 3)
    {
      state = 6;
    }
    else if (state == 4)
    {
      if (cooldown == 0)
      {
        // Both bullets spawn at the same point with separately random speeds, and cooldown is set
        // to 20 so the next pair waits 20 ticks.
        for (int i = 0; i < 2; i++)
        {
          GameUtil.spawnBullet(x + -(14 * dir), y - 20, 
          -(GameUtil.randomInRange(4, 7) * dir), 
          GameUtil.randomInRange(-1, 3), -dir, 2);
          cooldown = 20;
        }
      }

      if (phase > 110 && phase <= 222)
      {
        state = 2;
      }
    }
    else if (state == 6)
    {
      GameUtil.spawnParticles(x + 16 * -dir, y - 36, 5);
      GameUtil.spawnDebris(x, y);
      GameCanvas.map.flyers.removeElement(this);
      GameUtil.spawnLoot(x, y, 10);
    }

    // Flight pattern
    if (phase > 110 && phase <= 130)
    {
      x -= 1;
      y -= speed;
    }
    else if (phase == 131)
    {
      dir = -dir;
    }
    else if (phase > 131 && phase <= 151)
    {
      x += 1;
      y -= speed;
    }
    else if (phase > 151 && phase <= 181)
    {
      x += 2;
    }
    else if (phase > 181 && phase <= 201)
    {
      x += 1;
      y += speed;
    }
    else if (phase == 202)
    {
      dir = -dir;
      speed = GameUtil.randomInRange(1, 5);
    }
    else if (phase > 202 && phase <= 212)
    {
      x -= 2;
      y += 2 * speed;
    }
    else if (phase > 222 && phase <= 252)
    {
      x -= 2;
    }
    else if (phase > 252)
    {
      // The reset happens only after a phase above 252, so with the increment below the cycle
      // restarts at phase 1.
      phase = 0;
    }

    phase++;
    fireTimer--;
    hitTimer--;
    cooldown--;
    moveTimer--;
    frame++;
    tick++;

    // Take damage from explosions
    if (health > 0)
    {
      health = GameCanvas.utils.applyHitDamage(x - 12, y - 21, 33, 30, health);
    }

    if (health <= 0)
    {
      frame = 0;
      state = 6;
    }

    if (tick % 10 == 0)
    {
      GameUtil.spawnSmoke(x - 10 * -dir, y + 10);
    }

    if (tick % 20 == 0)
    {
      if (health < 10)
      {
        GameUtil.spawnEmblems(x + 8, y - 14);
      }
    }

    if (frame > frameCounts.length - 1)
    {
      frame = 0;
    }
  }
}
