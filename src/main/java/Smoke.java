import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Smoke
{
    private int[] frames; // animation frame sequence

    int frameIndex; // animation step
    private int currentFrame; // frame drawn
    int x, y; // position

    private static Image image; // smoke image
    /**
     * Loaded once for all instances; on failure the error is only printed and image stays null.
     */
    static
    {
        // load the smoke image
        try
        {
            image = Image.createImage("/khoi.png");
        }
        catch (IOException err)
        {
            // print the error
            err.printStackTrace();
        }
    }

    public Smoke()
    {
        // Each value picks row value * 15 of a 14x15 strip, and each frame shows for two updates.
        frames = new int[]
                 { 0, 0, 1, 1, 2, 2, 3, 3 };
    }

    public void draw(Graphics g)
    {
        // draw the current frame
        g.drawRegion(
            image, 0, currentFrame * 15, 14, 15, 0, x, y, 0);
    }

    public void update()
    {
        // Incremented before the read and reset at 7, the last index, so while it starts below 7
        // frames is never read out of range.
        frameIndex++;
        currentFrame = frames[frameIndex];
        // when the animation ends, it leaves the list
        if (frameIndex >= frames.length - 1)
        {
            GameCanvas.smokePuffs.removeElement(this);
            frameIndex = 0;
        }
    }
}
