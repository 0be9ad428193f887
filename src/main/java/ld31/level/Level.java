/*
 * Builds a random grid of walls, floor, colored players and matching exits from a seed. Each tick
 * it steers the selected player from the keyboard, advances unfinished players, and signals a new
 * level once all have reached their exits. The constructor runs generation first, so tiles and
 * players exist before a player is selected and before Sidebar is built. The nextSeed field links
 * levels: each generation stores the next seed drawn from its own Random. currentPlayer, player
 * and the active flags are kept in step through nextPlayer and prevPlayer, which PlayerTile also
 * calls when the selected player finishes.
 */
package ld31.level;

import java.awt.event.KeyEvent;
import java.util.Random;

import ld31.Game;
import ld31.Input;
import ld31.Sidebar;
import ld31.graphics.RenderHelper;
import ld31.level.tile.ExitTile;
import ld31.level.tile.GroundTile;
import ld31.level.tile.PlayerTile;
import ld31.level.tile.Tile;
import ld31.level.tile.WallTile;

public class Level {

	public static final int width = 20;
	public static final int height = 16;
	public static final int xOff = 284;
	public static final int yOff = 14;
	public static final int realWidth = width * Tile.size;
	public static final int realHeight = height * Tile.size;

	/**
	 * Shared across levels. It is drawn once at class load and replaced at the end of every
	 * generate, so the whole sequence of levels follows from this first value.
	 */
	private static long nextSeed = Game.mainRandom.nextLong();

	public Tile[][] tiles;
	public PlayerTile[] players;
	public PlayerTile player;
	public int currentPlayer = 0;
	/**
	 * Counts players not yet ready. PlayerTile decrements it when one finishes, and zero ends the
	 * level.
	 */
	public int playersLeft;

	private Sidebar sidebar;

	public Level() {
		this.generate(nextSeed);
		this.playersLeft = players.length;
		this.player = players[0];
		this.player.active = true;

		this.sidebar = new Sidebar(this);
	}

	private void generate(long randSeed) {
		RenderHelper.newLevelFade = false;
		Random rand = new Random(randSeed);

		this.tiles = new Tile[width][height];

		// generate tiles
		for (int j = 0; j < height; j++) {
			for (int i = 0; i < width; i++) {
				// A cell becomes a wall when the draw exceeds 0.7, so about 30 percent of cells
				// are walls.
				tiles[i][j] = rand.nextDouble() > 0.7 ? new WallTile(this, i, j) : new GroundTile(this, i, j);
			}
		}

		// generate players
		players = new PlayerTile[rand.nextInt(4) + 3];
		// There are between 3 and 6 players, since nextInt(4) gives 0 to 3.
		for (int i = 0; i < players.length; i++) {
			// generate a color that is neither red, black nor used by another player
			int c;
			colorGen: while (true) {
				// Each channel is fully on or fully off, giving 8 colors. Removing red and black
				// leaves 6, which is enough for the largest team of 6, so this loop ends.
				c = (rand.nextBoolean() ? 0xff : 0x0) << 16 | (rand.nextBoolean() ? 0xff : 0x0) << 8 | (rand.nextBoolean() ? 0xff : 0x0);
				if (c == 0xff0000 || c == 0x000000)
					continue colorGen;

				for (int j = 0; j < i; j++) {
					if (players[j].color == c)
						continue colorGen;
				}
				break;
			}

			gen: while (true) {
				// gen player tile
				int x = rand.nextInt(width);
				int y = rand.nextInt(height);

				// The start must be passable for this color and must not already be held by an
				// earlier player.
				if (!tiles[x][y].canMoveOver(c))
					continue gen;

				for (int j = 0; j < i; j++) {
					if (players[j].x == x && players[j].y == y)
						continue gen;
				}

				players[i] = new PlayerTile(this, x, y, c, RenderHelper.blendPixel(c, 0.5f));

				// The exit is kept off the player's row and column, so it never lies in a straight
				// line from the start, and it never replaces an earlier exit.
				do {
					x = rand.nextInt(width);
					y = rand.nextInt(height);
				} while (x == players[i].x || y == players[i].y || tiles[x][y] instanceof ExitTile);
				// The exit's border carries the player's color, which PlayerTile compares to
				// decide when that player is done.
				tiles[x][y] = new ExitTile(this, x, y, c, RenderHelper.blendPixel(c, 0.5f));

				break;
			}
		}

		RenderHelper.newLevelFade = true;
		nextSeed = rand.nextLong();
	}

	public void nextPlayer() {
		// With no unfinished players every one is ready, and the loop below would never end.
		if (playersLeft == 0)
			return;
		do {
			currentPlayer++;
			// Wraps forward: with 4 players, index 3 goes to 0.
			currentPlayer %= players.length;
			// Ready players are passed over, so the selection lands on the next unfinished one.
			player.active = false;
			player = players[currentPlayer];
			player.active = true;
		} while (player.ready);
	}

	public void prevPlayer() {
		if (playersLeft == 0)
			return;
		do {
			// Adding length minus one steps back without a negative remainder: with 4 players, 0
			// plus 3 gives 3.
			currentPlayer += players.length - 1;
			currentPlayer %= players.length;
			player.active = false;
			player = players[currentPlayer];
			player.active = true;
		} while (player.ready);
	}

	public void tick() {
		// Directions are 0 right, 1 up, 2 left and 3 down. PlayerTile ignores them while already
		// moving.
		if (Input.keys[KeyEvent.VK_UP] || Input.keys[KeyEvent.VK_W]) {
			player.setDirection(1);
		}

		if (Input.keys[KeyEvent.VK_DOWN] || Input.keys[KeyEvent.VK_S]) {
			player.setDirection(3);
		}

		if (Input.keys[KeyEvent.VK_LEFT] || Input.keys[KeyEvent.VK_A]) {
			player.setDirection(2);
		}

		if (Input.keys[KeyEvent.VK_RIGHT] || Input.keys[KeyEvent.VK_D]) {
			player.setDirection(0);
		}

		if (Input.keys[KeyEvent.VK_Q]) {
			// Clearing the key makes a held key switch players once rather than on every tick.
			Input.keys[KeyEvent.VK_Q] = false;
			prevPlayer();
		}
		if (Input.keys[KeyEvent.VK_E]) {
			Input.keys[KeyEvent.VK_E] = false;
			nextPlayer();
		}

		for (int i = 0; i < players.length; i++) {
			if (!players[i].ready)
				players[i].tick();
		}

		if (playersLeft == 0) {
			// Game is told to build the next level once the last player has finished.
			Game.newLevel = true;
		}
	}

	public void render(int xOffset, int yOffset, int[] pixels, int clip) {
		RenderHelper.lightCalc = true;
		for (int j = 0; j < height; j++) {
			for (int i = 0; i < width; i++) {
				tiles[i][j].render(xOffset, yOffset, pixels, clip);
			}
		}
		RenderHelper.lightCalc = false;
		RenderHelper.newLevelFade = false;

		// The frame is drawn over the outer tile edges in wall red, with the four corners left
		// black.
		int end = realHeight - 1;
		for (int i = 1; i < end; i++)
			pixels[(xOffset) + (yOffset + i) * clip] = 0xaa0000;
		for (int i = 1; i < end; i++)
			pixels[(xOffset + realWidth - 1) + (yOffset + i) * clip] = 0xaa0000;

		end = realWidth - 1;
		for (int i = 1; i < end; i++)
			pixels[(xOffset + i) + (yOffset) * clip] = 0xaa0000;
		for (int i = 1; i < end; i++)
			pixels[(xOffset + i) + (yOffset + realHeight - 1) * clip] = 0xaa0000;
		pixels[(xOffset) + (yOffset) * clip] = 0x000000;
		pixels[(xOffset + realWidth - 1) + (yOffset) * clip] = 0x000000;
		pixels[(xOffset) + (yOffset + realHeight - 1) * clip] = 0x000000;
		pixels[(xOffset + realWidth - 1) + (yOffset + realHeight - 1) * clip] = 0x000000;

		RenderHelper.newLevelFade = true;
		// Players are drawn after the tiles and the frame so they sit on top. Finished players are
		// not drawn.
		for (int i = 0; i < players.length; i++) {
			if (!players[i].ready)
				players[i].render(xOffset, yOffset, pixels, clip);
		}

		sidebar.render(14, 14, pixels, clip);
	}
}
