import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * основной класс игры
 * все запросы screen.* перенаправляем через него
 *
 */

public final class GameCanvas extends Canvas {
	
	static Screen screen;
	static int level, magnets, lives, score, timeLeft;
	static Font smallFont	= 
		Font.getFont(
				Font.FACE_PROPORTIONAL, 
				Font.STYLE_PLAIN,
				Font.SIZE_SMALL);
	static Font regularFont	= 
		Font.getFont(
				Font.FACE_PROPORTIONAL, 
				Font.STYLE_PLAIN,
				Font.SIZE_MEDIUM);
		static Font bigFont			=
			Font.getFont(
					Font.FACE_PROPORTIONAL,
					Font.STYLE_BOLD,
					Font.SIZE_LARGE);
	
		/**
		 * *Подготовка ко всключению*
		 */
	public GameCanvas() {
		
		setFullScreenMode(true);
		// Only the logo screen is named here; it must exist because paint calls screen.paint on
		// every frame.
		GameCanvas.screen= new LogoHintView();
	}

	
	
	public final void paint( Graphics g ) {
		
		long start = System.currentTimeMillis();
		g.setColor(0x000000);
        g.fillRect(0,0,getWidth(),getHeight());

		GameCanvas.screen.paint(g,getWidth(),getHeight());
      
        // Asking for a repaint from inside paint drives the game loop; each frame is one paint.
        repaint();
        
        
        long now = System.currentTimeMillis();

        // Pads the frame to about 33 ms, near 30 fps; formatTime and every timer count assume that
        // rate.
        long wait = ( 1000 / 30 ) - ( now - start );
        if (wait < 0) {
          wait = 0;
        }

        try {
          Thread.sleep(wait);
        } catch (InterruptedException e) {}
	}
	
	
	protected final void keyPressed( int keyCode ) {
		GameCanvas.screen.keyPressed(keyCode);
	}
	
	
	protected final void keyReleased( int keyCode ) {
		GameCanvas.screen.keyReleased(keyCode);
	}

	/*
	 * функция настработки цвета g на случайные RGB значения
	 */
	static void setRandomColor(Graphics g){
		// The random colour is later dimmed or brightened by the helpers that read back g's
		// current colour.
		g.setColor( Math.abs(JavaBlocks.random.nextInt() )%256,
				Math.abs(JavaBlocks.random.nextInt() )%256,
				Math.abs(JavaBlocks.random.nextInt() )%256);
	}
	
	/*
	 * сделать цвет g чуть темнее на (value)
	 */
	static void setDarkerColor(Graphics g,int value) {
		// The sign is dropped, so fade counters running -30..30 dim the same amount on either side
		// of 0.
		if (value < 0 ) value=-value;
		int r=g.getRedComponent()-value;
		int gr=g.getGreenComponent()-value;
		int b=g.getBlueComponent()-value;
		g.setColor(clampColor(r),clampColor(gr),clampColor(b));
		
	}
	
	static int centerX(Graphics g, String text, int width) {
		return (width / 2 - g.getFont().stringWidth(text) / 2);
	}

	/*
	 * рисуем прямоугольник с цветами от основного до всё светлеющих
	 */
	static void drawFadingRect(Graphics g,int x,int y,int w,int h) {
			
			// Four fills, each moved 1 px right and down and 20 lighter, give a bevel; g is left
			// at base+80.
			for (int i=0;i<4;i++) {
				g.fillRect(x-5+i,y-5+i, w,h);
				int r=g.getRedComponent()+20;
				int gr=g.getGreenComponent()+20;
				int b=g.getBlueComponent()+20;
				g.setColor(clampColor(r),clampColor(gr),clampColor(b));
			}
		}  
		
		/*
		 * рисуем прямоугольник с цветом на 80 больше основного
		 */
		static void drawHighlightRect(Graphics g,int x,int y,int w,int h) {
			
			int r=g.getRedComponent()+80;
			int gr=g.getGreenComponent()+80;
			int b=g.getBlueComponent()+80;
			g.setColor(clampColor(r),clampColor(gr),clampColor(b));
			g.fillRect(x-1,y-1, w,h);	
		}

	/*
	 * следим, чтобы цвет не выходил из возможных границ
	 */
	static int clampColor(int val) {
		if (val > 255) val = 255;
		if (val < 0) val = 0;
		return val;
	}

	/*
	 * возвращаем строку с оставшимся временм до следующего уровня (0:12)
	 */
	static String formatTime() {
		// 30 кадров в секунду, значит 1800 кадров в минуту
		int min=GameCanvas.timeLeft / 1800;
		// Seconds within the minute: 1500 frames give 50 s, then min 0, shown as "0:50".
		int sec=GameCanvas.timeLeft / 30 - min * 60;
		return String.valueOf(min)+":"+(sec<10 ? "0":"")+String.valueOf(sec);
	}

	/*
	 * устанавливем яркость цвета на минимум 128, если он меньше
	 */
	static void setBrightColor(Graphics g) {
		int red=g.getRedComponent(), green=g.getGreenComponent(), blue=g.getBlueComponent();
		red = (red < 128) ? 128 : red;
		green = (green <128) ? 128 : green;
		blue = (blue <128) ? 128 : blue;
		g.setColor(red,green,blue);
		
	}
}// GameCanvas
