/*
 * Builds a level from a resource of one byte per cell, filling the static tiles and passable grids
 * and turning spawn codes into objects held in per-type vectors. loadLevel must run first: it sets
 * columns, rows and the camera limits, fills the grids and calls updateView, whose visible range
 * render relies on. Each frame, update moves entities, resolves mines and breakable crates against
 * GameCanvas.projectiles and the player, and clears exitLocked once the level's target vector is
 * empty; render then draws tiles, scenery, crates, entities, mines and the victory banner.
 * loadLevel only adds to the vectors and never empties them.
 */
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class GameMap {
    /**
     * Both grids are indexed row * columns + col. A tiles value is a frame number plus one, and 0
     * draws nothing. passable is 2 for open cells, 1 for solid cells and 0 for any other byte.
     */
    public static byte[] tiles, passable;
    /**
     * Static, so every GameMap shares one size, the one last set by loadLevel.
     */
    static int columns, rows;
    /**
     * update sets this on every tick of level 22, and render then draws the banner. Nothing here
     * resets it.
     */
    boolean levelWon = false;
    private int pixelWidth, pixelHeight;
    /**
     * update clears exitLocked when the level's target vector empties: flyers on level 1, soldiers
     * on 3, bombers on 5, bosses on 7, enemy3s on 9, enemy2s on 11, creatures on 13, player2s on
     * 15 and turrets on 17. The camera limits come from the map's pixel size minus the screen
     * size, so they go negative when the map is smaller than the screen.
     */
    int exitLocked = 0, maxCameraX, maxCameraY;
    /**
     * victoryTimer counts updates on level 20 once boss2s is empty. The other five fields hold the
     * visible tile range that updateView computes.
     */
    private int victoryTimer, viewStart, firstRow, firstColumn, lastColumn, lastRow;
    /**
     * These vectors are static, so all instances share them and they keep their elements across
     * loadLevel calls.
     */
    static Vector soldier2s = new Vector(), walker2s = new Vector(),
        shooters = new Vector(), walkers = new Vector(),
        enemies = new Vector(), crates = new Vector(),
        chasers = new Vector();
    /**
     * These vectors belong to the instance, but loadLevel only ever adds to them as well.
     */
    Vector soldiers = new Vector(), bombers = new Vector(),
        flyers = new Vector(), scenery = new Vector(),
        bosses = new Vector(), enemy2s = new Vector(),
        enemy3s = new Vector(), player2s = new Vector(),
        creatures = new Vector(), turrets = new Vector(),
        boss2s = new Vector(), mines = new Vector();

    /**
     * Fills the grid from resource "/map<level>", which holds one byte per tile. A level missing
     * from the switch keeps the previous columns, rows and exitLocked.
     */
    public final void loadLevel(int level) {
        // Level dimensions lookup
        switch (level) {
            // exitLocked is only ever set to 1 here. On levels without it, exitLocked keeps
            // whatever value it had before.
            case 1:  columns = 100; rows = 14; exitLocked = 1; break;
            case 2:  columns = 120; rows = 14; break;
            case 3:  columns = 100; rows = 14; exitLocked = 1; break;
            case 4:  columns = 90;  rows = 16; break;
            case 5:  columns = 100; rows = 14; exitLocked = 1; break;
            case 6:  columns = 80;  rows = 14; break;
            case 7:  columns = 120; rows = 14; exitLocked = 1; break;
            case 8:  columns = 160; rows = 14; break;
            case 9:  columns = 120; rows = 14; exitLocked = 1; break;
            case 10: columns = 130; rows = 14; break;
            // Levels 11 and 17 are tall and narrow, 20 columns wide and 100 or 80 rows high. The
            // rest are 14 or 16 rows high.
            case 11: columns = 20;  rows = 100; exitLocked = 1; break;
            case 12: columns = 100; rows = 14; break;
            case 13: columns = 120; rows = 14; exitLocked = 1; break;
            case 14: columns = 120; rows = 14; break;
            case 15: columns = 110; rows = 14; exitLocked = 1; break;
            case 16: columns = 100; rows = 14; break;
            case 17: columns = 20;  rows = 80; exitLocked = 1; break;
            case 18: columns = 100; rows = 14; break;
            case 19: columns = 100; rows = 14; break;
            case 20: columns = 140; rows = 14; exitLocked = 1; break;
            // Levels 21 and 22 are a single 20 by 14 room, 480 by 336 pixels.
            case 21: columns = 20;  rows = 14; break;
            case 22: columns = 20;  rows = 14; break;
        }

        // Each tile is 24 pixels square. For example, level 1 is 100 * 24 = 2400 pixels wide and
        // 14 * 24 = 336 pixels high.
        pixelWidth = columns * 24;
        pixelHeight = rows * 24;
        maxCameraX = pixelWidth - GameCanvas.screenWidth;
        maxCameraY = pixelHeight - GameCanvas.screenHeight;

        try {
            // Level 7, for example, reads "/map7". If the resource is missing, in is null and the
            // first read throws. The catch below then leaves both grids allocated but all zero.
            InputStream in = "".getClass().getResourceAsStream(new StringBuffer("/map").append(level).toString());
            tiles = new byte[columns * rows];
            passable = new byte[columns * rows];

            // passable is 2 for open cells and 1 for solid cells. Any byte not matched
            // below keeps its tile and leaves passable at 0.
            for (int i = 0; i < columns * rows; i++) {
                // The byte cast maps read values 128 to 255 onto negatives. If the stream ends
                // early, read returns -1, which matches no branch, so that cell keeps tile -1 and
                // passable 0.
                tiles[i] = (byte) in.read();

                // Code 3 is kept out of the solid range because it is a crate, handled further
                // down. The solid codes are 1, 2, 4, 5, 18 to 20 and 24 to 34. Each spawn code
                // sets its cell to tile 0, so the marker itself is never drawn.
                if (tiles[i] == 0)
                    passable[i] = 2;
                else if ((tiles[i] >= 1 && tiles[i] <= 5 && tiles[i] != 3) || (tiles[i] >= 18 && tiles[i] <= 20) || (tiles[i] >= 24 && tiles[i] < 35))
                    passable[i] = 1;
                else if (tiles[i] == 6) {
                    tiles[i] = 0;
                    passable[i] = 2;
                    // Spawn positions use the cell's horizontal centre and its bottom edge. For
                    // example, with 100 columns, i = 205 is column 5, row 2, giving (5 * 24 + 12,
                    // 2 * 24 + 24) = (132, 72).
                    soldier2s.addElement(new Soldier2(i % columns * 24 + 12, (i / columns) * 24 + 24));
                } else if (tiles[i] == 7) {
                    tiles[i] = 0;
                    passable[i] = 2;
                    walker2s.addElement(new Walker2(i % columns * 24 + 12, (i / columns) * 24 + 24));
                } else if (tiles[i] == 8) {
                    tiles[i] = 0;
                    passable[i] = 2;
                    shooters.addElement(new Enemy4(i % columns * 24 + 12, (i / columns) * 24 + 24));
                } else if (tiles[i] == 9) {
                    tiles[i] = 0;
                    passable[i] = 2;
                    soldiers.addElement(new Soldier(i % columns * 24 + 12, (i / columns) * 24 + 24));
                } else if (tiles[i] == 10) {
                    tiles[i] = 0;
                    passable[i] = 2;
                    bombers.addElement(new Dragon(i % columns * 24 + 12, (i / columns) * 24 + 24));
                } else if (tiles[i] == 3) {
                    tiles[i] = 0;
                    passable[i] = 1;
                    // Crates stay solid (passable 1) until they break, and they sit at the cell's
                    // top-left corner. Column 5, row 2 gives (120, 48). update relies on these
                    // multiples of 24 to find the crate's cell again.
                    crates.addElement(new UnitStats(i % columns * 24, (i / columns) * 24));
                } else if (tiles[i] == 13) {
                    tiles[i] = 0;
                    passable[i] = 2;
                    flyers.addElement(new Flyer(i % columns * 24 + 12, (i / columns) * 24 + 24));
                } else if (tiles[i] == 14) {
                    tiles[i] = 0;
                    passable[i] = 2;
                    UnitSprite e;
                    e = new UnitSprite(GameUtil.randomInRange(1, 3));
                    // Scenery from code 14 is placed 12 pixels left of the cell. Code 15 goes one
                    // cell right, code 17 sits at the cell's left edge, and code 23 goes one cell
                    // left, all on the bottom edge.
                    e.posX = i % columns * 24 - 12;
                    e.posY = (i / columns) * 24 + 24;
                    scenery.addElement(e);
                } else if (tiles[i] == 15) {
                    tiles[i] = 0;
                    passable[i] = 2;
                    UnitSprite e;
                    e = new UnitSprite(GameUtil.randomInRange(5, 7));
                    e.posX = i % columns * 24 + 24;
                    e.posY = (i / columns) * 24 + 24;
                    scenery.addElement(e);
                } else if (tiles[i] == 16) {
                    tiles[i] = 0;
                    passable[i] = 2;
                    Boss e;
                    e = new Boss();
                    // Boss, Turret, Boss2, Enemy2, Enemy3, Player2 and Creature are all placed one
                    // cell to the left of their marker, at its bottom edge.
                    e.x = i % columns * 24 - 24;
                    e.y = (i / columns) * 24 + 24;
                    bosses.addElement(e);
                } else if (tiles[i] == 17) {
                    tiles[i] = 0;
                    passable[i] = 2;
                    UnitSprite e;
                    e = new UnitSprite(4);
                    e.posX = i % columns * 24;
                    e.posY = (i / columns) * 24 + 24;
                    scenery.addElement(e);
                } else if (tiles[i] == 23) {
                    tiles[i] = 0;
                    passable[i] = 2;
                    UnitSprite e;
                    e = new UnitSprite(3);
                    e.posX = i % columns * 24 - 24;
                    e.posY = (i / columns) * 24 + 24;
                    scenery.addElement(e);
                } else if (tiles[i] == 11) {
                    tiles[i] = 0;
                    passable[i] = 2;
                    walkers.addElement(new Walker(i % columns * 24 + 12, (i / columns) * 24 + 24));
                } else if (tiles[i] == 12) {
                    tiles[i] = 0;
                    passable[i] = 2;
                    enemies.addElement(new Enemy(i % columns * 24 + 12, (i / columns) * 24 + 24));
                } else if (tiles[i] == 35) {
                    tiles[i] = 0;
                    passable[i] = 2;
                    // Mines are Projectile objects kept in mines. update moves them and checks
                    // them against projectiles and the player.
                    mines.addElement(new Projectile(i % columns * 24 + 12, (i / columns) * 24 + 24));
                } else if (tiles[i] == 36) {
                    tiles[i] = 0;
                    passable[i] = 2;
                    chasers.addElement(new Chaser(i % columns * 24 + 12, (i / columns) * 24 + 24));
                } else if (tiles[i] == 42) {
                    tiles[i] = 0;
                    passable[i] = 2;
                    Enemy2 e;
                    e = new Enemy2();
                    e.posX = i % columns * 24 - 24;
                    e.posY = (i / columns) * 24 + 24;
                    enemy2s.addElement(e);
                } else if (tiles[i] == 38) {
                    tiles[i] = 0;
                    passable[i] = 2;
                    Enemy3 e;
                    e = new Enemy3();
                    e.posX = i % columns * 24 - 24;
                    e.posY = (i / columns) * 24 + 24;
                    enemy3s.addElement(e);
                } else if (tiles[i] == 37) {
                    tiles[i] = 0;
                    passable[i] = 2;
                    Player2 e;
                    e = new Player2();
                    e.posX = i % columns * 24 - 24;
                    e.posY = (i / columns) * 24 + 24;
                    player2s.addElement(e);
                } else if (tiles[i] == 40) {
                    tiles[i] = 0;
                    passable[i] = 2;
                    Turret e;
                    e = new Turret();
                    e.x = i % columns * 24 - 24;
                    e.y = (i / columns) * 24 + 24;
                    turrets.addElement(e);
                } else if (tiles[i] == 41) {
                    tiles[i] = 0;
                    passable[i] = 2;
                    Boss2 e;
                    e = new Boss2();
                    e.x = i % columns * 24 - 24;
                    e.y = (i / columns) * 24 + 24;
                    boss2s.addElement(e);
                } else if (tiles[i] == 39) {
                    tiles[i] = 0;
                    passable[i] = 2;
                    Creature e;
                    e = new Creature();
                    e.posX = i % columns * 24 - 24;
                    e.posY = (i / columns) * 24 + 24;
                    creatures.addElement(e);
                }
            }
            // close is skipped if a read throws, because control jumps straight to the catch.
            in.close();
        } catch (Exception e) {
            // The exception is printed and swallowed, so loading goes on to updateView with
            // whatever cells were filled.
            e.printStackTrace();
        }
        // The visible range of the previous level would run past this level's grid.
        updateView();
    }

    /**
     * Draws in world pixels (col * 24). The banner adds cameraX and cameraY to reach the screen
     * centre, which shows the Graphics already works in world coordinates. Each group is drawn in
     * loop order, so later groups appear on top of earlier ones.
     */
    public final void render(Graphics g) {
        // Draw visible tiles
        for (int row = firstRow; row <= lastRow + 1; row++) {
            for (int col = firstColumn; col <= lastColumn + 1; col++) {
                // The tile image is a vertical strip of 24 by 24 frames. Tile byte 5 gives tileId
                // 4, which draws the frame at source y 96.
                int tileId = tiles[row * columns + col] - 1;
                if (tileId != -1)
                    g.drawRegion(Assets.mapImage, 0, tileId * 24, 24, 24, 0, col * 24, row * 24, 0);
            }
        }

        UnitSprite ent;

        // Scenery sprites, each type with its own checked area
        for (int i = 0; i < scenery.size(); i++) {
            ent = (UnitSprite) scenery.elementAt(i);
            // Each scenery type is tested against its own box. Types above 4 use a 40 by 60 box
            // starting 24 left of and 60 above their anchor. Type 3 uses a 117 by 140 box. Types
            // 1, 2 and 4 use an 89 by 77 box.
            if (ent.type >= 3 && ent.type != 4) {
                if (ent.type > 4) {
                    if (GameUtil.isOnScreen(ent.posX - 24, ent.posY - 60, 40, 60))
                        ent.draw(g);
                } else {
                    if (GameUtil.isOnScreen(ent.posX, ent.posY - 140, 117, 140))
                        ent.draw(g);
                }
            } else {
                if (GameUtil.isOnScreen(ent.posX - 12, ent.posY - 77, 89, 77))
                    ent.draw(g);
            }
        }

        // Breakable blocks: intact below phase 10, broken from phase 10 on
        UnitStats crate;
        for (int i = 0; i < crates.size(); i++) {
            crate = (UnitStats) crates.elementAt(i);
            // While intact, the crate's phase picks its 24-pixel frame from the crate image. For
            // example, phase 2 draws source y 48.
            if (crate.phase < 10) {
                g.drawRegion(Assets.crateBulletImage, 0, crate.phase * 24, 24, 24, 0, crate.posX, crate.posY, 0);
            } else {
                // The broken frame is a 19-pixel-tall row chosen by iconRow, plus the animation
                // offset frameOffsets[frameIndex].
                g.drawRegion(Assets.healthBar0Image, 0, crate.iconRow * 19 + crate.frameOffsets[crate.frameIndex], 24, 19, 0, crate.posX, crate.posY + 8, 0);
            }
        }

        // All entity types
        Soldier2 s2;
        Walker2 w2;
        Walker w;
        Enemy en;
        Chaser ch;

        // Entities are drawn in a fixed order: ground enemies first, then bosses and the others.
        // Creatures are drawn last of these and mines go on top of all of them.
        for (int i = 0; i < soldier2s.size(); i++) {
            s2 = (Soldier2) soldier2s.elementAt(i);
            s2.draw(g);
        }
        for (int i = 0; i < walker2s.size(); i++) {
            w2 = (Walker2) walker2s.elementAt(i);
            w2.paint(g);
        }
        for (int i = 0; i < walkers.size(); i++) {
            w = (Walker) walkers.elementAt(i);
            w.draw(g);
        }
        for (int i = 0; i < enemies.size(); i++) {
            en = (Enemy) enemies.elementAt(i);
            en.draw(g);
        }
        for (int i = 0; i < chasers.size(); i++) {
            ch = (Chaser) chasers.elementAt(i);
            ch.draw(g);
        }
        for (int i = 0; i < shooters.size(); i++) {
            Enemy4 e4_ = (Enemy4) shooters.elementAt(i);
            e4_.render(g);
        }
        for (int i = 0; i < soldiers.size(); i++) {
            Soldier e_ = (Soldier) soldiers.elementAt(i);
            e_.draw(g);
        }
        for (int i = 0; i < bombers.size(); i++) {
            Dragon d_ = (Dragon) bombers.elementAt(i);
            d_.draw(g);
        }
        for (int i = 0; i < flyers.size(); i++) {
            Flyer f_ = (Flyer) flyers.elementAt(i);
            f_.paint(g);
        }
        for (int i = 0; i < bosses.size(); i++) {
            Boss b_ = (Boss) bosses.elementAt(i);
            b_.paint(g);
        }
        for (int i = 0; i < enemy2s.size(); i++) {
            Enemy2 e2_ = (Enemy2) enemy2s.elementAt(i);
            e2_.draw(g);
        }
        for (int i = 0; i < enemy3s.size(); i++) {
            Enemy3 e3_ = (Enemy3) enemy3s.elementAt(i);
            e3_.draw(g);
        }
        for (int i = 0; i < player2s.size(); i++) {
            Player2 p2_ = (Player2) player2s.elementAt(i);
            p2_.draw(g);
        }
        for (int i = 0; i < turrets.size(); i++) {
            Turret t_ = (Turret) turrets.elementAt(i);
            t_.draw(g);
        }
        for (int i = 0; i < boss2s.size(); i++) {
            Boss2 b2_ = (Boss2) boss2s.elementAt(i);
            b2_.draw(g);
        }
        for (int i = 0; i < creatures.size(); i++) {
            Creature c_ = (Creature) creatures.elementAt(i);
            c_.draw(g);
        }

        // Mines
        Projectile mine;
        for (int i = 0; i < mines.size(); i++) {
            mine = (Projectile) mines.elementAt(i);
            // A mine's x is its cell centre and its y its cell bottom. The image is drawn 6 pixels
            // left of x and 10 pixels above y.
            g.drawImage(Assets.mineImage, mine.x - 6, mine.y - 10, 0);
        }

        if (levelWon) {
            Fonts.bannerFont.drawString(g, "VICTORY !!!",
                    GameCanvas.cameraX + GameCanvas.screenWidth / 2,
                    GameCanvas.cameraY + GameCanvas.screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
        }
    }

    /**
     * The result depends on cameraX and cameraY, so it must be rerun after the camera moves;
     * loadLevel runs it once. Worked through, firstColumn comes out as cameraX / 24 and firstRow
     * as cameraY / 24. For example, with 100 columns, cameraX 250 and cameraY 30: viewStart = 3000
     * / 24 + 250 / 24 = 125 + 10 = 135. That gives firstColumn = 135 - 125 = 10 and firstRow =
     * (135 - 10) / 100 = 1.
     */
    public final void updateView() {
        // Calculate visible tile range from camera position
        viewStart = (columns * GameCanvas.cameraY) / 24 + GameCanvas.cameraX / 24;
        firstColumn = viewStart - (columns * GameCanvas.cameraY) / 24;
        firstRow = (viewStart - GameCanvas.cameraX / 24) / columns;
        // A 240-pixel screen adds 10 columns. With render's extra column, that draws columns 10 to
        // 21.
        lastColumn = firstColumn + GameCanvas.screenWidth / 24;
        lastRow = firstRow + GameCanvas.screenHeight / 24;

        // Clamp to map bounds
        if (lastRow + 1 >= rows) lastRow = rows - 2;
        // On a 14-row map, lastRow is capped at 12, so render's last row is 13, the final row.
        if (lastColumn + 1 >= columns) lastColumn = columns - 2;
    }

    /**
     * Advances one tick. Mines and crates read and remove entries of GameCanvas.projectiles during
     * this call. When a vector loop removes its current element, it steps i back by one so the
     * element shifted into that slot is not skipped.
     */
    public final void update() {
        Soldier2 s2;
        Walker w;
        Enemy en;
        for (int i = 0; i < soldier2s.size(); i++) {
            s2 = (Soldier2) soldier2s.elementAt(i);
            s2.update();
        }

        for (int i = 0; i < walkers.size(); i++) {
            w = (Walker) walkers.elementAt(i);
            w.update();
        }

        for (int i = 0; i < enemies.size(); i++) {
            en = (Enemy) enemies.elementAt(i);
            en.update();
        }

        // Mine physics and hits
        for (int i = 0; i < mines.size(); i++) {
            // removed is set only when projectiles destroy the mine this tick. It stops the same
            // mine from also hitting the player.
            Projectile mine = (Projectile) mines.elementAt(i);
            boolean removed = false;

            // State 0 means falling, 1 means landed and 2 means finished. State 2 is set further
            // down in this loop, so the ammo and removal land on the next update.
            if (mine.state == 0) {
                // Falling
                mine.y++;
                // The mine falls 1 pixel per tick and checks the cell holding the pixel just above
                // its new y. For example, when y reaches 49, pixel 48 is in row 2. If that row is
                // solid, y snaps to 48.
                if (passable[((mine.y - 1) / 24) * columns + mine.x / 24] == 1) {
                    // The row is (mine.y - 1) / 24 and the column is mine.x / 24, so the mine
                    // tests the cell it is entering.
                    mine.y = (mine.y / 24) * 24;
                    mine.state = 1;
                }
            } else if (mine.state == 2) {
                // Removed: grants ammo and spawns effects
                GameCanvas.map.mines.removeElement(mine);
                GameCanvas.playerStats.gold += 30;
                GameUtil.spawnParticles(mine.x - 24, mine.y - 48, 2);
                GameUtil.spawnDebris(mine.x, mine.y - 24);
                i--;
                continue;
            }

            // Check collision with player projectiles
            for (int j = 0; j < GameCanvas.projectiles.size(); j++) {
                // Removing a projectile shifts the later ones down, and j-- keeps the next one
                // from being skipped.
                GameObject pr = (GameObject) GameCanvas.projectiles.elementAt(j);
                // Only projectiles of type above 8 count. Each hit consumes the projectile and
                // subtracts player.attackPower from the mine's health.
                if (GameUtil.rectsOverlap(mine.x - 7, mine.y - 8, 14, 8, pr.posX, pr.posY, 8, 8)
                    && pr.type > 8) {
                    GameCanvas.projectiles.removeElement(pr);
                    j--;
                    // Each qualifying projectile takes attackPower off the mine's health. The
                    // break stops checking once health reaches zero or below.
                    mine.health -= GameCanvas.player.attackPower;
                    if (mine.health <= 0) {
                        mine.state = 2;
                        removed = true;
                        break;
                    }
                }
            }

            // Check collision with player
            if (!removed && GameUtil.rectsOverlap(mine.x - 7, mine.y - 10, 14, 10,
                    Player3.posX - 8, Player3.posY - 28, 16, 32)
                    && GameCanvas.player.state != 5 && GameCanvas.player.state != 6) {
                // Player3's box is 16 by 32, starting 8 left of posX and 28 above posY. States 5
                // and 6 are skipped, so a player already in either state cannot be hit again. A
                // hit puts the player in state 5 from frame 0 and marks the mine 2 for removal on
                // the next tick.
                GameCanvas.player.frame = 0;
                GameCanvas.player.state = 5;
                GameUtil.spawnBlast(Player3.posX, Player3.posY);
                mine.state = 2;
            }
        }

        Walker2 w_;
        Enemy4 en4_;
        Chaser ch;

        for (int i = 0; i < walker2s.size(); i++) {
            w_ = (Walker2) walker2s.elementAt(i);
            w_.update();
        }

        for (int i = 0; i < shooters.size(); i++) {
            en4_ = (Enemy4) shooters.elementAt(i);
            en4_.update();
        }

        for (int i = 0; i < chasers.size(); i++) {
            ch = (Chaser) chasers.elementAt(i);
            ch.update();
        }

        Soldier s_;
        for (int i = 0; i < soldiers.size(); i++) {
            s_ = (Soldier) soldiers.elementAt(i);
            s_.update();
        }

        Dragon d_;
        for (int i = 0; i < bombers.size(); i++) {
            d_ = (Dragon) bombers.elementAt(i);
            d_.update();
        }

        // Breakable blocks: three hits break them into a weapon pickup
        UnitStats crate;
        for (int i = 0; i < crates.size(); i++) {
            crate = (UnitStats) crates.elementAt(i);
            // frameIndex indexes frameOffsets in render. It wraps at the end of this iteration, so
            // between updates it is always in bounds.
            crate.frameIndex++;

            // A crate changes only in an update where a projectile entry is checked and hits
            // equals 3. hits is never reset, but the phase < 10 guard below stops a broken crate
            // from changing again.
            boolean shouldChange = false;

            for (int j = 0; j < GameCanvas.projectiles.size(); j++) {
                GameObject pr = (GameObject) GameCanvas.projectiles.elementAt(j);
                // Hits count only for projectile types above 8 that overlap the crate's 24 by 19
                // box while the crate is intact. Each hit removes the projectile and leaves a
                // Spark in GameCanvas.impacts.
                if (GameUtil.rectsOverlap(crate.posX, crate.posY, 24, 19, pr.posX, pr.posY, 8, 8)
                    && pr.type > 8 && crate.phase < 10) {
                    GameCanvas.projectiles.removeElement(pr);
                    j--;
                    Spark spark = new Spark();
                    spark.x = pr.posX - 3;
                    spark.y = pr.posY - 5;
                    spark.frameIndex = 0;
                    GameCanvas.impacts.addElement(spark);
                    crate.hits++;
                }
                // The count is checked right after each projectile, so the loop breaks as soon as
                // hits reaches 3 and it never goes past 3.
                if (crate.hits == 3) {
                    shouldChange = true;
                    break;
                }
            }

            if (shouldChange && crate.phase < 10) {
                // Only phases 10 and 11 set iconRow. Any other result leaves iconRow as it was.
                crate.phase = GameUtil.randomInRange(10, 12);
                if (crate.phase == 10) crate.iconRow = 0;
                if (crate.phase == 11) crate.iconRow = 2;
                // The broken block opens its cell, so falling mines no longer land there.
                passable[(crate.posY / 24) * columns + crate.posX / 24] = 2;
                GameUtil.spawnDebris(crate.posX, crate.posY);
                for (int k = -2; k < 3; k++) {
                    // k runs from -2 to 2, giving five sparks at x offsets -8, -4, 0, 4, 8 and y
                    // offsets -6, -3, 0, 3, 6.
                    GameUtil.spawnSpark(crate.posX + (k << 2), crate.posY + k * 3);
                }
            }

            // Check if player steps on it
            int idx = (crate.posY / 24) * columns + crate.posX / 24;
            // The player's cell is the one whose bottom edge lies at or just above posY. For
            // example, posY 72 gives row 2. The crate is removed on a match whatever its phase,
            // but only phases 10 and 11 grant ammo.
            int pidx = (Player3.posY / 24 - 1) * columns + Player3.posX / 24;
            if (pidx == idx) {
                if (crate.phase == 10) {
                    // Phase 10 uses weapon mode 1: it adds 40 if that mode is already active,
                    // otherwise it switches to mode 1 with exactly 40. Phase 11 does the same with
                    // mode 2 and 20.
                    if (GameCanvas.weaponMode == 1)
                        GameCanvas.ammo += 40;
                    else {
                        GameCanvas.ammo = 40;
                        GameCanvas.weaponMode = 1;
                    }
                }
                if (crate.phase == 11) {
                    if (GameCanvas.weaponMode == 2)
                        GameCanvas.ammo += 20;
                    else {
                        GameCanvas.ammo = 20;
                        GameCanvas.weaponMode = 2;
                    }
                }
                crates.removeElement(crate);
                i--;
            }

            // The wrap runs last, after render's frameOffsets lookup could use the increment made
            // above, and it also runs for a crate just removed.
            if (crate.frameIndex >= crate.frameOffsets.length)
                crate.frameIndex = 0;
        }

        Flyer f_;
        for (int i = 0; i < flyers.size(); i++) {
            f_ = (Flyer) flyers.elementAt(i);
            f_.update();
        }

        Boss b_;
        for (int i = 0; i < bosses.size(); i++) {
            b_ = (Boss) bosses.elementAt(i);
            b_.update();
        }

        Enemy2 e2_;
        for (int i = 0; i < enemy2s.size(); i++) {
            e2_ = (Enemy2) enemy2s.elementAt(i);
            e2_.update();
        }

        Enemy3 e3_;
        for (int i = 0; i < enemy3s.size(); i++) {
            e3_ = (Enemy3) enemy3s.elementAt(i);
            e3_.update();
        }

        Player2 p2_;
        for (int i = 0; i < player2s.size(); i++) {
            p2_ = (Player2) player2s.elementAt(i);
            p2_.update();
        }

        Turret t_;
        for (int i = 0; i < turrets.size(); i++) {
            t_ = (Turret) turrets.elementAt(i);
            t_.update();
        }

        Boss2 b2_;
        for (int i = 0; i < boss2s.size(); i++) {
            b2_ = (Boss2) boss2s.elementAt(i);
            b2_.update();
        }

        Creature c_;
        for (int i = 0; i < creatures.size(); i++) {
            c_ = (Creature) creatures.elementAt(i);
            c_.update();
        }

        // Level completion checks
        if (GameCanvas.level == 1 && flyers.size() == 0)
            exitLocked = 0;
        else if (GameCanvas.level == 3 && soldiers.size() == 0)
            exitLocked = 0;
        else if (GameCanvas.level == 5 && bombers.size() == 0)
            exitLocked = 0;
        else if (GameCanvas.level == 7 && bosses.size() == 0)
            exitLocked = 0;
        else if (GameCanvas.level == 9 && enemy3s.size() == 0)
            exitLocked = 0;
        else if (GameCanvas.level == 11 && enemy2s.size() == 0)
            exitLocked = 0;
        else if (GameCanvas.level == 13 && creatures.size() == 0)
            exitLocked = 0;
        else if (GameCanvas.level == 15 && player2s.size() == 0)
            exitLocked = 0;
        else if (GameCanvas.level == 17 && turrets.size() == 0)
            exitLocked = 0;
        else if (GameCanvas.level == 20 && boss2s.size() == 0)
            victoryTimer++;
        else if (GameCanvas.level == 22)
            levelWon = true;

        // Victory timer triggers level transition
        if (victoryTimer == 50) {
            // The timer reaches 50 on the fiftieth update after level 20's boss2s empties. Level
            // 21 is then loaded and the player and camera reset. Setting the timer to 51 makes
            // sure this transition happens only once.
            GameCanvas.level = 21;
            GameUtil.clearEntities();
            loadLevel(21);
            // The player starts at x -10, left of the room's first column, with y 240 on the
            // 336-pixel-high map, and Player3.tick is reset.
            Player3.posX = -10;
            Player3.posY = 240;
            Player3.tick = 0;
            GameCanvas.cameraX = 0;
            GameCanvas.cameraY = 0;
            victoryTimer = 51;
        }
    }
}
