/*
 * Runs a flying enemy that loops through a fixed flight path keyed to a phase counter and, outside
 * the flight window, fires pairs of shots into GameCanvas.projectiles. update() first acts on the
 * state (2 waiting, 4 firing, 6 dying), then moves along the phase path, advances its counters,
 * applies damage and switches to state 6 once health is 0 or below. The static speed is shared by
 * every Dragon, so a re-roll by one changes the climb and descent of all.
 */
import javax.microedition.lcdui.Graphics;

public final class Dragon
{
   private int x;
   private int y;
   private int state;
   private int frameCount;
   private int direction = 1;
   private int waitTimer = 0;
   private int fuse = 0;
   private int cooldown;
   private int pause;
   private int health = 250;
   private int age;
   private int phase;
   private int tick;
   /**
    * Vertical step for the climb and descent segments, re-rolled at phase 202 between them: with 1
    * before and 3 after, the climbs lift 40, the first descent drops 20 and the fast one drops 60,
    * so the loop ends 40 px lower.
    */
   private static int speed;

   public Dragon(int x, int y)
   {
      state = 2;
      this.x = x;
      this.y = y;
   }

   public final void draw(Graphics g)
   {
      g.drawImage(Assets.groundPlaneImage, this.x - 12, this.y - 24, 0);

      // The bar sits 10 px above the top of the 24 px image.
      if (this.state != 3 && this.state != 6) Renderer.drawHealthBar(g, this.x - 12, this.y - 34, this.health);
   }

   public final void update()
   {
      if (this.state == 0 || this.state == 1) {
         // states 0 and 1 have no behaviour of their own
      } else if (this.state == 2) {
         // outside the flight part of the phase cycle: start attacking
         if (this.phase < 110 || this.phase > 222) {
            this.cooldown = 10;
            this.state = 4;
         }
      } else if (this.state == 3) {
         this.state = 6;
      } else if (this.state == 4) {
         // cooldown fires only at exactly 0: entering state 4 sets it to 10, so the first volley
         // comes 10 updates later, and each volley of two shots, flying away from the facing side
         // at a random speed, sets it to 20.
         if (this.cooldown == 0) {
            for(int i = 0; i < 2; ++i) {
               GameObject shot = new GameObject(5, -this.direction);
               shot.posX = this.x + -this.direction * 12;
               shot.posY = this.y + 12;
               shot.velX = GameUtil.randomInRange(4, 7) * -this.direction;
               shot.velY = GameUtil.randomInRange(-1, 3);
               GameCanvas.projectiles.addElement(shot);
               this.cooldown = 20;
            }
         }

         if (this.phase > 110 && this.phase <= 222) {
            this.state = 2;
         }
      } else if (this.state == 6) {
         GameCanvas.map.bombers.removeElement(this);
         GameUtil.spawnLoot(this.x, this.y, 10);
         GameUtil.spawnParticles(this.x - 12, this.y - 36, 5);
         GameUtil.spawnDebris(this.x, this.y);
      }

      // flight path driven by the phase counter, which wraps after 252
      if (this.phase > 110 && this.phase <= 130) {
         --this.x;
         this.y -= speed;
      } else if (this.phase == 131) {
         this.direction = -this.direction;
      } else if (this.phase > 131 && this.phase <= 151) {
         ++this.x;
         this.y -= speed;
      } else if (this.phase > 151 && this.phase <= 181) {
         this.x += 2;
      } else if (this.phase > 181 && this.phase <= 201) {
         ++this.x;
         this.y += speed;
      } else if (this.phase == 202) {
         this.direction = -this.direction;
         speed = GameUtil.randomInRange(1, 5);
      } else if (this.phase > 202 && this.phase <= 212) {
         this.x -= 2;
         this.y += 2 * speed;
      } else if (this.phase > 222 && this.phase <= 252) {
         this.x -= 2;
      } else if (this.phase > 252) {
         // Past 252 the counter becomes 0 and the increment below makes it 1; phases 213 to 222
         // match no branch, so the dragon hovers there.
         this.phase = 0;
      }

      ++this.frameCount;
      ++this.phase;
      --this.waitTimer;
      --this.fuse;
      --this.cooldown;
      --this.pause;
      ++this.tick;
      ++this.age;

      // health becomes whatever applyHitDamage returns for the area at (x − 4, y − 22), 40 wide
      // and 38 high.
      this.health = GameCanvas.utils.applyHitDamage(this.x - 4, this.y - 22, 40, 38, this.health);

      boolean dead;
      if (this.health <= 0) {
         this.age = 0;
         dead = true;
      } else {
         dead = false;
      }

      if (dead) {
         this.state = 6;
      }

      if (this.frameCount % 10 == 0) {
         GameUtil.spawnSmoke(this.x + 20, this.y + 10);
      }

      if (this.frameCount % 20 == 0 && this.health < 10) {
         GameUtil.spawnEmblems(this.x + 8, this.y - 14);
      }

      // bob up and down
      if (this.tick % 3 == 0) {
         // Over each three ticks y goes +1, then −1, then stays, so the bobbing adds no drift.
         ++this.y;
      }

      if (this.tick % 3 == 1) {
         --this.y;
      }

   }

   static {
      speed = 1;
   }
}
