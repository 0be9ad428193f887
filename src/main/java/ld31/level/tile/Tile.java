/*
 * Base for all grid cells: a fixed 32-pixel square with a texture and a color, drawn at its grid
 * position. A cell is impassable unless a subclass overrides canMoveOver.
 */
package ld31.level.tile;

import ld31.graphics.RenderHelper;
import ld31.graphics.Texture;
import ld31.level.GameObject;
import ld31.level.Level;

public abstract class Tile extends GameObject {

	public static final int size = 32;

	protected final Texture texture;
	/**
	 * Border or identity color, which exits and players compare to find a match.
	 */
	public final int color;

	public Tile(Level level, int x, int y, Texture texture, int color) {
		super(level, x, y, size, size);
		this.texture = texture;
		this.color = color;
	}

	@Override
	public void tick() {
	}

	@Override
	public void render(int xOffset, int yOffset, int[] pixels, int clip) {
		RenderHelper.render(texture, xOffset + x * size, yOffset + y * size, pixels, clip);
		RenderHelper.drawTileBounds(level, this, xOffset, yOffset, pixels, clip);
	}

	/**
	 * Neighbors count as connected only when they are of exactly the same class.
	 */
	public boolean drawConnected(Tile t) {
		if (t.getClass() == this.getClass())
			return true;
		return false;
	}

	public boolean canMoveOver(int color) {
		return false;
	}
}
