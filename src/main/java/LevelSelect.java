/*
 * Draws the level-select screen: a world map with 20 marks whose tile states pick their look, an
 * optional highlight on the current stage, and the current quest name. When loading is set it
 * shows the stage number, the quest name and a progress bar driven by GameCanvas.transitionTimer
 * instead. Both screens read the name with GameCanvas.level − 1, so level counts from 1.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LevelSelect
{
   private Image tilesImage;
   private Image mapImage;
   int blinkTick;
   boolean slidingIn;
   boolean loading;
   boolean markShown;
   int offsetX;
   int stage;
   /**
    * Offsets from the screen centre, one pair per mark, matching tileStates and levelNames index
    * for index.
    */
   private int[] markX;
   private int[] markY;
   /**
    * Row per mark in the 8 px marker strip; value n draws the cell n × 8 px down.
    */
   int[] tileStates;
   private String[] levelNames;

   public LevelSelect()
   {
      this.slidingIn = false;
      this.loading = false;
      this.markShown = false;
      this.tileStates = new int[20];
      this.markX = new int[]{75, 45, 30, -1, -14, -45, -59, -44, -58, -80, -70, -77, -38, -13, -8, 42, 82, 65, 28, 48};
      this.markY = new int[]{30, 43, 17, 20, 44, 48, 27, 5, -18, -29, -50, -68, -65, -52, -28, -18, -35, -53, -46, -65};
      this.levelNames = new String[]{"West Coasts", "Dragon Cave 1", "Dragon Cave 2", "Phoenix 1", "Phoenix 2", "Himalaya 1", "Himalaya 2", "Amazon 1", "Amazon 2", "Miami 1", "Miami 2", "Fire Dragon 1", "Fire Dragon 2", "Everest 1", "Everest 2", "Sahara 1", "Sahara 2", "East Sea 1", "East Sea 2", "Final"};
      // If either image fails to load, the error is printed and that field stays null.
      try {
         this.mapImage = Image.createImage("/map.png");
         this.tilesImage = Image.createImage("/tiledanhdau.png");
      } catch (IOException e) {
         e.printStackTrace();
      }
   }

   public final void draw(Graphics g)

   {
      int i;
      if (!this.loading) {
         Renderer.drawTiles(g);
         // The map is centred on screen, shifted by offsetX.
         g.drawImage(this.mapImage, GameCanvas.screenWidth / 2 + this.offsetX, GameCanvas.screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
         for(i = 0; i < this.markX.length; ++i) {
            g.drawRegion(this.tilesImage, 0, this.tileStates[i] << 3, 8, 8, 0, GameCanvas.screenWidth / 2 + this.markX[i] + this.offsetX, GameCanvas.screenHeight / 2 + this.markY[i], 0);
         }

         if (this.markShown) {
            // This needs stage ≥ 1. The highlight ignores offsetX and sits 3 px right of the
            // mark.
            g.drawRegion(this.tilesImage, 0, 8, 8, 8, 0, GameCanvas.screenWidth / 2 + this.markX[this.stage - 1] + 3, GameCanvas.screenHeight / 2 + this.markY[this.stage - 1], 0);
         }

         // Wider screens put the title at y = (width / 5) × 4, e.g. 192 for width 240; narrower
         // ones put it at y 5 with a colon.
         if (GameCanvas.screenWidth > 230) {
            Fonts.titleFont.drawString(g, TextResources.questLabel + this.levelNames[GameCanvas.level - 1], GameCanvas.screenWidth / 2, GameCanvas.screenWidth / 5 << 2, Graphics.HCENTER | Graphics.VCENTER);
         } else {
            Fonts.titleFont.drawString(g, TextResources.questLabel + ": " + this.levelNames[GameCanvas.level - 1], GameCanvas.screenWidth / 2, 5, Graphics.HCENTER | Graphics.VCENTER);
         }

      } else {
         Renderer.drawTiles(g);
         Fonts.stageFont.drawString(g, TextResources.stageLabel + " " + this.stage, GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
         // Here the quest name sits at y = width / 5 with no colon.
         Fonts.titleFont.drawString(g, TextResources.questLabel + this.levelNames[GameCanvas.level - 1], GameCanvas.screenWidth / 2, GameCanvas.screenWidth / 5, Graphics.HCENTER | Graphics.VCENTER);
         g.setColor(16777215);
         g.drawRect(GameCanvas.screenWidth / 4, GameCanvas.screenHeight * 3 / 4, GameCanvas.screenWidth / 2, 10);
         // progress bar fills with the transition timer
         if (GameCanvas.transitionTimer < 25 && GameCanvas.transitionTimer * (1 + GameCanvas.screenWidth / 2 / 25) < GameCanvas.screenWidth / 2) {
            i = 1 + GameCanvas.screenWidth / 2 / 25;
            g.fillRect(GameCanvas.screenWidth / 4, GameCanvas.screenHeight * 3 / 4, GameCanvas.transitionTimer * i, 10);
         } else {
            g.fillRect(GameCanvas.screenWidth / 4, GameCanvas.screenHeight * 3 / 4, GameCanvas.screenWidth / 2, 10);
         }
      }

   }
}
