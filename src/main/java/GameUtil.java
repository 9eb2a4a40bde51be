/*
 * Static helpers used by the enemies and renderers. They provide random ranges, an inclusive
 * rectangle overlap test that the reach and damage checks build on, and spawners that append
 * effect or pickup objects to GameCanvas vectors. Further helpers scale values by level, apply
 * projectile damage, probe tiles in GameMap.passable and send an SMS in the background. Results
 * depend on the state held in GameCanvas, GameMap and the static Player3 position. The Walker and
 * Chaser updates call collidePlayerAt and applyFireDamage each tick and compare health values to
 * detect hits.
 */
import java.util.Random;

public final class GameUtil
{
    /**
     * Shared by all the random rolls made here.
     */
    private static Random random = new Random();
    
    public static int abs(int x)
    {
        // Zero and negative values are negated. Integer.MIN_VALUE stays negative, because its
        // negation overflows.
        return x <= 0 ? -x : x;
    }
    
    public static int randomInRange(int min, int max)
    {
        // min is inclusive and max exclusive, so (15, 26) yields 15 to 25. java.util.Random throws
        // IllegalArgumentException when max is not above min.
        return min + GameUtil.random.nextInt(max - min);
    }
    
    public static boolean rectsOverlap(int ax, int ay, int aw, int ah, int bx, int by, int bw, int bh)
    {
        // Edges are inclusive, so boxes that only touch count as overlapping. Box a at x 0 with
        // width 10 and box b at x 10 give true.
        if (ax + aw >= bx && ax <= bx + bw && ay + ah >= by && ay <= by + bh) {
            return true;
        }
        return false;
    }
    
    /**
     * Tests the box against the visible screen area at the camera position.
     */
    public static boolean isOnScreen(int x, int y, int width, int height)
    {
        return GameUtil.rectsOverlap(GameCanvas.cameraX, GameCanvas.cameraY, GameCanvas.screenWidth, GameCanvas.screenHeight, x, y, width, height);
    }
    
    public static void spawnBlast(int x, int y)
    {
        final ScorePopup newBlast = new ScorePopup();
        newBlast.x = x;
        // The blast is lifted 24 pixels, one tile, above the given point.
        newBlast.y = y - 24;
        newBlast.age = 0;
        GameCanvas.explosions.addElement(newBlast);
    }
    
    public static void spawnParticles(int x, int y, int amount)
    {
        // An amount of 0 or less adds nothing.
        for (int i = 0; i < amount; ++i) {
            final ChaynoEffect newParticles = new ChaynoEffect();
            newParticles.posX = x;
            newParticles.posY = y;
            newParticles.frameIndex = 0;
            GameCanvas.particles.addElement(newParticles);
        }
    }
    
    public static void spawnDebris(int x, int y)
    {
        final PlayerState b = new PlayerState();
        b.leftX = x;
        b.leftY = y;
        b.rightX = x;
        b.rightY = y;
        b.frameIndex = 0;
        GameCanvas.debris.addElement(b);
    }
    
    public static void spawnSpark(int x, int y)
    {
        final TargetMarker s = new TargetMarker();
        s.posX = x;
        s.posY = y;
        s.tick = 0;
        GameCanvas.effects.addElement(s);
    }
    
    public static void spawnLoot(int x, int y, int type)
    {
        final GameStats drop = new GameStats();
        drop.x = x;
        drop.y = y;
        // Types 1 and 10 clear isGold, and type 10 also sets bossDiamond. Any other type keeps the
        // values GameStats starts with.
        drop.reward = -10;
        if (type == 1) {
            drop.isGold = false;
        }
        if (type == 10) {
            drop.isGold = false;
            drop.bossDiamond = true;
        }
        GameCanvas.loot.addElement(drop);
    }
    
    public static void spawnSmoke(int x, int y)
    {
        final Smoke sm = new Smoke();
        sm.x = x;
        sm.y = y;
        sm.frameIndex = 0;
        GameCanvas.smokePuffs.addElement(sm);
    }
    
    public static void spawnEmblems(int x, int y)
    {
        // The piece count is rolled again on every pass of the loop
        for (int i = 0; i < GameUtil.randomInRange(1, 4); ++i) {
            // The loop bound is at least 1 on every pass, so at least one piece and at most three
            // are made. Each lands within 15 pixels of (x, y) with a kind of 0 to 3.
            final Emblem emblem = new Emblem();
            emblem.x = x + GameUtil.randomInRange(-15, 16);
            emblem.y = y + GameUtil.randomInRange(-15, 16);
            emblem.kind = GameUtil.randomInRange(0, 4);
            GameCanvas.emblems.addElement(emblem);
        }
    }
    
    public static void spawnShot(int x, int y)
    {
        final Shot s = new Shot();
        s.x = x;
        s.y = y;
        s.life = 1;
        GameCanvas.sparkles.addElement(s);
    }
    
    public static void spawnBurst(int x, int y)
    {
        final BurstEffect r = new BurstEffect();
        r.posX = x;
        r.posY = y;
        r.tick = 0;
        GameCanvas.bursts.addElement(r);
    }
    
    public static void spawnImpact(int x, int y)
    {
        final Spark s = new Spark();
        s.x = x;
        s.y = y;
        s.frameIndex = 0;
        GameCanvas.impacts.addElement(s);
    }
    
    public static void spawnGlow(int x, int y)
    {
        final Vec3 vector3D = new Vec3();
        vector3D.x = x;
        vector3D.y = y;
        vector3D.frame = 0;
        GameCanvas.flashes.addElement(vector3D);
    }
    
    // Multiplies the base value by a factor that grows with the level
    public static int scaleByLevel(int none, int baseValue)
    {
        // The first parameter is never read. Levels 2 to 5 triple the base, 6 to 10 multiply it by
        // 5, 11 to 15 by 7 and 16 to 20 by 9. Any other level keeps the base unchanged. Base 20 at
        // level 7 gives 100.
        int value = 0;
        if (GameCanvas.level >= 2 && GameCanvas.level <= 5) {
            value = baseValue * 3;
        }
        else if (GameCanvas.level > 5 && GameCanvas.level <= 10) {
            value = baseValue * 5;
        }
        else if (GameCanvas.level > 10 && GameCanvas.level <= 15) {
            value = baseValue * 7;
        }
        else if (GameCanvas.level > 15 && GameCanvas.level <= 20) {
            value = baseValue * 9;
        }
        else {
            value = baseValue;
        }
        return value;
    }
    
    public static int textWidth(String name)
    {
        // Measured with labelFont, so the width only fits text drawn in that font.
        return Fonts.labelFont.stringWidth(name);
    }
    
    public static void clearEntities()
    {
        // Empties the effect, loot, cloud and enemy vectors, both the static ones on GameMap and
        // the ones on the GameCanvas.map instance. The tile array is not touched.
        GameCanvas.bursts.removeAllElements();
        GameCanvas.impacts.removeAllElements();
        GameCanvas.particles.removeAllElements();
        GameCanvas.projectiles.removeAllElements();
        GameCanvas.parachutes.removeAllElements();
        GameCanvas.emblems.removeAllElements();
        GameCanvas.effects.removeAllElements();
        GameCanvas.sparkles.removeAllElements();
        GameCanvas.flashes.removeAllElements();
        GameCanvas.explosions.removeAllElements();
        GameCanvas.smokePuffs.removeAllElements();
        GameCanvas.map.scenery.removeAllElements();
        GameCanvas.map.boss2s.removeAllElements();
        GameCanvas.map.enemy2s.removeAllElements();
        GameCanvas.map.bosses.removeAllElements();
        GameCanvas.map.player2s.removeAllElements();
        GameCanvas.map.flyers.removeAllElements();
        GameMap.shooters.removeAllElements();
        GameMap.walker2s.removeAllElements();
        GameMap.enemies.removeAllElements();
        GameMap.walkers.removeAllElements();
        GameMap.chasers.removeAllElements();
        GameMap.soldier2s.removeAllElements();
        GameCanvas.map.bombers.removeAllElements();
        GameCanvas.map.enemy3s.removeAllElements();
        GameCanvas.map.mines.removeAllElements();
        GameCanvas.map.creatures.removeAllElements();
        GameCanvas.map.turrets.removeAllElements();
        GameCanvas.map.soldiers.removeAllElements();
        GameMap.crates.removeAllElements();
        GameCanvas.clouds.removeAllElements();
        GameCanvas.smokes.removeAllElements();
        GameCanvas.loot.removeAllElements();
    }
    
    /**
     * Hits an enemy whose feet are at (x, y), using a 20x28 box, with every touching projectile of
     * type above 8. The projectile box is 12x8 and is shifted 8 pixels against its facing. Each
     * hit removes the projectile and subtracts attackPower plus 10 per level of upgradeLevels[0].
     * Callers compare the returned health with the old value to detect a hit.
     */
    public static int applyFireDamage(final int x, final int y, int health)
    {
        // size() is read again on every pass, because hits remove elements during the loop.
        for (int i = 0; i < GameCanvas.projectiles.size(); ++i) {
            final GameObject obj = (GameObject) GameCanvas.projectiles.elementAt(i);
            // The enemy box is 20 pixels wide, centred on x, and 28 tall above y. A projectile at
            // posX 100 with facing 1 spans x 86 to 98.
            if (GameUtil.rectsOverlap(x - 10, y - 28, 20, 28, obj.posX - 6 - 8 * obj.facing, obj.posY - 4, 12, 8) && obj.type > 8) {
                GameCanvas.projectiles.removeElement(obj);
                // After a removal, Vector shifts the next element into slot i, so stepping i back
                // keeps that element from being skipped.
                --i;
                GameUtil.spawnBlast(x, y);
                health -= GameCanvas.player.attackPower + GameCanvas.playerStats.upgradeLevels[0] * 10;
            }
        }
        return health;
    }
    
    /**
     * Same loop as applyFireDamage, but it tests the caller's box of width by height at (x, y)
     * against an 8x8 box at the projectile's position, and spawns a spark there. As an instance
     * method, it needs a GameUtil object to call it.
     */
    public final int applyHitDamage(final int x, final int y, final int width, final int height, int health)
    {
        for (int i = 0; i < GameCanvas.projectiles.size(); ++i) {
            final GameObject obj = (GameObject) GameCanvas.projectiles.elementAt(i);
            if (GameUtil.rectsOverlap(x, y, width, height, obj.posX, obj.posY, 8, 8) && obj.type > 8) {
                GameCanvas.projectiles.removeElement(obj);
                --i;
                GameUtil.spawnSpark(obj.posX, obj.posY);
                health -= GameCanvas.player.attackPower + GameCanvas.playerStats.upgradeLevels[0] * 10;
            }
        }
        return health;
    }
    
    public static boolean blockedAhead(final int x, final int y, final int facing)
    {
        // Facing -1 probes the column holding x - 8, and facing 1 the column holding x + 8. The
        // way counts as blocked if that column has a tile of 2 in the feet row y / 24 or a tile of
        // 1 in the row above. For x 100, y 48 and facing 1, that means column 4, rows 2 and 1. A
        // facing of 0 is never blocked.
        if (((GameMap.passable[y / 24 * GameMap.columns + (x - 8) / 24] == 2 || GameMap.passable[(y / 24 - 1) * GameMap.columns + (x - 8) / 24] == 1) && facing == -1) || ((GameMap.passable[y / 24 * GameMap.columns + (x + 8) / 24] == 2 || GameMap.passable[(y / 24 - 1) * GameMap.columns + (x + 8) / 24] == 1) && facing == 1)) {
            return true;
        }
        return false;
    }
    
    public static boolean inPlayerReachX(final int x, final int y, final int facing, final int tileWidth)
    {
        // The reach box is tileWidth tiles wide and 48 pixels tall above the feet, starting 16
        // pixels ahead. For tileWidth 3 and facing 1 it spans x + 16 to x + 88 and is tested
        // against the player's 16x28 box.
        if ((facing == 1 && GameUtil.rectsOverlap(x + 16, y - 48, tileWidth * 24, 48, Player3.posX - 8, Player3.posY - 28, 16, 28)) || (facing == -1 && GameUtil.rectsOverlap(x - (16 + tileWidth * 24), y - 48, tileWidth * 24, 48, Player3.posX - 8, Player3.posY - 28, 16, 28))) {
            return true;
        }
        return false;
    }
    
    public static boolean inPlayerReachXY(final int x, final int y, final int facing, final int tileWidth, final int tileHeight)
    {
        // Unlike inPlayerReachX, this box reaches tileHeight tiles both above and below y. The
        // arguments (4, 3) give a box 96 pixels wide from y - 72 to y + 72.
        if ((facing == 1 && GameUtil.rectsOverlap(x + 16, y - tileHeight * 24, tileWidth * 24, tileHeight * 2 * 24, Player3.posX - 8, Player3.posY - 28, 16, 28)) || (facing == -1 && GameUtil.rectsOverlap(x - (16 + tileWidth * 24), y - tileHeight * 24, tileWidth * 24, tileHeight * 2 * 24, Player3.posX - 8, Player3.posY - 28, 16, 28))) {
            return true;
        }
        return false;
    }
    
    public static boolean playerInRect(final int x, final int y, final int width, final int height)
    {
        if (GameUtil.rectsOverlap(x, y, width, height, Player3.posX - 8, Player3.posY - 28, 16, 28)) {
            return true;
        }
        return false;
    }
    
    public static void spawnBullet(final int x, final int y, final int speed, final int velY, final int facing, final int type)
    {
        final GameObject obj = new GameObject(type, facing);
        obj.posX = x;
        obj.posY = y;
        obj.velX = speed;
        obj.velY = velY;
        // obj.facing ends up as the player's facing whatever facing was passed in, and
        // applyFireDamage shifts its hit box by that value.
        obj.facing = GameCanvas.player.facing;
        GameCanvas.projectiles.addElement(obj);
    }
    
    public static void sendSms(final String message, final String to, final Callback onSuccess, final Callback onFailure)
    {
        // Returns at once. The send runs on a new thread in SmsSender, which receives both
        // callbacks.
        new Thread(new SmsSender(to, message, onSuccess, onFailure)).start();
    }
    
    /**
     * True only when (x, y) shares a 24-pixel tile with the player, key 5 is held and attackCooldown is
     * 0. Setting attackCooldown to 5 stops a held key from hitting again until attackCooldown goes back to
     * 0.
     */
    public static boolean collidePlayerAt(int x, int y)
    {
        // Integer division puts x 47 and 48 in different tiles, so this test needs a shared tile
        // rather than a short distance.
        if (x / 24 == Player3.posX / 24 && y / 24 == Player3.posY / 24 && GameCanvas.keyHeldState[5] && GameCanvas.player.attackCooldown == 0) {
            // On a hit the player enters state 9 at frame 0, and a blast appears at the enemy's
            // point.
            GameCanvas.player.state = 9;
            GameCanvas.player.frame = 0;
            GameUtil.spawnBlast(x, y);
            GameCanvas.player.attackCooldown = 5;
            return true;
        }
        return false;
    }
}
