import javax.microedition.lcdui.Graphics;

/**
 * Shop screen with two modes, Beli top-up packs and the upgrade list. upgradeMode and dialogOpen
 * are static, so every instance shares them.
 */
public final class ShopMenu {
	int beli = 0;
	int gold = 0;
	static boolean upgradeMode = false;
	static boolean dialogOpen = false;

	int yOffset = 0;
	int selectedItem = 0;

	/**
	 * Indices 0 to 5 are leveled upgrades capped at 4. update never raises the last two, which are
	 * one-off purchases.
	 */
	int[] upgradeLevels = { 0, 0, 0, 0, 0, 0, 0, 0 };
	int selectedUpgrade = 0;

	private int scrollOffset;
	private int scrollBaseX = 0;

	private int frameCounter = 0;

	// Beli price per upgrade level
	private int[][] beliPrices = {
		{ 500, 1000, 2000, 4000 }, // Fire
		{ 400, 800, 1600, 3200 }, // Rate of fire
		{ 600, 1200, 2000, 4000 }, // Reload speed
		{ 500, 900, 1600, 3200 }, // Armor
		{ 650, 1000, 1600, 3200 }, // Anti-armor
		{ 800, 2000, 3000, 5000 }, // Health
		{ 1000 }, // Bullets
		{ 500 }  // Life
	};

	// Gold price per upgrade level
	private int[][] goldPrices = {
		{ 5000, 12000, 20000, 50000 }, // Fire
		{ 4500, 10000, 20000, 38000 }, // Rate of fire
		{ 8000, 16000, 30000, 50000 }, // Reload speed
		{ 6000, 11000, 22000, 36000 }, // Armor
		{ 7000, 18000, 28000, 40000 }, // Anti-armor
		{ 8000, 18000, 40000, 60000 }, // Health
		new int[1],
		new int[1]
	};

	// Upgrade names, one column per language
	private String[][] upgradeNames = {
		{ "H\u1ecfa L\u1ef1c", "Fire" },
		{ "T\u1ed1c \u0110\u1ed9 B\u1eafn", "Rate Of Speed" },
		{ "T\u1ed1c \u0110\u1ed9 N\u1ea1p", "Speed Loader" },
		{ "Gi\u00e1p \u0110\u00e2m", "Bulletproof Armor" },
		{ "Gi\u00e1p \u0110\u1ea1n", "Anti-Armor" },
		{ "M\u00e1u", "Healthy" },
		{ "\u0110\u1ea1n", "Bullet" },
		{ "M\u1ea1ng", "Life" }
	};

	// Top-up fee notices, one column per language
	private String[][] itemDescriptions = {
		{ "Ph\u00ed n\u1ea1p 1200 Beli l\u00e0 5000 vn\u0111.", "5000 vn\u0111 cost 1200 Beli" },
		{ "Ph\u00ed n\u1ea1p 2700 Beli l\u00e0 10000 vn\u0111.", "10000 vn\u0111 cost 2700 Beli" },
		{ "Ph\u00ed n\u1ea1p 6000 Beli l\u00e0 15000 vn\u0111.", "15000 vn\u0111 cost 6000 Beli" }
	};

	/**
	 * Order must match the switch in update, the rows drawn in render and itemDescriptions.
	 * Indices 0, 1 and 2 are the 1200, 2700 and 6000 packs.
	 */
	private String[] packLabels = { "1200 Beli", "2700 Beli", "6000 Beli" };

	private int dialogTimer = 0;
	int dialogResult = 0;

	/**
	 * Only one of the three branches (upgrade list, pack list, purchase dialog) handles keys in a
	 * frame, and clearKeys follows each handled press.
	 */
	public final void update() {
		// Every upgrade row is shifted up by this amount.
		scrollOffset = GameCanvas.cameraY;
		// The timer runs only once a result (1 or 2) is set. See the reset at the end.
		if (dialogResult > 0) dialogTimer++;

		frameCounter++;

		if (upgradeMode) {
			// Upgrade menu controls
			if (GameCanvas.keyHeldState[2]) {
				selectedUpgrade--;
				GameCanvas.clearKeys();
			} else if (GameCanvas.keyHeldState[8]) {
				selectedUpgrade++;
				GameCanvas.clearKeys();
			} else if (GameCanvas.keyHeldState[5] || GameCanvas.keyHeldState[12]) {
				// Rows 0 to 5 stop at level 4, the length of their price rows, so a level of 4 is
				// never used as an index. Gold is offered only at levels 0 and 1 and is tried
				// first. Beli is charged only when gold is not taken. A balance must exceed the
				// price, not just equal it. For example, Fire at level 1 with exactly 12000 gold
				// falls through to the 1000 Beli price.
				if (selectedUpgrade < upgradeLevels.length - 2) {
					// Leveled upgrades
					if (upgradeLevels[selectedUpgrade] < 4) {
						// Check which payment method to use
						if (gold > goldPrices[selectedUpgrade][upgradeLevels[selectedUpgrade]] && upgradeLevels[selectedUpgrade] < 2) {
							// Pay with gold
							gold -= goldPrices[selectedUpgrade][upgradeLevels[selectedUpgrade]];
							upgradeLevels[selectedUpgrade]++;
						} else if (beli > beliPrices[selectedUpgrade][upgradeLevels[selectedUpgrade]]) {
							// Pay with Beli
							beli -= beliPrices[selectedUpgrade][upgradeLevels[selectedUpgrade]];
							upgradeLevels[selectedUpgrade]++;
						}
					}
				} else {
					// One-off purchases (bullets, lives)
					if (beli > beliPrices[selectedUpgrade][0]) {
						// Row length-2 grants 300 bullets and the last row grants 5. render shows
						// the same 300 and 5.
						if (selectedUpgrade == upgradeLevels.length - 2) {
							// Buy bullets
							GameCanvas.specialAmmo += 300;
							beli -= 1000;
						} else {
							// Buy lives
							GameCanvas.player.lives += 5;
							beli -= 500;
						}
					}
				}

				// The press is cleared and the game saved whether or not anything was bought.
				GameCanvas.clearKeys();
				RecordSaver.saveGame();
			}
		} else if (!dialogOpen) {
			// Shop menu controls
			if (GameCanvas.keyHeldState[2]) {
				selectedItem--;
				GameCanvas.clearKeys();
			} else if (GameCanvas.keyHeldState[8]) {
				selectedItem++;
				GameCanvas.clearKeys();
			} else if (GameCanvas.keyHeldState[5]) {
				// With dialogResult at 0, the dialog opens on the confirmation for selectedItem.
				dialogOpen = true;
				GameCanvas.clearKeys();
			}
		} else {
			// Purchase dialog controls
			if (GameCanvas.keyHeldState[12] || (GameCanvas.keyHeldState[5] && dialogResult == 0)) {
				// Process the top-up for the selected pack
				switch (selectedItem) {
					// Each pack's first callback credits Beli and sets dialogResult to 1. For
					// packs 0 and 1 the second callback sets dialogResult to 2.
					case 0:
						// 1200 Beli pack
						GameUtil.sendSms(TextResources.buyCommand, TextResources.smsNumberA, new BuySmallPackAction(this), new CancelBuyAction(this));
						break;
					case 1:
						// 2700 Beli pack
						GameUtil.sendSms(TextResources.buyCommand, TextResources.smsNumberB, new BuyMediumPackAction(this), new ConfirmCloseAction(this));
						break;
					case 2:
						// 6000 Beli pack
						GameUtil.sendSms(TextResources.buyCommand, TextResources.smsNumberC, new BuyLargePackAction(this), new ActionTrigger(this));
						break;
				}

				// This save comes straight after sendSms returns. The timed reset below saves
				// again once a result is set.
				RecordSaver.saveGame();
				GameCanvas.clearKeys();
			} else if (GameCanvas.keyHeldState[13]) {
				// Close dialog
				dialogOpen = false;
				// Closing the dialog also leaves upgrade mode.
				upgradeMode = false;
				GameCanvas.clearKeys();
			}
		}

		// Toggle upgrade mode
		if (GameCanvas.keyHeldState[12] && !upgradeMode && !dialogOpen) {
			// This is checked after the branches above, so the press that enters upgrade mode is
			// not also handled as a purchase in the same frame.
			upgradeMode = true;
			GameCanvas.clearKeys();
		}

		// Adjust y offset for small screens
		if (GameCanvas.screenWidth < 230) {
			// yOffset is never cleared. At 5 it packs rows 20 pixels apart and lifts the header
			// lines in render.
			yOffset = 5;
		}

		// Initialize scroll position
		if (scrollBaseX == 0) {
			// 0 means not yet set. A 240-wide screen gives 80, and upgrade names end at this x.
			scrollBaseX = GameCanvas.screenWidth / 3;
		}

		// Handle wraparound for menu items
		if (selectedUpgrade < 0) {
			// The wraps run after input and before render reads the indices. Upgrades go from -1
			// to 7 and from 8 to 0. Packs go from 3 to 0 and from -1 to 2.
			selectedUpgrade = upgradeLevels.length - 1;
		} else if (selectedUpgrade > upgradeLevels.length - 1) {
			selectedUpgrade = 0;
		}

		// Handle wraparound for shop items
		if (selectedItem > packLabels.length - 1) {
			selectedItem = 0;
		} else if (selectedItem < 0) {
			selectedItem = packLabels.length - 1;
		}

		// Reset dialog after 30 frames
		if (dialogTimer > 30) {
			// After 31 frames showing a result, the dialog closes, upgrade mode ends and the game
			// is saved.
			dialogTimer = 0;
			dialogOpen = false;
			upgradeMode = false;
			dialogResult = 0;
			RecordSaver.saveGame();
		}
	}

	public final void render(Graphics g) {
		Renderer.drawTiles(g);

		if (!dialogOpen) {
			// Draw right soft-key button
			g.setColor(5592405); // Dark gray
			g.fillRoundRect(GameCanvas.cameraX + GameCanvas.screenWidth - 50, GameCanvas.screenHeight - 20, 40, 15, 8, 8);
			// The label is offset by (40 - n) / 2 inside the 40-pixel button, where n is
			// GameUtil.textWidth of the label.
			Fonts.labelFont.drawString(g, TextResources.backLabel, GameCanvas.cameraX + GameCanvas.screenWidth - 50 + (40 - GameUtil.textWidth(TextResources.backLabel)) / 2, GameCanvas.screenHeight - 20, 0);

			// Draw left soft-key button
			g.fillRoundRect(GameCanvas.cameraX + 10, GameCanvas.screenHeight - 20, 40, 15, 8, 8);
			if (!upgradeMode) {
				Fonts.labelFont.drawString(g, TextResources.toLabel, GameCanvas.cameraX + 10 + (40 - GameUtil.textWidth(TextResources.toLabel)) / 2, GameCanvas.screenHeight - 20, 0);
			} else {
				Fonts.labelFont.drawString(g, TextResources.selectLabel, GameCanvas.cameraX + 10 + (40 - GameUtil.textWidth(TextResources.selectLabel)) / 2, GameCanvas.screenHeight - 20, 0);
			}
		}

		// Draw map frame if screen is large enough
		if (GameCanvas.screenWidth > 230) {
			// A width of exactly 230 gets neither the frame nor the small-screen yOffset.
			Renderer.drawMapFrame(g, 1);
		}

		// Draw currency information
		Fonts.labelFont.drawString(g, "Beli: ", 10, 10 - 2 * yOffset, 0);
		Fonts.labelFont.drawString(g, beli + "", 40, 10 - 2 * yOffset, 0);
		Fonts.labelFont.drawString(g, TextResources.goldLabel + " :", 10, 25 - 2 * yOffset, 0);
		Fonts.labelFont.drawString(g, gold + "", 50, 25 - 2 * yOffset, 0);

		// Draw shop title
		Fonts.titleFont.drawString(g, TextResources.storeLabel + "", originX, 45 - 3 * yOffset, Graphics.HCENTER | Graphics.VCENTER);

		if (upgradeMode) {
			// Draw upgrade menu
			Fonts.labelFont.drawString(g, TextResources.priceLabel + ":", originX, 10 - 2 * yOffset, 0);

			// Level 4 has no price entry, so 0 is shown. Both prices appear only at levels 0 and 1
			// of rows 0 to 5, matching when update accepts gold.
			if (upgradeLevels[selectedUpgrade] < 4) {
				if (upgradeLevels[selectedUpgrade] < 2 && selectedUpgrade < upgradeLevels.length - 2) {
					// Show Beli and gold price
					Fonts.labelFont.drawString(g, TextResources.orLabel + "", originX, 25 - 2 * yOffset, 0);
					Fonts.highlightFont.drawString(g, beliPrices[selectedUpgrade][upgradeLevels[selectedUpgrade]] + " Beli ", originX + 30, 10 - 2 * yOffset, 0);
					Fonts.highlightFont.drawString(g, goldPrices[selectedUpgrade][upgradeLevels[selectedUpgrade]] + " " + TextResources.goldLabel, originX + 30, 25 - 2 * yOffset, 0);
				} else {
					// Show Beli price only
					Fonts.highlightFont.drawString(g, beliPrices[selectedUpgrade][upgradeLevels[selectedUpgrade]] + " Beli", originX + 30, 10 - 2 * yOffset, 0);
				}
			} else {
				// Max upgrade level reached
				Fonts.highlightFont.drawString(g, "0", originX + 30, 10 - 2 * yOffset, 0);
			}

			// Draw shop image
			if (GameCanvas.screenWidth > 230) {
				g.drawImage(Assets.shopImage, originX, GameCanvas.screenHeight / 6 * 5 - 10, Graphics.HCENTER | Graphics.VCENTER);
			}

			// Set clipping region for upgrade list
			g.setClip(0, 70 - 3 * yOffset, originX << 1, 150 - 6 * yOffset);

			// Draw upgrade names
			for (int i = 0; i < upgradeNames.length; i++) {
				// Row i sits at y 70 + i * (25 - yOffset) - 3 * yOffset - scrollOffset. Row 2 with
				// no scroll is at 120, or at 95 with yOffset 5. Names are right-aligned to end at
				// scrollBaseX. The clip set above stays in force for the rest of this call, the
				// dialog included.
				Fonts.labelFont.drawString(g, upgradeNames[i][TextResources.language] + ":", (scrollBaseX - Fonts.labelFont.stringWidth(upgradeNames[i][TextResources.language])), 70 + i * (25 - yOffset) - 3 * yOffset - scrollOffset, 0);
			}

			// Draw selected upgrade (with blinking effect)
			if (frameCounter % 4 == 0 || frameCounter % 4 == 1) {
				// The bold name shows on two frames of every four, which makes the blink. Its x
				// uses the regular font's width so it lines up with the plain name.
				Fonts.highlightFont.drawString(g, upgradeNames[selectedUpgrade][TextResources.language] + ":", (scrollBaseX - Fonts.labelFont.stringWidth(upgradeNames[selectedUpgrade][TextResources.language])), 70 + selectedUpgrade * (25 - yOffset) - 3 * yOffset - scrollOffset, 0);
			}

			// Draw upgrade level indicators
			for (int i = 0; i < upgradeLevels.length; i++) {
				for (int j = 0; j < upgradeLevels[i]; j++) {
					// Draws one 10-pixel dot per level, 20 pixels apart, just right of the name
					// column.
					g.setColor(0xFF0000); // Red
					g.fillArc(GameCanvas.screenWidth / 3 + 10 + j * 20, 73 + i * (25 - yOffset) - 3 * yOffset - scrollOffset, 10, 10, 0, 360);
				}
			}

			// Draw level slots or purchase amounts
			for (int i = 0; i < upgradeLevels.length; i++) {
				// The last two rows show the amounts update grants instead of a slot image.
				if (i < upgradeLevels.length - 2) {
					// Leveled upgrades - show slot image
					g.drawImage(Assets.shopRingImage, GameCanvas.screenWidth / 3 + 10, 73 + i * (25 - yOffset) - 3 * yOffset - scrollOffset, 0);
				} else if (i == upgradeLevels.length - 2) {
					// Bullets - show 300
					Fonts.labelFont.drawString(g, "300", GameCanvas.screenWidth / 3 + 10, 70 + i * (25 - yOffset) - 3 * yOffset - scrollOffset, 0);
				} else {
					// Lives - show 5
					Fonts.labelFont.drawString(g, "5", GameCanvas.screenWidth / 3 + 10, 70 + i * (25 - yOffset) - 3 * yOffset - scrollOffset, 0);
				}
			}
		} else {
			// Draw shop menu
			Fonts.labelFont.drawString(g, TextResources.topUpBeliLabel + " :", GameCanvas.screenWidth / 18, 65, 0);

			// Draw shop items
			Fonts.labelFont.drawString(g, "1200 Beli ", GameCanvas.screenWidth / 14, 80, 0);
			Fonts.labelFont.drawString(g, TextResources.topUpNotice1 + "", GameCanvas.screenWidth / 12, 95, 0);

			Fonts.labelFont.drawString(g, "2700 Beli  ", GameCanvas.screenWidth / 14, 110, 0);
			Fonts.labelFont.drawString(g, TextResources.topUpNotice2 + "", GameCanvas.screenWidth / 12, 125, 0);

			Fonts.labelFont.drawString(g, "6000 Beli  ", GameCanvas.screenWidth / 14, 140, 0);
			Fonts.labelFont.drawString(g, TextResources.topUpNotice3 + "", GameCanvas.screenWidth / 12, 155, 0);

			// Highlight selected item (with blinking effect)
			if (frameCounter % 4 == 0 || frameCounter % 4 == 1) {
				// Pack rows are 30 pixels apart from y 80, so the highlight lands on 80, 110 or
				// 140.
				Fonts.highlightFont.drawString(g, packLabels[selectedItem], GameCanvas.screenWidth / 14, 80 + selectedItem * 30, 0);
			}

			// Draw buy button
			g.setColor(5592405); // Dark gray
			g.fillRoundRect(GameCanvas.cameraX + GameCanvas.screenWidth / 2 - 20, GameCanvas.screenHeight - 20, 40, 15, 8, 8);
			Fonts.labelFont.drawString(g, TextResources.topUpLabel, GameCanvas.cameraX + GameCanvas.screenWidth / 2 - 20 + (40 - GameUtil.textWidth(TextResources.topUpLabel + "")) / 2, GameCanvas.screenHeight - 20, 0);

			// Draw shop image
			if (GameCanvas.screenWidth > 230) {
				g.drawImage(Assets.shopImage, originX, GameCanvas.screenHeight / 4 * 3, Graphics.HCENTER | Graphics.VCENTER);
			}
		}

		// Draw dialog if open
		if (dialogOpen) {
			// The tiles are redrawn over the menu before the dialog.
			Renderer.drawTiles(g);
			Renderer.drawMapFrame(g, 0);

			// Draw shop image
			g.drawImage(Assets.shopImage, originX, GameCanvas.screenHeight / 4, Graphics.HCENTER | Graphics.VCENTER);

			// Draw dialog box
			g.fillRoundRect(GameCanvas.cameraX + GameCanvas.screenWidth / 2 - 85, GameCanvas.screenHeight / 2 - 20, 170, 40, 10, 10);

			// dialogResult 0 asks for confirmation, 1 shows success and 2 shows the error. The
			// timer in update ends states 1 and 2.
			if (dialogResult == 0) {
				// Show purchase confirmation
				Fonts.labelFont.drawString(g, itemDescriptions[selectedItem][TextResources.language] + "", GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2 - 20, Graphics.HCENTER | Graphics.TOP);

				// Draw confirm and cancel buttons
				g.setColor(12303291); // Light gray
				g.fillRoundRect(GameCanvas.cameraX + GameCanvas.screenWidth / 2 - 75, GameCanvas.cameraY + GameCanvas.screenHeight / 2, 40, 15, 8, 8);
				g.fillRoundRect(GameCanvas.cameraX + GameCanvas.screenWidth / 2 + 35, GameCanvas.cameraY + GameCanvas.screenHeight / 2, 40, 15, 8, 8);

				Fonts.highlightFont.drawString(g, TextResources.topUpLabel, GameCanvas.cameraX + GameCanvas.screenWidth / 2 - 75 + (40 - Fonts.highlightFont.stringWidth(TextResources.topUpLabel)) / 2, GameCanvas.cameraY + GameCanvas.screenHeight / 2, 0);
				Fonts.highlightFont.drawString(g, TextResources.noLabel, GameCanvas.cameraX + GameCanvas.screenWidth / 2 + 35 + (40 - Fonts.highlightFont.stringWidth(TextResources.noLabel)) / 2, GameCanvas.cameraY + GameCanvas.screenHeight / 2, 0);
			} else if (dialogResult == 1) {
				// Show purchase success message
				Fonts.highlightFont.drawString(g, TextResources.topUpSuccessMsg + "", GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2 - 10, Graphics.HCENTER | Graphics.TOP);
			} else if (dialogResult == 2) {
				// Show purchase error message
				Fonts.highlightFont.drawString(g, TextResources.networkErrorMsg + "", GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2 - 10, Graphics.HCENTER | Graphics.TOP);
			}
		}
	}

	// X position for UI elements
	int originX;
}
