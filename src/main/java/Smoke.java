import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Smoke
{
    private int[] frames; // sekuenca e kuadrave të animacionit

    int frameIndex; // numri i hapit të animacionit
    private int currentFrame; // kuadri që vizatohet
    int x, y; // pozicioni

    private static Image image; // imazhi i tymit
    /**
     * Loaded once for all instances; on failure the error is only printed and image stays null.
     */
    static
    {
        // ngarko imazhin e tymit
        try
        {
            image = Image.createImage("/khoi.png");
        }
        catch (IOException err)
        {
            // printo gabimin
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
        // vizato kuadrin aktual
        g.drawRegion(
            image, 0, currentFrame * 15, 14, 15, 0, x, y, 0);
    }

    public void update()
    {
        // Incremented before the read and reset at 7, the last index, so while it starts below 7
        // frames is never read out of range.
        frameIndex++;
        currentFrame = frames[frameIndex];
        // kur animacioni mbaron, largohet nga lista
        if (frameIndex >= frames.length - 1)
        {
            GameCanvas.smokePuffs.removeElement(this);
            frameIndex = 0;
        }
    }
}
