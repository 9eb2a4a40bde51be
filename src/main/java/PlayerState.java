/**
 * Player state fields. Apart from moveBuffer and jumpOffset, all start at zero.
 */
public final class PlayerState {
   int[] moveBuffer = new int[]{0, 0, 1, 1};
   int speedX;
   int speedY;
   int frame;
   int state;
   int timer;
   int lives;
   int jumpOffset = -8;
}
