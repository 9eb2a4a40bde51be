import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
 * A soldier that walks and fires along its facing. It removes itself from GameMap.shooters when
 * its death delay ends.
 */
public final class Enemy4 {
	private int baseHealth = 20; // Base health value before scaling
	private int posX; // Position X
	private int posY; // Position Y
	private int state = 0; // State: 0=Falling, 1=Idle, 2=Walking, 3=Dying, 4=Shooting, 5=Turning, 6=Dead
	private int health; // Current health points
	private int maxHealth; // Max health after scaling
	private int facing = -1; // 1 or -1
	private int damageFlash = 0; // Timer for showing the health bar after a hit
	private int deathTimer = 0; // Delay before removal after death
	private int attackCooldown; // Cooldown between fires
	private int frameIndex; // Animation frame index
	private int animFrame; // Current animation frame
	private int retreatTimer; // Delay before shooting can start again
	private int pauseTimer = 0; // Pause before turning around
	private int age = 0; // Counter for elapsed frames
	private int updatedHealth; // Health after applying other damage sources

	// Animation frame sequences per state:
	// 0: Falling
	// 1: Idle
	// 2: Walking
	// 3: Dying
	// 4: Shooting
	// 5: Turning
	// 6: Dead
	private static int[][] frameTable = {new int[1], new int[1], {5, 5, 6, 6, 7, 7, 8, 8},
			{2, 2, 2, 2, 3, 3, 3, 3},
			{10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10,
			11, 11, 11, 11, 11, 11, 11, 11,
			11, 11, 11, 11, 11, 11, 11, 11,
			11, 11, 11, 11, 11, 11, 11, 11},
			{6}, {4}};

	public Enemy4(int posX, int posY) {
		this.posX = posX;
		this.posY = posY;
		this.health = GameUtil.scaleByLevel(health, baseHealth);
		// maxHealth keeps the starting value as the health-bar ratio's base.
		this.maxHealth = health;
	}

	public final void update() {
		// State machine handling
		if (state == 0) {
			// Falling state
			posY++;
			// Tiles are 24 pixels, stored row by row. On landing posY snaps down to the tile edge,
			// so 50 becomes 48.
			int tileY = (posY - 1) / 24;
			if (GameMap.passable[tileY * GameMap.columns + (posX / 24)] == 1) {
				posY = (posY / 24) * 24;
				state = 2; // Transition to Walking
			}
		}
		// state 1: Idle (no action)
		else if (state == 2) {
			// Walking state
			if (!GameUtil.inPlayerReachX(posX, posY, facing, 5) || retreatTimer >= 0) {
				posX += 2 * facing;
				if (GameUtil.blockedAhead(posX, posY, facing)) {
					state = 5; // Turn around
					pauseTimer = GameUtil.randomInRange(15, 26);
				}
			} else {
				// Player is in range, prepare to shoot
				state = 4; // Shooting
				attackCooldown = 10;
			}
		} else if (state == 3) {
			// Dying state
			if (frameIndex == 7) {
				// Index 7 is the last of the eight dying frames. Removal follows about 30 updates
				// later.
				deathTimer = 30;
				state = 6;
				GameUtil.spawnLoot(posX, posY, GameUtil.randomInRange(0, 10));
			}
		}
		// state 4: Shooting
		else if (state == 4) {
			// attackCooldown is 10 on entry, so the first shot comes about 10 updates later, then
			// one every 40.
			if (attackCooldown == 0) {
				// Create bullet 
				GameObject bullet = new GameObject(3, facing);
				GameUtil.spawnShot(posX + 18 * facing, posY - 18);

				// Bullet starts slightly in front of the enemy
				bullet.posX = posX + (facing * 12);
				bullet.posY = posY - 18; // Slightly above ground

				// Set bullet velocity in the direction enemy is facing
				bullet.velX = facing * 5;
				bullet.velY = 0;     // Horizontal movement only

				GameCanvas.projectiles.addElement(bullet);
				attackCooldown = 40; // Cooldown between shots
			}

			// Check if player moved out of range
			if (!GameUtil.inPlayerReachX(posX, posY, facing, 5) || age > 100) {
				// age is not reset on entering state 4. After more than 100 updates of walking,
				// this state ends on its first update.
				state = 2; // Return to Walking
				age = 0;
				retreatTimer = GameUtil.randomInRange(8, 13);
			}
		} else if (state == 6) {
			// Dead state - wait before removal
			if (deathTimer == 0) {
				GameMap.shooters.removeElement(this);
			}
		} else if (state == 5) {
			// Turning state - wait before turning around
			if (pauseTimer == 0) {
				state = 2; // Return to Walking
				facing = -facing; // Flip direction
			}
		}

		// Decrement all timers
		pauseTimer--;
		// Timers fall every update after the state checks. The checks test for exactly 0, so each
		// fires once, N updates after being set to N, then keeps going negative.
		deathTimer--;
		attackCooldown--;
		retreatTimer--;

		// Update animation frame
		frameIndex++;
		// This runs after the state machine, so an index past a shorter table is reset before the
		// lookup below.
		if (frameIndex >= frameTable[state].length) {
			frameIndex = 0;
		}

		// Check collisions with player
		if (state != 3 && state != 6 && // Not dying
				GameCanvas.player.state != 5 &&
				GameCanvas.player.state != 6 && // Not in special animations
				GameCanvas.player.state != 7 &&
				GameCanvas.player.state != 10 &&
				GameUtil.collidePlayerAt(posX, posY)) {
			// Apply player damage with upgrades bonus
			health -= (GameCanvas.player.attackPower + GameCanvas.playerStats.upgradeLevels[0] * 5);
			// Contact damage is player.attackPower plus 5 per level in upgradeLevels[0]. For example,
			// 10 + 2 * 5 = 20.
			if (health <= 0) {
				frameIndex = 0;
				state = 3; // Dying
			} else {
				// damageFlash also falls this update, so the bar shows for 9 updates.
				damageFlash = 10; // Show health bar for 10 frames
			}
		}

		// Check for damage from other sources
		if (state != 3 && state != 6) { // Not already dying
			// This is skipped if contact damage already started dying. Otherwise both sources can
			// hit in one update.
			updatedHealth = GameUtil.applyFireDamage(posX, posY, health);
			if (updatedHealth != health) {
				health = updatedHealth;
				if (health <= 0) {
					frameIndex = 0;
					state = 3; // Dying
				} else {
					damageFlash = 10; // Show health bar for 10 frames
				}
			}
		}
		
		// Update animation frame for rendering
		animFrame = frameTable[state][frameIndex];
		age++;
		damageFlash--;
	}

	/**
	 * Frames are 32-pixel squares stacked down the sheet. posX, posY lie 12 pixels in from the
	 * frame's left and 30 down from its top.
	 */
	public final void render(Graphics g) {
		// Draw enemy sprite from sprite sheet based on animation frame
		g.drawRegion(Assets.soldierImage, 0, animFrame << 5, 32, 32, (facing == 1 ? Sprite.TRANS_NONE : Sprite.TRANS_MIRROR), posX - 12, posY - 30, 0);

		// Draw health bar if not dying and recently damaged
		if (state != 3 && state != 6 && damageFlash > 0) {
			Renderer.drawGauge(g, posX - 12, posY - 34, health, maxHealth);
		}
	}
}
