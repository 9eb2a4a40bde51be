/**
 * Created once by Player3 and read by nothing.
 */
public final class EffectList {
}
