/*
 * Paints the backdrop behind a level each frame. It picks a fill colour, a tiled image strip and a
 * ground band from GameCanvas.level, and scrolls the strip with GameCanvas.cameraX. Scenes 1, 4
 * and 5 add rows of shipImage tiles, and lower rows scroll faster. The static firstDraw flag also
 * makes the method seed GameCanvas.clouds once, so the order in which scenes are played decides
 * when that happens. Levels that match no branch, such as 0 or negative values, get no backdrop at
 * all.
 */
import javax.microedition.lcdui.Graphics;

public final class BackgroundRenderer
{
    /**
     * Copied from GameCanvas.level at the start of every draw and read only inside drawBackground.
     */
    private int sceneId;
    /**
     * Static, so every renderer shares it and its value carries over from one level to the next.
     */
    static boolean firstDraw = true;
    
    public final void drawBackground(final Graphics g)
    {
        this.sceneId = GameCanvas.level;
        if (this.sceneId == 1 || this.sceneId == 4 || this.sceneId == 5) {
            // Colours here and below are packed RGB ints. The fill clears the whole screen before
            // the strip is drawn over it.
            g.setColor(8180459);
            g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
            // The strip scrolls at a twelfth of the camera speed. Java's % keeps the sign of the
            // dividend, so cameraX 1200 gives -(100 % 72) = -28, and tiles land at -28, 44, 116
            // and onward until x reaches screenWidth.
            int x = -(GameCanvas.cameraX / 12) % 72;
            while (x < GameCanvas.screenWidth) {
                // Copies the top-left 72x200 region of the image to y 60. MIDP treats anchor 0 as
                // top-left.
                g.drawRegion(Assets.background1Image, 0, 0, 72, 200, 0, x, 60, 0);
                x += 72;
            }
            // Ship rows start at i = 1 and step 18 pixels down. Each row is drawn at y =
            // screenHeight - 85 + i.
            int i = 1;
            while (i <= GameCanvas.screenHeight) {
                int divisor;
                // Lower rows get smaller divisors and so scroll faster. i = 1 gives 150 / 25 = 6,
                // i = 55 gives 3 and i = 109 gives 1. i = 127 gives 0, which is clamped to 1 so
                // the division below never divides by zero.
                if ((divisor = (151 - i) / 25) < 1) {
                    divisor = 1;
                }
                for (int j = -(GameCanvas.cameraX / divisor) % 72; j <= GameCanvas.screenWidth; j += 72) {
                    // The test holds while i is at most 140, so the rows i = 1 to 127 are drawn.
                    // On screens at least 145 tall, i = 145 takes the else branch, which sets i to
                    // screenHeight, so the outer loop ends after its next step of 18.
                    if (GameCanvas.screenHeight - 140 + i <= GameCanvas.screenHeight || i == 1) {
                        g.drawImage(Assets.shipImage, j, GameCanvas.screenHeight - 85 + i, 0);
                    }
                    else {
                        i = GameCanvas.screenHeight;
                    }
                }
                i += 18;
            }
        }
        else if (this.sceneId == 2 || this.sceneId == 3) {
            g.setColor(4539717);
            g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
            // Same parallax scheme with a 176-pixel tile. The later branches differ only in tile
            // width, strip height, destination y and colours.
            for (int k = -(GameCanvas.cameraX / 12) % 176; k < GameCanvas.screenWidth; k += 176) {
                g.drawRegion(Assets.background2Image, 0, 0, 176, 194, 0, k, 40, 0);
            }
            g.setColor(13337676);
            // The ground band starts at y 234 and is screenHeight tall, which reaches past the
            // bottom edge from any start row.
            g.fillRect(0, 234, GameCanvas.screenWidth, GameCanvas.screenHeight);
        }
        else if (this.sceneId == 6 || this.sceneId == 7 || this.sceneId > 20) {
            // Levels above 20 also take this branch.
            g.setColor(5745615);
            g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
            for (int l = -(GameCanvas.cameraX / 12) % 82; l < GameCanvas.screenWidth; l += 82) {
                g.drawRegion(Assets.background3Image, 0, 0, 82, 320, 0, l, 40, 0);
            }
            g.setColor(7115906);
            g.fillRect(0, 360, GameCanvas.screenWidth, GameCanvas.screenHeight);
        }
        else if (this.sceneId == 8 || this.sceneId == 9) {
            g.setColor(38119);
            g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
            for (int n = -(GameCanvas.cameraX / 12) % 123; n < GameCanvas.screenWidth; n += 123) {
                g.drawRegion(Assets.background4Image, 0, 0, 123, 64, 0, n, 180, 0);
            }
            g.setColor(2181632);
            g.fillRect(0, 244, GameCanvas.screenWidth, GameCanvas.screenHeight);
        }
        else if (this.sceneId == 16 || this.sceneId == 17) {
            // This scene has no full-screen fill. The strip drawn from y 0 and the band from y 280
            // are all that paint over the previous frame.
            for (int i2 = -(GameCanvas.cameraX / 12) % 95; i2 < GameCanvas.screenWidth; i2 += 95) {
                g.drawRegion(Assets.background5Image, 0, 0, 95, 280, 0, i2, 0, 0);
            }
            g.setColor(16036460);
            g.fillRect(0, 280, GameCanvas.screenWidth, GameCanvas.screenHeight);
        }
        else if (this.sceneId == 12 || this.sceneId == 13) {
            g.setColor(8429760);
            g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
            for (int i2 = -(GameCanvas.cameraX / 12) % 119; i2 < GameCanvas.screenWidth; i2 += 119) {
                g.drawRegion(Assets.background6Image, 0, 0, 119, 192, 0, i2, 80, 0);
            }
            g.setColor(12632224);
            g.fillRect(0, 268, GameCanvas.screenWidth, GameCanvas.screenHeight);
        }
        else if (this.sceneId == 10 || this.sceneId == 11) {
            g.setColor(8692389);
            g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
            for (int i2 = -(GameCanvas.cameraX / 12) % 124; i2 < GameCanvas.screenWidth; i2 += 124) {
                g.drawRegion(Assets.background7Image, 0, 0, 124, 120, 0, i2, 132, 0);
            }
            g.setColor(8258);
            g.fillRect(0, 252, GameCanvas.screenWidth, GameCanvas.screenHeight);
        }
        else if (this.sceneId == 14 || this.sceneId == 15) {
            g.setColor(6513028);
            g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
            for (int i2 = -(GameCanvas.cameraX / 12) % 130; i2 < GameCanvas.screenWidth; i2 += 130) {
                g.drawRegion(Assets.background8Image, 0, 0, 130, 192, 0, i2, 40, 0);
            }
            g.setColor(10855077);
            g.fillRect(0, 228, GameCanvas.screenWidth, GameCanvas.screenHeight);
        }
        else if (this.sceneId == 18 || this.sceneId == 19 || this.sceneId == 20) {
            g.setColor(8429760);
            g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
            for (int i2 = -(GameCanvas.cameraX / 12) % 124; i2 < GameCanvas.screenWidth; i2 += 124) {
                g.drawRegion(Assets.background9Image, 0, 0, 124, 128, 0, i2, 104, 0);
            }
            g.setColor(12632224);
            g.fillRect(0, 228, GameCanvas.screenWidth, GameCanvas.screenHeight);
        }
        // Scenes 2, 3, 16 and 17 leave firstDraw set, so the three entries are added at the first
        // later draw of any other scene. They get x 50, 100 and 150 and y 30, 50 and 70. The
        // flag is static and nothing here sets it back.
        if (this.sceneId != 2 && this.sceneId != 3 && this.sceneId != 16 && this.sceneId != 17 && BackgroundRenderer.firstDraw) {
            // Each cloud's layer equals its loop counter, 1 to 3, and all three get speed 1.
            for (int i2 = 1; i2 < 4; ++i2) {
                final Offset cloud = new Offset();
                cloud.layer = i2;
                cloud.x = i2 * 50;
                cloud.speed = 1;
                cloud.y = 10 + i2 * 20;
                GameCanvas.clouds.addElement(cloud);
            }
            // Cleared only after the adds, so later calls skip the block and the three clouds are
            // added a single time.
            BackgroundRenderer.firstDraw = false;
        }
    }
}
