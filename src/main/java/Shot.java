import javax.microedition.lcdui.Graphics;

/** Летящий снаряд. */
public final class Shot
{

   float x;
   float y;
   float size;
   float targetX;

   int     savedColor;
   int     color;
   boolean fired;


   public Shot(int x, int y, int color, int size, Graphics g)
   {
      this.x = x;
      // The starting y ignores the argument and always starts above the screen.
      this.y = - 20;
      this.color = color;
      // The current colour of the graphics context is stored.
      savedColor = g.getColor();
      this.size = size;
   }


   public final void fire(int targetX, int level)
   {
      fired = true;
      this.targetX = targetX;
   }

}
