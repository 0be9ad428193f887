/*
 * A goal tile that accepts any walker and stops drawing itself once its matching player arrives.
 * Its border color is the player's color, which PlayerTile compares. Its fill is a half-blended
 * shade.
 */
package ld31.level.tile;

import ld31.graphics.RenderHelper;
import ld31.graphics.Texture;
import ld31.level.Level;

public class ExitTile extends Tile {

	private int innerColor;
	/**
	 * Set by PlayerTile when its player has fully entered. Render then skips the tile.
	 */
	public boolean ready;

	public ExitTile(Level level, int x, int y, int border, int color) {
		super(level, x, y, Texture.exit, border);
		this.innerColor = color;
	}

	@Override
	public boolean canMoveOver(int color) {
		return true;
	}

	@Override
	public void render(int xOffset, int yOffset, int[] pixels, int clip) {
		if (ready)
			return;

		xOffset += x * size;
		yOffset += y * size;

		RenderHelper.render(texture, xOffset, yOffset, pixels, clip, innerColor);

		// Edges are lit per pixel through calcLight, and the corners are skipped.
		int end = size - 1;
		for (int i = 1; i < end; i++)
			pixels[(xOffset) + (yOffset + i) * clip] = RenderHelper.blendPixel(color, RenderHelper.calcLight(x, y, 0, i));
		for (int i = 1; i < end; i++)
			pixels[(xOffset + size - 1) + (yOffset + i) * clip] = RenderHelper.blendPixel(color, RenderHelper.calcLight(x, y, size - 1, i));

		end = size - 1;
		for (int i = 1; i < end; i++)
			pixels[(xOffset + i) + (yOffset) * clip] = RenderHelper.blendPixel(color, RenderHelper.calcLight(x, y, i, 0));
		for (int i = 1; i < end; i++)
			pixels[(xOffset + i) + (yOffset + size - 1) * clip] = RenderHelper.blendPixel(color, RenderHelper.calcLight(x,y,i,size - 1));
	}

}
