/*
 * Controls the player: update applies projectile and walker damage, level exits, lives, weapon
 * refills and the scripted levels 21 and 22, then picks the sprite from animTable by state and
 * frame. updatePhysics moves the player by state, reading GameMap.passable cells, where 1 stops a
 * fall and 2 lets one go on, and calls resolveTileCollision for walls, ceilings and bounds. draw
 * renders the sprite, plane, rope and energy bar. posX, posY, tileX and tick are static, so other
 * classes read one shared position.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class Player3 {
	/**
	 * Respawn delay: set to 20 on entering state 6 and lowered each update; state 6 ends once it
	 * is negative.
	 */
	private int jumpTimer;
	 static int posY;
	 int state;
	 /**
	  * Index into animTable[state].
	  */
	 int frame;
	 int timer;
	 int planeFrame;
	 /**
	  * 1 or -1; multiplies horizontal moves and mirrors the sprite.
	  */
	 int facing;
	private int spriteIndex;
	 int energy;
	 /**
	  * Lowered each update; while above 0, projectile and walker hits are skipped, and draw hides
	  * the sprite on odd values so it blinks.
	  */
	 int invulnerableTime;
	 static int posX;
	 int lives;
	 int startX;
	 int ropeLength;
	 int planeX;
	 static int tileX;
	 /**
	  * Counts every update from 0 and is never reset in this class; level 21's script is timed by
	  * it.
	  */
	 static int tick;
	private static int tileY;
	 int[] planeFrames;
	 int attackPower;
	 /**
	  * Set when Enemy2's body kills the player; cleared on reaching level 12 or 18.
	  */
	 static boolean killedByBoss;
	 int maxEnergy;
	 Renderer hud;
	private EffectList effectList;
	 int[] walkFrames;
	 boolean needsInit;
	/**
	 * Set by a death that leaves lives divisible by 3; the next update picks a weapon mode and
	 * refills ammo.
	 */
	private boolean weaponRequested;
	/**
	 * Vertical speed, used downward in states 0, 5 and 10 and upward in state 3.
	 */
	public int fallSpeed;
	public int horizontalSpeed;
	 boolean ropeShown;
	public int attackCooldown;
	private static int[][] animTable;

	public Player3() {
		jumpTimer = 0;
		facing = 1;
		frame = 0;
		timer = 0;
		planeFrame = 0;
		invulnerableTime = 0;
		lives = 5;
		needsInit = true;
		attackPower = 10;
		maxEnergy = 20;
		// Starts in state 10, the descent with parachutes.
		state = 10;
		weaponRequested = false;
		ropeShown = false;
		walkFrames = new int[] { 0, 0, 1, 1, 2, 2, 3, 3 };
		planeFrames = new int[] { 0, 0, 1, 1 };
		hud = new Renderer();
		effectList = new EffectList();
		startX = 332;
		planeX = 400;
		ropeLength = 1;
		fallSpeed = 10;
		attackCooldown = 0;
		// needsInit raises this with upgrades on the first update.
		energy = maxEnergy;
	}

	public final void update() {
		boolean hitDetected;
		frame++;
		tick++;
		jumpTimer--;
		invulnerableTime--;
		if (frame >= animTable[state].length) {
			frame = 0;
		}
		int hitX = posX;
		int hitY = posY;
		// newEnergy collects this update's raw damage; each pass compares it with energy to charge
		// the reduced cost.
		int newEnergy = energy;
		hitDetected = false;
		for (int idx = 0; idx < GameCanvas.projectiles.size(); idx++) {
			GameObject proj = (GameObject) GameCanvas.projectiles
					.elementAt(idx);
			if (state != 5 && state != 6 && state != 7
					&& invulnerableTime <= 0) {
				// Types 0 to 6 and 8 test a 20 by 30 box against an 8 by 8 shell; the hit removes
				// the shell and costs 20 before reduction.
				if ((GameUtil.rectsOverlap(hitX - 16, hitY - 30, 20, 30,
						proj.posX, proj.posY, 8, 8))
						&& ((proj.type >= 0 && proj.type < 7) || proj.type == 8)) {
					frame = 0;
					if (proj.type == 3 || proj.type == 4 || proj.type == 5
							|| proj.type == 8 || proj.type == 1) {
						GameCanvas.projectiles.removeElement(proj);
						// Removing shifts later elements down, so stepping idx back keeps the next
						// projectile from being skipped.
						idx--;
						GameUtil.spawnBlast(hitX, hitY);
						newEnergy -= 20;
					} else {
						GameCanvas.projectiles.removeElement(proj);
						idx--;
						GameUtil.spawnBlast(hitX, hitY);
						newEnergy -= 20;
					}
				} else if ((GameUtil.rectsOverlap(hitX - 10, hitY - 30, 20, 30,
						proj.posX - 18, proj.posY - 10, 32, 22))
						&& proj.type == -1) {
					frame = 0;
					GameCanvas.projectiles.removeElement(proj);
					idx--;
					for (int offset = -1; offset < 2; offset++) {
						GameUtil.spawnParticles(hitX - 24 + offset * 24,
								hitY - 48, 2);
					}
					GameUtil.spawnBlast(hitX, hitY);
					newEnergy -= 40;
				} else if ((GameUtil.rectsOverlap(hitX - 10, hitY - 30, 20, 30,
						proj.posX - 18, proj.posY - 10, 32, 22))
						&& proj.type == 7) {
					// Type 7 is not removed, so while it overlaps it hits again on later updates.
					frame = 0;
					GameUtil.spawnBlast(hitX, hitY);
					newEnergy -= 30;
				} else if ((GameUtil.rectsOverlap(hitX - 10, hitY - 30, 20,
						30, proj.posX + 1, proj.posY + 1, 8, 12))
						&& (proj.type == -2 || proj.type == -3)) {
					frame = 0;
					GameCanvas.projectiles.removeElement(proj);
					idx--;
					GameUtil.spawnParticles(proj.posX - 24, proj.posY - 48,
							2);
					GameUtil.spawnBlast(hitX, hitY);
					newEnergy -= 40;
				} else if ((GameUtil.rectsOverlap(hitX - 10, hitY - 30, 20,
						30, proj.posX + 4, proj.posY, 64, 24))
						&& proj.type == -4) {
					// Types -4, -5, -7, -9 and -10 also stay in the list after a hit.
					frame = 0;
					GameUtil.spawnBlast(hitX, hitY);
					newEnergy -= 40;
				} else if ((GameUtil.rectsOverlap(hitX - 10, hitY - 30, 20,
						30, proj.posX, proj.posY, 26, 20))
						&& proj.type == -5) {
					frame = 0;
					GameUtil.spawnBlast(hitX, hitY);
					newEnergy -= 40;
				} else if ((GameUtil.rectsOverlap(hitX - 10, hitY - 30, 20,
						30, proj.posX, proj.posY - 22, 23, 22))
						&& (proj.type == -7 || proj.type == -9 || proj.type == -10)) {
					frame = 0;
					GameUtil.spawnBlast(hitX, hitY);
					newEnergy -= 40;
				} else if ((GameUtil.rectsOverlap(hitX - 8, hitY - 28, 16,
						28, proj.posX, proj.posY, 20, 17))
						&& (proj.type == -11 || proj.type == -12)) {
					frame = 0;
					GameUtil.spawnBlast(hitX, hitY);
					GameCanvas.projectiles.removeElement(proj);
					idx--;
					GameUtil.spawnSpark(proj.posX, proj.posY);
					newEnergy -= 30;
				} else if ((GameUtil.rectsOverlap(hitX - 8, hitY - 28, 16,
						28, proj.posX + 2, proj.posY - 22, 26, 22))
						&& proj.type == -13) {
					frame = 0;
					GameUtil.spawnBlast(hitX, hitY);
					GameCanvas.projectiles.removeElement(proj);
					idx--;
					newEnergy -= 30;
				}
				// apply the damage taken, reduced by stat level 4
				if (energy - newEnergy > 20) {
					// For the first hit in an update energy still equals its old value, so the gap
					// is the raw damage: with upgradeLevels[4] at 2, a 40 hit costs 40 - 10 = 30
					// and a 20 hit costs 20 - 6 = 14.
					energy -= (energy - newEnergy)
							- (GameCanvas.playerStats.upgradeLevels[4] * 5);
				} else if (energy - newEnergy > 0) {
					energy -= (energy - newEnergy)
							- (GameCanvas.playerStats.upgradeLevels[4] * 3);
				}
				if (energy <= 0) {
					// Death ends the scan; the walker check below is then skipped and state
					// becomes 5.
					hitDetected = true;
					break;
				}
			}

		}

		if (!hitDetected) {
			hitX = posX;
			hitY = posY;
			for (int j = 0; j < GameMap.walker2s.size(); j++) {
				Walker2 walker = (Walker2) GameMap.walker2s.elementAt(j);
				// The walker's box shifts 10 px toward the player's facing; only walkers in state
				// 4 hurt.
				if (GameUtil.rectsOverlap(hitX - 8, hitY - 28, 16, 28, walker.x
						- 6 + (10 * facing), walker.y - 28, 20, 28)
						&& state != 5 && state != 6 && walker.state == 4) {
					if (invulnerableTime > 0)
						continue;
					frame = 0;
					GameUtil.spawnBlast(hitX, hitY);
					// With upgradeLevels[3] at 2, a touch costs 30 - 10 = 20. The invulnerableTime of
					// 10 then blocks walker and projectile hits for the next 10 updates.
					energy -= 30 - (GameCanvas.playerStats.upgradeLevels[3] * 5);
					invulnerableTime = 10;
					if (energy <= 0) {
						hitDetected = true;
						break;
					}
				}
			}
			if (hitDetected) {
				state = 5;
			}
		} else {
			state = 5;
		}

		// The right edge is columns * 24 - 5 px. A map with exitLocked == 0 ends the level there; any
		// other map holds the player at the edge.
		if (posX >= GameMap.columns * 24 - 5) {
			if (GameCanvas.map.exitLocked == 0) {
				MusicPlayer.stop();
				GameUtil.clearEntities();
				GameCanvas.level++;
				if (GameCanvas.level == 11) {
					posX = 60;
					posY = 2280;
					GameCanvas.cameraX = 0;
				} else {
					posX = 60;
					posY = 50;
					GameCanvas.cameraX = 0;
					GameCanvas.cameraY = -10;
				}
				GameCanvas.player.frame = 0;
				// Levels 2, 3, 11 and 17 start falling in state 0; the rest start with the state
				// 10 descent.
				if (GameCanvas.level == 2 || GameCanvas.level == 3
						|| GameCanvas.level == 11 || GameCanvas.level == 17) {
					GameCanvas.player.state = 0;
				} else {
					GameCanvas.player.state = 10;
				}
				RecordSaver.saveBasic();
				RecordSaver.saveGame();
				GameCanvas.state = 3;
				if (GameCanvas.level != 2 && GameCanvas.level != 3) {
					BackgroundRenderer.firstDraw = true;
				}
				if (GameCanvas.musicEnabled) {
					MusicPlayer.play("/6.mid");
				}
				if (GameCanvas.level == 12 || GameCanvas.level == 18) {
					killedByBoss = false;
				}
			} else {
				posX = GameMap.columns * 24 - 5;
			}
		}
		// While lives stay at or below 0, each update holds state 7 and zeroes ammo.
		if (lives <= 0) {
			state = 7;
			GameCanvas.ammo = 0;
		}
		if (posX < 0) {
			posX = 0;
		}

		if (weaponRequested) {
			// For example, from 5 lives the second death leaves 3 and requests a weapon; mode 1
			// then gets 40 ammo and any other mode 20.
			int rnd = GameUtil.randomInRange(1, 3);
			GameCanvas.weaponMode = rnd;

			if (GameCanvas.weaponMode == 1) {
				GameCanvas.ammo = 40;
			} else {
				GameCanvas.ammo = 20;
			}

			weaponRequested = false;
		}

		// Level 21 is scripted by the static tick. The player walks right 3 px per update until
		// 40. Then the plane moves left 4 px per update until 185.
		// Then the rope grows one segment every 4 updates until 230, and then level 22 loads.
		if (GameCanvas.level == 21) {
			facing = 1;
			if (tick < 40) {
				posX += 3;
				GameCanvas.player.state = 2;
			} else if (tick < 111) {
				// From tick 40 to 110 the frame is held at 0 in state 11 while startX drops 3 px
				// and timer advances each update.
				GameCanvas.player.frame = 0;
				GameCanvas.player.state = 11;
				GameCanvas.player.startX -= 3;
				GameCanvas.player.timer++;
			} else if (tick < 185) {
				GameCanvas.player.planeFrame++;
				GameCanvas.player.planeX -= 4;
			} else if (tick < 230) {
				GameCanvas.player.ropeShown = true;
				if (tick % 4 == 0) {
					GameCanvas.player.ropeLength++;
				}
			} else {
				GameCanvas.level = 22;
				GameCanvas.projectiles.removeAllElements();
				GameMap.crates.removeAllElements();
				GameCanvas.map.scenery.removeAllElements();
				GameCanvas.map.loadLevel(GameCanvas.level);
				// Level 22 starts with the player above the map at y -100.
				posY = -100;
				GameCanvas.player.ropeLength = -1;
			}
			// timer and planeFrame cycle through walkFrames (8 entries) and planeFrames (4 entries).
			if (GameCanvas.player.timer >= GameCanvas.player.walkFrames.length) {
				GameCanvas.player.timer = 0;
			}
			if (GameCanvas.player.planeFrame >= GameCanvas.player.planeFrames.length) {
				GameCanvas.player.planeFrame = 0;
			}
			// draw shows ropeLength + 1 rope segments, so at most 10.
			if (GameCanvas.player.ropeLength > 9) {
				GameCanvas.player.ropeLength = 9;
			}
			// Smoke trails the plane every 10 ticks once it is moving.
			if (tick > 111 && tick % 10 == 0) {
				GameUtil.spawnSmoke(GameCanvas.player.planeX + 40, 60);
			}
		} else if (GameCanvas.level == 22) {
			GameCanvas.player.planeFrame++;
			if (GameCanvas.player.planeFrame >= GameCanvas.player.planeFrames.length) {
				GameCanvas.player.planeFrame = 0;
			}
			// Smoke rises at the plane's drawn spot, screen centre plus 40.
			if (tick % 10 == 0) {
				GameUtil.spawnSmoke(
						GameCanvas.cameraX + GameCanvas.screenWidth / 2 + 40, 80);
			}
		}

		// Holds the death pose at frame 8 while falling; updatePhysics moves on to state 6 once
		// landed with frame above 7.
		if (state == 5 && frame > 8) {
			frame = 8;
		}

		// With maxEnergy 20 and upgradeLevels[5] at 2, this gives 20 + 16 = 36. It runs again after
		// each respawn through needsInit.
		if (needsInit) {
			energy = maxEnergy + GameCanvas.playerStats.upgradeLevels[5] * 8;
			needsInit = false;
		}

		// Read at the end so it reflects any state or frame change made above.
		spriteIndex = animTable[state][frame];
	}

	public final void updatePhysics() {
		// tileX and tileY come from the position before this step moves it; Enemy2 also reads
		// tileX as the player's column.
		tileX = posX / 24;
		tileY = posY / 24;
		if (state == 0) {
			posY += fallSpeed;
			// Gravity adds 1 per update, capped at 20 px.
			fallSpeed++;
			if (fallSpeed > 20) {
				fallSpeed = 20;
			}
			if (GameMap.passable[(posY / 24) * GameMap.columns + tileX] == 1) {
				// Landing snaps posY down to a multiple of 24, e.g. 250 to 240, then puts two
				// bursts at 6 and -18 px times facing.
				posY = (posY / 24) * 24;
				int iCount = 0;
				while (iCount < 2) {
					int xOffset = (6 - iCount * 24) * facing;
					GameUtil.spawnBurst(posX + xOffset, posY);
					iCount++;
				}
				state = 1;
			}
			// For posX of 13 or more, (posX - 12) / 24 + 1 is the column of posX + 12 and (posX +
			// 35) / 24 - 2 that of posX - 13, so this looks half a tile ahead; while that cell is
			// 2 the drift goes on and horizontalSpeed decays.
			if (GameMap.passable[(posY - 1) / 24 * GameMap.columns + (posX - 12) / 24
					+ 1] == 2 && facing == 1
					|| GameMap.passable[(posY - 1) / 24 * GameMap.columns - 1
							+ (posX + 35) / 24 - 1] == 2 && facing == -1) {
				posX += horizontalSpeed * facing;
				--horizontalSpeed;
			}
			// Check 2 stops overlap with solid side cells; check 5 keeps y inside the map.
			resolveTileCollision(2);
			resolveTileCollision(5);
			if (horizontalSpeed < 0) {
				horizontalSpeed = 0;
			}
		} else if (state == 2) {
			if (facing == 1) {
				// The same lookahead, here the columns of posX + 14 and posX - 16. A cell of 1
				// stops the move: going right from tileX 4 sets posX to 106, going left to tileX *
				// 24 + 8.
				if (GameMap.passable[(posY - 1) / 24 * GameMap.columns
						+ (posX - 10) / 24 + 1] == 1
						&& posX < 24 * GameMap.columns - 13) {
					state = 1;
					posX = (tileX + 1) * 24 - 12 - 2;
				} else {
					posX += horizontalSpeed;
					if (frame == 1) {
						GameUtil.spawnBurst(posX - 12, posY);
					}
				}
			} else if (GameMap.passable[(posY - 1) / 24 * GameMap.columns - 1
					+ (posX + 32) / 24 - 1] == 1 && posX > 13) {
				state = 1;
				posX = (tileX - 1) * 24 + 12 + 20;
			} else {
				posX -= horizontalSpeed;
				if (frame == 1) {
					GameUtil.spawnBurst(posX + 12, posY);
				}
			}
			horizontalSpeed--;
			// The slide ends when horizontalSpeed counts down to exactly 0.
			if (horizontalSpeed == 0) {
				state = 1;
			}
			// An open cell under the feet centres the player on the tile and starts a fall from
			// speed 0.
			if (GameMap.passable[(posY / 24) * GameMap.columns + tileX] == 2) {
				resolveTileCollision(1);
				state = 0;
				fallSpeed = 0;
			}
		} else if (state == 1) {
		} else if (state == 5) {
			// This clears the parachutes left by state 10.
			GameCanvas.parachutes.removeAllElements();
			if (GameMap.passable[tileY * GameMap.columns + tileX] == 2) {
				posY += fallSpeed;
				++fallSpeed;
				if (fallSpeed > 20) {
					fallSpeed = 20;
				}
			} else {
				posY = (posY / 24) * 24;
				if (frame > 7) {
					state = 6;
					// Landing after frame 7 of the death row refills energy with upgrades, starts
					// the 20-update wait and costs one life.
					energy = maxEnergy + GameCanvas.playerStats.upgradeLevels[5]
							* 8;
					jumpTimer = 20;
					lives -= 1;
					if (lives % 3 == 0) {
						weaponRequested = true;
					}
					GameCanvas.ammo = 0;
				}
			}
		} else if (state == 6) {
			// jumpTimer is lowered in update, so state 6 lasts about 20 updates.
			if (jumpTimer < 0) {
				GameCanvas.player.needsInit = true;
				state = 0;
				invulnerableTime = 50;
				// respawn further up and back, except where the level starts the player elsewhere
				if ((GameCanvas.level != 11 || killedByBoss)
						&& GameCanvas.level != 17) {
					// For example, posY 500 respawns at 320, while posY 200 would give 20, not
					// above 40, so 43 is used. posX moves back 72 px, three tiles.
					if (posY - 180 > 40) {
						posY -= 180;
					} else {
						posY = 43;
					}
					posX -= 72;
				}
			}
		} else if (state == 3) {
			// Rising slows by 1 per update; at 0 it turns into a fall.
			posY -= fallSpeed;
			fallSpeed--;
			if (fallSpeed == 0) {
				state = 0;
			}
			posX += horizontalSpeed * facing;
			--horizontalSpeed;
			if (horizontalSpeed < 0) {
				horizontalSpeed = 0;
			}
			// Check 3 ends the rise under a solid cell; check 4 stops at walls one row up.
			resolveTileCollision(2);
			resolveTileCollision(3);
			resolveTileCollision(5);
			resolveTileCollision(4);
		} else if (state == 9) {
			// State 9's row has 6 frames; after frame 4 the player stands again.
			if (frame > 4) {
				state = 1;
			}
		} else if (state == 7) {
		} else if (state == 8) {
			if (GameMap.passable[tileY * GameMap.columns + tileX] == 2) {
				resolveTileCollision(1);
				state = 0;
				fallSpeed = 0;
			}
		} else if (state == 10) {
			// The entry descent slows by 1 per update down to 3 px. Each update adds a parachute 65 px
			// above the player; they are cleared on landing.
			posY += fallSpeed;
			fallSpeed--;
			if (fallSpeed < 3) {
				fallSpeed = 3;
			}
			CoinItem parachute = new CoinItem();
			parachute.x = posX - 5;
			parachute.y = posY - 65;
			GameCanvas.parachutes.addElement(parachute);

			if (GameMap.passable[(posY / 24) * GameMap.columns + tileX] == 1) {
				posY = (posY / 24) * 24;
				state = 1;
				GameCanvas.parachutes.removeAllElements();
			}
		}
	}

	/**
	 * Applies one correction chosen by check, using the tileX and tileY taken at the start of
	 * updatePhysics while posX and posY are current.
	 */
	private void resolveTileCollision(int check) {
		switch (check) {
		case 1:
			// Check 1 reads GameMap.tiles: in an empty cell whose filled neighbour is behind the
			// facing direction, being in the half next to it pulls posX to the cell centre.
			if (GameMap.tiles[tileY * GameMap.columns + tileX] == 0
					&& GameMap.tiles[tileY * GameMap.columns + (posX - 24) / 24] != 0
					&& facing == 1 && posX - tileX * 24 < 12) {
				posX = tileX * 24 + 12;
			} else if (GameMap.tiles[tileY * GameMap.columns + tileX] == 0
					&& GameMap.tiles[tileY * GameMap.columns + (posX + 24) / 24] != 0
					&& facing == -1 && posX - tileX * 24 > 12) {
				posX = tileX * 24 + 12;
			}
			break;
		case 2:
			// Check 2: in an open cell, a neighbour of 1, 3 or 4 on the side of the half the
			// player is in pulls posX to the centre, e.g. 108 for tileX 4.
			if ((GameMap.passable[tileY * GameMap.columns + tileX + 1] == 1
					|| GameMap.passable[tileY * GameMap.columns + tileX + 1] == 4 || GameMap.passable[tileY
					* GameMap.columns
					+ tileX + 1] == 3)
					&& posX - tileX * 24 > 12
					&& GameMap.passable[tileY * GameMap.columns + tileX] == 2
					|| (GameMap.passable[tileY * GameMap.columns + tileX - 1] == 1
							|| GameMap.passable[tileY * GameMap.columns + tileX
									- 1] == 4 || GameMap.passable[tileY
							* GameMap.columns + tileX - 1] == 3)
					&& posX - tileX * 24 < 12
					&& GameMap.passable[tileY * GameMap.columns + tileX] == 2) {
				posX = tileX * 24 + 12;
			}
			break;
		case 3:
			// Check 3 looks at the row above the one holding posY.
			if ((GameMap.passable[(posY / 24 - 1) * GameMap.columns + tileX] == 1 || GameMap.passable[(posY / 24 - 1)
					* GameMap.columns
					+ tileX] == 4)) {
				state = 0;
			}
			break;
		case 4:
			// Check 4 uses the state 0 lookahead one row higher, posY - 25, and stops the player
			// at the wall cell's edge.
			if (GameMap.passable[(posY - 25) / 24 * GameMap.columns
					+ (posX - 12) / 24 + 1] == 1
					&& facing == 1) {
				posX = (tileX + 1) * 24 - 12;
			} else if (GameMap.passable[(posY - 25) / 24 * GameMap.columns - 1
					+ (posX + 35) / 24 - 1] == 1
					&& facing == -1) {
				posX = (tileX - 1) * 24 + 36;
			}
			break;
		case 5:
			// A posY of 40 or less is pushed to 43; reaching rows * 24 - 21 clamps there and
			// starts death state 5.
			if (posY <= 40) {
				posY = 43;
			}
			if (posY >= GameMap.rows * 24 - 21) {
				posY = GameMap.rows * 24 - 21;
				state = 5;
			}
		}
	}

	public final void draw(Graphics graphics) {
		// Shown when invulnerableTime is negative or even, so odd positive values blink it off.
		if (invulnerableTime < 0 || (invulnerableTime % 2 == 0)) {
			// Frames are 32 px rows; facing left mirrors the frame, and posX sits 14 px in from
			// its left edge.
			graphics.drawRegion(Assets.playerImage, 0, spriteIndex * 32, 32, 32,
					facing == 1 ? Sprite.TRANS_NONE : Sprite.TRANS_MIRROR,
					posX - 14, posY - 30, 0);
		}

		graphics.setColor(16777215);

		if (state == 7) {
			Fonts.bannerFont.drawString(graphics, "GAME OVER", GameCanvas.cameraX
					+ (GameCanvas.screenWidth / 2), GameCanvas.cameraY
					+ (GameCanvas.screenHeight / 2), Graphics.HCENTER | Graphics.VCENTER);
		}

		if (GameCanvas.level == 21) {
			graphics.drawRegion(Assets.planeImage, 0,
					GameCanvas.player.planeFrames[GameCanvas.player.planeFrame] * 23,
					40, 23, 0, GameCanvas.player.planeX, 60, 0);
			if (GameCanvas.player.ropeShown) {
				// Draws ropeLength + 1 segments, each 15 px below the last, from y 80 at 18 px
				// into the plane.
				for (int ropeIdx = 0; ropeIdx <= GameCanvas.player.ropeLength; ropeIdx++) {
					graphics.drawImage(Assets.ropeImage,
							GameCanvas.player.planeX + 18, 80 + ropeIdx * 15,
							0);
				}
			}
		} else if (GameCanvas.level == 22) {
			graphics.drawRegion(Assets.planeImage, 0,
					GameCanvas.player.planeFrames[GameCanvas.player.planeFrame] * 23,
					40, 23, 0, GameCanvas.cameraX + GameCanvas.screenWidth / 2,
					80, 0);
		}

		// The bar is hidden while dying, waiting, after game over or during the descent, and from
		// level 21 on.
		if (state != 5 && state != 6 && state != 7 && state != 10
				&& GameCanvas.level < 21) {
			int shownEnergy = energy;
			graphics.setColor(0);
			// + binds tighter than <<, so the width is (maxEnergy + upgradeLevels[5] * 8) * 8 / 3.
			// For example, 36 energy gives 96 px, the same scale as the red fill.
			graphics.drawRect(GameCanvas.cameraX + 10,
					GameCanvas.cameraY + 18, (GameCanvas.player.maxEnergy
							+ (GameCanvas.playerStats.upgradeLevels[5] << 3) << 3)
							/ 3 + 1, 8);
			graphics.setColor(3342336);
			graphics.fillRect(GameCanvas.cameraX + 11,
					GameCanvas.cameraY + 19, (GameCanvas.player.maxEnergy
							+ (GameCanvas.playerStats.upgradeLevels[5] << 3) << 3)
							/ 3, 7);
			graphics.setColor(16711680);
			graphics.fillRect(GameCanvas.cameraX + 11,
					GameCanvas.cameraY + 19, (shownEnergy << 3) / 3, 7);
			return;
		}
	}

	static {
		killedByBoss = false;
		// The start position 60, 50 matches the one most levels use after an exit.
		posY = 50;
		posX = 60;
		tick = 0;
		// This is indexed by state, 0 to 11. Each entry is a frame row in playerImage.
		animTable = new int[][] { { 12 }, { 0, 0, 0, 0, 0, 1, 1, 1, 1, 1 },
				{ 7, 7, 8, 8, 9, 9, 10, 10 }, { 11 }, { 2 },
				{ 4, 4, 4, 4, 4, 4, 4, 5, 5, 5, 5, 5, 5 }, { 6 }, { 6 },
				{ 0 }, { 13, 13, 13, 14, 14, 14 }, { 12 }, { 8 } };
	}
}
