/*
 * Plays a short four-frame impact animation from its own sheet, which a static initializer loads
 * once. Each Spark removes itself from GameCanvas.impacts when its frame table runs out.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Spark
{
  private int[] frameTable;
  int frameIndex;
  private int frame;
  int x;
  int y;
  private static Image sparkImage;

  static
  {
    try
    {
      sparkImage = Image.createImage("/chamdat.png");
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
  }

  public Spark()
  {
    this.frameTable = new int[] { 0, 0, 1, 1, 2, 2, 3, 3 };
  }

  public final void paint(Graphics g)
  {
    g.drawRegion(sparkImage, 0, this.frame * 13, 12, 13, 0, this.x + 5, this.y, Graphics.HCENTER | Graphics.VCENTER);
  }

  public final void update()
  {
    this.frameIndex++;
    // The index is incremented before the lookup, so entry 0 is never looked up, and removal
    // happens on reaching the last entry.
    this.frame = this.frameTable[this.frameIndex];
    if (this.frameIndex >= this.frameTable.length - 1)
    {
      GameCanvas.impacts.removeElement(this);
      frameIndex = 0;
    }
  }
}
