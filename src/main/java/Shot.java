/*
 * Holds a projectile's position, fall settings and the drawing color current on g at creation;
 * fire marks it launched with a horizontal speed.
 */
import javax.microedition.lcdui.Graphics;

/** Летящий снаряд. */
public final class Shot
{

   float x;
   float y;
   float fallLimit;
   float speedX;

   int     savedColor;
   int     fallSpeed;
   boolean fired;


   public Shot(int x, int y, int fallSpeed, int fallLimit, Graphics g)
   {
      this.x = x;
      this.y = y;
      this.fallSpeed = fallSpeed;
      // Keeps the color at creation, not at firing.
      savedColor = g.getColor();
      this.fallLimit = fallLimit;
   }


   public final void fire(int speedX, int width)
   {
      fired = true;
      this.speedX = speedX;
   }

}
