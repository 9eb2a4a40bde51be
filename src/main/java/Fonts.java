import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The game's text styles. Each draws with its own MIDP font and colour and leaves the Graphics
 * colour and font as it found them.
 */
public final class Fonts {
    static Fonts labelFont = new Fonts(Font.STYLE_PLAIN, Font.SIZE_SMALL, 0xFFFFFF);
    static Fonts titleFont = new Fonts(Font.STYLE_BOLD, Font.SIZE_MEDIUM, 0xFFFFFF);
    static Fonts textFont = new Fonts(Font.STYLE_PLAIN, Font.SIZE_SMALL, 0x000000);
    static Fonts highlightFont = new Fonts(Font.STYLE_BOLD, Font.SIZE_MEDIUM, 0xFFFF00);
    static Fonts smallFont = new Fonts(Font.STYLE_PLAIN, Font.SIZE_SMALL, 0xFFFFFF);
    static Fonts valueFont = new Fonts(Font.STYLE_BOLD, Font.SIZE_SMALL, 0xFFFF00);
    static Fonts scoreFont = new Fonts(Font.STYLE_BOLD, Font.SIZE_SMALL, 0xFFFF00);
    static Fonts stageFont = new Fonts(Font.STYLE_BOLD, Font.SIZE_LARGE, 0xFFFFFF);
    static Fonts bannerFont = new Fonts(Font.STYLE_BOLD, Font.SIZE_LARGE, 0xFF0000);

    private Font face;
    private int color;

    private Fonts(int style, int size, int color) {
        this.face = Font.getFont(Font.FACE_SYSTEM, style, size);
        this.color = color;
    }

    /**
     * Anchor 3 (HCENTER | VCENTER) centres the text on the point; MIDP's drawString takes no
     * VCENTER, so the text is moved up by half its height instead.
     */
    public final void drawString(Graphics g, String text, int x, int y, int anchor) {
        Font oldFont = g.getFont();
        int oldColor = g.getColor();
        g.setFont(face);
        g.setColor(color);
        if (anchor == (Graphics.HCENTER | Graphics.VCENTER)) {
            g.drawString(text, x, y - face.getHeight() / 2, Graphics.HCENTER | Graphics.TOP);
        } else {
            g.drawString(text, x, y, anchor);
        }
        g.setFont(oldFont);
        g.setColor(oldColor);
    }

    public final int stringWidth(String text) {
        return face.stringWidth(text);
    }
}
