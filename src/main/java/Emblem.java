/*
 * Shows a 16×16 emblem cut from a sprite sheet that is loaded once for all instances, and counts
 * updates in timer.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Emblem
{
   private static Image image;
   private int timer;
   int kind;
   int x;
   int y;

   static {
      try {
         image = Image.createImage("/trungtau.png");
      } catch (IOException e) {
         e.printStackTrace();
      }
   }

   public final void draw(Graphics g)
   {
      // kind picks the row, so kind 2 reads the cell 32 px down.
      g.drawRegion(image, 0, this.kind << 4, 16, 16, 0, this.x, this.y, 0);
   }

   public final void update()
   {
      ++this.timer;
      if (this.timer % 5 == 0) {
         // Every fifth update this empties the shared emblems list.
         GameCanvas.emblems.removeAllElements();
      }
   }
}
