/*
 * A colored piece that slides from tile to tile. setDirection starts a move only when the piece is
 * idle. tick advances an accelerating pixel offset and commits the step when it reaches a full
 * tile. render draws at the tile position plus that offset. Reaching its own exit eases the piece
 * in, marks both the piece and the exit ready, and hands control to another player.
 */
package ld31.level.tile;

import java.awt.event.KeyEvent;

import ld31.Input;
import ld31.Sound;
import ld31.graphics.RenderHelper;
import ld31.graphics.Texture;
import ld31.level.Level;

public class PlayerTile extends Tile {

	public final int innerColor;
	public int animX, animY, dx, dy;
	public int exitAnim = -1;
	/**
	 * -1 means idle. Values 0 to 3 mean right, up, left and down.
	 */
	private int dir = -1;
	private int speed;
	public boolean shiftMove;
	public boolean active;
	public boolean ready;

	public PlayerTile(Level level, int x, int y, int border, int innerColor) {
		super(level, x, y, Texture.player, border);
		this.innerColor = innerColor;
	}

	public void setDirection(int newDir) {
		if (dir == -1) {
			// Holding Shift when a move starts limits that move to a single tile.
			shiftMove = Input.keys[KeyEvent.VK_SHIFT];
			this.dir = newDir;
			dx = dir == 0 ? 1 : dir == 2 ? -1 : 0;
			dy = dir == 3 ? 1 : dir == 1 ? -1 : 0;
			speed = 1;
			// A move into the edge or into a blocked tile is dropped at once, so tick's neighbor
			// lookup always stays inside the grid.
			if (x + dx < 0 || x + dx >= Level.width || y + dy < 0 || y + dy >= Level.height || !level.tiles[x + dx][y + dy].canMoveOver(color)) {
				shiftMove = false;
				dir = -1;
			}
		}
	}

	public void tick() {
		super.tick();
		if (dir != -1) {
			if (dx != 0)
				animX += speed;
			if (dy != 0)
				animY += speed;

			Tile tile = level.tiles[x + dx][y + dy];
			if (tile instanceof ExitTile) {
				if (((ExitTile) tile).color == color) {
					exitAnim = Math.max(animX, animY);
					// Speed shrinks as the piece sinks in: at exitAnim 20, speed is floor(12 / 4)
					// = 3, then 4 after the increment below.
					speed = (int) Math.floor((size - exitAnim) / 4f);
					if (speed < 0)
						speed = 0;

					// Once fully inside, the player finishes. If it was the selected player,
					// selection moves on.
					if (exitAnim >= size) {
						dir = -1;
						exitAnim = -1;
						this.ready = true;
						((ExitTile) tile).ready = true;
						level.playersLeft--;
						if (active)
							level.nextPlayer();
					}
				}
			}

			// Speed gains one pixel per tick, up to 16.
			if (speed < 16)
				speed++;

			if (animX >= size || animY >= size) {
				// Overshoot carries into the next tile: animX 36 becomes 4.
				animX %= size;
				animY %= size;

				x += dx;
				y += dy;

				// Movement stops on a Shift move, or when the next tile is out of bounds or
				// impassable. The hit sound plays only for an ordinary stop before finishing.
				if (shiftMove || x + dx < 0 || x + dx >= Level.width || y + dy < 0 || y + dy >= Level.height || !level.tiles[x + dx][y + dy].canMoveOver(color)) {
					animX = animY = 0;
					dir = -1;
					if (!shiftMove && !ready)
						Sound.hitWall.play();
					shiftMove = false;
				}
			}
		}
	}
	
	public void renderAt(int xOffset, int yOffset, int[] pixels, int clip) {
		// Only the selected player gets a fill. Its alpha falls from 1 as exitAnim grows toward
		// 32.
		if (active) {
			if (exitAnim == -1)
				RenderHelper.render(texture, xOffset, yOffset, pixels, clip, -1, innerColor);
			else
				RenderHelper.blend(texture, xOffset, yOffset, pixels, clip, -1, innerColor, 1 - exitAnim / 32f, 1);
		}

		int end = size - 1;
		// Borders fade with the exit and drop to 0.65 for unselected players: at exitAnim 16, an
		// unselected border uses 0.5 times 0.65 = 0.325.
		for (int i = 1; i < end; i++)
			pixels[(xOffset) + (yOffset + i) * clip] = RenderHelper.blendPixel(pixels[(xOffset) + (yOffset + i) * clip], color, 1, (1 - exitAnim / 32f) * (active ? 1 : 0.65f));
		for (int i = 1; i < end; i++)
			pixels[(xOffset + size - 1) + (yOffset + i) * clip] = RenderHelper.blendPixel(pixels[(xOffset + size - 1) + (yOffset + i) * clip], color, 1, (1 - exitAnim / 32f) * (active ? 1 : 0.65f));

		end = size - 1;
		for (int i = 1; i < end; i++)
			pixels[(xOffset + i) + (yOffset) * clip] = RenderHelper.blendPixel(pixels[(xOffset + i) + (yOffset) * clip], color, 1, (1 - exitAnim / 32f) * (active ? 1 : 0.65f));
		for (int i = 1; i < end; i++)
			pixels[(xOffset + i) + (yOffset + size - 1) * clip] = RenderHelper.blendPixel(pixels[(xOffset + i) + (yOffset + size - 1) * clip], color, 1, (1 - exitAnim / 32f) * (active ? 1 : 0.65f));
	}

	@Override
	public void render(int xOffset, int yOffset, int[] pixels, int clip) {
		// dx and dy supply the sign, so moving left or up shifts the drawing backwards by the
		// offset.
		renderAt(xOffset + x * size + animX * this.dx, yOffset + y * size + animY * this.dy, pixels, clip);
	}
}
