public final class Coord {
    /**
     * Plain holder of an x, y and age; all start at zero.
     */
    int x, y, age;

    public Coord() {
    }

}
