/**
 * Plain mutable holder for a frame number and an x, y position.
 */
public final class Vec3 {
    int frame;
    int x;
    int y;

    public Vec3() {
    }
}
