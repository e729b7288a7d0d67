import java.awt.Graphics;
import java.awt.Image;

/**
 * A sprite is one image that can be drawn on the screen; entities share them through SpriteStore.
 */
public class Sprite {
	/** The image drawn for this sprite */
	private Image image;
	
	/**
	 * Create a sprite from an image
	 * @param	image: The image of this sprite
	 */
	public Sprite(Image image) {
		this.image = image;
	}
	
	/**
	 * @return The width of the sprite in pixels
	 */
	public int getWidth() {
		return image.getWidth(null);
	}
	
	/**
	 * @return The height of the sprite in pixels
	 */
	public int getHeight() {
		return image.getHeight(null);
	}
	
	/**
	 * Draw the sprite
	 * @param	g: The graphics context to draw on
	 * @param	x: The x location
	 * @param	y: The y location
	 */
	public void draw(Graphics g, int x, int y) {
		g.drawImage(image, x, y, null);
	}
}
