/*
 * Open floor that any player of any color may cross.
 */
package ld31.level.tile;

import ld31.graphics.Texture;
import ld31.level.Level;

public class GroundTile extends Tile {

	public GroundTile(Level level, int x, int y) {
		super(level, x, y, Texture.ground, 0);
	}

	@Override
	public boolean canMoveOver(int color) {
		return true;
	}

}
