/*
 * Entry point of the MIDlet. The constructor opens the high-score store. startApp creates the
 * shared Random and the canvas once. destroyApp saves the current score if it beats the stored
 * one.
 */
import java.util.Random;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * основной класс ми-длета.
 */
public class JavaBlocks extends MIDlet {

	static Random random;
	private boolean started=false;
    private GameCanvas canvas;
    static JavaBlocks instance;
    
    
    /**
     * конструктор
     */
    public JavaBlocks(){
    	
    	new HighScoreStore(); // открываем хранилище рекорда
    }
	/**
	 * начало игры
	 */
	public void startApp() {
		
		// startApp can run again after a pause, so the guard keeps the canvas and the game state
		// from being rebuilt.
		if (!started){
			instance=this;
			random = new Random();
			canvas=new GameCanvas();
			Display.getDisplay(this).setCurrent(canvas);
			started=true;
		}
		
	}

	
	public void pauseApp() {
	}

	/**
	 * обработка событий перед выходом из игры
	 */
	public void destroyApp(boolean unconditional) {
		// Keeps the stored record only if the current score beats it.
		if (GameCanvas.score > HighScoreStore.loadRecord()) HighScoreStore.saveRecord(GameCanvas.score);
		notifyDestroyed();
	}

}
