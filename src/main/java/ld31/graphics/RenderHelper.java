/*
 * Software drawing helpers that write into a row-major int array whose row length is passed as
 * clip. Each texture draw treats opaque black (0xff000000) texels as transparent. It scales colors
 * by calcLight, which sums inverse-square light from every player not yet ready. When newLevelFade
 * is set, colors are also scaled by Game.newLevelAnim. Coordinates are screen pixels that already
 * include Level.xOff and Level.yOff.
 */
package ld31.graphics;

import ld31.Game;
import ld31.Start;
import ld31.level.Level;
import ld31.level.tile.PlayerTile;
import ld31.level.tile.Tile;

public class RenderHelper {
	
	public static boolean lightCalc = true;		// Turns the player lighting on or off
	public static boolean newLevelFade = true;	// Whether blending is scaled by the level fade animation
	
	public static float calcLight(int x, int y) {
		if (!lightCalc) return 1;
		
		PlayerTile[] players = Start.game.level.players;
		float light = 0;
		for (int i = 0; i < players.length; i++) {
			PlayerTile p = players[i];
			
			if (p.ready) continue;
			
			// Same screen offset as Game.renderGame; the anim terms follow a tile while it
			// moves.
			int dx = (p.x * Tile.size + 16 + Level.xOff) + p.animX * p.dx - x;	// Center of the tile
			int dy = (p.y * Tile.size + 16 + Level.yOff) + p.animY * p.dy - y;
			
			// Example: an active player 50 pixels away gives 2500 / 2500 = 1, full light; an
			// inactive one 80 pixels away gives 1600 / 6400 = 0.25. While exitAnim is not -1 the
			// contribution is scaled by exitAnim / 32.
			light += (p.active ? 2500f : 1600f) / (dx*dx + dy*dy) * (p.exitAnim != -1 ? (p.exitAnim / 32f) : 1);
		}
		
		// Clamped to 0.25..1, so areas far from every player stay at a quarter brightness.
		return light > 1 ? 1 : light < 0.25f ? 0.25f : light;
	}
	
	// Tile coordinates plus a pixel offset inside the tile
	public static float calcLight(int x, int y, int x2, int y2) {
		// Example: tile x 2 with inner offset 31 maps to screen x 2 * Tile.size + 31 + Level.xOff.
		return calcLight(x * Tile.size + x2 + Level.xOff, y * Tile.size + y2 + Level.yOff);
	}
	
	public static void render(Texture texture, int x, int y, int[] pixels, int clip) {
		for (int j = 0; j < texture.height; j++) {
			for (int i = 0; i < texture.width; i++) {
				if (texture.pixels[i + j * texture.width] != 0xff000000) pixels[i + x + (j + y) * clip] = blendPixel(texture.pixels[i + j * texture.width], calcLight(x + i, y + j));
			}
		}
	}
	
	public static void render(Texture texture, int x, int y, int[] pixels, int clip, int c1, int c2) {
		for (int j = 0; j < texture.height; j++) {
			for (int i = 0; i < texture.width; i++) {
				// Texels equal to c1 are replaced by c2 before lighting.
				if (texture.pixels[i + j * texture.width] != 0xff000000) pixels[i + x + (j + y) * clip] = blendPixel(texture.pixels[i + j * texture.width] != c1 ? texture.pixels[i + j * texture.width] : c2, calcLight(x + i, y + j));
			}
		}
	}
	
	public static void render(Texture texture, int x, int y, int[] pixels, int clip, int c) {
		for (int j = 0; j < texture.height; j++) {
			for (int i = 0; i < texture.width; i++) {
				// The texel's low (blue) byte acts as a 0..1 weight for the fixed color c.
				if (texture.pixels[i + j * texture.width] != 0xff000000) pixels[i + x + (j + y) * clip] = blendPixel(c, (texture.pixels[i + j * texture.width] & 0xff) / 255f * calcLight(x + i, y + j));
			}
		}
	}
	
	public static void blend(Texture texture, int x, int y, int[] pixels, int clip, float a1, float a2) {
		for (int j = 0; j < texture.height; j++) {
			for (int i = 0; i < texture.width; i++) {
				// Additive mix: texel weighted by a1 plus the existing screen pixel weighted by
				// a2, each weight multiplied by the light at that pixel.
				if (texture.pixels[i + j * texture.width] != 0xff000000) pixels[i + x + (j + y) * clip] = blendPixel(texture.pixels[i + j * texture.width], pixels[i + x + (j + y) * clip], a1 * calcLight(x + i, y + j), a2 * calcLight(x + i, y + j));
			}
		}
	}
	
	public static void blend(Texture texture, int x, int y, int[] pixels, int clip, int c1, int c2, float a1, float a2) {
		for (int j = 0; j < texture.height; j++) {
			for (int i = 0; i < texture.width; i++) {
				if (texture.pixels[i + j * texture.width] != 0xff000000) pixels[i + x + (j + y) * clip] = blendPixel(texture.pixels[i + j * texture.width] == c1 ? c2 : texture.pixels[i + j * texture.width], pixels[i + x + (j + y) * clip], a1 * calcLight(x + i, y + j), a2 * calcLight(x + i, y + j));
			}
		}
	}
	
	public static int blendPixel(int c1, int c2, float a1, float a2) {
		if (newLevelFade) {
			// The fade scales both weights, so the screen dims toward black as newLevelAnim drops.
			a1 *= Game.newLevelAnim;
			a2 *= Game.newLevelAnim;
		}
		
		int r, g, b;
		r = (int)(((c1 >> 16) & 0xff) * a1);
		g = (int)(((c1 >> 8) & 0xff) * a1);
		b = (int)((c1 & 0xff) * a1);
		r += (int)(((c2 >> 16) & 0xff) * a2);
		g += (int)(((c2 >> 8) & 0xff) * a2);
		b += (int)((c2 & 0xff) * a2);
		
		// Channels are summed and each clamped at 255, and the result carries no alpha; example:
		// 0xff0000 at 1 plus 0x800000 at 0.5 gives 255 + 64 = 319, clamped to 255.
		return (r > 255 ? 255 : r) << 16 | (g > 255 ? 255 : g) << 8 | (b > 255 ? 255 : b);
	}
	
	public static int blendPixel(int c, float a) {
		if (newLevelFade)
			a *= Game.newLevelAnim;	// The animation coefficient
		
		int r, g, b;
		r = (int)(((c >> 16) & 0xff) * a);
		g = (int)(((c >> 8) & 0xff) * a);
		b = (int)((c & 0xff) * a);
		
		return (r > 255 ? 255 : r) << 16 | (g > 255 ? 255 : g) << 8 | (b > 255 ? 255 : b);
	}
	
	public static void drawTileBounds(Level level, Tile t, int xOff, int yOff, int[] pixels, int clip) {
		// A color of 0 means the tile gets no outline.
		if (t.color == 0) return;
		
		xOff += t.x * Tile.size;
		yOff += t.y * Tile.size;
		
		Tile[][] tiles = level.tiles;
		
		boolean x1, x2, y1, y2;
		x1 = t.x > 0;
		// Neighbor lookups are only made inside a 20 by 16 tile grid, x 0..19 and y 0..15.
		x2 = t.x < 19;
		y1 = t.y > 0;
		y2 = t.y < 15;
		
		// A side keeps x1..y2 true only when drawConnected accepts that neighbor, and a true side
		// draws no edge line.
		if (x1)	x1 = t.drawConnected(tiles[t.x - 1][t.y]);
		if (x2)	x2 = t.drawConnected(tiles[t.x + 1][t.y]);
		if (y1)	y1 = t.drawConnected(tiles[t.x][t.y - 1]);
		if (y2)	y2 = t.drawConnected(tiles[t.x][t.y + 1]);
		
		// These have ones to reduce the overlapping on the edges
		int end = Tile.size - (y2 ? 0 : 1);
		if (!x1) for (int i = (y1 ? 0 : 1); i < end; i++) pixels[xOff + (yOff + i) * clip] = blendPixel(t.color, calcLight(t.x, t.y, 0, i));
		if (!x2) for (int i = (y1 ? 0 : 1); i < end; i++) pixels[xOff + Tile.size - 1 + (yOff + i) * clip] = blendPixel(t.color, calcLight(t.x, t.y, 31, i));
		end = Tile.size - (x2 ? 0 : 1);
		if (!y1) for (int i = (x1 ? 0 : 1); i < end; i++) pixels[xOff + i + yOff * clip] = blendPixel(t.color, calcLight(t.x, t.y, i, 0));
		if (!y2) for (int i = (x1 ? 0 : 1); i < end; i++) pixels[xOff + i + (yOff + Tile.size - 1) * clip] = blendPixel(t.color, calcLight(t.x, t.y, i, 31));
	}
	
}
