import javax.microedition.lcdui.Graphics;

/**
 * posY is the image's bottom edge. An unlisted type draws nothing.
 */
public final class UnitSprite {
	int type; // Sprite type, selects the image to draw
	int posX; // Position X
	int posY; // Position Y

	public UnitSprite(int type) {
		this.type = type;
	}

	public final void draw(Graphics g) {
		// Draw appropriate sprite based on type
		if (type == 1) {
			g.drawImage(Assets.treeImage, posX - 12, posY, Graphics.LEFT | Graphics.BOTTOM);
		}
		else if (type == 2) {
			g.drawImage(Assets.tree2Image, posX - 12, posY, Graphics.LEFT | Graphics.BOTTOM);
		}
		else if (type == 4) {
			// Type 4 is the only type drawn without a left shift.
			g.drawImage(Assets.tree3Image, posX, posY, Graphics.LEFT | Graphics.BOTTOM);
		}
		else if (type == 3) {
			g.drawImage(Assets.tree4Image, posX - 12, posY, Graphics.LEFT | Graphics.BOTTOM);
		}
		else if (type == 5) {
			g.drawImage(Assets.crateImage, posX - 24, posY, Graphics.LEFT | Graphics.BOTTOM);
		}
		else if (type == 6) {
			g.drawImage(Assets.cakeImage, posX - 24, posY, Graphics.LEFT | Graphics.BOTTOM);
		}
	}
}
