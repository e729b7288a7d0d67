import java.net.URL;
import java.util.HashMap;

import javax.imageio.ImageIO;

/**
 * The one store of sprites for the whole game. Each image is loaded once, and the same
 * Sprite is handed back for the same ref ever after, so sprites can be compared with ==.
 */
public class SpriteStore {
	/** The single instance of this class */
	private static SpriteStore single = new SpriteStore();
	/** The sprites loaded so far, by ref */
	private HashMap sprites = new HashMap();
	
	/**
	 * @return The single instance of this class
	 */
	public static SpriteStore get() {
		return single;
	}
	
	/**
	 * Get the sprite for an image on the class path, loading it the first time.
	 * A missing image ends the game.
	 * @param	ref: The path of the image
	 * @return The sprite for the image
	 */
	public synchronized Sprite getSprite(String ref) {
		Sprite sprite = (Sprite) sprites.get(ref);
		if (sprite != null) {
			return sprite;
		}
		try {
			URL url = this.getClass().getClassLoader().getResource(ref);
			sprite = new Sprite(ImageIO.read(url));
			sprites.put(ref, sprite);
			return sprite;
		} catch (Exception e) {
			System.out.println("Failed to load: " + ref);
			System.exit(0);
			return null;
		}
	}
}
