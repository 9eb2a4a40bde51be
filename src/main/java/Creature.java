/*
 * Runs one boss through a small state machine driven by update: state 2 fires projectile volleys,
 * state 3 spawns minions into the GameMap lists, state 1 is a short sideways shuffle entered when
 * the player is in state 5, and state 4 plays its death. Each update advances the counters and,
 * when needsDecision is set and the player is in reach, picks the next attack state. It then
 * checks body contact and incoming projectiles and ends by choosing frame from the animations row
 * of the current state, which draw blits with a health bar. It reads and writes shared GameCanvas
 * state (player, projectiles, playerStats, map) directly.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class Creature {
    /**
     * Index into the current animations row; wrapped to zero at the row length, and reset when
     * state 1 picks a new state or a projectile hits.
     */
    private int animTick;
    /**
     * state selects both the behaviour branch and the animations row 0 to 4; cooldown and timer
     * drop by one every update, so a negative value means expired.
     */
    private int state = 2, frame, cooldown = 0, timer = 0;
    /**
     * health 750 shows as a full green bar until it falls to 500; spawnTimer counts up every
     * update and paces volleys and spawn waves.
     */
    private int health = 750, age, spawnTimer, attackKind;
    private static int[][] animations = {{5, 5, 6, 6, 7, 7, 8, 8}, {5, 5, 6, 6, 7, 7, 8, 8},
            {0, 0, 0, 0, 1, 1, 1, 1}, {0, 0, 0, 0, 1, 1, 1, 1},
            {2, 2, 2, 3, 3, 3, 4, 4}};

    int posX, posY;
    /**
     * Never changed, so every velocity multiplied by it points left.
     */
    private int facing = -1;
    /**
     * Raised when a volley or spawn wave ends; cleared by the next update where cooldown has
     * expired and the player is in reach.
     */
    private boolean needsDecision = true;

    public Creature() {
    }

    public final void draw(Graphics g) {
        // Frames sit 36 px apart and the bottom edge lands on posY.
        g.drawRegion(Assets.personBossImage, 0, 36 * frame, 32, 36, Sprite.TRANS_MIRROR, posX, posY - 36, 0);
        Renderer.drawHealthBar(g, posX - 12, posY - 41, health);
    }

    public final void update() {
        // State 4 is set only once health is gone, so it tells an update of the dying creature.
        boolean dying = this.state == 4;
        if (this.state != 0) {
            if (this.state == 2) {
                if (this.cooldown < 0 && this.timer < 0) {
                    // The decision block zeroes spawnTimer after the increment, so the first check
                    // after a decision sees 0 and fires at once; more shots come at 30 and 60, and
                    // at 61 the volley ends with a 40-update cooldown.
                    if (this.spawnTimer % 30 == 0) {
                        this.attackKind = GameUtil.randomInRange(0, 4);
                        // Kinds 0 and 1 differ only in projectile type: both fly 8 px left per
                        // update and drift 3 px down when the creature is higher on screen than
                        // the player.
                        if (this.attackKind == 0) {
                            GameObject obj = new GameObject(2, this.facing);
                            GameUtil.spawnShot(this.posX - 2, this.posY - 20);
                            obj.posX = this.posX + 4;
                            obj.posY = this.posY - 18;
                            obj.velX = -8;
                            if (this.posY < Player3.posY) {
                                obj.velY = 3;
                            } else {
                                obj.velY = 0;
                            }
                            GameCanvas.projectiles.addElement(obj);
                        } else if (this.attackKind == 1) {

                            GameObject obj = new GameObject(3, this.facing);
                            GameUtil.spawnShot(this.posX - 2, this.posY - 20);
                            obj.posX = this.posX + 4;
                            obj.posY = this.posY - 18;
                            obj.velX = -8;
                            if (this.posY < Player3.posY) {
                                obj.velY = 3;
                            } else {
                                obj.velY = 0;
                            }
                            GameCanvas.projectiles.addElement(obj);

                        } else if (this.attackKind == 2) {
                            GameObject obj = new GameObject(0, this.facing);
                            GameUtil.spawnShot(this.posX - 2, this.posY - 20);
                            obj.posX = this.posX + 4;
                            obj.posY = this.posY - 18;
                            obj.velX = 3 * this.facing;
                            obj.velY = -3;
                            obj.lifeTimer = 100;
                            GameCanvas.projectiles.addElement(obj);
                        } else if (this.attackKind == 3) {
                            GameObject obj = new GameObject(1, this.facing);
                            GameUtil.spawnShot(this.posX - 2, this.posY - 20);
                            obj.posX = this.posX + 4;
                            obj.posY = this.posY - 18;
                            // The x gap is divided by 17 before abs, e.g. a gap of -170 gives 10,
                            // times facing -1 gives -10.
                            obj.velX = GameUtil.abs((Player3.posX - this.posX) / 17) * this.facing;
                            obj.velY = -15;
                            GameCanvas.projectiles.addElement(obj);
                        }
                    }
                    if (this.spawnTimer > 60) {
                        this.spawnTimer = 0;
                        this.cooldown = 40;
                        this.needsDecision = true;
                    }
                }
            } else if (this.state == 1) {
                // slide right and back
                if (this.timer <= 15 && this.timer >= 1) {
                    // Timer runs down from 40: at 40 to 31 nothing moves, 30 to 16 add one to
                    // posX, 15 to 1 take it back, 15 px each way.
                    this.posX--;
                } else if (this.timer > 15 && this.timer <= 30) {
                    this.posX++;
                } else {
                    // After timer expires it stays in state 1 until the player is in reach, then
                    // draws a new state and restarts the row.
                    if (GameUtil.inPlayerReachXY(this.posX, this.posY, this.facing, 16, 2) &&
                            this.timer < 0) {
                        this.state = GameUtil.randomInRange(2, 4);
                        this.animTick = 0;
                    }
                }
            } else if (this.state == 3) {
                if (this.cooldown < 0 && this.timer < 0) {
                    // A wave comes at spawnTimer 0 and 45 and the cycle resets at 46; kind 0 adds
                    // two minions, every other kind up to 5 adds one, all 48 px below posY.
                    if (this.spawnTimer % 45 == 0) {
                        this.attackKind = GameUtil.randomInRange(0, 6);
                        if (this.attackKind == 0) {
                            GameMap.walker2s.addElement(new Walker2(this.posX, this.posY + 48));
                        }
                        if (this.attackKind == 0) {
                            GameMap.soldier2s.addElement(new Soldier2(this.posX, this.posY + 48));
                        }
                        if (this.attackKind == 1) {
                            GameMap.shooters.addElement(new Enemy4(this.posX, this.posY + 48));
                        }
                        if (this.attackKind == 2) {
                            GameMap.walker2s.addElement(new Walker2(this.posX, this.posY + 48));
                        }
                        if (this.attackKind == 3) {
                            GameMap.enemies.addElement(new Enemy(this.posX, this.posY + 48));
                        }
                        if (this.attackKind == 4) {
                            GameMap.walkers.addElement(new Walker(this.posX, this.posY + 48));
                        }
                        if (this.attackKind == 5) {
                            GameMap.chasers.addElement(new Chaser(this.posX, this.posY + 48));
                        }
                    }
                    if (this.spawnTimer > 45) {
                        this.spawnTimer = 0;
                        this.cooldown = 40;
                        this.needsDecision = true;
                    }
                }
            } else if (this.state == 4) {
                // Index 7 is the last frame of the death row; there all creatures are cleared and the
                // explosion spawns.
                if (this.animTick == 7) {
                    GameCanvas.map.creatures.removeAllElements();
                    GameUtil.spawnLoot(this.posX, this.posY, 10);
                }
            }
        }
        this.age++;
        this.animTick++;
        this.cooldown--;
        this.timer--;
        this.spawnTimer++;
        // Drops into the state 1 shuffle with timer 40 unless it is already shuffling or spawning.
        if (GameCanvas.player.state == 5 && this.state != 1 && this.state != 3) {
            this.state = 1;
            this.timer = 40;
        }
        // Every row has 8 entries, so wrapping here keeps the index valid for whichever state the
        // update ends on.
        if (this.animTick >= animations[this.state].length)
            this.animTick = 0;
        // Rows are 24 px tall and an index is row times GameMap.columns plus column; state 2 wins
        // when the player's index is 0 to 5 below its own, e.g. same row, 3 tiles to the left.
        if (this.needsDecision && this.cooldown < 0 && GameUtil.inPlayerReachXY(this.posX, this.posY, this.facing, 13, 2)) {
            // tile indices of the player and of this creature
            int playerTile = (Player3.posY - 1) / 24 * GameMap.columns + Player3.tileX;
            int ownTile = (this.posY - 1) / 24 * GameMap.columns + this.posX / 24;
            if (playerTile <= ownTile && playerTile + 5 >= ownTile) {
                this.state = 2;
            } else {
                this.state = GameUtil.randomInRange(2, 4);
            }
            this.needsDecision = false;
            this.spawnTimer = 0;
        }
        // Holds state 1 over the whole shuffle, overriding the decision above.
        if (this.timer > 0 && this.timer <= 30) {
            this.state = 1;
        }
        // Skipped while the player is already in state 5, 6 or 7, so one contact counts once.
        if (GameUtil.playerInRect(this.posX + 12, this.posY - 28, 16, 28)
                && GameCanvas.player.state != 5 && GameCanvas.player.state != 6 && GameCanvas.player.state != 7) {
            GameUtil.spawnParticles(Player3.posX - 24, Player3.posY - 48, 2);
            GameCanvas.player.state = 5;
            GameCanvas.player.invulnerableTime = 50;
            GameCanvas.player.frame = 0;
        }
        for (int i = 0; i < GameCanvas.projectiles.size(); i++) {
            GameObject obj = (GameObject) GameCanvas.projectiles.elementAt(i);
            if (GameUtil.rectsOverlap(this.posX - 8, this.posY - 28, 16, 28, obj.posX, obj.posY, 8, 8)) {
                if (obj.type > 8) {
                    this.animTick = 0;
                    GameCanvas.projectiles.removeElement(obj);
                    // Step back so the element shifted into slot i is not skipped.
                    i--;
                    GameUtil.spawnBlast(this.posX + 8, this.posY);
                    // Only projectile types above 8 hurt it. Damage is attackPower plus 10 per level
                    // of upgradeLevels[0], e.g. 20 + 2 * 10 = 40.
                    this.health -= GameCanvas.player.attackPower + (GameCanvas.playerStats.upgradeLevels[0] * 10);
                }
            }
        }
        if (this.health <= 0) {
            // State 4 plays the death row; the 1000 gold reward and the particles come once, on
            // the update that enters it.
            if (!dying) {
                GameCanvas.playerStats.gold = GameCanvas.playerStats.gold + 1000;
                GameUtil.spawnParticles(this.posX - 24, this.posY - 48, 5);
            }
            this.state = 4;
        }
        this.frame = animations[this.state][this.animTick];
    }
}
