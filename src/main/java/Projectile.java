public final class Projectile
{
    int x, y; // pozicioni
    int age = 0;
    int speedLimit;

    private int maxSpeedDefault = 5;

    public Projectile(int x, int y)
    {
        this.x = x;
        this.y = y;
        
        // speedLimit still holds its default 0 when passed here.
        this.speedLimit = GameUtil.scaleByLevel(speedLimit, maxSpeedDefault);
    }
}
