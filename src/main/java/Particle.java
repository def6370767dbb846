/**
 * одиночная звезда
 *
 */
public final class Particle {

	/**
	 * speed also sets the star's brightness; bottomY is where it is removed.
	 */
	float posX,posY,speed,bottomY;
	boolean large;
	
	public Particle(int posX, int posY, int speed, int bottomY ) {
		this.posX = posX;
		this.posY = posY;
		this.speed=speed;
		this.bottomY=bottomY;
		// Stars faster than 128 are drawn 2x2.
		if (speed > 128) large=true; 
	}
}
