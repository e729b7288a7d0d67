public class FishEntity extends Entity{
	private double moveSpeed;
	private boolean moveRight = false;
	private String fishName;
	private int maxHeight;
	private int minHeight;
	private Game game;
	private int fishLevel;
	private int leftBound;
	private int rightBound;
	/**
	 * Create a new fish
	 * @param	game: game the fish is in
	 * @param	ref: sprite to use for the fish
	 * @param	x: x location
	 * @param	y: y location
	 * @param	minHeight: minimum height the fish can go
	 * @param	maxHeight: maximum height the fish can go
	 * @param	level: the fish level
	 * @param	speed: the speed the fish will move
	 */
	public FishEntity(Game game, String ref, int x, int y, int minHeight, int maxHeight, int level, int speed) {
		super(ref, x, y);
		this.maxHeight = maxHeight;
		this.minHeight = minHeight;
		this.moveSpeed = speed;
		this.fishName = ref;
		this.fishLevel = level;
		this.game = game;
		leftBound = -150;
		rightBound = 1150;
		moveRight = Math.random() < 0.5;
		dx = moveRight ? moveSpeed : -moveSpeed;
		
		if (dx > 0) {
			// replace swaps every capital L, so ref must hold exactly one, the left-facing marker,
			// or other letters of the path change too.
			changeSprite(this.fishName.replace("L", "R"));
		}
	}
	
	/**
	 * Same as above but with custom turn points; note the order: rs is the right bound, ls the
	 * left, e.g. 2000 and -1000 for the marlin.
	 */
	public FishEntity(Game game, String ref, int x, int y, int minHeight, int maxHeight, int level, int speed, int rs, int ls) {
		super(ref, x, y);
		this.maxHeight = maxHeight;
		this.minHeight = minHeight;
		this.moveSpeed = speed;
		this.fishName = ref;
		this.fishLevel = level;
		this.game = game;
		leftBound = ls;
		rightBound = rs;
		moveRight = Math.random() < 0.5;
		dx = moveRight ? moveSpeed : -moveSpeed;
		
		if (dx > 0) {
			changeSprite(this.fishName.replace("L", "R"));
		}
	}
	
	public void move(long delta) {
		// Turns only once past a bound while still heading outward, so a fish spawned beyond a
		// bound swims back in instead of flipping every frame.
		if (dx < 0 && x < leftBound) { //go right
			changeDirection();
			changeSprite(this.fishName.replace("L", "R"));
		}
		else if (dx > 0 && x > rightBound) { //go left
			changeDirection();
			// fishName keeps the L path, so heading left restores the original sprite.
			changeSprite(this.fishName);
		}
		super.move(delta);
	}

	public void doLogic() {
		// Runs for every fish whenever the game's logic flag is set.
		changeDirection();
		changeSprite(moveRight ? this.fishName.replace("L", "R") : this.fishName);
	}
	
	public String getName() {
		return fishName;
	}
	
	private void changeDirection()
	{
		moveRight = !moveRight;
		this.dx = moveRight ? moveSpeed : -moveSpeed;
		// Each turn also jumps to a random height in [minHeight, maxHeight); 250 and 525 give 250
		// to 524.
		this.setY((int)(Math.random()*(maxHeight-minHeight) + minHeight));
	}
	
	public void collidedWith(Entity other) {
	}
	
	public int getFishLevel() {
		return fishLevel;
	}
}
