import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * A five-frame burst that removes itself from GameCanvas.bursts when its sequence ends.
 */
public final class BurstEffect {
	int posX; // position X
	int posY; // position Y
	int tick; // current animation tick
	private static Image burstFrame0, burstFrame1, burstFrame2, burstFrame3, burstFrame4;

	private int currentFrame; // current animation frame
	private int[] frameIndices = {0, 1, 2, 3, 4}; // animation sequence

	static {
		// A failed load is only printed, and that frame and all later ones stay null.
		try {
			// Load burst animation frames during class initialization
			burstFrame0 = Image.createImage("/d00.png");
			burstFrame1 = Image.createImage("/d01.png");
			burstFrame2 = Image.createImage("/d02.png");
			burstFrame3 = Image.createImage("/d03.png");
			burstFrame4 = Image.createImage("/d04.png");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public final void update() {
		// tick rises before the lookup, so updates show frames 1 to 4. The update that reaches
		// frame 4 removes the burst and sets tick back to 0.
		tick++;
		currentFrame = frameIndices[tick];

		// Remove from the bursts list and reset tick
		if (tick >= frameIndices.length - 1) {
			GameCanvas.bursts.removeElement(this);
			tick = 0;
		}
	}

	/**
	 * Frame 0 is drawn only before the first update. Each frame cuts a region of its own size from
	 * its image's top-left.
	 */
	public final void render(Graphics g) {
		// Draw the appropriate frame of the burst animation
		// Choose direction based on player facing direction
		
		if (currentFrame == 0)
			g.drawRegion(burstFrame0, 0, 0, 5, 2, (GameCanvas.player.facing == 1 ? Sprite.TRANS_NONE : Sprite.TRANS_MIRROR),
					posX, posY, 0);
		if (currentFrame == 1)
			g.drawRegion(burstFrame1, 0, 0, 10, 4, (GameCanvas.player.facing == 1 ? Sprite.TRANS_NONE : Sprite.TRANS_MIRROR),
					posX, posY, 0);
		if (currentFrame == 2)
			g.drawRegion(burstFrame2, 0, 0, 10, 6, (GameCanvas.player.facing == 1 ? Sprite.TRANS_NONE : Sprite.TRANS_MIRROR),
					posX, posY, 0);
		if (currentFrame == 3)
			g.drawRegion(burstFrame3, 0, 0, 5, 4, (GameCanvas.player.facing == 1 ? Sprite.TRANS_NONE : Sprite.TRANS_MIRROR),
					posX, posY, 0);
		if (currentFrame == 4)
			g.drawRegion(burstFrame4, 0, 0, 5, 4, (GameCanvas.player.facing == 1 ? Sprite.TRANS_NONE : Sprite.TRANS_MIRROR),
					posX, posY, 0);
	}
}
