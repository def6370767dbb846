import javax.microedition.lcdui.Graphics;

/**
 * общий интерфейс для экранов
 */
public interface Screen {
    /**
     * метод отображения экрана
     * @param gr - графика
     * @param i - ширина
     * @param i1 - высота
     */
	 public void paint( Graphics gr, int i, int i1 );
     /**
      * метод вызывается при нажатии клавиши
      * @param i - код нажатой клавиши
      */
	 public void keyPressed( int i );
     /**
      * метод вызывается при отпускании клавиши
      * @param i - код отжатой клавиши
      */
	 public void keyReleased( int i );
}
