/*
 * Draws an 8 by 16 tile panel into the shared pixel array: a tinted ground backdrop, a one-pixel
 * red border, one icon per player and the info texture. RenderHelper.newLevelFade is switched off
 * for the backdrop and info so they keep full brightness during a level fade. It is switched on
 * for the player icons so they fade with the level. It is left on at the end for whatever draws
 * next.
 */
package ld31;

import ld31.graphics.RenderHelper;
import ld31.graphics.Texture;
import ld31.level.Level;
import ld31.level.tile.PlayerTile;
import ld31.level.tile.Tile;

public class Sidebar {
	
	public static int width = 8;
	public static int height = 16;
	/**
	 * Panel size in pixels, derived from the tile counts.
	 */
	public static int realWidth = width * Tile.size;
	public static int realHeight = height * Tile.size;
	
	private Level level;
	
	public Sidebar(Level level) {
		this.level = level;
	}
	
	public void tick() {
	}
	
	public void render(int x, int y, int[] pixels, int clip) {
		RenderHelper.newLevelFade = false;
		
		for (int j = 0; j < height; j++)
			for (int i = 0; i < width; i++) RenderHelper.render(Texture.ground, x + i * Tile.size, y + j * Tile.size, pixels, clip, 0xff000035, 0x3300);
		
		// Each border line skips its first and last pixel; the four corners are then set to 0.
		for (int i = 1, end = realHeight - 1; i < end; i++) pixels[x + (y + i) * clip] = 0xaa0000;	// Left border
		for (int i = 1, end = realHeight - 1; i < end; i++) pixels[x + realWidth - 1 + (y + i) * clip] = 0xaa0000;	// Right border
		for (int i = 1, end = realWidth - 1; i < end; i++) pixels[x + i + y * clip] = 0xaa0000;		// Top border
		for (int i = 1, end = realWidth - 1; i < end; i++) pixels[x + i + (y + realHeight - 1) * clip] = 0xaa0000;		// Bottom border
		pixels[x + y * clip] = 0;							// 0,0 corner
		pixels[x + realWidth - 1 + y * clip] = 0;						// 1,0 corner
		pixels[x + (y + realHeight - 1) * clip] = 0;						// 0,1 corner
		pixels[x + realWidth - 1 + (y + realHeight - 1) * clip] = 0;		// 1,1 corner
		
		RenderHelper.newLevelFade = true;
		
		for (int playerIndex = 0; playerIndex < level.players.length; playerIndex++) {
			PlayerTile player = level.players[playerIndex];
			// Ready players sit near the right edge, others 16 pixels in; rows start 16 pixels
			// down and are 1.5 tiles apart, so index 2 is drawn at y + 16 + 3 * Tile.size.
			player.renderAt(x + (player.ready ? realWidth - 48 : 16), (y + 16) + playerIndex * Tile.size * 3 / 2, pixels, clip);
		}
		
		RenderHelper.newLevelFade = false;
		// Drawn as the single color 0x44aa, with the texture's blue channel as intensity.
		RenderHelper.render(Texture.info, x + 16, y + 288, pixels, clip, 0x44aa);
		RenderHelper.newLevelFade = true;
	}
	
}
