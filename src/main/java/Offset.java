/**
 * Plain record; x starts 80 px left of cameraX when created.
 */
public final class Offset
{
   int x = GameCanvas.cameraX - 80;
   int y;
   int speed;
   int layer;
}
