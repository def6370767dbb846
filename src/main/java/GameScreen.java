/*
 * Runs one game session and advances all of its state once per paint call; the canvas calls paint
 * about 30 times a second. Each frame moves the intro and outro animations, the falling blocks,
 * the stars, the magnet bonus and the paddle, then draws the HUD. The key handlers only set flags
 * (held direction, pause, magnet use), and the next paint acts on them. Level, lives, magnets,
 * score and timeLeft live in static GameCanvas fields. When the game ends, a higher score is saved
 * through HighScoreStore and control passes back to a MenuScreen.
 */
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Игровое окно<br>
 * Здесь происходит основное действо, благодаря чему игра и называется игрой
 */
public final  class GameScreen implements Screen{
	/**
	 * Static, so each new GameScreen adds its starting stars to any that are still in the vector.
	 */
	static Vector /* of Particle */ stars = new Vector();
	/**
	 * Static, and nothing here empties it when a new game starts.
	 */
	private static Vector /* of Shot */ blocks = new Vector();
	/**
	 * Setup waits for the first paint because the screen width and height only arrive there.
	 */
	private boolean inited;
	/**
	 * True from the moment the level banner slides away until pause, level end or game over. It
	 * gates movement keys and the per-frame countdown.
	 */
	private boolean playing;
	private boolean leftHeld;
	private boolean rightHeld;
	/**
	 * Set when timeLeft reaches 0. It stops block spawning and keeps the paddle from rising until
	 * the next level starts.
	 */
	private boolean levelComplete;
	private boolean gameOver;
	static boolean paused;
	/**
	 * Subtracted from each star's brightness. It starts at 255 (stars black), falls by 9 per frame
	 * to 0, and rises again after game over.
	 */
	static int flashAlpha;
	/**
	 * -31 means idle. Pausing sets -30, and the value climbs by 3 to 0, where the text holds.
	 * Resuming sets 2, and it climbs to 32, where it resets to -31.
	 */
	private int pauseAnim=-31;
	/**
	 * Slide-in offset of the HUD, counted from -30 up to 0 one pixel per frame.
	 */
	private int hudOffset=-30;
	private int paddleX=100;
	private int paddleY;
	private int paddleSize=42;
	private int defaultColor;
	/**
	 * Countdown of frames: the wait before play starts, the wait between levels and the delay
	 * before leaving after game over.
	 */
	private int timer=20;
	/**
	 * Moves and darkens the level banner. At 29 the banner is hidden.
	 */
	private int panelOffset=-30;
	private int bonusX;
	/**
	 * A bonus is in flight only while this is no more than height+10. The initial 1000 means no
	 * bonus at first.
	 */
	private int bonusY=1000;
	/**
	 * Frames of magnet effect left; set to 500 when a magnet is used.
	 */
	private int magnetTimer;
	private Image magnetImage, lifeImage;
	
	/**
	 * Вот эта херь рисует наш игровой экран
	 */
	public final void paint( Graphics g, int width, int height ) {
		
		// If an image fails to load, the exception is swallowed and the image field stays unset.
		if ( !inited ) {
			try {
				magnetImage = Image.createImage("/magnite.png");
				lifeImage = Image.createImage("/life.png");
			} catch (IOException e) {
			}
			
			GameCanvas.level = 1;
			GameCanvas.lives=5;
			GameCanvas.magnets=1;
			GameCanvas.score=0;
			resetTimer();
			// One star per 10 pixels of width, each with a speed from 26 to 255.
			for ( int i = 0 ; i < width / 10 ; i++ ) {
				stars.addElement( new Particle( Math.abs( JavaBlocks.random.nextInt() ) % width,
								Math.abs( JavaBlocks.random.nextInt() ) % height,
								( Math.abs( JavaBlocks.random.nextInt() ) % 230 ) + 26,
								height ) );
			}
			
			flashAlpha = 255;
			// The paddle starts 10 pixels below the bottom edge, and the intro raises it.
			paddleY=height+10;
			
			// The level colour is random but lifted to at least 128 per channel, so it shows on
			// the black background.
			GameCanvas.setRandomColor(g);
			GameCanvas.setBrightColor(g);
			defaultColor=g.getColor();
			inited = true;
		}
		
		// For 30 frames the stars fade out, the HUD slides off and the paddle sinks. Every block
		// is refired with speed 10, so all of them fly right.
		if ( gameOver ) {
		
			flashAlpha += 9;

			this.hudOffset--;
			this.paddleY++;
			for ( int i = 0; i < blocks.size(); i++ ) {
				Shot currentBlock = (Shot)blocks.elementAt(i);
				currentBlock.fire( 10, width);
			}
			if (this.timer <= 0){
				if ( GameCanvas.score > HighScoreStore.loadRecord() ) HighScoreStore.saveRecord(GameCanvas.score);
				// Clearing the cache makes the menu reload the record it shows.
				HighScoreStore.loaded = false;
				GameCanvas.screen = new MenuScreen(true);
			} else this.timer--;

		} else {
			// The intro stages run in order, each only after the one before ends: fade the stars
			// in, slide the HUD in, raise the paddle, wait out the timer, then slide the banner
			// away, which sets playing.
			if ( flashAlpha > 0 ) {
				flashAlpha -= 9;
				if ( flashAlpha < 0 )
					flashAlpha = 0;
			} else {
				if ( this.hudOffset != 0 ) {
					this.hudOffset++;
					this.panelOffset++;
				} else if ( this.paddleY > height - 25 && !this.levelComplete) {
					this.paddleY--;
				} else {
					if (this.timer > 0){
						this.timer--;
					} else if (this.panelOffset <29) {
						this.panelOffset++;
						this.playing=true;
					} else if (this.levelComplete) {
						timer=30;
						// Integer division, so level 1 gives no extra life and levels 2 and 3 give
						// one each.
						GameCanvas.lives += GameCanvas.level / 2;
						GameCanvas.level++;
						resetTimer();
						GameCanvas.setRandomColor(g);
						GameCanvas.setBrightColor(g);
						defaultColor=g.getColor();
						// The paddle grows 8 pixels per level until it reaches half the screen
						// width.
						if (this.paddleSize < width / 2) this.paddleSize += 8;
						this.levelComplete = false;
					}
					
					
				}
			}
		}
		// Clamps the paddle centre so the whole paddle stays on screen. For example, size 42 on
		// width 240 keeps paddleX within 21 to 219.
		if ( ( this.paddleX - this.paddleSize/2) < 0 ) {
			this.paddleX =  this.paddleSize/2;
		} else if (( this.paddleX ) > ( width - this.paddleSize/2 )) {
			this.paddleX = width - this.paddleSize/2;
		}
		for ( int i = 0; i < stars.size(); i++ ) {
			Particle currentStar = ( Particle ) stars.elementAt( i );
			// Grey level is speed minus flashAlpha, clamped to 0–255, so faster stars look
			// brighter.
			g.setColor(GameCanvas.clampColor((int)currentStar.speed - GameScreen.flashAlpha), GameCanvas.clampColor((int)currentStar.speed - GameScreen.flashAlpha), GameCanvas.clampColor((int)currentStar.speed-GameScreen.flashAlpha) );
			if (currentStar.large) {
				g.fillRect((int)currentStar.posX-1, (int)currentStar.posY-1, 2, 2);
			} else {
				g.fillRect((int)currentStar.posX, (int)currentStar.posY, 1, 1);
			}
			
			// Falls speed/100 pixels per frame, so speeds 26 to 255 give 0.26 to 2.55 pixels.
			currentStar.posY+=currentStar.speed/100;
			if (currentStar.posY > currentStar.bottomY) {
				stars.removeElement( currentStar );
			}
		}
		
		g.setColor(defaultColor);
		// Bodies and highlights are drawn in two passes, so every highlight sits on top of every
		// shaded body.
		GameCanvas.drawFadingRect(g,this.paddleX - this.paddleSize/2,this.paddleY,this.paddleSize,16);
		for (int i=0;i<blocks.size();i++){
			Shot currentBlock = (Shot)blocks.elementAt(i);
			// Overlap test between a 16x16 block centred on x,y and the 16-pixel-tall paddle box.
			// Only unfired blocks are checked.
			if (currentBlock.x+8  > paddleX - this.paddleSize / 2 &&
					currentBlock.x-8 < this.paddleX + paddleSize / 2 &&
					currentBlock.y+8 > this.paddleY && currentBlock.y < this.paddleY + 16 &&
					!currentBlock.fired) 
			{
				// Deflects left if left is held or the block is left of the paddle centre. For
				// example, paddleX 100 and block x 90 give -10.
				int aimX=leftHeld || currentBlock.x < this.paddleX ? -10 :10;
				currentBlock.fire(aimX,width);
			}
			
			// While the magnet is active, each block moves one pixel per frame toward paddleX, and
			// unfired blocks fall one extra pixel.
			if ( this.magnetTimer>0) {
				currentBlock.x+=(currentBlock.x > this.paddleX - 1) ? -1 : 1;
				if (!currentBlock.fired) currentBlock.y+=1;
			}
			
			// A fired block that is fully off either side scores level times its fall speed. For
			// example, level 3 and speed 2 give 6.
			if (currentBlock.fired && ((currentBlock.x+8  < 0 ) ||  (currentBlock.x-8 > width)))
			{
				blocks.removeElement( currentBlock );
				GameCanvas.score+=GameCanvas.level*currentBlock.fallSpeed;
				i--; 
			}
			// A block that falls past its fall limit (height+10) costs a life.
			if (currentBlock.y > currentBlock.fallLimit){
				blocks.removeElement( currentBlock );
				GameCanvas.lives--;
				i--;
			}
			// Fired blocks move only sideways; unfired blocks only fall.
			if (currentBlock.fired){ 
				currentBlock.x+=currentBlock.speedX;
			}else {
				// The fall stops while paused.
				if (!paused) currentBlock.y+=currentBlock.fallSpeed;
			}
			g.setColor(currentBlock.savedColor);
			GameCanvas.drawFadingRect(g,(int)currentBlock.x-8,(int)currentBlock.y-8,16,16);
		}
		
		
		g.setColor(defaultColor);
		GameCanvas.drawHighlightRect(g,this.paddleX - this.paddleSize/2,this.paddleY,this.paddleSize,16);
		for (int i=0; i<blocks.size();i++){
			Shot currentBlock = (Shot)blocks.elementAt(i);
			g.setColor(currentBlock.savedColor);
			GameCanvas.drawHighlightRect(g,(int)currentBlock.x-8,(int)currentBlock.y-8,16,16);
		}
		
		// Centres a block of one big line plus two small-line heights vertically.
		int y=height/2- (GameCanvas.bigFont.getHeight()+(GameCanvas.smallFont.getHeight() << 1)) /2;
		g.setFont(GameCanvas.bigFont);
		GameCanvas.setRandomColor(g);
		// setDarkerColor drops the sign, so the banner fades as panelOffset moves away from 0
		// toward -30 or 29.
		GameCanvas.setDarkerColor(g, this.panelOffset*9);
		if (this.panelOffset!=29){
			// timeLeft at 0 means the level is finished, so the completion text is shown.
			String displayString=((GameCanvas.timeLeft!=0) ? "Приготовиться!" : "Пройден!");
			g.drawString( "Уровень "+String.valueOf(GameCanvas.level), GameCanvas.centerX(g,"Уровень "+String.valueOf(GameCanvas.level),width),y+this.panelOffset,Graphics.TOP|Graphics.LEFT);
			g.setFont(GameCanvas.smallFont);
			g.drawString( displayString, GameCanvas.centerX(g,displayString,width),y+(GameCanvas.smallFont.getHeight() << 1)+(this.panelOffset << 1),Graphics.TOP|Graphics.LEFT);
		}
		
		
		
		// Gameplay rules run only once the intro timer is done and play is active.
		if (this.timer==0 && this.playing) {
			// Running out of lives starts the 30-frame game-over outro.
			if (GameCanvas.lives <= 0) {
				this.gameOver = true;
				this.playing=false;
				this.timer=30;
			}
			// One tick per frame, so 30 ticks make one second of the displayed time.
			if (GameCanvas.timeLeft > 0 && !this.levelComplete) GameCanvas.timeLeft--;
			else if ( GameCanvas.timeLeft == 0 ) {
				// At level end, every block is fired away from the paddle centre, and the paddle
				// sinks one pixel per frame while the completion banner plays.
				this.paddleY++;
				if (!this.levelComplete) {
					this.levelComplete=true;
					this.panelOffset=-30;
					timer=30;
					playing=false;
					for ( int i = 0; i < blocks.size(); i++ ) {
						Shot currentBlock = (Shot)blocks.elementAt(i);
						int aimX=currentBlock.x < this.paddleX ? -10 :10;
						currentBlock.fire(aimX,width);
					}
				}
			}
			
			
		// (random % width) / level is 0 when the remainder is below level, so a block spawns with
		// chance level/width per frame (2/240 at level 2 on width 240). A block also spawns
		// whenever none are left.
		if ((Math.abs(JavaBlocks.random.nextInt()) % width / GameCanvas.level == 0 || blocks.isEmpty()) && !this.levelComplete) {
			GameCanvas.setRandomColor(g);
			
			// x is from 8 to width-9, the block starts at y -20, and fall speed is (random %
			// level)/2 + 1 (1 to 3 at level 5). The block takes the current random colour.
			blocks.addElement(new Shot(Math.abs(JavaBlocks.random.nextInt()) % (width - 16) + 8, -20, Math.abs(JavaBlocks.random.nextInt()) % GameCanvas.level / 2 + 1, height+10,g));
		}
		
		/* подбрасываем магнитик */
		if (Math.abs(JavaBlocks.random.nextInt()) % 1000 == 0 && this.bonusY > height+10 && this.magnetTimer==0) {
			// With a 1-in-1000 chance per frame, launches a magnet bonus from a random x above the
			// screen, but only when none is in flight and no magnet is active.
			this.bonusX=Math.abs(JavaBlocks.random.nextInt()) % width;
			this.bonusY=-10;
		}
		
		}
		
		/* счётчик магнитов */
		g.drawImage( magnetImage, this.hudOffset+2, 30, Graphics.TOP|Graphics.LEFT );
		g.setFont(GameCanvas.smallFont);
		g.setColor(0xFFFFFF);
		// HUD text is darkened by hudOffset*9, so it fades in as it slides in.
		GameCanvas.setDarkerColor(g,this.hudOffset*9);
		g.drawString( String.valueOf(GameCanvas.magnets), 20-this.hudOffset, 38 - GameCanvas.smallFont.getHeight() / 2, Graphics.TOP|Graphics.LEFT );
		/* счётчик здоровья */
		g.drawImage( lifeImage, this.hudOffset+2, 50, Graphics.TOP|Graphics.LEFT );
		g.drawString( String.valueOf(GameCanvas.lives), 20-this.hudOffset, 58 - GameCanvas.smallFont.getHeight() / 2, Graphics.TOP|Graphics.LEFT );
		/* счёт*/
		g.setFont(GameCanvas.bigFont);
		g.drawString( String.valueOf(GameCanvas.score), width-2+this.hudOffset,30,Graphics.TOP|Graphics.RIGHT );
		g.setFont(GameCanvas.regularFont);
		g.drawString( GameCanvas.formatTime(), width-2+this.hudOffset,30+GameCanvas.regularFont.getHeight(),Graphics.TOP|Graphics.RIGHT );
		// About one frame in 25 adds a new star just above the top edge.
		if (Math.abs(JavaBlocks.random.nextInt()) % 25 == 0) {
			stars.addElement(new Particle(Math.abs(JavaBlocks.random.nextInt()) % width, -2,(Math.abs(JavaBlocks.random.nextInt()) % 230)+26, height));
		}
		// Moves the paddle 2 pixels per frame; left wins if both directions are held.
		if (this.leftHeld)
			this.paddleX -= 2;
		else
		if (this.rightHeld)
			this.paddleX += 2;
		g.drawImage( magnetImage, this.bonusX, this.bonusY, Graphics.VCENTER|Graphics.HCENTER );
		
		// A bonus caught by the paddle counts as one magnet. It is moved to height+10 so it counts
		// as consumed.
		if ((this.bonusX+8>this.paddleX - this.paddleSize / 2) &&
				(this.bonusX-8 < this.paddleX + this.paddleSize / 2) &&
				this.bonusY+8 > this.paddleY &&
				this.bonusY < this.paddleY + 16 &&
				this.bonusY <height) {
				this.bonusY=height+10;
				GameCanvas.magnets++;
		}
		
		// Falls 2 + level/3 pixels per frame, so it is faster from level 3.
		this.bonusY+=2+GameCanvas.level/3;
		if (this.magnetTimer>0) this.magnetTimer--;
		if (this.magnetTimer>0) {
			g.setColor(0xFFFFFF);
			// Bar width scales with the time left: 500 frames give 128 pixels.
			g.fillRect(-1, height-3, (int)(this.magnetTimer * 0.256), 3);
		}
		System.out.println(this.pauseAnim);
		if (this.pauseAnim > -31) {
			if (this.pauseAnim!=0){
				this.pauseAnim+=3;
			if (this.pauseAnim == 32) this.pauseAnim=-31;
			}
			// Darkness scales with |pauseAnim|, so the pause text is full colour at 0 and fades
			// out on both sides.
			GameCanvas.setDarkerColor(g, this.pauseAnim * 9);
			g.setFont(GameCanvas.bigFont);
			g.drawString("Пауза", width - 2 + this.pauseAnim,30+(GameCanvas.regularFont.getHeight() << 1), Graphics.TOP|Graphics.RIGHT);
		}
	}

	/*
	 * 'перехват'нажатий клавиш/джойстика для управления планкой, магнитом и паузой
	 */
	public final void keyPressed( int keyCode ) {
		
		// Movement and magnet keys act only while playing with time left. Key codes -3 and -4 are
		// accepted alongside the named ones.
		if ( this.playing && GameCanvas.timeLeft>0 ) {
			if ( keyCode == Canvas.LEFT || keyCode == Canvas.KEY_NUM4 || keyCode == -3 ) { this.leftHeld = true; }
			if ( keyCode == Canvas.RIGHT || keyCode == Canvas.KEY_NUM6 || keyCode == -4) { this.rightHeld = true; }
			// Uses one magnet for 500 frames, about 16 seconds at 30 frames per second.
			if ( keyCode == Canvas.KEY_NUM1 && GameCanvas.magnets > 0) { GameCanvas.magnets--; this.magnetTimer=500;}
		}
		
		// # toggles pause only when the pause animation is at rest: resuming needs pauseAnim at 0,
		// and pausing needs it at -31.
		if (keyCode==Canvas.KEY_POUND) {
			if (GameScreen.paused && this.pauseAnim == 0) {
				
				this.playing=true;
				GameScreen.paused=false;
				this.pauseAnim=2;
				return;
			} else if (this.playing && this.pauseAnim == -31) {
				
				this.pauseAnim = -30;
				this.playing = false;
				GameScreen.paused = true;
			}
			
		}
	}

	/*
	 *  'перехват'отпускания клавиш/джойстика если надо
	 */
	public final void keyReleased( int keyCode ) {
		
			// Releases always clear the flags, even when not playing, so a direction cannot stay
			// stuck on.
			if ( keyCode == Canvas.LEFT || keyCode == Canvas.KEY_NUM4 || keyCode == -3 ) { leftHeld = false; }
			if ( keyCode == Canvas.RIGHT || keyCode == Canvas.KEY_NUM6 || keyCode == -4) { rightHeld = false; }
			
			
	}
    
	/**
	 * перезапускаем таймер
	 */
	private static void resetTimer() {
		// Level length in frames: level 1 gives 1800, which formatTime shows as 1:00.
		GameCanvas.timeLeft = 1500+300*GameCanvas.level;
		
	}
}
