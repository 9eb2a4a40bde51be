/**
 * Integer triple; package-visible fields start at zero.
 */
public final class Vec3 {
    int x;
    int y;
    int z;

    public Vec3() {
    }
}
