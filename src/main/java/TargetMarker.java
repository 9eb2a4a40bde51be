import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TargetMarker {
	int posX; // Position X
	int posY; // Position Y
	int tick; // Current animation tick
	private static Image markerImage; // Spritesheet for marker animation

	/**
	 * Each frame is held for two updates.
	 */
	private int[] frameIndices = {0, 0, 1, 1, 2, 2, 3, 3}; // Animation frame sequence
	private int currentFrame; // Current animation frame index

	static {
		try {
			markerImage = Image.createImage("/trungtau.png");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public final void update() {
		// tick rises before the lookup, so frame 0 shows once. The marker is removed on tick 7,
		// after frame 3.
		tick++;
		currentFrame = frameIndices[tick];

		// Remove marker once animation sequence is complete
		if (tick >= frameIndices.length - 1) {
			GameCanvas.effects.removeElement(this);
			tick = 0;
		}
	}

	public final void render(Graphics g) {
		// Frames are 16-pixel squares stacked down the image. Frame 3 starts at y 48.
		g.drawRegion(markerImage, 0, currentFrame << 4, 16, 16, 0, posX, posY, 0);
	}
}
