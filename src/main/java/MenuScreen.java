/*
 * Draws either the title menu or the record view, each sliding and fading with a shared animation
 * counter. A select key starts a run of animation from 1 to 30. At 30 the chosen action runs, or
 * the record view closes, and the counter resets to -30 so the next view slides back in. The
 * selection is static, so it carries over between menus.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Экран меню.<br>
 */

public final class MenuScreen implements Screen {
	/**
	 * -30 to 0 is the slide-in, 1 to 30 the slide-out; only 0 accepts keys.
	 */
	private int animation=-30;
	/**
	 * Starts far left, so the first frame's wrap check moves the ticker to width+60.
	 */
	private int scrollX=-100000;
	private static int selected=0;
	private boolean showingRecord;
	private static String[] menuItems={"Начать игру","Последний рекорд","Выход"};
	
	
	public MenuScreen(boolean showRecord) {
		this.showingRecord = showRecord;
	}
	
	/**
	 * отображаем экран и обрабатываем условия в зависимости от нажатий-отпсканий
	 */
	public final void paint(Graphics g, int width, int height) {
		
		GameCanvas.setRandomColor(g);
		
		// Darkens by 9*|animation|, so the text fades at both ends of a slide.
		if (this.animation !=0){
			GameCanvas.setDarkerColor(g,9*this.animation);
			this.animation++;
			if (this.animation == 30
					 ) {
						// From the record view, the slide-out always returns to the menu, whatever
						// is selected.
						if (this.showingRecord){
							this.showingRecord=false;
						} else {
							switch (MenuScreen.selected){
								case 0: GameCanvas.screen = new GameScreen();
								break;
								case 1: this.showingRecord=true;
								break;
								case 2: JavaBlocks.instance.destroyApp(true);
								break;
							}
						} 
						this.animation =-30;
					}
		}
		
		
		if (this.showingRecord){
			// Centres one big line plus two regular-line heights vertically.
			int y=height/2- (GameCanvas.bigFont.getHeight()+(GameCanvas.regularFont.getHeight() << 1)) /2;
			
			g.setFont(GameCanvas.regularFont);
			g.drawString("Последний рекорд:" ,GameCanvas.centerX(g,"Последний рекорд:",width), y+this.animation, Graphics.TOP|Graphics.LEFT );
			
			g.setFont(GameCanvas.bigFont);
			g.drawString(String.valueOf(HighScoreStore.getHighScore()) ,GameCanvas.centerX(g,String.valueOf(HighScoreStore.getHighScore()),width), y+(GameCanvas.regularFont.getHeight() << 1)+this.animation, Graphics.TOP|Graphics.LEFT );
			
			
			g.setFont(GameCanvas.smallFont);
			// Uses height minus animation, so the label starts 30 pixels below the screen and
			// rises as the counter reaches 0.
			g.drawString("Вернуться",width-2,height-this.animation,Graphics.BOTTOM|Graphics.RIGHT);
			return;
		}
		// Centres the title plus four regular-line heights vertically.
		int y=height/2- (GameCanvas.bigFont.getHeight()+(GameCanvas.regularFont.getHeight() << 2)) /2;
		g.setFont(GameCanvas.bigFont);
		
		g.drawString("BLOCKS",GameCanvas.centerX(g,"BLOCKS",width),y+this.animation,Graphics.TOP|Graphics.LEFT);
		
		g.setFont(GameCanvas.regularFont);
		y=y+GameCanvas.regularFont.getHeight()+GameCanvas.bigFont.getHeight();
		for (int i=0;i<MenuScreen.menuItems.length;i++){
			int centerX=GameCanvas.centerX(g, menuItems[i],width);
			g.drawString(MenuScreen.menuItems[i], centerX, y+GameCanvas.regularFont.getHeight()*i+this.animation, Graphics.TOP | Graphics.LEFT);
			if (MenuScreen.selected == i){
				
				// The selection marker sits 10 pixels left of the item.
				g.drawString(">", centerX-10 , y+GameCanvas.regularFont.getHeight()*i+this.animation, Graphics.TOP|Graphics.LEFT);
				
			}
		}
		
		g.setFont(GameCanvas.smallFont);
		
		g.drawString("Выбор",2,height-this.animation,Graphics.BOTTOM|Graphics.LEFT);
		g.drawString("Управление: 4,6 и джойстик - управление планкой; 1 - использовать магнит; # - пауза / Автор: Ivan Petrov / " +
				"Портация на Java: Oleg Sidorov (http://blocks.example)",this.scrollX,3,Graphics.TOP|Graphics.LEFT);
		
		// The ticker scrolls 2 pixels per frame and restarts at the right edge once it is 60
		// pixels past fully off the left.
		this.scrollX -= 2;
		if (this.scrollX < -(GameCanvas.smallFont.stringWidth("Управление: 4,6 и джойстик - управление планкой; 1 - использовать магнит; # - пауза / Автор: Ivan Petrov / " +
				"Портация на Java: Oleg Sidorov (http://blocks.example)")+60)){
			this.scrollX=width+60;
		}
		
	}
	
	/**
	 * 'перехват'нажатий клавиш/джойстика для перемещения вверх-вних по меню
	 */
	public final void keyPressed(int keyCode) {
		// Ignores keys while a slide is running.
		if (this.animation != 0) { return; }
		if ((keyCode == Canvas.DOWN || keyCode == Canvas.KEY_NUM8 || keyCode == -2) && MenuScreen.selected+1 < MenuScreen.menuItems.length) MenuScreen.selected++;
		if ((keyCode == Canvas.UP || keyCode == Canvas.KEY_NUM2 || keyCode == -1 ) && MenuScreen.selected-1 >= 0) MenuScreen.selected--;
		// Several key codes can select; each starts the slide-out.
		if ((keyCode == Canvas.FIRE || keyCode == Canvas.KEY_NUM5 || keyCode == -5 || keyCode == -6 || keyCode == -7  ) ) this.animation =1;
	}

	/**
	 * 'перехват'отпускания клавиш/джойстика если надо
	 */
	public final void keyReleased( int keyCode ) {
	}
	
}// class MenuScreen
