/*
 * Runs the whole game on one canvas. A thread started by the constructor runs run() as a loop of
 * frames that last at least 50 ms; each frame advances the screen chosen by the static field state
 * and then calls repaint so paint draws the same state. The values of state are 4 for the sound
 * prompt, 0 for the main menu, 1 for help, 3 for the level intro, 2 for gameplay and 5 for the
 * shop. keyPressed and keyReleased just set flags that the loop reads each frame, and the loop
 * often calls keyReleased itself so that one press acts only once. Game objects live in static
 * Vectors and fields that run updates and paint draws, so both must agree on each list's element
 * type. A menu choice plays out over several frames: menuTimer, slidingOut and menuReset lead to
 * switchScreen, and a pending transition loads the level after 26 frames.
 */
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.midlet.MIDletStateChangeException;

public final class GameCanvas extends Canvas implements Runnable {

  // ==================== SHARED GAME INSTANCES ====================

  static GameMap map = new GameMap();
  static Player3 player = new Player3();
  static GameUtil utils = new GameUtil();
  static Resources resources = new Resources();
  private static RecordSaver saveManager = new RecordSaver();

  // ==================== CAMERA & SCREEN STATE ====================

  private int targetCameraX;
  private int targetCameraY;
  /**
   * Set when back is pressed during a normal level. While it is set, menu entry 0 resumes the
   * level in switchScreen instead of starting a new game, and its label reads RESUME.
   */
  private boolean paused = false;
  /**
   * Set when leaving level 21 or 22, or when the player is in state 7, through the back key; the
   * next new game then also resets weaponMode.
   */
  private boolean restarted = false;
  /**
   * True from the moment a menu entry is confirmed until menuTimer passes 11; while true,
   * menuTimer counts up and the label animation in run plays.
   */
  private boolean menuSelecting = false;
  /**
   * Set by confirm on the level intro; while set, transitionTimer counts up until the level loads.
   */
  private boolean transitionPending = false;
  /**
   * Raised when the menu slide-out ends; the next state 0 frame passes the cursor to switchScreen
   * and clears it.
   */
  static boolean menuReset = false;

  // ==================== MENU & AUDIO FLAGS ====================

  static boolean menuInputEnabled = true;
  /**
   * Consumed near the end of each frame in run, which restarts the menu track and clears it.
   */
  static boolean menuMusicPending;
  /**
   * Waits until state is 2 and then starts the level track.
   */
  static boolean levelMusicPending;
  /**
   * Set only when the sound prompt is accepted; gates music on level load and on returning to the
   * menu.
   */
  static boolean musicEnabled;

  // ==================== GAMEPLAY STATE ====================

  public static int weaponMode = 0;

  // ==================== MENU & SCREEN OBJECTS ====================

  private BackgroundRenderer background = new BackgroundRenderer();
  private MenuData mainMenu = new MenuData();
  private HelpScreen helpScreen = new HelpScreen();
  private LevelSelect introScreen = new LevelSelect();
  private Explosion menuDecor = new Explosion();
  /**
   * Its value counts frames on the sound prompt; paint shows the question from 50 on, and run
   * accepts keys once active is set above 50.
   */
  private StatusFlag soundPrompt;
  /**
   * Static, so run, paint and switchScreen share one shop that also holds gold and the upgrade
   * levels read when firing.
   */
  static ShopMenu playerStats = new ShopMenu();
  /**
   * Save record read at startup. null means Continue does nothing; it is set to null when the
   * player reaches state 7.
   */
  private byte[] saveData;

  // ==================== INPUT STATE ====================

  private static boolean[] keyPressedState = new boolean[14];
  /**
   * Held flags for 14 slots: 0 to 9 for the digit keys, 10 for star, 11 for hash, and 12 and 13
   * for the two pairs of negative codes. Slot 5 is also set by FIRE, and 2, 4, 6 and 8 by UP,
   * LEFT, RIGHT and DOWN. run reads 5 or 12 as confirm and 13 as back.
   */
  static boolean[] keyHeldState = new boolean[14];

  // ==================== PUBLIC GAME STATE ====================

  public static int screenWidth;
  public static int screenHeight;
  /**
   * World coordinates of the top-left of the view. paint translates by their negatives during
   * gameplay, so anything drawn at cameraX plus an offset stays fixed on screen.
   */
  public static int cameraX;
  public static int cameraY;
  /**
   * Current stage number, starting at 1. Levels 21 and 22 hide the HUD and skip player input in
   * run.
   */
  public static int level = 1;
  /**
   * When specialAmmo is above 0, shots in modes 1 and 2 spend it instead of ammo, and the HUD
   * shows it instead.
   */
  public static int ammo;
  public static int specialAmmo;

  // ==================== CAMERA SMOOTHING STATE ====================

  private static int cameraVelX;
  private static int cameraVelY;
  /**
   * Leftover 1/16 steps not yet applied to cameraX and cameraY, kept in 0..15 by masking.
   */
  private static int cameraFracX;
  private static int cameraFracY;

  // ==================== STATE MACHINE ====================

  public static int state = 4;
  /**
   * Counts frames while transitionPending is set; at 26 the level loads and state becomes 2.
   */
  public static int transitionTimer;
  /**
   * Frames since a menu entry was confirmed. It starts at 0 for a new game so the full label
   * animation plays, or at 8 otherwise, and selection ends once it passes 11.
   */
  private int menuTimer;

  // ==================== ENTITY COLLECTIONS ====================

  static Vector projectiles = new Vector();
  static Vector sparkles = new Vector();

  /**
   * Lists of short-lived effects. Each list's element class is fixed by the casts in paint and
   * run, so adding an object of another class fails there with ClassCastException.
   */
  static Vector smokePuffs = new Vector();
  static Vector effects = new Vector();
  static Vector impacts = new Vector();
  static Vector particles = new Vector();
  static Vector emblems = new Vector();
  static Vector debris = new Vector();
  static Vector parachutes = new Vector();
  /**
   * Holds ScorePopup objects, drawn and updated the same way as scorePopups.
   */
  static Vector explosions = new Vector();
  static Vector bursts = new Vector();
  static Vector flashes = new Vector();
  static Vector smokes = new Vector();
  /**
   * Offset objects whose layer picks both the cloud image in paint and the respawn range in run.
   */
  static Vector clouds = new Vector();
  /**
   * GameStats drops (gold, diamonds and boss diamonds) that fall, drift, expire and are picked up
   * in run.
   */
  static Vector loot = new Vector();
  static Vector scorePopups = new Vector();

  // ==================== CONSTRUCTOR ====================

  public GameCanvas() {
    // Constructed only for its side effects; the object is not kept.
    new Assets();
    this.soundPrompt = new StatusFlag();
    // Full-screen mode is switched on before getWidth and getHeight so the stored size matches the
    // area actually drawn.
    this.setFullScreenMode(true);
    screenWidth = this.getWidth();
    screenHeight = this.getHeight();
    // Whether this is null decides whether Continue works; see switchScreen case 1.
    this.saveData = RecordSaver.loadRecord("save");
    RecordSaver.loadGame();

    // Horizontal centre used by the shop screen.
    this.playerStats.originX = screenWidth / 2;

    new TextResources(0);

    // Anchor for the menu bullet and the sparks spawned while a selection animates.
    this.mainMenu.x = screenWidth / 2 - 80;
    this.mainMenu.y = screenHeight / 2 - 20;
    // Both offsets start at half the width plus 60, pushing the logo and items off screen; run
    // shrinks them to 0 over the entry animation.
    this.mainMenu.enterDelay = screenWidth / 2 + 60;
    this.mainMenu.slideInOffset = screenWidth / 2 + 60;

    // language selects the column of menuItems; labelWidth starts as the width of the new
    // game label in that language.
    if (TextResources.language == 0) {
      this.mainMenu.labelWidth = Fonts.titleFont.stringWidth("CHƠI MỚI");
    } else {
      this.mainMenu.labelWidth = Fonts.titleFont.stringWidth("NEW GAME");
    }

    // run loops forever on this thread, so the constructor returns while the game keeps running.
    new Thread(this).start();
  }

  // ==================== RENDERING ====================

  protected final void paint(Graphics g) {
    if (state == 2) { // Gameplay
      // Any exception during gameplay drawing is printed and ends only this block, so the overlays
      // below are still drawn this frame.
      try {
        // ========== Parallax background clouds (three layers) ==========
        this.background.drawBackground(g);
        int i;
        for (i = 0; i < clouds.size(); i++) {
          Offset cloud = (Offset) clouds.elementAt(i);
          if (cloud.layer == 1) {
            g.drawImage(Assets.cloud2Image, cloud.x, cloud.y, 0);
          } else if (cloud.layer == 2) {
            g.drawImage(Assets.cloud4Image, cloud.x, cloud.y, 0);
          } else {
            g.drawImage(Assets.cloud5Image, cloud.x, cloud.y, 0);
          }
        }

        // ========== Camera translation ==========
        g.translate(-cameraX, -cameraY);
        map.render(g);
        // HUD is hidden on levels 21 and 22.
        if (level != 21 && level != 22) {
          g.setColor(0x555555);
          g.fillRoundRect(cameraX + 10, cameraY + screenHeight - 20, 50, 15, 8, 8);
          Fonts.labelFont.drawString(g,
              TextResources.stageWordLabel + " " + level,
              cameraX + 10 + (50 - GameUtil.textWidth(TextResources.stageWordLabel
                  + " " + (GameUtil.textWidth("" + level))))
                  / 2,
              cameraY + screenHeight - 20, 0);
          // Top-left HUD row: a lives icon and count, then a bullet icon and the count of
          // whichever ammo is in use.
          g.drawRegion(Assets.playerImage, 6, 224, 18, 14, 0, cameraX + 10, cameraY + 2, 0);
          g.drawImage(Assets.labelImage, cameraX + 30, cameraY + 6, 0);
          Fonts.valueFont.drawString(g, "" + player.lives, cameraX + 40, cameraY + 3, 0);
          g.drawImage(Assets.bulletImage, cameraX + 80, cameraY + 1, 0);
          g.drawImage(Assets.labelImage, cameraX + 98, cameraY + 6, 0);
          // Shows specialAmmo only while a special weapon is selected and some is left; otherwise
          // shows ammo.
          if (specialAmmo > 0 && weaponMode != 0) {
            Fonts.valueFont.drawString(g, "" + specialAmmo, cameraX + 108, cameraY + 3, 0);
          } else {
            Fonts.valueFont.drawString(g, "" + ammo, cameraX + 108, cameraY + 3, 0);
          }
          g.setColor(0x555555);
          // Gold box centred on the screen: its left is half the width minus half the text width,
          // it is 10 px wider than the text, and the text sits 5 px in. With a width of 240 and a
          // text width of 60, the box spans x 90 to 160 and the text starts at 95.
          g.fillRoundRect(cameraX + screenWidth / 2
              - Fonts.smallFont.stringWidth(
                  TextResources.goldLabel + " : " + playerStats.gold)
                  / 2,
              cameraY + screenHeight - 20,
              Fonts.smallFont.stringWidth(TextResources.goldLabel + " : " + playerStats.gold) + 10,
              15,
              8,
              8);
          Fonts.smallFont.drawString(g, TextResources.goldLabel + " : " + playerStats.gold,
              cameraX + screenWidth / 2
                  - Fonts.smallFont.stringWidth(TextResources.goldLabel + " : " + playerStats.gold)
                  / 2
                  + 5,
              cameraY + screenHeight - 20, 0);
        }

        // Draw order sets layering: effects first, then projectiles, the player, shields and
        // finally loot on top.
        for (i = 0; i < sparkles.size(); i++) {
          Shot sparkle = (Shot) sparkles.elementAt(i);
          g.drawImage(Assets.sparkImage, sparkle.x, sparkle.y, 0);
        }

        for (i = 0; i < smokePuffs.size(); i++) {
          ((Smoke) smokePuffs.elementAt(i)).draw(g);
        }

        for (i = 0; i < impacts.size(); i++) {
          ((Spark) impacts.elementAt(i)).paint(g);
        }
        for (i = 0; i < emblems.size(); i++) {
          ((Emblem) emblems.elementAt(i)).draw(g);
        }

        for (i = 0; i < parachutes.size(); i++) {
          // Each parachute is two copies of the same 27x48 region, the second mirrored.
          CoinItem parachute = (CoinItem) parachutes.elementAt(i);
          g.drawRegion(Assets.parachuteImage,

              0, 0, 27, 48, 0,
              parachute.x, parachute.y, 0);
          // The mirrored half is drawn 24 px to the left to complete the sprite.
          g.drawRegion(Assets.parachuteImage, 0, 0, 27, 48, Sprite.TRANS_MIRROR, parachute.x - 24, parachute.y,
              0);
        }

        for (i = 0; i < explosions.size(); i++) {
          ((ScorePopup) explosions.elementAt(i)).draw(g);
        }
        for (i = 0; i < scorePopups.size(); i++) {
          ((ScorePopup) scorePopups.elementAt(i)).draw(g);
        }
        for (i = 0; i < bursts.size(); i++) {
          ((BurstEffect) bursts.elementAt(i)).render(g);
        }
        for (i = 0; i < flashes.size(); i++) {
          // frame selects an 11 px tall row of the sheet; run removes the flash after frame 17.
          Vec3 flash = (Vec3) flashes.elementAt(i);
          g.drawRegion(Assets.flameLabelImage,

              0, flash.frame * 11, 11, 11, 0,
              flash.x, flash.y, 0);
        }
        for (i = 0; i < projectiles.size(); i++) {
          ((GameObject) projectiles.elementAt(i)).draw(g);
        }

        // Drawn after projectiles, so the player covers them.
        player.draw(g);
        for (i = 0; i < smokes.size(); i++) {
          Coord smoke = (Coord) smokes.elementAt(i);
          g.drawImage(Assets.bannerShieldImage, smoke.x, smoke.y - 5, 0);
        }

        for (i = 0; i < loot.size(); i++) {
          GameStats drop = (GameStats) loot.elementAt(i);
          // Gold uses 10x15 frames stacked vertically and indexed by frame directly, 0 to 3.
          if (drop.isGold) {
            // drop.x and drop.y are the bottom-centre point.
            g.drawRegion(Assets.goldImage, 0, 15 * drop.frame, 10, 15, 0, drop.x,
                drop.y + 3, Graphics.HCENTER | Graphics.BOTTOM);
          } else if (drop.bossDiamond) {
            // Boss diamond frames are 20x24, advancing every second frame.
            g.drawRegion(Assets.diamondBossImage,

                0, 24 * (drop.frame / 2), 20, 24, 0, drop.x, drop.y, Graphics.HCENTER | Graphics.BOTTOM);
          } else {
            g.drawRegion(Assets.diamondImage, 0, 12 * (drop.frame / 2), 10, 12, 0,
                drop.x, drop.y, Graphics.HCENTER | Graphics.BOTTOM);
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else if (state == 0) { // Main menu
      // Items alternate sides: rows 0, 2 and 4 are offset by +slideInOffset and rows 1 and 3 by
      // -slideInOffset, so they slide in from opposite edges; scrollOffset moves them all together
      // during slide-out.
      MenuData menu = this.mainMenu;
      Renderer.drawTiles(g);
      g.drawImage(Assets.eagleImage,
          screenWidth / 2 + menu.slideInOffset + 2 + menu.scrollOffset, screenHeight / 6, Graphics.HCENTER | Graphics.VCENTER);
      g.drawImage(Assets.logoImage,
          screenWidth / 2 - menu.slideInOffset + 2 + menu.scrollOffset, screenHeight / 6 - 10, Graphics.HCENTER | Graphics.VCENTER);
      Fonts.titleFont.drawString(g, TextResources.newGameLabel,
          screenWidth / 2 + menu.scrollOffset + menu.slideInOffset,
          screenHeight / 2 - 25 - menu.itemHeight / 2 - 10, Graphics.HCENTER | Graphics.VCENTER);
      Fonts.titleFont.drawString(g, TextResources.continueLabel,
          screenWidth / 2 + menu.scrollOffset - menu.slideInOffset,
          screenHeight / 2 - menu.itemHeight / 2 - 10, Graphics.HCENTER | Graphics.VCENTER);
      Fonts.titleFont.drawString(g, TextResources.storeLabel,
          screenWidth / 2 + menu.scrollOffset + menu.slideInOffset,
          screenHeight / 2 + 25 - menu.itemHeight / 2 - 10, Graphics.HCENTER | Graphics.VCENTER);
      Fonts.titleFont.drawString(g, TextResources.helpLabel,
          screenWidth / 2 + menu.scrollOffset - menu.slideInOffset,
          screenHeight / 2 + 50 - menu.itemHeight / 2 - 10, Graphics.HCENTER | Graphics.VCENTER);
      Fonts.titleFont.drawString(g, TextResources.otherGameLabel,
          screenWidth / 2 + menu.scrollOffset + menu.slideInOffset,
          screenHeight / 2 + 75 - menu.itemHeight / 2 - 10, Graphics.HCENTER | Graphics.VCENTER);
      // Highlight the selected entry once the menu has finished sliding in
      if (menu.enterPhase == 2 && !menu.slidingOut) {
        // The highlight is redrawn over the chosen row, 25 px per cursor step from the first row,
        // in the current language's column.
        Fonts.highlightFont.drawString(g, menu.menuItems[menu.cursor][TextResources.language],
            screenWidth / 2 + menu.scrollOffset - menu.slideInOffset,
            screenHeight / 2 - 25 - menu.itemHeight / 2 - 10 + menu.cursor * 25, Graphics.HCENTER | Graphics.VCENTER);
      }
      // The walking decoration only appears on screens wider than 230 px, matching the update
      // guard in run.
      if (screenWidth > 230) {
        Explosion decor = this.menuDecor;
        if (decor.kind == 1) {
          // Frames are 32 px tall rows; << 5 multiplies the frame number by 32.
          g.drawRegion(Assets.playerImage, 0, decor.playerFrames[decor.frame] << 5, 32, 32, 0,
              decor.playerX, screenHeight / 2 - 70, 0);
        } else if (decor.kind == 2) {
          g.drawRegion(Assets.soldierImage, 0, decor.soldierFrames[decor.frame] << 5, 32, 32, Sprite.TRANS_MIRROR,
              decor.soldierX, screenHeight / 2 - 70, 0);
        } else if (decor.kind == 3) {
          g.drawRegion(Assets.tankImage, 0, decor.tankFrames[decor.frame] * 36, 52, 36, Sprite.TRANS_MIRROR,
              decor.tankX, screenHeight / 2 - 70, 0);
        }
      }
    } else if (state == 1) { // Help screen
      this.helpScreen.drawHelpScreen(g);
    } else if (state == 3) { // Level select
      this.introScreen.draw(g);
    }

    // Back button on every screen but the main menu, hidden while the level intro is loading.
    if (state != 0 && !this.introScreen.loading) { // Back button
      g.setColor(0x555555);
      g.fillRoundRect(cameraX + screenWidth - 50, cameraY + screenHeight - 20, 40, 15, 8, 8);
      Fonts.labelFont.drawString(g,
          TextResources.backLabel, cameraX + screenWidth - 50
              + (40 - GameUtil.textWidth(TextResources.backLabel))
                  / 2,
          cameraY + screenHeight - 20, 0);
    }

    // Select label bottom-left on the menu and the intro; the menu gets exit instead of back on
    // the right.
    if ((state == 3 || state == 0) && !this.introScreen.loading) {
      g.setColor(0x555555);
      g.fillRoundRect(cameraX + 10, cameraY + screenHeight - 20, 40, 15, 8, 8);
      Fonts.labelFont.drawString(g,
          TextResources.selectLabel, cameraX + 10
              + (40 - GameUtil.textWidth(TextResources.selectLabel)) / 2,
          cameraY + screenHeight - 20, 0);
      if (state == 0) {
        g.setColor(0x555555);
        g.fillRoundRect(cameraX + screenWidth - 50, cameraY + screenHeight - 20, 40, 15, 8, 8);
        Fonts.labelFont.drawString(g,
            TextResources.exitLabel, cameraX + screenWidth - 50
                + (40 - GameUtil.textWidth(TextResources.exitLabel))
                    / 2,
            cameraY + screenHeight - 20, 0);
      }
    }

    int i;
    // Menu bullets are drawn here as well, since the gameplay block above only runs in state 2.
    for (i = 0; i < projectiles.size(); i++) {
      GameObject projectile = (GameObject) projectiles.elementAt(i);
      if (projectile.type == -15) {
        projectile.draw(g);
      }
    }

    for (i = 0; i < effects.size(); i++) {
      ((TargetMarker) effects.elementAt(i)).render(g);
    }

    // Each debris entry draws two pieces: a 7x10 frame at the right position and an 8x4 frame at
    // the left one, both picked by frame.
    for (i = 0; i < debris.size(); i++) {
      PlayerState piece = (PlayerState) debris.elementAt(i);
      g.drawRegion(Assets.debris2Image,

          0, piece.frame * 10, 7, 10, 0,
          piece.rightX, piece.rightY, 0);
      g.drawRegion(Assets.debrisImage, 0, piece.frame << 2, 8, 4, 0, piece.leftX, piece.leftY, 0);
    }

    for (i = 0; i < particles.size(); i++) {
      ((ChaynoEffect) particles.elementAt(i)).draw(g);
    }

    // ==================== MENU & UI OVERLAYS ====================

    if (state == 4) { // Sound prompt
      if (this.soundPrompt.value >= 50) {
        Renderer.drawTiles(g);
        if (TextResources.language == 0) {
          Fonts.labelFont.drawString(g, " Bạn có muốn bật âm thanh ?", screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
        } else {
          Fonts.labelFont.drawString(g, " enable sound ?", screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
        }

        g.setColor(0x555555);
        g.fillRoundRect(cameraX + 10, cameraY + screenHeight - 20, 40, 15, 8, 8);

        Fonts.labelFont.drawString(g,
            TextResources.yesLabel, cameraX + 10
                + (40 - GameUtil.textWidth(TextResources.yesLabel)) / 2,
            cameraY + screenHeight - 20, 0);

        // This box has no cameraX or cameraY offset, unlike the yes box beside it.
        g.fillRoundRect(screenWidth - 50, screenHeight - 20, 40, 15, 8, 8);

        Fonts.labelFont.drawString(g,
            TextResources.noLabel, screenWidth - 50
                + (40 - GameUtil.textWidth(TextResources.noLabel)) / 2,
            screenHeight - 20, 0);

      } else {
        Renderer.drawTiles(g);

        g.drawImage(Assets.logoImage, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
      }
    } else if (state == 5) {
      // The shop draws itself last, over the overlays.
      playerStats.render(g);
    }
  }

  // ==================== GAME LOOP ====================

  public final void run() {
    while (true) {
      long frameStart = System.currentTimeMillis();

      if (state == 2) {

        int i;
        // Clouds drift right by their speed; past the right edge each one respawns off the left
        // side in a range set by its layer, so the layers stay spread apart.
        for (i = 0; i < clouds.size(); i++) {
          Offset cloud = (Offset) clouds.elementAt(i);
          cloud.x += cloud.speed;
          if (cloud.x > screenWidth) {
            if (cloud.layer == 1) {

              cloud.x = utils.randomInRange(-100, -60);
            } else {

              if (cloud.layer == 2) {
                cloud.x = utils.randomInRange(-230, -170);
              } else {
                cloud.x = utils.randomInRange(-150, -120);
              }
            }
          }
        }

        // Sparkles count life down and are removed once it drops below 0.
        for (i = 0; i < sparkles.size(); i++) {
          Shot sparkle = (Shot) sparkles.elementAt(i);
          sparkle.life--;
          if (sparkle.life < 0) {
            sparkles.removeElement(sparkle);
          }
        }

        for (i = 0; i < smokePuffs.size(); i++) {
          ((Smoke) smokePuffs.elementAt(i)).update();
        }
        for (i = 0; i < impacts.size(); i++) {
          ((Spark) impacts.elementAt(i)).update();
        }
        for (i = 0; i < emblems.size(); i++) {
          ((Emblem) emblems.elementAt(i)).update();
        }

        for (i = 0; i < parachutes.size(); i++) {
          CoinItem parachute = (CoinItem) parachutes.elementAt(i);
          // Parachutes descend by the player's current fallSpeed each frame.
          parachute.y += player.fallSpeed;
        }

        for (i = 0; i < explosions.size(); i++) {
          ((ScorePopup) explosions.elementAt(i)).update();
        }
        for (i = 0; i < scorePopups.size(); i++) {
          ((ScorePopup) scorePopups.elementAt(i)).update();
        }
        for (i = 0; i < bursts.size(); i++) {
          ((BurstEffect) bursts.elementAt(i)).update();
        }
        // Flashes animate through frames 0 to 17 and are removed on reaching 18.
        for (i = 0; i < flashes.size(); i++) {
          Vec3 flash = (Vec3) flashes.elementAt(i);
          flash.frame++;
          if (flash.frame > 17) {
            flash.frame = 0;
            flashes.removeElement(flash);
          }
        }

        // Shields are removed at age 10, ten frames after they appear.
        for (i = 0; i < smokes.size(); i++) {
          Coord smoke = (Coord) smokes.elementAt(i);
          smoke.age++;
          if (smoke.age == 10) {
            smokes.removeElement(smoke);
          }
        }

        // Loot physics: drift, gravity, animation, pickup, expiry, bounds and ground checks, in
        // that order.
        for (i = 0; i < loot.size(); i++) {
          GameStats drop = (GameStats) loot.elementAt(i);
          // Drifting drops move 1 px right per frame.
          if (drop.drifting) {
            drop.x++;
          }
          // fallSpeed grows by 1 each frame but only moves y while falling; the ground check below
          // resets it to 0.
          drop.fallSpeed++;
          drop.frame++;
          if (drop.falling) {
            drop.y += drop.fallSpeed;
          }
          drop.age++;
          // Pickup test: a 20x28 box standing on the player's feet against a 10x8 box just above
          // the drop point.
          if (utils.rectsOverlap(player.posX - 10, player.posY - 28, 20, 28,
              drop.x - 5, drop.y - 8, 10, 8)) {
            // Vector.removeElement on an element that is already gone returns false, so the later
            // removals of the same drop are harmless.
            loot.removeElement(drop);
            if (!drop.isGold) {
              if (drop.bossDiamond) {
                // On pickup, the reward is added to gold and shown by the score popup.
                drop.reward = 750;
              } else {
                // Diamonds pay a random amount between 0x4b and 0x7e and gold between 0x19 and
                // 0x24; the boss diamond pays a fixed 750.
                drop.reward = utils.randomInRange(0x4b, 0x7e);
              }
            } else {
              drop.reward = utils.randomInRange(0x19, 0x24);
            }

            playerStats.gold += drop.reward;

            ScorePopup scorePopup = new ScorePopup();
            scorePopup.x = drop.x;
            scorePopup.y = drop.y;
            scorePopup.mode = 1;
            scorePopup.value = drop.reward;

            scorePopups.addElement(scorePopup);
          }
          // Drops other than the boss diamond expire after 90 frames.
          if (!drop.bossDiamond && drop.age >= 90) {
            loot.removeElement(drop);
          }
          // Drops are also removed within 0x19 px of the map's bottom edge or at y 40 and above.
          if (drop.y >= map.rows * 24 - 0x19 || drop.y <= 40) {
            loot.removeElement(drop);
          }
          // The animation counter cycles 0..3. paint uses frame / 2 for the diamond sprites, giving
          // frames 0, 0, 1, 1.
          if (drop.frame > 3) {
            drop.frame = 0;
          }
          // A cell value of 1 below the drop stops the fall and snaps y down to the top of that
          // 24 px row. For example, 100 becomes 96.
          if (map.passable[(drop.y / 24) * map.columns + drop.x / 24] == 1) {
            drop.falling = false;
            drop.y = drop.y / 24 * 24;
            drop.fallSpeed = 0;
            if (!drop.isGold) {
              drop.drifting = false;
            }
          } else {
            drop.falling = true;
          }
          // The cell just above the point 5 px to the drop's right being solid stops its drift.
          if (map.passable[(drop.y - 1) / 24 * map.columns + (drop.x + 5) / 24
              ] == 1) {
            drop.drifting = false;
          }
          // Fall speed is capped at 24, one tile row per frame, so a falling drop cannot step
          // over a solid row in a single frame.
          if (drop.fallSpeed > 24) {
            drop.fallSpeed = 24;
          }
        }

        // Shots need attackCooldown at 0; it counts down one per frame.
        if (player.attackCooldown > 0) {
          player.attackCooldown--;
        }

        map.update();

        // Player input is skipped on levels 21 and 22, where physics is not stepped either.
        if (level != 21 && level != 22) {
          // Left in states 1, 2, 4 or 8 switches to state 2 at speed 3 facing left. In states 0
          // and 3 it only sets speed and facing, leaving the state as it is.
          if (keyHeldState[4]) {
            if (player.state == 1 || player.state == 2 || player.state == 4
                || player.state == 8) {
              player.facing = -1;
              player.horizontalSpeed = 3;
              player.state = 2;
            }
            if (player.state == 0 || player.state == 3) {
              player.horizontalSpeed = 3;
              player.facing = -1;
            }
          }
          if (keyHeldState[6]) {
            if (player.state == 1 || player.state == 2 || player.state == 4
                || player.state == 8) {
              player.facing = 1;
              player.horizontalSpeed = 3;
              player.state = 2;
            }
            if (player.state == 0 || player.state == 3) {
              player.horizontalSpeed = 3;
              player.facing = 1;
            }
          }
          // Up starts state 3 with fallSpeed 10, but only from states 1, 2 and 8.
          if (keyHeldState[2] && (player.state == 1 || player.state == 2 || player.state == 8)) {

            player.fallSpeed = 10;
            player.state = 3;
          }

          // Physics runs after direction and jump input so this frame's speed is applied at once.
          player.updatePhysics();
          if (keyHeldState[5]) {
            // Firing is blocked in states 5, 6, 7 and 9.
            if (player.state != 5 && player.state != 6 && player.state != 7 && player.state != 9
                && weaponMode == 0) {
              if (player.attackCooldown == 0) {
                // Bullet speed is 8 + 2 × upgradeLevels[1] px per frame in the facing direction,
                // and the cooldown is 14 − 2 × upgradeLevels[2]. For example, upgrade levels 2 and
                // 3 give speed 12 and a cooldown of 8 frames.
                GameUtil.spawnBullet(player.posX + 16 * player.facing, player.posY - 18,
                    (8 + ((playerStats.upgradeLevels[1] << 1)
                            ))
                        * player.facing,
                    0, player.facing, 9);
                GameUtil.spawnShot(player.posX + 20 * player.facing, player.posY - 20);
                player.attackCooldown = 14 - ((playerStats.upgradeLevels[2] << 1));
                // Firing while in state 2 or 8 puts the player in state 8.
                if (player.state == 2 || player.state == 8) {
                  player.state = 8;
                }
              }
            } else if (player.state != 5 && player.state != 6 && player.state != 7 && player.state != 9
                && weaponMode == 1) {
              // Mode 1 fires every 3 frames regardless of upgrades and spends one special round,
              // or one normal round if none is left.
              if (player.attackCooldown == 0) {
                GameUtil.spawnBullet(player.posX + 16 * player.facing, player.posY - 18,
                    (8 + ((playerStats.upgradeLevels[1] << 1)
                            ))
                        * player.facing,
                    0, player.facing, 10);
                GameUtil.spawnShot(player.posX + 20 * player.facing, player.posY - 20);
                player.attackCooldown = 3;
                if (specialAmmo > 0) {
                  specialAmmo--;
                } else {
                  ammo--;
                }
                if (player.state == 2 || player.state == 8) {
                  player.state = 8;
                }
              }
            } else if (player.state != 5 && player.state != 6 && player.state != 7 && player.state != 9
                && weaponMode == 2 && player.attackCooldown == 0) {
              // Mode 2 fires three bullets that differ only in the fourth argument, −1, 0 and 1,
              // which is 0 for single shots.
              for (int j = -1; j < 2; ++j) {
                new GameObject(11, player.facing);
                GameUtil.spawnShot(player.posX + 16 * player.facing, player.posY - 20);
                GameUtil.spawnBullet(player.posX + 20 * player.facing, player.posY - 18,
                    (8 + ((playerStats.upgradeLevels[1] << 1)
                            ))
                        * player.facing,
                    j, player.facing, 9);
              }
              // A volley costs 3 special rounds, or 1 normal round once special rounds run out.
              if (specialAmmo > 0) {
                specialAmmo -= 3;
              } else {
                ammo--;
              }
              // The volley cooldown subtracts upgradeLevels[2] once, not doubled; level 2 gives 8
              // frames.
              player.attackCooldown = 10 - ((playerStats.upgradeLevels[2]));
              if (player.state == 2 || player.state == 8) {
                player.state = 8;
              }
            }
          }
        }
        // Player update and view update run after input, before projectiles are tested against the
        // map.
        player.update();
        map.updateView();

        for (i = 0; i < projectiles.size(); i++) {
          GameObject proj = (GameObject) projectiles.elementAt(i);
          int areaX = proj.posX;
          // The collision probe point is the projectile's position shifted down by its offsetY.
          int areaY = proj.posY + proj.offsetY;
          if (state == 2) {
            if (map.crates.size() != 0) {
              UnitStats crate = (UnitStats) map.crates.elementAt(0);
              // Map cells are 24 px square and stored row-major. For example, x = 50, y = 100 and
              // 40 columns give cell 4 * 40 + 2 = 162. Projectiles of type 9 or more pass through
              // the cell holding the first crate; every other cell with a passable value of 1
              // stops them unless its tile is 4.
              if ((areaY / 24 * map.columns + areaX / 24
                          != crate.posY / 24 * map.columns + crate.posX / 24
                      || proj.type < 9)
                  && map.passable[areaY / 24 * map.columns + areaX / 24] == 1
                  && map.tiles[areaY / 24 * map.columns + areaX / 24] != 4) {
                // Types -4 to -7 land without spawning an impact spark.
                if (proj.type > -4 || proj.type < -7) {
                  GameUtil.spawnImpact(proj.posX, proj.posY);
                }
                proj.landed = true;
              }
            } else {
              // Without crates, projectiles facing right probe 8 px ahead of their position.
              if (proj.facing == 1) {
                areaX += 8;
              }
              if (map.passable[areaY / 24 * map.columns + areaX / 24] == 1
                  && map.tiles[areaY / 24 * map.columns + areaX / 24] != 4) {
                proj.landed = true;
                if (proj.type > -4 || proj.type < -7) {
                  GameUtil.spawnImpact(proj.posX, proj.posY);
                }
                // Type -1 spawns three particle bursts 24 px apart when it lands and knocks the
                // player into state 5, frame 0, if the player's box overlaps the 60x30 blast area
                // while invulnerableTime is below 0.
                if (proj.type == -1) {
                  for (int k = -1; k < 2; ++k) {
                    GameUtil.spawnParticles(proj.posX - 24 + k * 24, proj.posY - 48, 2);
                  }
                  if (GameUtil.rectsOverlap(proj.posX - 20, proj.posY - 30, 60, 30,
                          player.posX - 8, player.posY - 14, 16, 28)
                      && player.invulnerableTime < 0) {
                    player.state = 5;
                    player.frame = 0;
                  }
                } else {
                  if (proj.type == -2 || proj.type == -3) {
                    GameUtil.spawnParticles(proj.posX - 24, proj.posY - 48, 2);
                  }
                }
              }
            }

            // Leaving the camera's horizontal span, or coming within 36 px of the map's bottom
            // edge or to y 40 or above, also ends a projectile.
            if ((areaX < cameraX || areaX > cameraX + screenWidth)
                || areaY >= map.rows * 24 - 36 || areaY <= 40) {
              proj.landed = true;
            }
          }
          // Only projectiles still in flight are updated.
          if (!proj.landed) {
            proj.update();
          }
        }
        // Removal runs in a second pass, and i-- re-checks the same index so the element shifted
        // into it is not skipped.
        for (i = 0; i < projectiles.size(); i++) {
          GameObject proj = (GameObject) projectiles.elementAt(i);
          if (proj.landed) {
            projectiles.removeElementAt(i);
            i--;
          }
        }

        // Camera follows after the player has moved this frame.
        this.updateCamera();
      } else if (state == 0) {
        // Menu keys work only after the entry animation finishes and while no selection is playing
        // out.
        if (menuInputEnabled && this.mainMenu.enterPhase == 2) {
          if (keyHeldState[2]) {
            MenuData menu = this.mainMenu;
            menu.cursor--;
            // Clearing the flag here makes a held key move the cursor one step per press; the
            // cursor wraps further down this frame.
            this.keyReleased(KEY_NUM2);
          } else if (keyHeldState[8]) {
            MenuData menu = this.mainMenu;
            menu.cursor++;
            this.keyReleased(KEY_NUM8);
          } else if (!keyHeldState[5] && !keyHeldState[12]) {
            if (keyHeldState[13]) {
              try {
                TMidlet.instance.destroyApp(true);
              } catch (MIDletStateChangeException e) {
                e.printStackTrace();
              }
            }
          } else if (this.mainMenu.cursor != 1 || this.saveData != null) {
            // A new game, when not paused, fires a menu bullet across the label and starts
            // menuTimer at 0 for the 12-frame animation. Any other choice starts at 8, leaving 4
            // frames before the slide-out.
            if (this.mainMenu.cursor == 0 && !this.paused) {
              GameUtil.spawnBullet(
                  this.mainMenu.x + 32,
                  this.mainMenu.y - this.mainMenu.itemHeight / 2 - 8,
                  7,
                  0,
                  1,
                  -15);
              this.menuTimer = 0;
            } else {
              this.menuTimer = 8;
            }
            this.menuSelecting = true;

            this.keyReleased(KEY_NUM5);
            menuInputEnabled = false;
          }
        }
        // The decoration walks only on screens wider than 230 px: the player sprite moves right 3
        // px, the soldier left 3 px and the tank left 5 px per frame.
        if (screenWidth > 230) {
          if (this.menuDecor.kind == 1) {
            this.menuDecor.playerX += 3;
          } else if (this.menuDecor.kind == 2) {
            this.menuDecor.soldierX -= 3;
          } else if (this.menuDecor.kind == 3) {
            this.menuDecor.tankX -= 5;
          }
          Explosion decor = this.menuDecor;
          decor.frame++;
          // Each kind loops over its own frame table, so frame is reset against that table's
          // length.
          if (decor.kind == 1 && decor.frame >= decor.playerFrames.length) {
            decor.frame = 0;
          } else if (decor.kind == 2 && decor.frame >= decor.soldierFrames.length) {
            decor.frame = 0;
          } else if (decor.kind == 3
              && decor.frame >= decor.tankFrames.length) {
            decor.frame = 0;
          }
          // Once the current walker has fully left the screen, all positions reset and a new kind
          // is drawn at random.
          if (decor.playerX > screenWidth && decor.kind == 1) {
            decor.playerX = 0;
            decor.soldierX = screenWidth;
            decor.tankX = screenWidth;
            decor.frame = 0;
            decor.kind = utils.randomInRange(1, 4);
          } else if (decor.soldierX < -32 && decor.kind == 2) {
            decor.playerX = 0;
            decor.soldierX = screenWidth;
            decor.tankX = screenWidth;
            decor.frame = 0;
            decor.kind = utils.randomInRange(1, 4);
          } else if (decor.tankX < -52 && decor.kind == 3) {
            decor.playerX = 0;
            decor.soldierX = screenWidth;
            decor.tankX = screenWidth;
            decor.frame = 0;
            decor.kind = utils.randomInRange(1, 4);
          }
        }
        if ((this.mainMenu.pageEnd % 3) == 0) {
          this.mainMenu.pageEnd++;
        }
        if (this.menuSelecting) {
          this.menuTimer++;
        }

        // ========== Level select intro ==========
      } else if (state == 3) {
        // The level intro mirrors level into stage each frame. Tiles before the current stage get
        // state 2 and the rest 0; at level 3, tiles 0 and 1 are 2 and tiles from 2 on are 0.
        LevelSelect intro = this.introScreen;
        intro.stage = level;
        intro.blinkTick++;
        int k;

        for (k = 0; k <= intro.stage - 2; k++) {
          intro.tileStates[k] = 2;
        }

        for (k = intro.stage - 1; k < intro.tileStates.length; k++) {
          intro.tileStates[k] = 0;
        }
        // markShown blinks two frames on and two off (blinkTick mod 4 of 0 or 1), and stays off
        // while sliding in.
        if (intro.blinkTick % 4 != 0 && intro.blinkTick % 4 != 1
                || intro.slidingIn) {
          intro.markShown = false;
        } else {

          intro.markShown = true;
        }
        // offsetX loses a quarter each frame, so 120 becomes 90, 68, 51 and so on. Below 4 the
        // quarter rounds to 0 and would stall, which the stop at 3 or less prevents.
        if (intro.offsetX <= 3) {
          intro.slidingIn = false;
        }
        // Stage 11 puts the camera low in the map, matching the player's starting y of 2280 set in
        // switchScreen.
        if (intro.stage == 11) {
          cameraY = 2200;
        }
        if (intro.slidingIn) {
          intro.offsetX -= intro.offsetX / 4;
        }
        // Confirm starts the transition and sets loading, which hides the soft-key labels in
        // paint.
        if (keyHeldState[5] || keyHeldState[12]) {
          this.transitionPending = true;
          this.introScreen.loading = true;
        }
      } else if (state == 4) {
        StatusFlag flag = this.soundPrompt;
        flag.value++;
        // Keys are accepted from the 51st frame, one frame after paint switches from the splash to
        // the question.
        if (flag.value > 50) {
          flag.active = true;
        }
        if (flag.active) {
          if (keyHeldState[13]) {
            menuMusicPending = false;
            state = 0;
            flag.value = 0;
            // Clearing slot 13 stops the same back press from also closing the application on the
            // menu next frame.
            this.keyReleased(-22);
          } else if (keyHeldState[12] || keyHeldState[5]) {
            // Accepting sound queues both tracks: menu music starts this frame and level music
            // waits for gameplay.
            menuMusicPending = true;
            levelMusicPending = true;
            musicEnabled = true;
            state = 0;
            flag.value = 0;
          }
        }
      } else if (state == 5) {
        // Shop state updates the shop, then eases the camera towards the selected upgrade.
        playerStats.update();
        this.updateCamera();
      }

      // Menu bullets are advanced in every state, so the selection shot keeps moving on the menu.
      for (int i = 0; i < projectiles.size(); i++) {
        GameObject projectile = (GameObject) projectiles.elementAt(i);
        if (projectile.type == -15) {
          projectile.update();
        }
      }

      for (int i = 0; i < effects.size(); i++) {
        ((TargetMarker) effects.elementAt(i)).update();
      }

      // Debris pieces fly apart 3 px per frame each side and fall with speedY growing by 1 per
      // frame.
      for (int i = 0; i < debris.size(); i++) {
        PlayerState piece = (PlayerState) debris.elementAt(i);
        piece.frameIndex++;
        piece.leftX -= 3;
        piece.rightX += 3;
        piece.leftY += piece.speedY;
        piece.rightY += piece.speedY;
        piece.speedY++;
        // frameIndex indexes frames and is reset once it reaches the last index, so the next read
        // stays in range.
        piece.frame = piece.frames[piece.frameIndex];
        if (piece.frameIndex >= piece.frames.length - 1) {
          piece.frameIndex = 0;
        }
        // leftX and leftY hold the second sprite's position, and the debris is dropped once that
        // position leaves the visible area.
        if (piece.leftX < cameraX || piece.leftX > cameraX + screenWidth
            || piece.leftY < cameraY || piece.leftY > cameraY + screenHeight) {
          debris.removeElement(piece);
        }
        // speedY is the vertical speed added each frame; capping it at 10 limits how fast the
        // debris falls.
        if (piece.speedY > 10) {
          piece.speedY = 10;
        }
      }

      for (int i = 0; i < particles.size(); i++) {
        ((ChaynoEffect) particles.elementAt(i)).update();
      }

      // Per-state follow-up after the shared updates: death handling and the back key in gameplay,
      // cursor wrap and animations on the menu, and back on the other screens.
      if (state == 2) {
        // Dying wipes the save, zeroes gold and writes the record once; saveData being null stops
        // it from repeating.
        if (player.state == 7 && this.saveData != null) {
          this.saveData = null;
          playerStats.gold = 0;
          RecordSaver.saveGame();
        }

        // With no normal ammo left, the weapon reverts to mode 0.
        if (ammo <= 0) {
          weaponMode = 0;
        }

        // Back during a normal level pauses it and relabels entry 0 as resume. On levels 21 and
        // 22, or with the player in state 7, progress is reset to level 1 with 9 lives and no gold
        // or ammo, and saved.
        if (keyHeldState[13]) {
          if (state == 2) {
            if (level != 21 && level != 22 && player.state != 7) {
              this.paused = true;
              if (TextResources.language == 1) {
                TextResources.newGameLabel = "RESUME";
                this.mainMenu.menuItems[0][1] = "RESUME";
              } else {
                TextResources.newGameLabel = "TIẾP TỤC";
                this.mainMenu.menuItems[0][0] = "TIẾP TỤC";
              }
            } else {
              this.paused = false;
              this.restarted = true;
              weaponMode = 0;
              ammo = 0;
              level = 1;
              player.lives = 9;
              playerStats.gold = 0;
              RecordSaver.saveBasic();
              RecordSaver.saveGame();
            }

            // Restarts the menu's entry animation from off screen.
            this.mainMenu.enterPhase = 0;
            this.mainMenu.enterDelay = screenWidth / 2 + 60;
            this.mainMenu.slideInOffset = screenWidth / 2 + 60;
          }

          map.levelWon = false;
          cameraX = 0;
          cameraY = 0;
          state = 0;
          this.mainMenu.cursor = 0;
          if (musicEnabled) {
            menuMusicPending = true;
            levelMusicPending = true;
          }
          // Clears slot 13 so the same press does not also act on the menu next frame.
          this.keyReleased(-22);
        }
      } else if (state == 0) {
        // Cursor wraps over entries 0 to 4 in both directions: up from 0 gives -1, which becomes
        // 4.
        if (this.mainMenu.cursor > 4) {
          this.mainMenu.cursor = 0;
        } else if (this.mainMenu.cursor < 0) {
          this.mainMenu.cursor = 4;
        }

        MenuData menu = this.mainMenu;
        // Narrow screens use itemHeight 28, which shifts each row's y by itemHeight / 2.
        if (screenWidth < 230) {
          menu.itemHeight = 28;
        }

        // Slide-out accelerates by 1 px per frame, capped at 20. With a width of 240, items must
        // pass scrollOffset −220: 0 + 1 + ... + 20 = 210 after 21 frames and 230 after 22, so the
        // slide-out takes 22 frames before menuReset is raised.
        if (menu.slidingOut) {
          menu.scrollOffset -= menu.slideSpeed;
          menu.slideSpeed++;
        }

        if (menu.slideSpeed > 20) {
          menu.slideSpeed = 20;
        }

        if (screenWidth / 2 + menu.scrollOffset < -100) {
          menu.slidingOut = false;
          menu.slideSpeed = 0;
          menu.scrollOffset = 0;
          menuReset = true;
          menuInputEnabled = true;
        }

        // Entry animation in two phases with accelerating speed. First enterDelay shrinks by 0, 1,
        // 2, ... per frame; then slideInOffset shrinks by 0, 3, 6, .... With a width of 240 both
        // start at 180, taking 20 and 12 frames. Input opens when enterPhase reaches 2.
        if (menu.enterPhase == 0) {
          menu.enterDelay = menu.enterDelay - menu.enterSpeed;
          menu.enterSpeed++;
        }

        if (menu.enterDelay < 0) {
          menu.enterDelay = 0;
          menu.enterPhase = 1;
          menu.enterSpeed = 0;
        }

        if (menu.enterPhase == 1) {
          menu.slideInOffset = menu.slideInOffset - menu.enterSpeed;
          menu.enterSpeed += 3;
        }

        if (menu.slideInOffset < 0) {
          menu.slideInOffset = 0;
          menu.enterPhase = 2;
          menu.enterSpeed = 0;
        }

        switch (menu.cursor) {
          case 0:
            Fonts.titleFont.stringWidth(TextResources.newGameLabel);
            break;
          case 1:
            Fonts.titleFont.stringWidth(TextResources.continueLabel);
            break;
          case 2:
            Fonts.titleFont.stringWidth(TextResources.storeLabel);
            break;
          case 3:
            Fonts.titleFont.stringWidth(TextResources.helpLabel);
            break;
          case 4:
            Fonts.titleFont.stringWidth(TextResources.otherGameLabel);
            break;
          case 5:
            Fonts.titleFont.stringWidth(TextResources.exitLabel);
        }

        // Ends the selection: leftover effects, particles and flashes are cleared and the
        // slide-out starts. For a new game this happens 12 frames after confirm, and 4 frames
        // after for other entries.
        if (this.menuTimer > 11) {
          this.menuSelecting = false;
          this.menuTimer = 0;
          effects.removeAllElements();
          particles.removeAllElements();
          flashes.removeAllElements();
          this.mainMenu.slidingOut = true;
        }

        // Applies the choice after the slide-out and restores the label to new game; a paused game
        // sets it back to resume on its next return to the menu.
        if (menuReset) {
          this.switchScreen(this.mainMenu.cursor);
          menuReset = false;
          if (TextResources.language == 1) {
            TextResources.newGameLabel = "NEW GAME";
            this.mainMenu.menuItems[0][1] = "NEW GAME";
          } else {
            TextResources.newGameLabel = "CHƠI MỚI";
            this.mainMenu.menuItems[0][0] = "CHƠI MỚI";
          }
        }
      } else if (state == 1 || state == 3 || state == 5) {
        // Back on help, level intro or shop. With a shop dialog open, only the dialog closes.
        // During intro loading, back is ignored. Otherwise the menu returns with its entry
        // animation.
        if (keyHeldState[13]) {
          if (state == 5 && ShopMenu.dialogOpen) {
            ShopMenu.dialogOpen = false;
            ShopMenu.upgradeMode = false;
          } else {
            if (state != 3 || !this.introScreen.loading) {
              state = 0;
              this.mainMenu.cursor = 0;
              this.mainMenu.enterPhase = 0;
              this.mainMenu.enterDelay = screenWidth / 2 + 60;
              this.mainMenu.slideInOffset = screenWidth / 2 + 60;
              cameraX = 0;
              cameraY = 0;
            }
          }

          // While a level is paused, entry 0 keeps reading resume after returning from these
          // screens.
          if (this.paused) {
            if (TextResources.language == 1) {
              TextResources.newGameLabel = "RESUME";

              this.mainMenu.menuItems[0][1] = "RESUME";
            } else {
              TextResources.newGameLabel = "TIẾP TỤC";

              this.mainMenu.menuItems[0][0] = "TIẾP TỤC";
            }
          }

          this.keyReleased(-22);
        }
      }

      // New-game selection animation: at frame 3 the label loses its first word and labelWidth
      // shrinks by 47; at frame 7 it becomes blank.
      if (this.menuSelecting) {
        if (this.mainMenu.cursor == 0) {
          if (TextResources.language == 1) {
            switch (this.menuTimer) {
              case 3:
                TextResources.newGameLabel = "    GAME";
                this.mainMenu.menuItems[0][1] = "    GAME";
                this.mainMenu.labelWidth -= 47;
                break;
              case 7:
                TextResources.newGameLabel = "    ";
                this.mainMenu.menuItems[0][1] = "     ";
            }
          } else {
            switch (this.menuTimer) {
              case 3:
                TextResources.newGameLabel = "    MỚI";
                this.mainMenu.menuItems[0][0] = "    MỚI";
                this.mainMenu.labelWidth -= 47;
                break;
              case 7:
                TextResources.newGameLabel = "    ";
                this.mainMenu.menuItems[0][0] = "     ";
            }
          }

          // Sparks trail along the label at 10 px per frame from 40 px right of the menu anchor;
          // at frame 4 that is 80 px right of it.
          if (this.menuTimer < 9) {
            GameUtil.spawnSpark(
                this.mainMenu.x + this.menuTimer * 10 + 40,
                this.mainMenu.y - this.mainMenu.itemHeight / 2 - 12);
          }
        }
        // At frame 9 a burst appears at the selected row and labelWidth is reset to the full label
        // width.
        if (this.menuTimer == 9) {
          // Burst and debris are placed on the selected row, 25 px per cursor step down from the
          // menu anchor.
          GameUtil.spawnParticles(
              screenWidth / 2 - 24,
              this.mainMenu.y + this.mainMenu.cursor * 25 - 40 - this.mainMenu.itemHeight / 2,
              5);
          GameUtil.spawnDebris(
              screenWidth / 2 - 8,
              this.mainMenu.y + this.mainMenu.cursor * 25 - 32 - this.mainMenu.itemHeight / 2);
          if (TextResources.language == 0) {
            this.mainMenu.labelWidth = Fonts.titleFont.stringWidth("CHƠI MỚI");
          } else {
            this.mainMenu.labelWidth = Fonts.titleFont.stringWidth("NEW GAME");
          }
        }
      }
      // Once transitionPending is set, the level loads on the 26th frame, about 1.3 seconds at 50
      // ms per frame, and gameplay begins with the level track if music is on.
      if (this.transitionPending) {
        transitionTimer++;
      }
      if (transitionTimer > 25) {
        map.loadLevel(level);

        state = 2;
        transitionTimer = 0;
        this.transitionPending = false;
        this.introScreen.loading = false;
        if (musicEnabled) {
          MusicPlayer.stop();
          MusicPlayer.play("/5.mid");
        }
      }
      // Menu music starts at once. The gameplay track waits in levelMusicPending until state 2 is
      // reached.
      if (menuMusicPending) {
        MusicPlayer.stop();
        MusicPlayer.play("/6.mid");
        MusicPlayer.setVolume(3);
        menuMusicPending = false;
      }
      if (levelMusicPending && state == 2) {
        MusicPlayer.stop();
        MusicPlayer.play("/5.mid");
        MusicPlayer.setVolume(1);
        levelMusicPending = false;
      }
      // Runs in every state, so Continue is refused from the moment the player reaches state 7.
      if (player.state == 7) {
        this.saveData = null;
      }
      // repaint only queues the paint; it runs on the display thread and reads the same static
      // state.
      this.repaint();
      long elapsed = System.currentTimeMillis() - frameStart;
      try {
        if (elapsed < 50L) {
          Thread.sleep(50L - elapsed);
        } else {
          Thread.sleep(1L);
        }
      } catch (InterruptedException ignored) {
      }
    }
  }
  /**
   * Eases the camera towards a target: in gameplay the player sits at mid-height with the view 100
   * px ahead in the facing direction; in the shop it follows the selected upgrade. Each call moves
   * about an eighth of the remaining distance, since velocity is twice the distance in 1/16 units.
   */
  private void updateCamera() {
    if (state == 5) {
      targetCameraY = playerStats.selectedUpgrade * (25 - playerStats.yOffset);
      targetCameraX = 0;
    } else {
      targetCameraY = player.posY - screenHeight / 2;
      // For example, posX 500 facing right on a 240 px screen gives a target x of 500 + 100 − 120
      // = 480.
      targetCameraX = player.posX + player.facing * 100 - screenWidth / 2;
    }
    if (targetCameraX > map.maxCameraX) {
      targetCameraX = map.maxCameraX;
    }
    if (targetCameraX < 0) {
      targetCameraX = 0;
    }
    // In the shop the map's vertical limit is skipped; the shop's own limit is applied after
    // moving instead.
    if (state != 5 && targetCameraY > map.maxCameraY) {
      targetCameraY = map.maxCameraY;
    }
    if (targetCameraY < 0) {
      targetCameraY = 0;
    }
    if (cameraX != targetCameraX || cameraY != targetCameraY) {
      // A distance of 80 gives velocity 160, which moves 10 px with no remainder. A distance of 5
      // gives 10 sixteenths, moving 0 px this call and 1 px the next, when the accumulator reaches
      // 20 and keeps 4.
      cameraVelX = (targetCameraX - cameraX << 1);
      cameraVelY = (targetCameraY - cameraY << 1);
    } else {
      // At the target the method returns without touching the accumulators, so leftover fractions
      // carry over to the next move.
      return;
    }
    // Fixed-point (1/16) easing towards the target
    cameraFracX += cameraVelX;
    cameraX += cameraFracX >> 4;
    // An arithmetic shift rounds down and the mask keeps a remainder of 0 to 15 even for negative
    // sums: −30 moves −2 px and keeps 2, since −32 + 2 = −30.
    cameraFracX &= 0xf;
    cameraFracY += cameraVelY;
    cameraY += cameraFracY >> 4;
    cameraFracY &= 0xf;
    if (cameraX < 0) {
      cameraX = 0;
    }
    if (cameraX > map.maxCameraX) {
      cameraX = map.maxCameraX;
    }
    if (cameraY < 0) {
      cameraY = 0;
    }
    if (state == 5) {
      if (cameraY > 2 * (25 - playerStats.yOffset)) {
        cameraY = 2 * (25 - playerStats.yOffset);
        return;
      }
    } else if (cameraY > map.maxCameraY) {
      cameraY = map.maxCameraY;
    }
  }
  /**
   * Applies a main menu choice 0 to 4 after the slide-out: new game or resume, continue, shop,
   * help, or the external request.
   */
  private void switchScreen(int selection) {
    byte[] data;
    DataInputStream dis;
    switch (selection) {
      case 0:
        // A fresh start reloads saved data, resets level, lives, gold and position, clears
        // entities and goes to the level intro with the intro sliding in from half the screen
        // width.
        if (!paused) {
          RecordSaver.loadGame();
          level = 1;
          player.lives = 9;
          player.posX = 50;
          player.posY = 50;
          player.state = 10;
          playerStats.gold = 0;
          player.needsInit = true;
          GameUtil.clearEntities();

          if (restarted) {
            restarted = false;
            weaponMode = 0;
          }

          introScreen.slidingIn = true;
          introScreen.offsetX = screenWidth / 2;
          state = 3;
        } else {
          // Resuming places the camera around the player, 50 px ahead in the facing direction, and
          // returns straight to gameplay.
          cameraY = player.posY - screenHeight / 2;
          cameraX = player.posX + player.facing * 50 - screenWidth / 2;
          state = 2;
        }
        break;
      case 1:
        // Continue needs saveData, which is null when no save was read at startup and after the
        // player reaches state 7.
        if (saveData == null) {
          return;
        }
        // The level is read from the first int of the record. If the read fails, level keeps its
        // current value.
        data = RecordSaver.loadRecord("save");
        if (data != null) {
          ByteArrayInputStream bais = new ByteArrayInputStream(data);
          dis = new DataInputStream(bais);
          try {
            level = dis.readInt();
          } catch (IOException ignored) {
          }
        }
        RecordSaver.loadGame();
        player.needsInit = true;
        GameUtil.clearEntities();
        state = 3;
        introScreen.slidingIn = true;
        introScreen.offsetX = screenWidth / 2;

        // Level 11 starts low in the map at y 2280; other levels start at 60, 50 with the camera
        // at the origin.
        if (level == 11) {
          player.posX = 60;
          player.posY = 2280;
          cameraX = 0;
        } else {
          player.posX = 60;
          player.posY = 50;
          cameraX = 0;
          cameraY = 0;
        }
        // Even levels and level 19, except 20, reset map.exitLocked.
        if ((level % 2 == 0 || level == 19) && level != 20) {
          map.exitLocked = 0;
        }
        // Levels 2, 3, 11 and 17 start the player in state 0, every other level in state 10.
        if (level != 2 && level != 3 && level != 11 && level != 17) {
          player.state = 10;
        } else {
          player.state = 0;
        }
        break;
      case 2:
        // Opening the shop resets both selections and upgrade mode, with the camera at the origin.
        state = 5;
        cameraX = 0;
        cameraY = 0;
        playerStats.selectedItem = 0;
        playerStats.selectedUpgrade = 0;
        ShopMenu.upgradeMode = false;
        break;
      case 3:
        state = 1;
        cameraX = 0;
        cameraY = 0;
        break;
      case 4:
        // After a successful request the application ends; if the request throws, it is printed
        // and the application keeps running.
        try {
          TMidlet.instance.platformRequest("http://www.wap.example");
          TMidlet.instance.notifyDestroyed();
        } catch (ConnectionNotFoundException e) {
          e.printStackTrace();
        }
        break;
    }
  }

  // ==================== INPUT HANDLING ====================

  protected final void keyPressed(int code) {
    switch (code) {
      case '1':
        keyHeldState[code - KEY_NUM0] = true;
        keyPressedState[code - KEY_NUM0] = true;
        break;
      case '2':
        keyHeldState[code - KEY_NUM0] = true;
        keyPressedState[code - KEY_NUM0] = true;
        break;
      case '3':
        keyHeldState[code - KEY_NUM0] = true;
        keyPressedState[code - KEY_NUM0] = true;
        break;
      case '4':
        keyHeldState[code - KEY_NUM0] = true;
        keyPressedState[code - KEY_NUM0] = true;
        break;
      case '5':
        keyHeldState[code - KEY_NUM0] = true;
        keyPressedState[code - KEY_NUM0] = true;
        break;
      case '6':
        keyHeldState[code - KEY_NUM0] = true;
        keyPressedState[code - KEY_NUM0] = true;
        break;
      case '7':
        keyHeldState[code - KEY_NUM0] = true;
        keyPressedState[code - KEY_NUM0] = true;
        break;
      case '8':
        keyHeldState[code - KEY_NUM0] = true;
        keyPressedState[code - KEY_NUM0] = true;
        break;
      case '9':
        keyHeldState[code - KEY_NUM0] = true;
        keyPressedState[code - KEY_NUM0] = true;
        break;
      case '0':
        keyHeldState[code - KEY_NUM0] = true;
        keyPressedState[code - KEY_NUM0] = true;
        break;
      // Hash and star set only the held flag.
      case '#':
        keyHeldState[11] = true;
        break;
      case '*':
        keyHeldState[10] = true;
        break;
      // -7 and -22 both map to slot 13, which run treats as back; -6 and -21 map to slot 12, a
      // confirm key, and -5 maps to slot 5.
      case -7:
        keyHeldState[13] = true;
        keyPressedState[13] = true;
        break;
      case -6:
        keyHeldState[12] = true;
        keyPressedState[12] = true;
        break;
      case -5:
        keyHeldState[5] = true;
        keyPressedState[5] = true;
        break;
      case -22:
        keyHeldState[13] = true;
        keyPressedState[13] = true;
        break;
      case -21:
        keyHeldState[12] = true;
        keyPressedState[12] = true;
        break;
      // Other codes go through getGameAction; codes with no matching action are ignored.
      default:
        switch (getGameAction(code)) {
          case UP:
            keyHeldState[2] = true;
            keyPressedState[2] = true;
            break;
          case LEFT:
            keyHeldState[4] = true;
            keyPressedState[4] = true;
            break;
          case RIGHT:
            keyHeldState[6] = true;
            keyPressedState[6] = true;
            break;
          case DOWN:
            keyHeldState[8] = true;
            keyPressedState[8] = true;
            break;
          case FIRE:
            keyHeldState[5] = true;
            keyPressedState[5] = true;
            break;
        }
    }
  }

  /**
   * Clears only the held flag for the same slots keyPressed sets. run also calls it with codes it
   * picks itself to consume a press, so the key must be pressed again to act.
   */
  protected final void keyReleased(int code) {
    switch (code) {
      case '1':
        keyHeldState[code - KEY_NUM0] = false;
        break;
      case '2':
        keyHeldState[code - KEY_NUM0] = false;
        break;
      case '3':
        keyHeldState[code - KEY_NUM0] = false;
        break;
      case '4':
        keyHeldState[code - KEY_NUM0] = false;
        break;
      case '5':
        keyHeldState[code - KEY_NUM0] = false;
        break;
      case '6':
        keyHeldState[code - KEY_NUM0] = false;
        break;
      case '7':
        keyHeldState[code - KEY_NUM0] = false;
        break;
      case '8':
        keyHeldState[code - KEY_NUM0] = false;
        break;
      case '9':
        keyHeldState[code - KEY_NUM0] = false;
        break;
      case '0':
        keyHeldState[code - KEY_NUM0] = false;
        break;
      case '#':
        keyHeldState[11] = false;
        break;
      case '*':
        keyHeldState[10] = false;
        break;
      case -7:
        keyHeldState[13] = false;
        break;
      case -6:
        keyHeldState[12] = false;
        break;
      case -5:
        keyHeldState[5] = false;
        break;
      case -22:
        keyHeldState[13] = false;
        break;
      case -21:
        keyHeldState[12] = false;
        break;
      default:
        switch (getGameAction(code)) {
          case UP:
            keyHeldState[2] = false;
            break;
          case LEFT:
            keyHeldState[4] = false;
            break;
          case RIGHT:
            keyHeldState[6] = false;
            break;
          case DOWN:
            keyHeldState[8] = false;
            break;
          case FIRE:
            keyHeldState[5] = false;
            break;
        }
    }
  }

  /**
   * Clears every held flag; the pressed flags are left as they are.
   */
  public static void clearKeys() {
    for (int i = 0; i < GameCanvas.keyHeldState.length; i++) {
      GameCanvas.keyHeldState[i] = false;
    }
  }
}
