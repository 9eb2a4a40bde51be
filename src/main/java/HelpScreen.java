/*
 * Draws the whole help page in one static call, reading GameCanvas.screenWidth,
 * GameCanvas.screenHeight and TextResources.language on each call. It first paints the background.
 * On wide screens it then adds the decorations. Last, it writes the help text, chosen by language
 * and laid out for one of three width bands.
 */
import javax.microedition.lcdui.Graphics;

public final class HelpScreen
{
    public static void drawHelpScreen(Graphics g)
    {
        // The full-screen fill comes first so that every decoration and text line drawn later sits
        // on top of it; nothing else in this method clears the screen.
        g.setColor(0xFF9900);
        g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        // Decorations appear only on screens wider than 230 pixels; at 230 or less the page shows
        // just the orange fill and the text.
        if (GameCanvas.screenWidth > 230)
        {
            g.setColor(0x8FE9FF);
            // Light-blue right triangles with 20-pixel legs sit in the top-left and top-right
            // corners, and a 5-pixel strip runs across the top edge.
            g.fillTriangle(0, 0, 0, 20, 20, 0);
            g.fillTriangle(
                GameCanvas.screenWidth, 0, GameCanvas.screenWidth - 20, 0,
                GameCanvas.screenWidth, 20);
            g.fillRect(0, 0, GameCanvas.screenWidth, 5);

            // The status image is centred horizontally at three quarters of the height; for
            // example, a height of 320 puts its centre at y 240.
            g.drawImage(
                Assets.statusImage, GameCanvas.screenWidth / 2,
                (GameCanvas.screenHeight / 4 * 3), Graphics.HCENTER | Graphics.VCENTER);
            // The step count is (screenHeight / 4) / 10 with integer division, so a height of 320
            // gives 80 / 10 = 8 rows, 10 pixels apart from y 250 down to 320. Heights under 40
            // give no rows.
            for (int i = 1; i <= (GameCanvas.screenHeight / 4) / 10; i++)
            {
                g.setColor(0x8FE9FF);
                // The right-hand line starts at the right edge and grows leftwards by screenWidth
                // / 16 per step; a width of 240 adds 15 pixels each row, reaching 120 pixels by
                // row 8.
                g.drawLine(
                    GameCanvas.screenWidth, (GameCanvas.screenHeight / 4 * 3) + i * 10,
                    (GameCanvas.screenWidth - i * GameCanvas.screenWidth / 16),
                    (GameCanvas.screenHeight / 4 * 3) + i * 10);
                // This mirrors the previous line, growing rightwards from the left edge by the
                // same amount per row.
                g.drawLine(
                    0, (GameCanvas.screenHeight / 4 * 3) + i * 10, i * GameCanvas.screenWidth / 16,
                    (GameCanvas.screenHeight / 4 * 3) + i * 10);
                // The centre line sits 10 pixels below the side lines. It starts 140 pixels wide,
                // with 60 pixels at i = 1, and each end moves 10 pixels inwards per row, so the
                // two ends meet at the centre when i is 7.
                g.drawLine(
                    (GameCanvas.screenWidth / 2 - 70) + i * 10,
                    ((GameCanvas.screenHeight / 4 * 3) + i * 10) + 10,
                    (GameCanvas.screenWidth / 2 + 70) - i * 10,
                    ((GameCanvas.screenHeight / 4 * 3) + i * 10) + 10);
            }
        }
        // language 0 selects the Vietnamese text; any other value selects English.
        if (TextResources.language == 0)
        {
            // Three width bands share the same text. Widths 181 to 245 use a left margin of 10
            // with the title at y 40. Widths above 245 use a margin of 50. Widths of 180 or less
            // use a compact, re-wrapped layout. A width of 240, for example, falls in the first
            // band.
            if (GameCanvas.screenWidth <= 245 && GameCanvas.screenWidth > 180)
            {
                Fonts.titleFont.drawString(
                    g, TextResources.helpLabel, GameCanvas.screenWidth / 2, 40, Graphics.HCENTER | Graphics.VCENTER);
                // Text lines step down 15 pixels each, from y 65 to 170; the closing line is then
                // centred 15 pixels left of the screen middle at y 185.
                Fonts.textFont.drawString(g, "Trong game bạn vào vai của một chiến binh", 10, 65, 0);
                Fonts.textFont.drawString(g, "vượt qua nguy hiểm ,tiêu diệt kẻ thù để hoàn", 10, 80, 0);
                Fonts.textFont.drawString(g, "thành nhiệm vụ. Dùng phím 4 khi bạn muốn", 10, 95, 0);
                Fonts.textFont.drawString(g, "sang trái, phím 6 để di chuyển sang phải và", 10, 110, 0);
                Fonts.textFont.drawString(g, "phím 2 nếu bạn muốn nhảy lên.Hãy sử dụng", 10, 125, 0);
                Fonts.textFont.drawString(g, "phím 5 nếu bạn muốn bắn súng để tiêu diệt", 10, 140, 0);
                Fonts.textFont.drawString(g, "kẻ thù. Nhớ tìm và nhặt các thùng vũ khí để", 10, 155, 0);
                Fonts.textFont.drawString(g, "tăng sức mạnh cho vũ khí của bạn.", 10, 170, 0);
                Fonts.textFont.drawString(
                    g, "Chúc bạn chơi game vui vẻ.", ((GameCanvas.screenWidth / 2) - 15), 185,
                    Graphics.HCENTER | Graphics.VCENTER);
            }
            else
                if (GameCanvas.screenWidth > 245)
                {
                    // The lines and positions match the middle band, only moved right to x 50 to
                    // suit wider screens.
                    Fonts.titleFont.drawString(
                        g, TextResources.helpLabel, GameCanvas.screenWidth / 2, 40, Graphics.HCENTER | Graphics.VCENTER);
                    Fonts.textFont.drawString(g, "Trong game bạn vào vai của một chiến binh", 50, 65, 0);
                    Fonts.textFont.drawString(g, "vượt qua nguy hiểm ,tiêu diệt kẻ thù để hoàn", 50, 80, 0);
                    Fonts.textFont.drawString(g, "thành nhiệm vụ. Dùng phím 4 khi bạn muốn", 50, 95, 0);
                    Fonts.textFont.drawString(g, "sang trái, phím 6 để di chuyển sang phải và", 50, 110, 0);
                    Fonts.textFont.drawString(g, "phím 2 nếu bạn muốn nhảy lên.Hãy sử dụng", 50, 125, 0);
                    Fonts.textFont.drawString(g, "phím 5 nếu bạn muốn bắn súng để tiêu diệt", 50, 140, 0);
                    Fonts.textFont.drawString(g, "kẻ thù. Nhớ tìm và nhặt các thùng vũ khí để", 50, 155, 0);
                    Fonts.textFont.drawString(g, "tăng sức mạnh cho vũ khí của bạn.", 50, 170, 0);
                    Fonts.textFont.drawString(
                        g, "Chúc bạn chơi game vui vẻ.", (GameCanvas.screenWidth / 2 - 15), 185,
                        Graphics.HCENTER | Graphics.VCENTER);
                }
                else
                {
                    // Narrow screens put the title at y 10 and the first line at y 30. The
                    // sentences are split into shorter lines, most starting at x 2, and this
                    // language's compact layout has no closing line.
                    Fonts.titleFont.drawString(g, TextResources.helpLabel, GameCanvas.screenWidth / 2, 10, Graphics.HCENTER | Graphics.VCENTER);
                    Fonts.textFont.drawString(g, "Trong game bạn vào vai của một ", 10, 30, 0);
                    Fonts.textFont.drawString(g, "chiến binh vượt qua nguy hiểm, tiêu", 2, 45, 0);
                    Fonts.textFont.drawString(g, "diệt kẻ thù để hoàn thành nhiệm vụ.", 2, 60, 0);
                    Fonts.textFont.drawString(g, "Dùng phím 4 để sang trái, phím 6", 2, 75, 0);
                    Fonts.textFont.drawString(g, "để di chuyển sang phải và phím 2 ", 2, 90, 0);
                    Fonts.textFont.drawString(g, "nếu bạn muốn nhảy lên. dùng phím ", 2, 105, 0);
                    Fonts.textFont.drawString(g, "5 nếu bạn muốn bắn súng để tiêu ", 2, 120, 0);
                    Fonts.textFont.drawString(g, "diệt kẻ thù . Nhớ tìm và nhặt các ", 2, 135, 0);
                    Fonts.textFont.drawString(g, "thùng đạn để tăng sức mạnh cho ", 2, 150, 0);
                    Fonts.textFont.drawString(g, "vũ khí của bạn. ", 2, 165, 0);
                }
        }
        else
        {
            // The English text uses the same three width bands, title positions and margins as the
            // Vietnamese branch above.
            if (GameCanvas.screenWidth <= 245 && GameCanvas.screenWidth > 180)
            {
                Fonts.titleFont.drawString(
                    g, TextResources.helpLabel, GameCanvas.screenWidth / 2, 40, Graphics.HCENTER | Graphics.VCENTER);
                // This text takes seven lines, from y 65 to 155, while the closing line stays at y
                // 185, so a blank row is left between them.
                Fonts.textFont.drawString(g, "you play as the soldiers pass by a dangerous", 10, 65, 0);
                Fonts.textFont.drawString(g, "enemy to kill to complete the task. Press 4 if", 10, 80, 0);
                Fonts.textFont.drawString(g, "you want to press left, right 6 if necessary", 10, 95, 0);
                Fonts.textFont.drawString(g, "press 5 to destroy the enemy shooter and   ", 10, 110, 0);
                Fonts.textFont.drawString(g, "press 2 to jump up. remember to find and  ", 10, 125, 0);
                Fonts.textFont.drawString(g, "pick up the ammo boxes to strengthen ", 10, 140, 0);
                Fonts.textFont.drawString(g, "your weapons.", 10, 155, 0);
                Fonts.textFont.drawString(
                    g, "wish you happy playing.", ((GameCanvas.screenWidth / 2) - 15), 185,
                    Graphics.HCENTER | Graphics.VCENTER);
            }
            else
                if (GameCanvas.screenWidth > 245)
                {
                    Fonts.titleFont.drawString(
                        g, TextResources.helpLabel, (GameCanvas.screenWidth / 2), 40, Graphics.HCENTER | Graphics.VCENTER);
                    Fonts.textFont.drawString(g, "you play as the soldiers pass by a dangerous", 50, 65, 0);
                    Fonts.textFont.drawString(g, "enemy to kill to complete the task. Press 4 if", 50, 80, 0);
                    Fonts.textFont.drawString(g, "you want to press left, right 6 if necessary", 50, 95, 0);
                    Fonts.textFont.drawString(g, "press 5 to destroy the enemy shooter and ", 50, 110, 0);
                    Fonts.textFont.drawString(g, "press 2 to jump up. remember to find and", 50, 125, 0);
                    Fonts.textFont.drawString(g, "pick up the ammo boxes to strengthen", 50, 140, 0);
                    Fonts.textFont.drawString(g, "your weapons.", 50, 155, 0);
                    Fonts.textFont.drawString(
                        g, "wish you happy playing.", (GameCanvas.screenWidth / 2 - 15), 185,
                        Graphics.HCENTER | Graphics.VCENTER);
                }
                else
                {
                    // The compact English layout ends its body at y 135, yet it still draws the
                    // closing line at y 185, unlike the compact Vietnamese layout.
                    Fonts.titleFont.drawString(g, TextResources.helpLabel, GameCanvas.screenWidth / 2, 10, Graphics.HCENTER | Graphics.VCENTER);
                    Fonts.textFont.drawString(g, "you play as the soldiers pass by a ", 5, 30, 0);
                    Fonts.textFont.drawString(g, "dangerous enemy to kill complete", 2, 45, 0);
                    Fonts.textFont.drawString(g, "the task. Press 4 if you want to ", 2, 60, 0);
                    Fonts.textFont.drawString(g, "press left and right 6 if necessary. ", 2, 75, 0);
                    Fonts.textFont.drawString(g, "press 5 to destroy the enemy shooter.  ", 2, 90, 0);
                    Fonts.textFont.drawString(g, "and press 2 to jump up remember ", 2, 105, 0);
                    Fonts.textFont.drawString(g, "to find and pick up the ammo boxes  ", 2, 120, 0);
                    Fonts.textFont.drawString(g, "to strengthen your weapons. ", 2, 135, 0);
                    Fonts.textFont.drawString(g, "wish you happy playing.", (GameCanvas.screenWidth / 2 - 15), 185,
                              Graphics.HCENTER | Graphics.VCENTER);
                }
        }

    }
}
