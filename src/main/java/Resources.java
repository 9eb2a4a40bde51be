/**
 * Created once by GameCanvas and read by nothing.
 */
public final class Resources {
}
