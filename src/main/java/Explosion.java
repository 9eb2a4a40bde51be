public final class Explosion
{
    /**
     * Eight entries each, every value repeated twice, as in frameSizes.
     */
    int[] xOffsets =
    {
        7, 7, 8, 8, 9, 9, 10, 10        
    };
    
    int[] yOffsets =
    {
        5, 5, 6, 6, 7, 7, 8, 8 
    };
    
    int[] frameSizes =
    {
        0, 0, 1, 1
    };
    
    int frameCount;
    int elapsed;
    
    int scale = 1;
    int screenWidth = GameCanvas.screenWidth;
    int screenHeight = GameCanvas.screenWidth;
}
