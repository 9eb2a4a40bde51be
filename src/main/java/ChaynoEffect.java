/*
 * A one-shot animation drawn from a sheet loaded once for all instances, whose 59x64 frames are
 * stacked 64 px apart; each update steps the frame, and at the end of the sequence the effect
 * removes itself from GameCanvas.particles.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ChaynoEffect {
    private static Image image;
    private int[] frameMap;
    int frameIndex;
    private int currentFrame;
    int posX;
    int posY;

    static {
        try {
            image = Image.createImage("/chayno.png");
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    public ChaynoEffect() {
        this.frameMap = new int[]{0, 0, 0, 0, 1, 1, 1, 1, 2, 2, 2, 2, 3, 3, 3, 3};
    }

    public final void draw(Graphics g) {
        g.drawRegion(image, 0, this.currentFrame << 6, 59, 64, 0, this.posX, this.posY, 0);
    }

    public final void update() {
        ++this.frameIndex;
        this.currentFrame = this.frameMap[this.frameIndex];
        // Removal happens at the last entry, index 15, and resetting frameIndex keeps a reused
        // object from indexing past the array.
        if (this.frameIndex >= this.frameMap.length - 1) {
            GameCanvas.particles.removeElement(this);
            this.frameIndex = 0;
        }
    }
}
