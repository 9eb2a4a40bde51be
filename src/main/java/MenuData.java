/**
 * Holds the main menu's position, cursor, scroll and slide-in, slide-out and enter animation
 * counters. It also holds a five-row label table, where each row pairs a Vietnamese label in
 * column 0 with an English label in column 1.
 */
public final class MenuData
{
    int x, y; // menu position
    int cursor = 0; // cursor position
    int scrollOffset = 0;
    int slideSpeed = 0;
    int enterSpeed = 0;
    int lastKey = 0;
    int selectedIndex = 0;
    int enterDelay;
    int itemHeight = 0;
    int slideInOffset;
    int pageEnd;
    int labelWidth;

    String[][] menuItems =
    {
        { "CHƠI MỚI", "NEW GAME" },
        { "CHƠI TIẾP", "LOAD GAME" }, { "CỬA HÀNG", "SHOP" },
        { "HƯỚNG DẪN", "HELP" }, { "GAME KHÁC", "OTHER GAMES" }
    }; // menu entries (Vietnamese, English)

    boolean slidingOut = false;
    int enterPhase = 0;
}
