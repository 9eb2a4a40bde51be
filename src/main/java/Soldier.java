/*
 * Runs a ground enemy that drops onto the tile map, patrols and shoots at the player. State 0
 * falls to a solid tile, 2 walks and turns by way of the wait state 5, 4 fires while the player
 * stays in range, and 6 removes it from the map's soldiers list and spawns loot. Each update then
 * advances the counters, applies damage, may turn to face a distant player, and picks the sprite
 * row from patterns by state and frame. Positions become tile indices as row × GameMap.columns +
 * column, with 24 px tiles.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class Soldier
{
   private int cooldown;
   private int health;
   private int spreadTimer;
   private int dir = 1;
   private int timer;
   private int sprite;
   private int row;
   private int fireTimer;
   private int ticks;
   private int frame;
   private int y;
   private int stunTimer;
   private int x;
   private int state;
   private int moveTick;
   /**
    * Animation rows per state; each entry is the sprite row taken from the tank image, 36 px tall.
    */
   private static int[][] patterns;

   public Soldier(int x, int y)
   {
      this.state = 0;
      this.timer = 0;
      this.fireTimer = 0;
      this.health = 300;
      this.spreadTimer = 0;
      this.x = x;
      this.y = y;
   }

   public final void draw(Graphics g)
   {
      // dir −1 mirrors the 52×36 cell; the bar sits 4 px above the image.
      g.drawRegion(Assets.tankImage, 0, this.sprite * 36, 52, 36, this.dir == 1 ? Sprite.TRANS_NONE : Sprite.TRANS_MIRROR, this.x - 24, this.y - 36, 0);
      if (this.state != 3 && this.state != 6) Renderer.drawHealthBar(g, this.x - 20, this.y - 40, this.health);
   }

   public final void update()
   {
      if (this.state == 0) {
         // fall until landing on a solid tile
         ++this.y;
         // y − 1 is the soldier's lowest pixel: stepping y from 48 to 49 tests tile row (49 − 1) /
         // 24 = 2, and if that tile is 1, y snaps back to 48, resting on it.
         if (GameMap.passable[(this.y - 1) / 24 * GameMap.columns + this.x / 24] == 1) {
            this.y = this.y / 24 * 24;
            this.state = 2;
         }
      } else if (this.state == 1) {
         // state 1 has no behaviour of its own
      } else {
         if (this.state == 2) {
            // The player's index uses Player3.tileX as its column and posY − 1 for its row, the
            // same form as the soldier's own index.
            if (inRange(this.x, this.y, this.dir, (Player3.posY - 1) / 24 * GameMap.columns + Player3.tileX) && this.stunTimer <= 0) {
               this.cooldown = 10;
               this.state = 4;
            } else {
               this.x += GameUtil.randomInRange(4, 7) * this.dir;
               // Once landed, y is a multiple of 24, so row = y / 24 is the ground row under the
               // feet and row − 1 the row the soldier stands in; the test looks at the column just
               // past its leading edge in both rows.
               this.row = this.y / 24;
               // turn around at a wall or a gap in the walking direction
               if ((GameMap.passable[this.row * GameMap.columns + (this.x - 8) / 24 - 1] == 2 || GameMap.passable[(this.row - 1) * GameMap.columns + (this.x - 8) / 24 - 1] == 1) && this.dir == -1 || (GameMap.passable[this.row * GameMap.columns + (1 + (this.x + 4) / 24)] == 2 || GameMap.passable[(this.row - 1) * GameMap.columns + (1 + (this.x + 4) / 24)] == 1) && this.dir == 1) {
                  this.state = 5;
                  // The wait lasts until timer counts down to exactly 0; then the soldier reverses
                  // and walks again.
                  this.timer = GameUtil.randomInRange(15, 26);
               }
            }
         } else if (this.state == 3) {
            this.state = 6;
         } else if (this.state == 4) {
            int playerTile = (Player3.posY - 1) / 24 * GameMap.columns + Player3.tileX;
            int ownTile = (this.y - 1) / 24 * GameMap.columns + this.x / 24;
            // player within two tiles ahead, on this row or an adjacent one
            boolean close = this.dir == 1 && (playerTile > ownTile && playerTile < ownTile + 2 || playerTile > ownTile - GameMap.columns && playerTile < ownTile - GameMap.columns + 2 || playerTile > ownTile + GameMap.columns && playerTile < ownTile + GameMap.columns + 2) || this.dir == -1 && (playerTile < ownTile && playerTile > ownTile - 2 || playerTile < ownTile - GameMap.columns && playerTile > ownTile - GameMap.columns - 2 || playerTile < ownTile + GameMap.columns && playerTile > ownTile + GameMap.columns - 2);
            if (!close || this.cooldown != 0) {

               if (this.cooldown == 0) {
                  // spreadTimer rises every update, so the three-shot spread (velY 0, 1, 2) comes at
                  // most once per 100 updates. Setting spreadTimer back to 1 restarts that count.
                  if (this.spreadTimer > 100) {
                     for(int i = 0; i < 3; ++i) {
                        GameObject shot = new GameObject(4, this.dir);
                        shot.posX = this.x + this.dir * 26;
                        shot.posY = this.y - 28;
                        shot.velX = this.dir * 5;
                        shot.velY = i;
                        GameCanvas.projectiles.addElement(shot);
                        this.spreadTimer = 1;
                     }
                  } else {
                     GameObject shot = new GameObject(4, this.dir);
                     shot.posX = this.x + this.dir * 26;
                     shot.posY = this.y - 28;
                     shot.velX = this.dir * 5;
                     shot.velY = GameUtil.randomInRange(1, 3);
                     GameCanvas.projectiles.addElement(shot);
                  }

                  // Shots fire only at exactly 0, so the next one comes once this random wait has
                  // counted down.
                  this.cooldown = GameUtil.randomInRange(35, 46);
               }
            } else {
               // Reached only when the player is that close and cooldown is 0: a single type 6
               // shot flies level, cooldown becomes 40 and the player's state is set to 5.
               GameObject shot = new GameObject(6, this.dir);
               shot.posX = this.x + 26 * this.dir;
               shot.posY = this.y - 28;
               shot.velX = this.dir * 5;
               shot.velY = 0;
               GameCanvas.projectiles.addElement(shot);
               this.cooldown = 40;
               GameCanvas.player.state = 5;
            }

            // Leaving the range returns the soldier to patrol, and whatever cooldown remains keeps
            // counting.
            if (!inRange(this.x, this.y, this.dir, (Player3.posY - 1) / 24 * GameMap.columns + Player3.tileX)) {
               this.state = 2;
            }
         } else if (this.state == 6) {
            GameCanvas.map.soldiers.removeElement(this);
            GameUtil.spawnLoot(this.x, this.y, 10);
            GameUtil.spawnParticles(this.x + 12 * this.dir, this.y - 48, 5);
            GameUtil.spawnDebris(this.x, this.y);
         } else if (this.state == 5 && this.timer == 0) {
            this.state = 2;
            this.dir = -this.dir;
         }
      }

      ++this.ticks;
      --this.timer;
      ++this.moveTick;
      --this.fireTimer;
      --this.cooldown;
      --this.stunTimer;
      ++this.spreadTimer;
      ++this.frame;
      // The wrap runs after the state logic, so frame is checked against the row of the state
      // chosen in this update.
      if (this.frame >= patterns[this.state].length) {
         this.frame = 0;
      }

      // health becomes what applyHitDamage returns for the 52 × 30 area above the feet.
      this.health = GameCanvas.utils.applyHitDamage(this.x - 26, this.y - 30, 52, 30, this.health);

      boolean dead;
      if (this.health <= 0) {
         // Row 6 has one entry, so frame must restart at 0 for the death state.
         this.frame = 0;
         dead = true;
      } else {
         dead = false;
      }

      if (dead) {
         this.state = 6;
      }

      // Low health shows emblems on every 20th update.
      if (this.moveTick % 20 == 0 && this.health < 10) {
         GameUtil.spawnEmblems(this.x + 8, this.y - 14);
      }

      // face the player when it is far behind on the same height
      if (this.dir == 1 && this.x - 144 > Player3.posX && this.y + 12 > Player3.posY && this.y - 12 < Player3.posY) {
         // Far behind means more than 144 px, six tiles, with the player's y within 12 px either
         // way.
         this.dir = -1;
      } else if (this.dir == -1 && this.x + 144 < Player3.posX && this.y + 12 > Player3.posY && this.y - 12 < Player3.posY) {
         this.dir = 1;
      }

      this.sprite = patterns[this.state][this.frame];
   }

   // true when the target tile lies within seven tiles ahead, on this row or an adjacent one
   private static boolean inRange(int x, int y, int dir, int targetTile)
   {
      // Ahead means 1 to 6 indices past ownTile (before it when facing left) on the soldier's row
      // or the rows just above and below: ownTile 40 facing right matches 41 to 46 and the same
      // span shifted by ±columns.
      int ownTile = (y - 1) / 24 * GameMap.columns + x / 24;
      return dir == 1 && (targetTile > ownTile && targetTile < ownTile + 7 || targetTile > ownTile - GameMap.columns && targetTile < ownTile - GameMap.columns + 7 || targetTile > ownTile + GameMap.columns && targetTile < ownTile + GameMap.columns + 7) || dir == -1 && (targetTile < ownTile && targetTile > ownTile - 7 || targetTile < ownTile - GameMap.columns && targetTile > ownTile - GameMap.columns - 7 || targetTile < ownTile + GameMap.columns && targetTile > ownTile + GameMap.columns - 7);
   }

   static {
      // Rows by state: 2 walks 0, 0, 1, 1; 3 shows four of row 0 then four of row 1; 4 alternates
      // three 0s and three 1s twice, three more 0s, then holds row 2 for 25 frames; 6 is a single
      // row 1.
      int[][] table = new int[7][];
      int[] row = new int[1];
      table[0] = row;
      row = new int[1];
      table[1] = row;
      row = new int[4];
      row[2] = 1;
      row[3] = 1;
      table[2] = row;
      row = new int[8];
      row[4] = 1;
      row[5] = 1;
      row[6] = 1;
      row[7] = 1;
      table[3] = row;
      row = new int[40];
      row[3] = 1;
      row[4] = 1;
      row[5] = 1;
      row[9] = 1;
      row[10] = 1;
      row[11] = 1;
      row[15] = 2;
      row[16] = 2;
      row[17] = 2;
      row[18] = 2;
      row[19] = 2;
      row[20] = 2;
      row[21] = 2;
      row[22] = 2;
      row[23] = 2;
      row[24] = 2;
      row[25] = 2;
      row[26] = 2;
      row[27] = 2;
      row[28] = 2;
      row[29] = 2;
      row[30] = 2;
      row[31] = 2;
      row[32] = 2;
      row[33] = 2;
      row[34] = 2;
      row[35] = 2;
      row[36] = 2;
      row[37] = 2;
      row[38] = 2;
      row[39] = 2;
      table[4] = row;
      row = new int[1];
      table[5] = row;
      row = new int[1];
      row[0] = 1;
      table[6] = row;
      patterns = table;
   }
}
