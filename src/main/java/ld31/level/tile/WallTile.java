/*
 * Impassable cell in the same red as the level frame.
 */
package ld31.level.tile;

import ld31.graphics.Texture;
import ld31.level.Level;

public class WallTile extends Tile {

	public WallTile(Level level, int x, int y) {
		super(level, x, y, Texture.wall, 0xaa0000);
	}
}
