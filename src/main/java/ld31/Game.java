/*
 * Runs the game on its own thread. run adds up elapsed nanoseconds and calls tick once for each
 * 1/60 s slice, then calls render once if any tick ran. tick advances the current Level and swaps
 * in a fresh Level when a reload is requested or a fade-out ends. It also moves the static
 * newLevelAnim that RenderHelper scales colors by. render clears the int array behind the image,
 * lets the Level draw into it and shows it through a double buffer. Texture and Sound are loaded
 * before the first Level is built.
 */
package ld31;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferStrategy;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.util.Random;

import ld31.graphics.Texture;
import ld31.level.Level;

public class Game extends Canvas implements Runnable {
	
	private static final long serialVersionUID = 1L;
	
	public static final int width = 938;
	public static final int height = 540;
	public static final Random mainRandom = new Random();
	
	public static boolean newLevel = false;
	/**
	 * While newLevel is set, tick lowers this by 0.02 per tick, about 50 ticks from 1 to 0, and
	 * then loads a new Level; otherwise it climbs back and is clamped at 1.
	 */
	public static float newLevelAnim = 0;
	
	private boolean running;
	private Thread thread;
	private BufferedImage image;
	private int[] pixels;
	
	public Level level;
	public volatile boolean reloadLevel;
	
	public Game() {
		setPreferredSize(new Dimension(width, height));
		
		image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		// This is the image's own backing array, so writes to pixels show up in image without a
		// copy.
		pixels = ((DataBufferInt) image.getRaster().getDataBuffer()).getData();
		
		Texture.init();
		Sound.init();
		level = new Level();
	}
	
	public void tick() {
		// Input sets this flag from the key event thread, hence volatile; clearing it first turns
		// each request into one rebuild.
		if (reloadLevel) {
			reloadLevel = false;
			level = new Level();
		}
		level.tick();
		
		if (newLevel) {
			newLevelAnim -= 0.02f;
			if (newLevelAnim <= 0) {
				newLevelAnim = 0;
				newLevel = false;
				level = new Level();	// Load the new level in the end of the dim
			}
		} else {
			newLevelAnim += 0.02f;
			if (newLevelAnim > 1) newLevelAnim = 1;		// Clamp the fade-in
		}
	}
	
	public void render() {
		BufferStrategy bs = getBufferStrategy();
		if (bs == null) {
			// The first call only creates the strategy and draws nothing; frames appear from the
			// next call.
			createBufferStrategy(2);
			return;
		}
		
		renderGame();
		
		Graphics g = bs.getDrawGraphics();
		g.drawImage(image, 0, 0, null);
		g.dispose();
		bs.show();
	}
	
	public void renderGame() {
		// Clear to black so nothing from the previous frame stays where the level draws nothing.
		for (int i = 0; i < pixels.length; i++) pixels[i] = 0;
		
		// RenderHelper.calcLight uses the same offsets.
		level.render(Level.xOff, Level.yOff, pixels, width);
	}
	
	@Override
	public void run() {
		long start = System.nanoTime();
		double nsPerTick = 1_000_000_000 / 60d;
		long passed = 0;
		
		while (running) {
			long end = System.nanoTime();
			passed += end - start;
			
			// Example: a 50 ms stall holds three 16.67 ms slices, so tick runs three times to
			// catch up and render runs once.
			if (passed >= nsPerTick) {
				while (passed >= nsPerTick) {
					passed -= nsPerTick;
					tick();
				}
				
				render();
			}
			
			start = end;
			try {
				Thread.sleep(1);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
		// stop clears running, which ends the loop and exits the process.
		shutdown();
		System.exit(0);
	}
	
	public void start() {
		if (running) return;
		
		running = true;
		thread = new Thread(this, "Game-loop");
		thread.start();
		requestFocus();
	}
	
	public void stop() {
		running = false;
	}
	
	public void shutdown() {
	}
	
}
