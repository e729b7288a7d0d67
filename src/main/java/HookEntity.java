public class HookEntity extends Entity{
	private Game game;
	private int baitLevel = 0;
	/**
	 * Create a new hook
	 * @param	game: The game the hook is in
	 * @param	ref: The sprite to show for the hook
	 * @param 	x: The x location
	 * @param	y: The y location
	 */
	public HookEntity(Game game, String ref, int x, int y) {
		super(ref, x, y);
		this.game = game; //game does not need to update the entity
	}
	
	/**
	 * If the hook goes out of bounds or a catch is being baited or sold, move will not work
	 */
	public void move(long delta) { //does not allow the move to set the hook beyond the bounds of the boat or the height of the water
		//Hook range:
		if (dy < 0 && y < 177) {
			return;
		}
		if (dy > 0 && y > 970) {
			return;
		}
		// The hook stays still while the bait or sell choice is open.
		if (Game.baitOrSell)
		{
			return; // if baiting/selling, the hook stays still
		}
		super.move(delta);
	}
	
	/**
	 * If the empty or baited hook touches a fish of a low enough level, the fish is caught and shown on the hook.
	 * If the hook brings a caught fish back to the boat, its value is set, an equally ranked fish is spawned
	 * and the bait/sell choice is opened; bringing back the marlin wins the game.
	 */
	public void collidedWith(Entity other) {
		if (other instanceof FishEntity) {
			// Sprites are compared by identity, so this relies on getSprite returning the same
			// object for the same path. Once a fish is on the hook, the sprite changes and no
			// second fish can be caught.
			if (sprite == SpriteStore.get().getSprite("sprites/hook.png") || sprite == SpriteStore.get().getSprite("sprites/bait1.png") || sprite == SpriteStore.get().getSprite("sprites/bait2.png") || sprite == SpriteStore.get().getSprite("sprites/bait3.png")) {
				// The empty hook has level 0 and catches only small fish. Bait of level n catches
				// fish up to level n, so the level-3 marlin needs bait3.
				if (baitLevel >= other.getFishLevel()){
					String otherName = other.getName();
					Game.playSoundEffect("pop.wav");
					
					// For example, "sprites/troutL.png" or "sprites/troutR.png" becomes
					// "sprites/troutOn.png", and fishCaught becomes "sprites/troutSign.png". Every
					// capital L and R is replaced, so the path must hold only the one facing
					// letter.
					otherName = otherName.replace("L", "On");
					otherName = otherName.replace("R", "On");
					Game.fishCaught = otherName.replace("On", "Sign");
					sprite = SpriteStore.get().getSprite(otherName);
					// Removal is deferred to the game, so the list is not shortened during the
					// collision pass.
					game.removeEntity(other);
				}
			}
		}
		if (other instanceof BoatEntity) {
			// A baited hook also passes this check but matches no fish below, so nothing happens.
			if (sprite != SpriteStore.get().getSprite("sprites/hook.png")) {
			double random = Math.random();
			int randomSide;
				
				if (random > .5)
				{
					// Replacements start at x 1100 or -100, just past either edge of the 1000-wide
					// screen.
					randomSide = 1100;
				}
				else
				{
					randomSide = -100;
				}
			// The hook stays on the boat while the choice is open, so !Game.baitOrSell stops a new
			// fish being added every frame. Replacements share the species, level and speed of the
			// catch, in a narrower band: 250 to 474 rather than 250 to 524.
			if (sprite == SpriteStore.get().getSprite("sprites/mackrelOn.png") && !Game.baitOrSell){
				Game.value = 100;
				int randomY = (int)(Math.random()*(225) + 250);
				Entity fish = new FishEntity(game, "sprites/mackrelL.png",randomSide, randomY, 250, 475, 0,75);
				Game.entities.add(fish);
				Game.baitOrSell = true;
				Game.playSoundEffect("splash.wav");
			} else if (sprite == SpriteStore.get().getSprite("sprites/troutOn.png") && !Game.baitOrSell){
				Game.value = 350;
				int randomY = (int)(Math.random()*(225) + 500);
				Entity fish = new FishEntity(game, "sprites/troutL.png", randomSide, randomY, 500, 725, 1,100);
				Game.entities.add(fish);
				Game.baitOrSell = true;
				Game.playSoundEffect("splash.wav");
			} else if (sprite == SpriteStore.get().getSprite("sprites/salmonOn.png") && !Game.baitOrSell){
				Game.value = 750;
				int randomY = (int)(Math.random()*(175) + 750);
				Entity fish = new FishEntity(game, "sprites/salmonL.png", randomSide, randomY, 750, 925, 2,65);
				Game.entities.add(fish);
				Game.baitOrSell = true;
				Game.playSoundEffect("splash.wav");
			} else if (sprite == SpriteStore.get().getSprite("sprites/soldierOn.png") && !Game.baitOrSell){
				Game.value = 200;
				int randomY = (int)(Math.random()*(225) + 250);
				Entity fish = new FishEntity(game, "sprites/soldierL.png",randomSide, randomY, 250, 475, 0,75);
				Game.entities.add(fish);
				Game.baitOrSell = true;
				Game.playSoundEffect("splash.wav");
			} else if (sprite == SpriteStore.get().getSprite("sprites/anglerOn.png") && !Game.baitOrSell){
				Game.value = 700;
				int randomY = (int)(Math.random()*(225) + 500);
				Entity fish = new FishEntity(game, "sprites/anglerL.png",randomSide, randomY, 500, 725, 1,100);
				Game.entities.add(fish);
				Game.baitOrSell = true;
				Game.playSoundEffect("splash.wav");
			} else if (sprite == SpriteStore.get().getSprite("sprites/coelecanthOn.png") && !Game.baitOrSell){
				Game.value = 1500;
				int randomY = (int)(Math.random()*(175) + 750);
				Entity fish = new FishEntity(game, "sprites/coelecanthL.png",randomSide, randomY, 750, 925, 2,65);
				Game.entities.add(fish);
				Game.baitOrSell = true;
				Game.playSoundEffect("splash.wav");
			} else if (sprite == SpriteStore.get().getSprite("sprites/doryOn.png") && !Game.baitOrSell){
				Game.value = 300;
				int randomY = (int)(Math.random()*(225) + 250);
				Entity fish = new FishEntity(game, "sprites/doryL.png",randomSide, randomY, 250, 475, 0,75);
				Game.entities.add(fish);
				Game.baitOrSell = true;
				Game.playSoundEffect("splash.wav");
			} else if (sprite == SpriteStore.get().getSprite("sprites/parrotOn.png") && !Game.baitOrSell){
				Game.value = 1000;
				int randomY = (int)(Math.random()*(225) + 500);
				Entity fish = new FishEntity(game, "sprites/parrotL.png",randomSide, randomY, 500, 725, 1,100);
				Game.entities.add(fish);
				Game.baitOrSell = true;
				Game.playSoundEffect("splash.wav");
			} else if (sprite == SpriteStore.get().getSprite("sprites/mahiOn.png") && !Game.baitOrSell){
				Game.value = 2250;
				int randomY = (int)(Math.random()*(175) + 750);
				Entity fish = new FishEntity(game, "sprites/mahiL.png",randomSide, randomY, 750, 925, 2,65);
				Game.entities.add(fish);
				Game.baitOrSell = true;
				Game.playSoundEffect("splash.wav");
			}
			// The marlin is not replaced; the game pauses and shows the win screen until R
			// restarts it.
			if (sprite == SpriteStore.get().getSprite("sprites/marlinOn.png")) { //marlin On Sprite
					Game.pause = true;
					Game.win = true;
				}
			}
		}
	}
	
	public String getName() {
		return "";
	}
	
	public void setLevel(int level) {
		baitLevel = level;
	}
	
	public int getFishLevel() {
		return 0;
	}
}
