/*
 * Loads sprites from PNG files under the /textures classpath folder into ARGB int arrays,
 * optionally cropping a rectangle at x, y. The static textures exist only after init has run. On
 * an IOException the stack trace is printed and the pixel array keeps its zero-filled contents.
 */
package ld31.graphics;

import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageIO;

public class Texture {
	
	public static Texture ground, wall, player, exit, info;
	
	public static void init() {
		ground = new Texture("/ground.png", 32);
		wall = new Texture("/wall.png", 32);
		
		player = new Texture("/player.png", 32);
		exit = new Texture("/exit.png", 32);
		
		info = new Texture("/info.png", 224, 208);
	}
	
	public final int width, height;
	public final int[] pixels;
	
	public Texture(String path, int x, int y, int width, int height) {
		this.width = width;
		this.height = height;
		
		pixels = new int[width * height];
		
		BufferedImage image;
		
		try {
			image = ImageIO.read(Texture.class.getResource("/textures" + path));
			// getRGB yields ARGB values, so opaque black reads as 0xff000000, which RenderHelper
			// skips as transparent.
			image.getRGB(x, y, width, height, pixels, 0, width);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public Texture(String path, int x, int y, int size) {
		this(path, x, y, size, size);
	}
	
	public Texture(String path, int width, int height) {
		this(path, 0, 0, width, height);
	}
	
	public Texture(String path, int size) {
		this(path, size, size);
	}
}
