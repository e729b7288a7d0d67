import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferStrategy;
import java.net.URL;
import java.util.ArrayList;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class Game extends Canvas 
{
	/**
	 * These fields are static so HookEntity can read and set them without a Game reference.
	 */
	static boolean pause = false;
	static boolean win = false;
	static String fishCaught;
	private BufferStrategy strategy; // take advantage of accelerated graphics
	
	private boolean waitingForKeyPress = true; // true if we're waiting for key press
	private boolean upPressed = false; // true if up pressed
	private boolean downPressed = false; // true if down pressed
	private boolean baitPressed = false; // true if bait pressed
	private boolean sellPressed = false; 
	static boolean baitOrSell = false; 
	private boolean upgradePressed = false;
	
	private int upgradeCost = 3000;
	private String[] boats = {"sprites/boat.png","sprites/boat2.png","sprites/boat3.png"};
	private String[] smallFish = {"sprites/mackrelL.png","sprites/soldierL.png","sprites/doryL.png"};
	private String[] medFish = {"sprites/troutL.png","sprites/anglerL.png","sprites/parrotL.png"};
	private String[] largeFish = {"sprites/salmonL.png","sprites/coelecanthL.png","sprites/mahiL.png"};
	private int level = 0;
	static int money = 0;
	
	private boolean gameRunning = true; // true if the game is running
	private long tempTime = 0;
	private static int musicTimer = 3050;
	private static int frameCounter = 0;
	/**
	 * Raw list of Entity; every get is cast. Shared with HookEntity, which adds fish to it.
	 */
	static ArrayList entities = new ArrayList();
	public static int value;
	private boolean fadeIn = false;

	private ArrayList removeEntities = new ArrayList();
	
	private Sprite[] backgrounds = {SpriteStore.get().getSprite("sprites/background1.png"),SpriteStore.get().getSprite("sprites/background2.png"),SpriteStore.get().getSprite("sprites/background3.png")}; //Background
	private Sprite upgrade = SpriteStore.get().getSprite("sprites/upgrade.png"); //Upgrade
	private Sprite start = SpriteStore.get().getSprite("sprites/start.png"); //start
	private Sprite winScreen = SpriteStore.get().getSprite("sprites/win.png"); //win 
	private Sprite sign;
	private HookEntity hook; // The sprite that represents the hook
	private Entity boat; // The sprite that represents the boat
	
	private int time;
	
	private boolean boatCrossed = false;
	private String message = "";
	private boolean logicRequiredThisLoop = false; // true if logic needs to be applied this loop
	private volatile boolean startRequested = false; // true if the game loop should start a fresh game
	
	public Game() 
	{
		// create a frame to contain game
		JFrame container = new JFrame("Marlin Quest");
		
		// get hold the content of the frame and set up the resolution of the game
		JPanel panel = (JPanel) container.getContentPane();
		panel.setPreferredSize(new Dimension(1000, 1000));
		panel.setLayout(null);
		
		// setup our canvas size and put it into the content of the frame
		setBounds(0, 0, 1000, 1000);
		panel.add(this);
		
		setIgnoreRepaint(true);
		
		// Tell AWT not to bother repainting our canvas since we're
		// going to do that our self in accelerated mode
		container.pack(); // adjust ourselves
		container.setResizable(false); // do not want the user to adjust our resolution
		container.setVisible(true);
		
		// add a listener to respond to the user closing the window. If they
		// do we'd like to exit the game
		container.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				System.exit(0);
			}
		});
		
		// add a key input system (defined below) to our canvas so we can respond to key pressed
		addKeyListener(new KeyInputHandler());
		
		// ensures canvas will receive key press
		requestFocus();
		
		// create buffer strategy to take advantage of accelerated graphics
		createBufferStrategy(2);
		// createBufferStrategy needs a displayable canvas, so it must follow setVisible and pack.
		strategy = getBufferStrategy();
		
		//Intialize the entities
		initEntities();
		
		// start the game
		gameLoop();
	}
	
	/**
	 * Initializes all entities found in the game
	 */
	private void initEntities() {
			hook = new HookEntity(this, "sprites/hook.png", 556, 177);
			entities.add(hook);
			
			// boats, smallFish, medFish, largeFish and backgrounds are indexed by level, so level
			// must stay between 0 and 2. The upgrade is blocked once level reaches 2.
			boat = new BoatEntity(this, boats[level], 400, 84);
			entities.add(boat);
			
			for (int col = 0; col < 12; col++) { //small fish:
				// Spawn heights match each band's bounds: 250 to 524 for small, 500 to 774 for
				// medium, 750 to 924 for large. x runs from -100 to 999.
				int randomY = (int)(Math.random()*(275) + 250);
				int randomX = (int)(Math.random()*(1100) - 100);
				Entity fish = new FishEntity(this, smallFish[level],randomX, randomY, 250, 525, 0,75);
				entities.add(fish);
			}
			for (int col = 0; col < 10; col++) { //med fish:
				int randomY = (int)(Math.random()*(275) + 500);
				int randomX = (int)(Math.random()*(1100) - 100);
				Entity fish = new FishEntity(this, medFish[level], randomX, randomY, 500, 775, 1,100);
				entities.add(fish);
			}
			for (int col = 0; col < 6; col++) { //large fish:
				int randomY = (int)(Math.random()*(175) + 750);
				int randomX = (int)(Math.random()*(1100) - 100);
				Entity fish = new FishEntity(this, largeFish[level],randomX, randomY, 750, 925, 2,65);
				entities.add(fish);
			}
			if (level == 2)
			{
				// Only on the last level: the marlin is level 3, moves at speed 1200 and turns far
				// off screen at 2000 and -1000.
				Entity fish = new FishEntity(this, "sprites/marlinL.png", -100, 900, 300, 950, 3,1200,2000,-1000);
				entities.add(fish);
			}
	}
	
	/**
	 * Notification from a game entity that the logic of the game
	 * should be run at the next opportunity (normally as a result of some
	 * game event)
	 */
	public void updateLogic() {
		logicRequiredThisLoop = true;
	}
	
	/**
	 * Remove an entity from the game. The entity removed will
	 * no longer move or be drawn.
	 * 
	 * @param entity The entity that should be removed
	 */
	public void removeEntity(Entity entity) {
		removeEntities.add(entity);
	}
	
	/**
	 * The main game loop. This loop is running during all game
	 * play as is responsible for the following activities:
	 * <p>
	 * - Working out the speed of the game loop to update moves
	 * - Moving the game entities
	 * - Drawing the screen contents (entities, text)
	 * - Updating game events
	 * - Checking Input
	 * <p>
	 */
	public void gameLoop() {
		long lastLoopTime = System.currentTimeMillis();
		playBackgroundMusic("bgm.wav");

		// keep loop running until game ends
		while (gameRunning) {
			// work out how long its been since the last update, this
			// will be used to calculate how far the entities should
			// move this loop
			long delta = System.currentTimeMillis() - lastLoopTime;
			lastLoopTime = System.currentTimeMillis();
			
			// a fresh game is started on the loop's own thread, the one that walks the entity list
			if (startRequested) {
				startRequested = false;
				startGame();
			}
					
			// Get hold of a graphics context for the accelerated 
			// surface and blank it out
			Graphics2D g = (Graphics2D) strategy.getDrawGraphics();
			backgrounds[level].draw(g,0,0); 
			g.setColor(Color.white);
			// A one-pixel line runs from y 150 down to the hook's top; x is the boat's x plus 169.
			g.fillRect((int)boat.x + 169, 150, 1, hook.getY()-150); //draws the fishing line from the boat down to the hook
			
			g.drawString("$" + money, 10, 20); //draw their money
			if (level < 2)
			{
				g.drawString("Q to upgrade", 145, 25);
				g.drawString("Cost: $" + upgradeCost, 145, 40);
			}
			else
			{
				g.drawString("No More Upgrades Availible", 145, 25);
			}
			upgrade.draw(g, 100 ,10); //Draws the Upgrade Picture
			if(win)
			{
				winScreen.draw(g, 0,0);
			}
			// move each entity only while we are not waiting for a keypress
			// and the game is not paused
			if (!(waitingForKeyPress) && !pause) {
			for (int i=0;i<entities.size();i++) {
				Entity entity = (Entity) entities.get(i);
				entity.move(delta);
				}
			}
			
			// draw all entities unless the win screen is shown
			if(!win)
			{
				for (int i=0;i<entities.size();i++) {
					Entity entity = (Entity) entities.get(i);
					entity.draw(g);
				}
			}
			
			//fading out boat
			if(boatCrossed)
			{
				// 7.83 ms per alpha step, so a full fade takes about 255 * 7.83 = 1997 ms, roughly
				// two seconds.
				double black = (System.currentTimeMillis()-tempTime)/7.83; // alpha of the fade grows with the time since the boat crossed
				if(black > 255 && !fadeIn) //if no more fading-fadein
				{
					fadeIn = true;
					// The level changes under a fully black screen. tempTime is reset so the
					// fade-in starts again from full black.
					level++; //adjust levels
					// The first upgrade costs 3000; every later one costs 5000.
					upgradeCost = 5000; //boost upgrade cost
					entities.clear(); //clear ALL entities
					initEntities(); //reintialize to new level
					tempTime = System.currentTimeMillis(); //set time to now
					boatCrossed = false; //boat is now on the new level
				}
				else
				{
					Color c = new Color(0,0,0,(int)black); // to fade into level you will be fading out first
					g.setColor(c); //draws black over screen
					g.fillRect(0,0,1000,1000); 
				}
			}
			//fading in
			if(fadeIn && !boatCrossed)
			{
				double black = (System.currentTimeMillis()-tempTime)/7.83;
				if(black > 255) //if completely transparent
				{
					fadeIn = false; //stop fading in
				}
				else 
				{
					// black stays at or below 255 here, so the alpha stays within 0 to 255.
					Color c = new Color(0,0,0,255 - (int)black); //start at full alpha and go down as get to new level
					g.setColor(c); //if not de-black screen
					g.fillRect(0,0,1000,1000);
				}
			}
			
			//look at what you have found
			if(baitOrSell)
			{
				Color c = new Color(0,0,0,100); //Go to black with alpha 100
				g.setColor(c); //make the fade
				g.fillRect(0,0,1000,1000); // fill the screen with fade
				// fishCaught is set by HookEntity as the "Sign" version of the caught fish's
				// sprite path.
				sign = SpriteStore.get().getSprite(fishCaught); //pull up the sign for the caught fish
				sign.draw(g,250,300); //draw the sign
			}
			
			//stops output and erases bait of hook and puts money in their wallet
			if(sellPressed && baitOrSell)
			{
				money += value; //adds money
				// Clearing baitOrSell in the same frame stops a held W from adding the value
				// again.
				baitOrSell = false; //not paused anymore
				pause = false;
				hook.sprite = SpriteStore.get().getSprite("sprites/hook.png");
				hook.setLevel(0);
			}
			
			//stops output and put's bait on hook and sets level to the new one
			if(baitPressed && baitOrSell)
			{
				// The value of the fish brought up sets the bait tier. Small fish (100, 200, 300)
				// give level 1, medium (350, 700, 1000) level 2, large (750, 1500, 2250) level 3.
				// Any other value leaves the choice open.
				if(value == 100 || value == 200 || value == 300)
				{
					hook.sprite = SpriteStore.get().getSprite("sprites/bait1.png");
					hook.setLevel(1);
					baitOrSell = false;
					pause = false;
				}
				else if(value == 350 || value == 700 || value == 1000)
				{
					hook.sprite = SpriteStore.get().getSprite("sprites/bait2.png");
					hook.setLevel(2);
					baitOrSell = false;
					pause = false;
				}
				else if(value == 750 || value == 1500 || value == 2250)
				{
					hook.sprite = SpriteStore.get().getSprite("sprites/bait3.png");
					hook.setLevel(3);
					baitOrSell = false;
					pause = false;
				}
			}
			// brute force collisions, compare every entity against
			// every other entity. If any them collide notify 
			// both entities that the collision has occured
			for (int i=0;i<entities.size();i++) {
				for (int j=i+1;j<entities.size();j++) {
					Entity me = (Entity) entities.get(i);
					Entity him = (Entity) entities.get(j);
					if (me.collidesWith(him)) {
						me.collidedWith(him);
						him.collidedWith(me);
					}
				}
			}
			
			// remove any entity that has been marked for clear up
			entities.removeAll(removeEntities);
			removeEntities.clear();
			
			// run logic if required
			if (logicRequiredThisLoop) {
				for (int i=0;i<entities.size();i++) {
					Entity entity = (Entity) entities.get(i);
					entity.doLogic();
				}
				logicRequiredThisLoop = false;
			}

			// if waiting for "any key press", draw message
			if (waitingForKeyPress) {
				start.draw(g,0,0);
				// While the start screen shows, the fade-in is re-armed every frame, so the first
				// key press leads into a two second fade from black.
				tempTime = System.currentTimeMillis();
				fadeIn = true;
			}
			
			// finished with the graphics
			g.dispose();
			
			// flip the buffer so we can see the rendering of this frame
			strategy.show();
			
			// set the downward movement if vertical key is pressed but not holding both keys
			if (downPressed && !upPressed) {
				// If both keys are held, the hook keeps its previous vertical movement.
				hook.setVerticalMovement(300);
			} 
			else if (upPressed && !downPressed) {
				hook.setVerticalMovement(-300);
			}
			// if not pressing down then stop moving
			if(!downPressed && !upPressed) {
				hook.setVerticalMovement(0);
			}
			//set boat in motion and start upgrading
			if (upgradePressed && money >= upgradeCost && level < 2 && boat.dx == 0 && !fadeIn && !boatCrossed && !baitOrSell)
			{
				money -= upgradeCost;
				boat.setHorizontalMovement(300);
				// The hook moves at the boat's speed so it stays under the boat during the
				// crossing.
				hook.setHorizontalMovement(300);
				upgradePressed = false;
			}
			//if boat past measured point
			if(boat.x > 900 && !boatCrossed)
			{
				boatCrossed = true;
				tempTime = System.currentTimeMillis();
			}
			//dont let the hook hove with boat
			if (boat.getHorizontalMovement() != 0) {
				// While the boat moves, the hook is pinned at its top bound of 177 and any fish or
				// bait on it is dropped.
				hook.y = 177;
				hook.sprite = SpriteStore.get().getSprite("sprites/hook.png"); //changing it to hook
			}
			try {Thread.sleep(time);} catch(Exception e) {}
		}
	}
	
	/**
	 * Start a fresh game, this should clear out any old data and
	 * create a new set.
	 */
	private void startGame() 
	{
		// clear out any existing entities and initalise a new set
		entities.clear();
		// level is reset before initEntities, which reads it to pick sprites and the marlin.
		level = 0;
		initEntities();
		pause = false;
		// blank out any keyboard settings we might currently have
		money = 0;
		win = false;
		upgradeCost = 3000;
		upPressed = false;
		downPressed = false;
	}	
	
	/**
	 * A class to handle keyboard input from the user. The class
	 * handles both dynamic input during game play, i.e. moving the hook,
	 * selling, baiting and upgrading, and more static type input
	 * (i.e. press any key to continue)
	 */
	private class KeyInputHandler extends KeyAdapter {
		/** The number of key presses we've had while waiting for an "any key" press */
		private int pressCount = 1;
		
		/**
		 * Notification from AWT that a key has been pressed. Note that
		 * a key being pressed is equal to being pushed down but *NOT*
		 * released. Thats where keyTyped() comes in.
		 *
		 * @param e The details of the key that was pressed 
		 */
		public void keyPressed(KeyEvent e) {
			
			// The key that starts the game only reaches keyTyped, so it does not also count as
			// game input.
			if (waitingForKeyPress) {
				return;
			}
			
			//restart the game after winning
			if(e.getKeyCode() == KeyEvent.VK_R && win) 
			{
				startRequested = true;
			}
			
			if(e.getKeyCode() == KeyEvent.VK_UP) 
			{
				upPressed = true;
			}
			if(e.getKeyCode() == KeyEvent.VK_DOWN) 
			{
				downPressed = true;
			}
			
			if(e.getKeyCode() == KeyEvent.VK_Q) 
			{
				upgradePressed = true;
			}
			if(e.getKeyCode() == KeyEvent.VK_W) 
			{
				sellPressed = true;
			}
			if(e.getKeyCode() == KeyEvent.VK_E) 
			{
				baitPressed = true;
			}
			if(e.getKeyCode() == KeyEvent.VK_P)
			{
				pause = !pause;
			}
		}
		
		/**
		 * Notification from AWT that a key has been released.
		 *
		 * @param e The details of the key that was released 
		 */
		public void keyReleased(KeyEvent e) {
			
			if (waitingForKeyPress) {
				return;
			}
			
			if(e.getKeyCode() == KeyEvent.VK_UP)
			{
				upPressed = false;
			}
			
			if(e.getKeyCode() == KeyEvent.VK_DOWN) 
			{
				downPressed = false;
			}
			if(e.getKeyCode() == KeyEvent.VK_W) 
			{
				sellPressed = false;
			}
			if(e.getKeyCode() == KeyEvent.VK_Q) 
			{
				upgradePressed = false;
			}
			if(e.getKeyCode() == KeyEvent.VK_E) 
			{
				baitPressed = false;
			}
		}

		/**
		 * Notification from AWT that a key has been typed. Note that
		 * typing a key means to both press and then release it.
		 *
		 * @param e The details of the key that was typed. 
		 */
		public void keyTyped(KeyEvent e) {
			
			// if we're waiting for an "any key" typed then start the game
			if (waitingForKeyPress) {
				// pressCount starts at 1, so the first typed key starts the game; afterwards
				// waitingForKeyPress stays false.
				if (pressCount == 1) {
					waitingForKeyPress = false;
					startRequested = true;
					pressCount = 0;
				} else {
					pressCount++;
				}
			}
			
			// if we hit escape, then quit the game
			if (e.getKeyChar() == KeyEvent.VK_ESCAPE) {
				System.exit(0);
			}
		}			
	}
	
	/**
	 * Play background music on a separate thread, restarting it when it stops.
	 * @param ref The file name of the resource
	 */
	public static synchronized void playBackgroundMusic(final String ref) {
	    new Thread(new Runnable() {
	      public void run() {
	        try {
	          Clip clip = AudioSystem.getClip();
	          URL url = this.getClass().getClassLoader().getResource("sounds/" + ref);
	          if (url == null) {
	            System.out.println("Failed to load: " + ref);
	            // A missing sound file ends the whole program.
	            System.exit(0);
	          }
	          AudioInputStream inputStream = AudioSystem.getAudioInputStream(url);
	          clip.open(inputStream);
	          inputStream.close();
	          clip.addLineListener(new LineListener() {
	            public void update(LineEvent event) {
	              if (event.getType() == LineEvent.Type.STOP) {
	                // On every STOP the clip is closed and a new thread plays the file again, so
	                // the music loops.
	                clip.close();
	                playBackgroundMusic(ref);
	              }
	            }
	          });
	          clip.start();
	        } catch (Exception e) {
	          e.printStackTrace();
	        }
	      }
	    }).start();
	  }
	
	/**
	 * This method will play audio files exclusively for sound effects
	 * Each time this method is called it will play a new sound effect whenever called
	 * @param	ref: The file path of the audio file to be played
	 */
	public static synchronized void playSoundEffect(final String ref)
	{
	    new Thread(new Runnable() {
	      public void run() {
	        try {
	          Clip clip = AudioSystem.getClip();
	          URL url = this.getClass().getClassLoader().getResource("sounds/" + ref);
	          if (url == null) {
	            System.out.println("Failed to load: " + ref);
	            // Each call opens its own clip on its own thread, so effects can overlap.
	            System.exit(0);
	          }
	          AudioInputStream inputStream = AudioSystem.getAudioInputStream(url);
	          clip.open(inputStream);
	          inputStream.close();
	          clip.addLineListener(new LineListener() {
	            public void update(LineEvent event) {
	              if (event.getType() == LineEvent.Type.STOP) {
	                // an effect's clip is closed once it has played
	                clip.close();
	              }
	            }
	          });
	          clip.start();
	        } catch (Exception e) {
	          e.printStackTrace();
	        }
	      }
	    }).start();
	  }
	/**
	 * The entry point into the game. We'll simply create an
	 * instance of class which will start the display and game
	 * loop.
	 * 
	 * @param argv The arguments that are passed into our game
	 */
	public static void main(String argv[]) 
	{
		new Game();
	}
}
