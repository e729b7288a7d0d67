public class BoatEntity extends Entity{
	private Game game;
	/**
	 * Create a new boat
	 * @param	game: The game the boat is in
	 * @param	ref: The sprite to show for the boat
	 * @param 	x: The x location
	 * @param	y: The y location
	 */
	public BoatEntity(Game game, String ref, int x, int y) {
		super(ref, x, y);
		this.game = game; //game does not need to update the entity
	}
	/**
	 * Does nothing
	 * @param other
	 */
	public void collidedWith(Entity other) {
	}
	/**
	 * The boat has no fish level
	 */
	@Override
	public int getFishLevel() {
		// Level 0 is the lowest, the same as the empty hook.
		return 0;
	}
	/**
	 * The boat has no name
	 */
	@Override
	public String getName() {
		return "";
	}
	
	
	/**
	 * Move the entity to a new position based on the game time
	 * @param	delta: time
	 */
	public void move(long delta) {
		//make sure the boat does not move off the screen
		if (dx < 0 && x < -150) {
			return;
		}
		// Movement halts only while still heading outward; the game treats x past 900 as crossed
		// well before this 1050 limit stops the boat.
		if (dx > 0 && x > 1050) {
			return;
		}
		super.move(delta);
	}
	
}
