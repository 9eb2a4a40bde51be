public final class UnitStats {
	// Position coordinates
	int posX;
	int posY;

	int health;
	int phase = 2;

	int speed;
	int cooldown;

	/**
	 * Ten slots, unlike the eight in ShopMenu. The last five start at 19.
	 */
	int[] upgradeLevels = { 0, 0, 0, 0, 0, 19, 19, 19, 19, 19};

	public UnitStats(int initialX, int initialY) {
		posX = initialX;
		posY = initialY;
	}
}
