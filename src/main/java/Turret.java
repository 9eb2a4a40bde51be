/*
 * Runs a stationary boss that cycles between firing modes and a sway mode, all paced by one
 * cooldown counter. Modes 2, 3 and 4 fire once cooldown is below 0 and set needsDecision, which
 * later in the same update sets cooldown to 40 and picks the next firing mode. When cooldown has
 * counted down to 30, the turret sways in mode 1 until the player is within reach again. Apart
 * from this it fires an upward shot every 15 ticks, knocks a touching player into state 5, and
 * leaves the map's turret list at 0 health.
 */
import javax.microedition.lcdui.Graphics;

public final class Turret
{
   private int cooldown;
   private int health;
   private int age;
   private int facing;
   private int sprite;
   private int fireDelay;
   private int animFrame;
   private int tick;
   private int mode;
   private boolean needsDecision;
   private static int[][] patterns;

   int x;
   int y;

   public Turret()
   {
      this.mode = 2;
      this.fireDelay = 0;
      this.cooldown = 0;
      this.tick = 0;
      this.health = 1200;
      // facing stays −1, so spawn offsets of facing × 20 or facing × 40 put shots to the left and
      // give mode 3 and 4 shots leftward velocity.
      this.facing = -1;
      this.needsDecision = true;
   }

   public final void draw(Graphics g)
   {
      // Modes 2 to 4 draw one fixed 54×98 frame and ignore sprite; other modes take an 80 px row
      // of the walk image. Each health bar is 10 px above its image top.
      if (this.mode != 2 && this.mode != 3 && this.mode != 4) {
         g.drawRegion(Assets.smokeBossWalkImage, 0, this.sprite * 80, 50, 80, 0, this.x - 30, this.y - 75, 0);
         Renderer.drawHealthBar(g, this.x - 12, this.y - 85, this.health);
      } else {
         g.drawRegion(Assets.smokeBossShootImage, 0, 0, 54, 98, 0, this.x - 30, this.y - 93, 0);
         Renderer.drawHealthBar(g, this.x - 12, this.y - 103, this.health);
      }
   }

   public final void update()
   {
      if (this.mode == 0) {
         // mode 0 has no behaviour of its own
      } else if (this.mode == 2) {
         // Firing sets needsDecision, and the block further down then resets cooldown to 40 and
         // picks the next mode in the same update.
         if (this.cooldown < 0) {
            // lob a shot towards the player's position
            GameObject shot = new GameObject(-7, this.facing);
            shot.posX = this.x + this.facing * 20;
            shot.posY = this.y - 50;
            // The lob carries a target 48 px left of the player and starts with velY −20.
            shot.targetX = Player3.posX - 48;
            shot.velX = -6;
            shot.velY = -20;
            shot.landed = false;
            GameCanvas.projectiles.addElement(shot);
            this.fireDelay = 40;
            this.needsDecision = true;
         }
      } else if (this.mode == 1) {
         // Entered with cooldown 30: values 30 to 16 step right and 15 to 1 step left, 15 px each
         // way, so the sway ends where it began; from −1 on it waits for the player to be in reach
         // before choosing a firing mode.
         if (this.cooldown <= 15 && this.cooldown >= 1) {
            --this.x;
         } else if (this.cooldown > 15 && this.cooldown <= 30) {
            ++this.x;
         } else if (GameUtil.inPlayerReachXY(this.x + 24, this.y, this.facing, 16, 3) && this.cooldown < 0) {
            this.mode = GameUtil.randomInRange(2, 5);
            this.animFrame = 0;
         }
      } else if (this.mode == 3) {
         if (this.cooldown < 0) {
            for(int i = 0; i < 2; ++i) {
               GameObject shot = new GameObject(-9, this.facing);
               shot.posX = this.x + this.facing * 40;
               // The two shots leave at y − 4 and y − 20.
               shot.posY = this.y - 4 + i * -16;
               shot.velX = 6 * this.facing;
               shot.velY = 0;
               GameCanvas.projectiles.addElement(shot);
               this.fireDelay = 40;
               this.needsDecision = true;
            }
         }
      } else if (this.mode == 4 && this.cooldown < 0) {
         GameObject shot = new GameObject(-10, this.facing);
         shot.posX = this.x + this.facing * 40;
         shot.posY = this.y - 10;
         shot.velX = 4 * this.facing;
         shot.velY = 0;
         shot.toggled = false;
         GameCanvas.projectiles.addElement(shot);
         this.fireDelay = 40;
         this.needsDecision = true;
      }

      ++this.tick;
      ++this.age;
      ++this.animFrame;
      --this.fireDelay;
      --this.cooldown;
      // While the player is in state 5, any mode other than 1 or 3 is forced to sway with cooldown
      // 40.
      if (GameCanvas.player.state == 5 && this.mode != 1 && this.mode != 3) {
         this.mode = 1;
         this.cooldown = 40;
      }

      // Every row holds 20 entries, so this bound stays valid even when mode changes below.
      if (this.animFrame >= patterns[this.mode].length) {
         this.animFrame = 0;
      }

      if (this.needsDecision) {
         this.cooldown = 40;
         // tile indices of the player and of this turret
         int playerTile = (Player3.posY - 1) / 24 * GameMap.columns + Player3.tileX;
         int ownTile = (this.y - 1) / 24 * GameMap.columns + this.x / 24;
         // A player index from ownTile − 5 up to ownTile, up to five tiles to the left on the
         // turret's row, always chooses the double shot of mode 3.
         if (playerTile <= ownTile && playerTile + 5 >= ownTile) {
            this.mode = 3;
         } else {
            this.mode = GameUtil.randomInRange(2, 5);
         }

         this.needsDecision = false;
      }

      // After a decision cooldown is 40, so this takes over once it has counted down to 30, and it
      // keeps mode 1 for the rest of the sway.
      if (this.cooldown > 0 && this.cooldown <= 30) {
         this.mode = 1;
      }

      // Touching the 28 × 60 body affects only a player not already in state 5, 6 or 7, and sets
      // its invulnerableTime to 50.
      if (GameUtil.playerInRect(this.x - 14, this.y - 60, 28, 60) && GameCanvas.player.state != 5 && GameCanvas.player.state != 6 && GameCanvas.player.state != 7) {
         GameUtil.spawnParticles(Player3.posX - 24, Player3.posY - 48, 2);
         GameCanvas.player.state = 5;
         GameCanvas.player.invulnerableTime = 50;
         Player3.killedByBoss = true;
         GameCanvas.player.frame = 0;
      }

      this.health = GameCanvas.utils.applyHitDamage(this.x - 16, this.y - 50, 20, 20, this.health);

      if (this.health <= 0) {
         GameCanvas.map.turrets.removeElement(this);
         GameUtil.spawnLoot(this.x, this.y, 10);
         GameUtil.spawnParticles(this.x - 24, this.y - 48, 5);
         GameUtil.spawnDebris(this.x - 24, this.y - 48);
      }

      // Every 15 ticks, whatever the mode, a type −8 shot goes straight up from the lob's starting
      // point.
      if (this.tick % 15 == 0) {
         GameObject shot = new GameObject(-8, this.facing);
         shot.posX = this.x + this.facing * 20;
         shot.posY = this.y - 50;
         shot.velX = 0;
         shot.velY = -20;
         GameCanvas.projectiles.addElement(shot);
      }

      this.sprite = patterns[this.mode][this.animFrame];
   }

   static {
      // Modes 0, 1, 3 and 4 show frame 0 for 10 entries, then frame 1 for 10; mode 2 holds frame 0
      // for 13, then frame 1 for 7. Only modes 0 and 1 draw sprite.
      int[][] table = new int[5][];
      int[] row = new int[20];
      row[10] = 1;
      row[11] = 1;
      row[12] = 1;
      row[13] = 1;
      row[14] = 1;
      row[15] = 1;
      row[16] = 1;
      row[17] = 1;
      row[18] = 1;
      row[19] = 1;
      table[0] = row;
      row = new int[20];
      row[10] = 1;
      row[11] = 1;
      row[12] = 1;
      row[13] = 1;
      row[14] = 1;
      row[15] = 1;
      row[16] = 1;
      row[17] = 1;
      row[18] = 1;
      row[19] = 1;
      table[1] = row;
      row = new int[20];
      row[13] = 1;
      row[14] = 1;
      row[15] = 1;
      row[16] = 1;
      row[17] = 1;
      row[18] = 1;
      row[19] = 1;
      table[2] = row;
      row = new int[20];
      row[10] = 1;
      row[11] = 1;
      row[12] = 1;
      row[13] = 1;
      row[14] = 1;
      row[15] = 1;
      row[16] = 1;
      row[17] = 1;
      row[18] = 1;
      row[19] = 1;
      table[3] = row;
      row = new int[20];
      row[10] = 1;
      row[11] = 1;
      row[12] = 1;
      row[13] = 1;
      row[14] = 1;
      row[15] = 1;
      row[16] = 1;
      row[17] = 1;
      row[18] = 1;
      row[19] = 1;
      table[4] = row;
      patterns = table;
   }
}
