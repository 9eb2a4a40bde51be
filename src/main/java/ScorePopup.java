/*
 * Plays either a short explosion (mode 0) cycling through three images, or a number (mode 1) that
 * rises one pixel per update. Each one removes itself from its own list when done.
 */
import javax.microedition.lcdui.Graphics;

public final class ScorePopup
{
   int x;
   int y;
   int value;
   int mode;
   int age;
   private int life;
   private int kind;
   /**
    * Image per age: ages 0 and 1 show image 0, ages 2 and 3 image 1, ages 4 and 5 image 2.
    */
   private int[] frames = new int[6];

   public ScorePopup()
   {
      this.frames[2] = 1;
      this.frames[3] = 1;
      this.frames[4] = 2;
      this.frames[5] = 2;
      this.mode = 0;
      this.life = 0;
      this.value = 0;

   }

   public final void draw(Graphics g)

   {
      if (this.mode == 0) {
         if (this.kind == 0) g.drawRegion(Assets.healthBar0Image, 0, 0, 21, 20, 0, this.x, this.y - 16, 0);
         else if (this.kind == 1) g.drawRegion(Assets.healthBar1Image, 0, 0, 29, 23, 0, this.x, this.y - 16, 0);
         else if (this.kind == 2) g.drawRegion(Assets.healthBar2Image, 0, 0, 16, 21, 0, this.x, this.y - 16, 0);

      } else if (this.mode == 1) {
         Fonts.scoreFont.drawString(g, this.value + "", this.x, this.y, 0);
      }

   }

   public final void update()
   {
      ++this.age;
      if (this.mode == 1) {
         --this.y;
         ++this.life;
      }

      if (this.mode == 0) {
         // age rises before the lookup, so the first update reads frames[1]; at age 5 the popup
         // leaves the list and age returns to 0.
         this.kind = this.frames[this.age];
         if (this.age >= this.frames.length - 1) {
            // Each mode is removed from a different list: mode 0 from explosions, mode 1 from
            // scorePopups.
            GameCanvas.explosions.removeElement(this);
            this.age = 0;
         }
      } else if (this.life > 30) {
         // life rises only in mode 1, so removal comes on the 31st update.
         GameCanvas.scorePopups.removeElement(this);
      }

   }
}
