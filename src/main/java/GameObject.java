/*
 * A single class for shots and effects whose behaviour is set by the integer type. The constructor
 * picks a sprite row and, for types 3, 5 and 6, keeps the facing, and draw picks an image per
 * type. Update adds velocity to position and ticks the timers, then applies the type's steering,
 * gravity, bobbing or spawning. Other code fills lists such as GameCanvas.projectiles; update
 * itself only removes type 0 entries of that list whose lifeTimer is exactly -20.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class GameObject {
    /**
     * Set only by type -7 once it passes left of targetX; from then on it gains an extra 1 px per
     * update of fall speed.
     */
    boolean landed = false;
    int type;
    boolean toggled = false;
    int facing;
    int velX;
    int velY;
    private boolean togglePhase = false;
    private int amplitude;
    /**
     * Its meaning depends on type: for -5 it is the sideways speed taken once falling, for -6 the
     * horizontal distance to the player, and for -7 an x threshold.
     */
    int targetX;
    private int frameRow;
    int posX;
    int posY;
    int offsetY;
    /**
     * lifeTimer and phaseTimer drop by one each update and may go negative; the checks below rely
     * on exact values such as -20, 0 and the -6 and -12 bounds.
     */
    int lifeTimer = 0;
    int phaseTimer = 0;
    boolean active = false;
    private int animTick;
    private int sourceY;
    private int[] shakeAmplitudes = new int[]{4, 8, 12};

    public GameObject(int type, int facing) {
        this.type = type;
        // Types not listed keep frameRow 0. Only 3, 5 and 6 store facing; the others keep 0, so
        // draw's facing == 1 tests mirror them.
        switch(type) {
            case -15:
            case 11:
                this.frameRow = 2;
                break;
            case -14:
            case 2:
            case 10:
                this.frameRow = 1;
                break;
            case -13:
            case -12:
            case -11:
            case -10:
            case -9:
            case -8:
            case -7:
            case -6:
            case -5:
            case -4:
            case -3:
            case -2:
            case -1:
            case 0:
            case 1:
            case 7:
            case 9:
                this.frameRow = 0;
                break;
            case 3:
                this.frameRow = 2;
                this.facing = facing;
                break;
            case 4:
            case 8:
                this.frameRow = 3;
                break;
            case 5:
                this.frameRow = 4;
                this.facing = facing;
                break;
            case 6:
                this.frameRow = 0;
                this.facing = facing;
        }

    }

    public final void draw(Graphics g) {
        // Types -11 and -12 show the two-row bossChild animation. The nested tests split off type
        // groups in turn, and type 0 draws nothing.
        if (this.type != -11 && this.type != -12) {
            if (this.type != -7 && this.type != -8 && this.type != -9 && this.type != -10) {
                if (this.type != -5 && this.type != -6) {
                    // Type -4 shows the banner while rising, and once velY is zero or more it
                    // shows two tank banners 24 px apart.
                    if (this.type == -4) {
                        if (this.velY < 0) {
                            g.drawImage(Assets.bannerImage, this.posX, this.posY - 26, 0);
                        } else {
                            g.drawImage(Assets.tankBannerImage, this.posX, this.posY, 0);
                            g.drawImage(Assets.tankBannerImage, this.posX + 24, this.posY, 0);
                        }
                    } else if (this.type != 0) {
                        if (this.type != -1 && this.type != -2 && this.type != -3) {
                            if (this.type >= 1 && this.type < 6 || this.type == 8 || this.type == -14 || this.type == -15) {
                                g.drawRegion(Assets.bulletRingImage, 0, 8 * this.frameRow, 8, 8, this.facing == 1 ? Sprite.TRANS_NONE : Sprite.TRANS_MIRROR, this.posX, this.posY, 0);
                            } else if (this.type == 6) {
                                g.drawRegion(Assets.explosion2Image, 0, 0, 46, 14, this.facing == -1 ? Sprite.TRANS_NONE : Sprite.TRANS_MIRROR, this.posX, this.posY, 0);
                            } else if (this.type == 7) {
                                g.drawImage(Assets.fireImage, this.posX - 20, this.posY - 12, 0);
                            } else if (this.type > 8) {
                                g.drawRegion(Assets.bulletRing2Image, 0, 7 * this.frameRow, 12, 7, this.facing == 1 ? Sprite.TRANS_NONE : Sprite.TRANS_MIRROR, this.posX - 6 - 6 * this.facing, this.posY - 3, 0);
                            } else if (this.type == -13) {
                                g.drawImage(Assets.bubbleImage, this.posX, this.posY - 24, 0);
                            }
                        } else {
                            g.drawImage(Assets.mineSoldierImage, this.posX, this.posY, 0);
                        }
                    }
                } else {
                    g.drawImage(Assets.bannerImage, this.posX, this.posY - 4, 0);
                }
            } else if (this.type != -10 || this.animTick % 5 == 0) {
                g.drawImage(Assets.smokeImage, this.posX, this.posY - 22, 0);
            }
        } else {
            g.drawRegion(Assets.bossChildImage, 0, this.sourceY, 20, 17, 0, this.posX, this.posY, 0);
        }
    }

    public final void update() {
        --this.lifeTimer;
        --this.phaseTimer;
        this.posX += this.velX;
        this.posY += this.velY;
        ++this.animTick;
        this.sourceY += 17;
        // Types 8 and -13 get a fresh random vertical speed every update, so they jitter; the
        // listed types gain 2 px of downward speed per update as gravity.
        if (this.type != 8 && this.type != -13) {
            if (this.type == 1 || this.type == -1 || this.type == -4 || this.type == -5 || this.type == -6 || this.type == -7 || this.type == -8) {
                this.velY += 2;
            }
        } else {
            this.velY = GameUtil.randomInRange(-3, 5);
        }

        // The bob cycle lasts 14 updates. At phaseTimer 0 a negative amplitude is chosen, ticks -1
        // to -5 move by it, ticks -7 to -11 move back by the same amount, and at -13 the timer
        // resets to 1. With amplitude -6 it rises 30 px and falls 30 px, ending where it started.
        if (this.type == -2) {
            if (this.phaseTimer == 0) {
                this.amplitude = GameUtil.randomInRange(-8, -5);
            }

            if (this.phaseTimer < 0 && this.phaseTimer > -6) {
                this.velY = this.amplitude;
            } else if (this.phaseTimer < -6 && this.phaseTimer > -12) {
                this.velY = -this.amplitude;
            } else {
                this.velY = 0;
            }

            if (this.phaseTimer < -12) {
                this.phaseTimer = 1;
            }
        } else if (this.type == 0) {
            // Once lifeTimer is under 80, every second update nudges each velocity by 1 toward
            // Player3. The clamps run on every update, so an Enemy shot launched at velY -3 is cut
            // to -2 after its first move.
            if (this.lifeTimer < 80 && this.lifeTimer % 2 == 0) {
                if (this.posY < Player3.posY) {
                    ++this.velY;
                } else {
                    --this.velY;
                }

                if (this.posX > Player3.posX) {
                    --this.velX;
                } else {
                    ++this.velX;
                }
            }

            if (this.velX > 3) {
                this.velX = 3;
            } else if (this.velX < -3) {
                this.velX = -3;
            }

            if (this.velY > 2) {
                this.velY = 2;
            } else if (this.velY < -2) {
                this.velY = -2;
            }
        }

        int index;
        GameObject other;
        if ((this.type == 3 || this.type == 0) && this.animTick % 2 == 0) {
            GameUtil.spawnGlow(this.posX - 8 * this.facing, this.posY - 2);
        } else if (this.type == -5 && this.velY >= 0) {
            this.velX = this.targetX;
        } else if (this.type == -6 && this.velY == 8) {
            Coord smoke = new Coord();
            smoke.x = this.posX - this.targetX + 30;
            smoke.y = this.posY + 6;
            smoke.age = 0;
            GameCanvas.smokes.addElement(smoke);
            if (GameUtil.rectsOverlap(Player3.posX - 8, Player3.posY - 28, 16, 28, smoke.x, smoke.y, 44, 15) && GameCanvas.player.invulnerableTime < 0 && GameCanvas.player.state != 5 && GameCanvas.player.state != 6) {
                GameCanvas.player.state = 5;
                GameCanvas.player.frame = 0;
            }
        } else if (this.type == -7 || this.type == -8) {
            // Left of targetX, type -7 is pushed right and down and marked landed. Otherwise, on
            // starting to fall before landing, velY is zeroed after gravity each update, so it
            // flies level leftward at 6 px per update.
            if (this.posX < this.targetX && this.type != -8) {
                this.velX = 5;
                this.velY = 3;
                this.landed = true;
            } else if (this.velY > 0 && !this.landed) {
                this.velY = 0;
                this.velX = -6;
            }

            if (this.landed) {
                ++this.velY;
            }
        } else if (this.type == -10) {
            // Every two updates a new amplitude is picked, and the object moves up by it and then
            // back down, so it shakes in place.
            if (!this.toggled) {
                this.amplitude = this.shakeAmplitudes[GameUtil.randomInRange(0, 3)];
                this.toggled = true;
                this.togglePhase = true;
            }

            if (this.togglePhase) {
                this.velY = -this.amplitude;
                this.togglePhase = false;
            } else {
                this.velY = this.amplitude;
                this.toggled = false;
            }
        } else if (this.type == -12) {
            if (this.phaseTimer == 0) {
                this.amplitude = GameUtil.randomInRange(-8, -5);
            }

            if (this.phaseTimer < 0 && this.phaseTimer > -6) {
                this.velY = this.amplitude;
            } else if (this.phaseTimer < -6 && this.phaseTimer > -12) {
                this.velY = -this.amplitude;
            } else {
                this.velY = 0;
            }

            if (this.phaseTimer < -12) {
                this.phaseTimer = 1;
            }
        }

        // Every object runs this scan, so a type 0 shot at lifeTimer -20 is removed by whichever
        // object updates first, and the spark appears at that object's position.
        for(index = 0; index < GameCanvas.projectiles.size(); ++index) {
            if ((other = (GameObject)GameCanvas.projectiles.elementAt(index)).type == 0 && other.lifeTimer == -20) {
                GameCanvas.projectiles.removeElementAt(index);
                GameUtil.spawnSpark(this.posX, this.posY);
            }
        }

        // sourceY alternates between 17 and 0 at draw time, cycling two 17 px rows of the sprite.
        if (this.sourceY > 17) {
            this.sourceY = 0;
        }

    }
}
