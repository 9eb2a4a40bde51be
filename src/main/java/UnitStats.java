public final class UnitStats {
	// Position coordinates
	int posX;
	int posY;

	int hits;
	int phase = 2;

	int iconRow;
	int frameIndex;

	/**
	 * The broken crate's animation: five frames at the icon's row, then five one 19 px row down.
	 */
	int[] frameOffsets = { 0, 0, 0, 0, 0, 19, 19, 19, 19, 19};

	public UnitStats(int initialX, int initialY) {
		posX = initialX;
		posY = initialY;
	}
}
