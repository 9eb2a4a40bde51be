public final class Explosion
{
    /**
     * Eight entries each, every value repeated twice, as in tankFrames.
     */
    int[] playerFrames =
    {
        7, 7, 8, 8, 9, 9, 10, 10        
    };
    
    int[] soldierFrames =
    {
        5, 5, 6, 6, 7, 7, 8, 8 
    };
    
    int[] tankFrames =
    {
        0, 0, 1, 1
    };
    
    int frame;
    int playerX;
    
    int kind = 1;
    int soldierX = GameCanvas.screenWidth;
    int tankX = GameCanvas.screenWidth;
}
