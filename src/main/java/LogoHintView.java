/*
 * Turns /logo.png into a grid of dots and draws each set dot as a scaled, randomly colored square
 * centered on screen, with a hint below. From -30 the timer counts up once per paint and stops at
 * 0; a fire key restarts it at 1, sliding the logo down until 30 opens the menu.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** Экран с пиксельной картинкой-логотипом игры и "точечками". */
public final class LogoHintView implements Screen
{

   // Массив точек изображения. 1 - точка есть, 0 - точки нет.
   private int[] pixels;
   private int   width;
   /**
    * Stays at 0 when idle, which freezes the animation until a key sets it to 1.
    */
   private int   timer = -30;


   public LogoHintView()
   {
      try
      {
         Image logo = Image.createImage("/logo.png");
         pixels = new int[logo.getWidth() * logo.getHeight()];
         width = logo.getWidth();
         logo.getRGB(pixels, 0, logo.getWidth(), 0, 0,
               logo.getWidth(), logo.getHeight());
         for (int i = 0; i < pixels.length; i++)
         {
            // Only pure black RGB becomes a dot, alpha ignored: 0xFF000000 gives 1, 0xFF202020
            // gives 0.
            pixels[i] = (pixels[i] & 0xffffff) == 0 ? 1 : 0;
         }
      }
      catch (IOException ex)
      {

      }
   }


   public void paint(Graphics g, int w, int h)
   {
      // Logo fills about nine tenths of the width: w=240, width=40 gives step (240-24)/40=5,
      // x=120-100=20.
      int step = (w - w / 10) / width;
      int x = w / 2 - width * step / 2;
      // The logo's row count is pixels.length / width.
      int y = h / 2 - pixels.length / width * step / 2;
      if (timer > 1)
      {
         y += timer * 10;
      }
      if (timer != 0)
      {
         timer++;
         // Reached only after a key press, since counting from -30 stops at 0.
         if (timer == 30) GameCanvas.screen = new MenuScreen(false);
      }

      for (int j = pixels.length / width - 1; j >= 0; j--)
      {
         for (int k = width - 1; k >= 0; k--)
         {
            if (pixels[j * width + k] == 1)
            {
               GameCanvas.setRandomColor(g);
               GameCanvas.setDarkerColor(g, timer * 9);
               GameCanvas.drawFadingRect(g, x + k * step,
                     y + j * step, step + 1, step + 1);
               GameCanvas.drawHighlightRect(g, x + k * step,
                     y + j * step, step + 1, step + 1);
            }
         }
      }
      GameCanvas.setRandomColor(g);
      GameCanvas.setDarkerColor(g, timer * 9);
      String hint = "Жми на огонь!";
      g.setFont(GameCanvas.regularFont);
      g.drawString(hint, GameCanvas.centerX(g, hint, w), y + step
            * pixels.length / width + GameCanvas.bigFont.getHeight(), 0);
   }


   public void keyPressed(int keyCode)
   {
      if (keyCode == Canvas.FIRE || keyCode == Canvas.KEY_NUM5
            || keyCode == -5)
      {
         timer = 1;
      }
   }


   public void keyReleased(int keyCode)
   {
   }

}
