public final class Coord {
    /**
     * Plain holder of a column, row and kind; all start at zero.
     */
    int col, row, kind;

    public Coord() {
    }

}
