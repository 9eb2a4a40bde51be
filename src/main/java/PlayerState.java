/**
 * Two debris pieces flying apart, one to each side. Apart from frames and speedY, all start at
 * zero.
 */
public final class PlayerState {
   int[] frames = new int[]{0, 0, 1, 1};
   int frameIndex;
   int frame;
   int leftX;
   int leftY;
   int rightX;
   int rightY;
   int speedY = -8;
}
