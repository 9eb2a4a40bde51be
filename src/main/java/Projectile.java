public final class Projectile
{
    int x, y; // position
    int state = 0;
    int health;

    private int baseHealth = 5;

    public Projectile(int x, int y)
    {
        this.x = x;
        this.y = y;
        
        // health still holds its default 0 when passed here.
        this.health = GameUtil.scaleByLevel(health, baseHealth);
    }
}
