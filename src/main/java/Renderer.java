/*
 * Static drawing helpers for the MIDP Graphics canvas: two bars that show a health value, a
 * background tiled from one 128 px image, and frame lines placed at fractions of the screen size.
 * Bar colours switch on health thresholds, and only the lowest range scales the fill width with
 * the value.
 */
import javax.microedition.lcdui.Graphics;

public final class Renderer {
    public static void drawGauge(Graphics g, int x, int y, int health, int maxHealth) {
        // Above a maximum of 25 the frame is a fixed 25 px: health over 100 fills blue, 26 to 100
        // purple, and 25 or less fills health - 1 px, e.g. 20 gives 19 px.
        if (maxHealth > 25) {
            if (health > 100) {
                g.setColor(0x000011);
                g.drawRect(x, y, 25, 3);
                g.setColor(0xFFFFFF);
                g.fillRect(x + 1, y + 1, 24, 2);
                g.setColor(0x0000FF);
                g.fillRect(x + 1, y + 1, 24, 2);
            } else if (health > 25) {
                g.setColor(0x000011);
                g.drawRect(x, y, 25, 3);
                g.setColor(0xFFFFFF);
                g.fillRect(x + 1, y + 1, 24, 2);
                g.setColor(0x6633FF);
                g.fillRect(x + 1, y + 1, 24, 2);
            } else {
                g.setColor(0x000011);
                g.drawRect(x, y, 25, 3);
                g.setColor(0xFFFFFF);
                g.fillRect(x + 1, y + 1, 24, 2);
                g.setColor(0x6699FF);
                // The fill grows one pixel per health point; at health 1 or less the width is zero
                // or below and fillRect draws nothing.
                g.fillRect(x + 1, y + 1, health - 1, 2);
            }
        }else {
            g.setColor(0x000011);
            // A maximum of up to 25 is drawn that many px wide, centred in a 32 px slot: maxHealth 20
            // gives an offset of (32 - 20) / 2 = 6.
            g.drawRect(x + (32 - maxHealth) / 2, y, maxHealth, 3);
            g.setColor(0xFFFFFF);
            g.fillRect(x+ (32 - maxHealth) / 2 + 1, y + 1, maxHealth - 1, 2);
            g.setColor(0x6699FF);
            // At full health this fill matches the white fill, maxHealth - 1 px wide.
            g.fillRect(x + (32 - maxHealth) / 2 + 1, y + 1, health - 1, 2);
        }
    }

    /**
     * Fixed 50 px frame: above 500 the full 49 px is green, 51 to 500 full orange, and 50 or less
     * yellow at health - 1 px, so 30 gives 29 px.
     */
    public static void drawHealthBar(Graphics g, int x, int y, int health) {
        g.setColor(0x000011);
        g.drawRect(x, y, 50, 3);
        g.setColor(0xFFFFFF);//white
        g.fillRect(x + 1, y + 1, 49, 2);
        if (health > 500) {
            g.setColor(0x00DD00);//green bar
            g.fillRect(x + 1, y + 1, 49, 2);
        } else if (health > 50) {
            g.setColor(0xFF6600);
            g.fillRect(x + 1, y + 1, 49, 2);
        } else {
            g.setColor(0xFFFF00);
            g.fillRect(x + 1, y + 1, health - 1, 2);
        }
    }

    public static void drawTiles(Graphics g) {
        int addX = 0, addY = 0;
        // Columns outer, rows inner; the <= tests draw a partly visible tile at the right and
        // bottom edges, and addY restarts at 0 for each column.
        while (addX <= GameCanvas.screenWidth) {
            while (addY <= GameCanvas.screenHeight) {
                g.drawImage(Assets.shopBackgroundImage, addX, addY, 0);
                addY += 128;
            }
            addX += 128;
            addY = 0;
        }
    }

    public static void drawMapFrame(Graphics g, int type) {
        // Type 1 draws four lines, e.g. a screenHeight of 320 puts the lower horizontal at 320 /
        // 10 * 8 = 256; any other type draws four rectangles, some starting at -10 so they run off
        // screen, in whatever colour is already set.
        if(type == 1){
            // horizontals
            g.setColor(0xA7E9F9);
            g.drawLine(0, ((GameCanvas.screenHeight / 10) * 8), (GameCanvas.screenWidth / 8) * 7, ((GameCanvas.screenHeight / 10) * 8));
            g.drawLine(GameCanvas.screenWidth / 8, ((GameCanvas.screenHeight / 10) * 2) + 5, GameCanvas.screenWidth, ((GameCanvas.screenHeight / 10) * 2) + 5);
            // verticals
            g.drawLine((GameCanvas.screenWidth / 8) * 6, (GameCanvas.screenHeight / 10) * 7, (GameCanvas.screenWidth / 8) * 6, GameCanvas.screenHeight);
            g.drawLine((GameCanvas.screenWidth / 8) * 2, 0, (GameCanvas.screenWidth / 8) * 2, (GameCanvas.screenHeight / 10) * 3);
        }else{
            g.drawRect(((GameCanvas.screenWidth / 6) * 5), ((GameCanvas.screenHeight / 10)), ((GameCanvas.screenWidth / 6) * 2), 30);
            g.drawRect(((GameCanvas.screenWidth / 6) * 5)- 10, 0 - 10, 30, (GameCanvas.screenHeight / 10) + 20);
            g.drawRect(0 - 10, ((GameCanvas.screenHeight / 10) * 9) - 20, (GameCanvas.screenWidth / 6) + 20, 30);
            g.drawRect((GameCanvas.screenWidth / 6) - 10, ((GameCanvas.screenHeight / 10) * 9), 30, ((GameCanvas.screenHeight / 10) * 2) + 20);
        }
    }
}
