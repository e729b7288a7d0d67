import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * An entity is anything that appears in the game: the boat, the hook and the fish.
 * It has a sprite, a position and a speed in pixels per second.
 */
public abstract class Entity {
	/** The current x location of this entity */
	protected double x;
	/** The current y location of this entity */
	protected double y;
	/** The horizontal speed of this entity (pixels/sec) */
	protected double dx;
	/** The vertical speed of this entity (pixels/sec) */
	protected double dy;
	/** The sprite that represents this entity */
	protected Sprite sprite;
	
	/**
	 * Create an entity at a location
	 * @param	ref: The sprite to show for this entity
	 * @param	x: The x location
	 * @param	y: The y location
	 */
	public Entity(String ref, int x, int y) {
		this.sprite = SpriteStore.get().getSprite(ref);
		this.x = x;
		this.y = y;
	}
	
	/**
	 * Move the entity by its speed for the time that has passed
	 * @param	delta: The time that has passed in milliseconds
	 */
	public void move(long delta) {
		x += (delta * dx) / 1000;
		y += (delta * dy) / 1000;
	}
	
	/**
	 * Set the horizontal speed of this entity
	 * @param	dx: The horizontal speed (pixels/sec)
	 */
	public void setHorizontalMovement(double dx) {
		this.dx = dx;
	}
	
	/**
	 * Set the vertical speed of this entity
	 * @param	dy: The vertical speed (pixels/sec)
	 */
	public void setVerticalMovement(double dy) {
		this.dy = dy;
	}
	
	/**
	 * @return The horizontal speed of this entity (pixels/sec)
	 */
	public double getHorizontalMovement() {
		return dx;
	}
	
	/**
	 * Draw this entity at its location
	 * @param	g: The graphics context to draw on
	 */
	public void draw(Graphics g) {
		sprite.draw(g, (int) x, (int) y);
	}
	
	/**
	 * Do the logic of this entity; does nothing unless a subclass overrides it
	 */
	public void doLogic() {
	}
	
	/**
	 * @return The y location of this entity
	 */
	public int getY() {
		return (int) y;
	}
	
	/**
	 * @param	y: The new y location of this entity
	 */
	public void setY(int y) {
		this.y = y;
	}
	
	/**
	 * Show another sprite for this entity
	 * @param	ref: The sprite to show
	 */
	public void changeSprite(String ref) {
		sprite = SpriteStore.get().getSprite(ref);
	}
	
	/**
	 * Check if this entity's sprite overlaps another's at their locations
	 * @param	other: The entity to check against
	 * @return True if the two entities collide
	 */
	public boolean collidesWith(Entity other) {
		Rectangle me = new Rectangle((int) x, (int) y, sprite.getWidth(), sprite.getHeight());
		Rectangle him = new Rectangle((int) other.x, (int) other.y, other.sprite.getWidth(), other.sprite.getHeight());
		return me.intersects(him);
	}
	
	/**
	 * Notification that this entity collided with another
	 * @param	other: The entity it collided with
	 */
	public abstract void collidedWith(Entity other);
	
	/**
	 * @return The level of the fish this entity is; a fish is caught by bait of at least its level
	 */
	public abstract int getFishLevel();
	
	/**
	 * @return The name of this entity, the sprite path of a fish
	 */
	public abstract String getName();
}
