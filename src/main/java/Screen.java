import javax.microedition.lcdui.Graphics;

/**
 * общий интерфейс для экранов
 */
public interface Screen {
    /**
     * метод отображения экрана
     * @param g - графика
     * @param width - ширина
     * @param height - высота
     */
	 public void paint( Graphics g, int width, int height );
     /**
      * метод вызывается при нажатии клавиши
      * @param keyCode - код нажатой клавиши
      */
	 public void keyPressed( int keyCode );
     /**
      * метод вызывается при отпускании клавиши
      * @param keyCode - код отжатой клавиши
      */
	 public void keyReleased( int keyCode );
}
