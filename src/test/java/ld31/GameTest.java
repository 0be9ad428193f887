/*
 * Drives the game through its shared static state and the level's tick loop to check sliding,
 * stepping, player switching, exits, level changes, muting and level generation. setUp resets the
 * static Input keys, level-transition flags and mute flag, because they outlive any one Game, and
 * installs a hit-wall Sound that only counts plays. plainLevel then swaps in a known layout. Tests
 * hold keys in Input.keys or call Input.keyPressed, advance with tick or game.tick, and assert
 * positions and flags.
 */
package ld31;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.KeyEvent;
import java.time.Duration;
import java.util.Arrays;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import ld31.level.Level;
import ld31.level.tile.ExitTile;
import ld31.level.tile.GroundTile;
import ld31.level.tile.PlayerTile;
import ld31.level.tile.Tile;
import ld31.level.tile.WallTile;

class GameTest {

	private Game game;
	private Level level;
	private int wallSounds;

	@BeforeEach
	void setUp() {
		Arrays.fill(Input.keys, false);
		Game.newLevel = false;
		Game.newLevelAnim = 0;
		Sound.mute = false;
		// Start.game is set too, so code that reaches the game through Start sees this instance.
		game = Start.game = new Game();
		// Installed before any tick, so each wall stop increments wallSounds instead of playing
		// audio.
		Sound.hitWall = new Sound("/hitWall.wav") {
			@Override
			public void play() {
				wallSounds++;
			}
		};
	}

	// Open ground with three idle players in column 2, rows 5, 8 and 11; the first is active.
	private void plainLevel() {
		level = game.level;
		level.tiles = new Tile[Level.width][Level.height];
		for (int i = 0; i < Level.width; i++)
			for (int j = 0; j < Level.height; j++)
				level.tiles[i][j] = new GroundTile(level, i, j);
		level.players = new PlayerTile[] { new PlayerTile(level, 2, 5, 0x00ff00, 0x007f00), new PlayerTile(level, 2, 8, 0x0000ff, 0x00007f), new PlayerTile(level, 2, 11, 0xffffff, 0x7f7f7f) };
		level.player = level.players[0];
		level.player.active = true;
		level.currentPlayer = 0;
		level.playersLeft = 3;
	}

	/**
	 * Ticks only the level, so game-level transition logic is left out.
	 */
	private void tick(int times) {
		for (int i = 0; i < times; i++)
			level.tick();
	}

	private KeyEvent key(int code) {
		return new KeyEvent(game, KeyEvent.KEY_PRESSED, 0, 0, code, KeyEvent.CHAR_UNDEFINED);
	}

	@Test
	void startRendersLevelSidebarAndPlayers() throws Exception {
		for (int i = 0; i < 60; i++)
			game.tick();
		game.renderGame();
		// pixels is private on Game, so reflection reads the frame that renderGame just drew.
		java.lang.reflect.Field field = Game.class.getDeclaredField("pixels");
		field.setAccessible(true);
		int[] pixels = (int[]) field.get(game);

		// The level is drawn at x 284 and the sidebar at x 14, both starting at row 14, with
		// 32-pixel tiles; the pixel at the level's top-left corner must be 0.
		assertEquals(0xaa0000, pixels[284 + 100 * Game.width]);
		assertEquals(0xaa0000, pixels[284 + 300 + (14 + Level.realHeight - 1) * Game.width]);
		assertEquals(0, pixels[284 + 14 * Game.width]);
		assertEquals(0xaa0000, pixels[14 + 100 * Game.width]);
		assertEquals(0xaa0000, pixels[14 + Sidebar.realWidth - 1 + 100 * Game.width]);
		for (PlayerTile p : game.level.players) {
			int pixel = pixels[284 + p.x * 32 + (14 + p.y * 32 + 10) * Game.width];
			// Masking keeps only the high bit of each channel, so for player color 0x00ff00 the
			// pixel passes if bit 0x008000 is set.
			assertEquals(p.color & 0x808080, pixel & p.color & 0x808080, "outline of player " + Integer.toHexString(p.color));
		}
	}

	@Test
	void slideStopsBeforeWallWithSound() {
		plainLevel();
		// Holding D slides from column 2 and stops at 7, beside the wall, playing the sound once.
		level.tiles[8][5] = new WallTile(level, 8, 5);
		Input.keys[KeyEvent.VK_D] = true;
		tick(100);
		assertEquals(7, level.player.x);
		assertEquals(5, level.player.y);
		assertEquals(0, level.player.animX);
		assertEquals(1, wallSounds);
	}

	@Test
	void shiftStepsOneTileWithoutSound() {
		plainLevel();
		// One tick with shift and right moves exactly one tile, from column 2 to 3; releasing
		// right stops further moves.
		Input.keys[KeyEvent.VK_SHIFT] = true;
		Input.keys[KeyEvent.VK_RIGHT] = true;
		tick(1);
		Input.keys[KeyEvent.VK_RIGHT] = false;
		tick(100);
		assertEquals(3, level.player.x);
		assertEquals(0, level.player.animX);
		assertEquals(0, wallSounds);
	}

	@Test
	void blockedFirstStepLeavesPlayerIdle() {
		plainLevel();
		// From column 0, left leaves the grid and down meets the wall at row 6, so neither key may
		// move or animate the player.
		level.players[0].x = 0;
		level.tiles[0][6] = new WallTile(level, 0, 6);
		for (int k : new int[] { KeyEvent.VK_LEFT, KeyEvent.VK_S }) {
			Input.keys[k] = true;
			tick(2);
			Input.keys[k] = false;
			assertEquals(0, level.player.x);
			assertEquals(5, level.player.y);
			assertEquals(0, level.player.animX + level.player.animY);
		}
	}

	@Test
	void qAndESwitchPlayerSkippingReadyOnes() {
		plainLevel();
		// Q from player 0 passes ready player 2 backward to player 1, and E from player 1 passes
		// it forward to player 0.
		level.players[2].ready = true;
		level.playersLeft = 2;
		Input input = new Input();
		input.keyPressed(key(KeyEvent.VK_Q));
		tick(2);
		assertSame(level.players[1], level.player);
		assertTrue(level.players[1].active);
		assertFalse(level.players[0].active);
		input.keyPressed(key(KeyEvent.VK_E));
		tick(2);
		assertSame(level.players[0], level.player);
		assertFalse(level.players[1].active);
	}

	@Test
	void playerEntersOwnExitPassingOthers() {
		plainLevel();
		ExitTile other = new ExitTile(level, 4, 5, 0x0000ff, 0x00007f);
		ExitTile own = new ExitTile(level, 6, 5, 0x00ff00, 0x007f00);
		level.tiles[4][5] = other;
		level.tiles[6][5] = own;
		PlayerTile player = level.player;
		// Right slides past the exit at column 4, which has another color, to the player's own
		// exit at 6; playersLeft drops from 3 to 2 and control goes to player 1.
		Input.keys[KeyEvent.VK_RIGHT] = true;
		tick(100);
		assertTrue(player.ready);
		assertTrue(own.ready);
		assertFalse(other.ready);
		assertEquals(2, level.playersLeft);
		assertSame(level.players[1], level.player);

		// Arriving while the user steers another player leaves control with that player.
		plainLevel();
		level.tiles[6][5] = new ExitTile(level, 6, 5, 0x00ff00, 0x007f00);
		// Right is still held from the first half, so player 0 reaches its exit while E has
		// already moved control to player 1.
		Input.keys[KeyEvent.VK_E] = true;
		tick(100);
		assertTrue(level.players[0].ready);
		assertSame(level.players[1], level.player);
	}

	@Test
	void completedLevelFadesToNewLevel() {
		plainLevel();
		// One game tick should set newLevel; the loop then waits up to 60 ticks for a new level,
		// after which the fade-in count restarts.
		Game.newLevelAnim = 1;
		for (PlayerTile p : level.players)
			p.ready = true;
		level.playersLeft = 0;
		game.tick();
		assertTrue(Game.newLevel);
		for (int i = 0; i < 60 && game.level == level; i++)
			game.tick();
		assertNotSame(level, game.level);
		assertFalse(Game.newLevel);
		assertEquals(0, Game.newLevelAnim);
		game.tick();
		assertTrue(Game.newLevelAnim > 0);
	}

	@Test
	void deleteMakesNewLevelAndMTogglesMute() {
		Level old = game.level;
		Input input = new Input();
		// Press events alone, with no release, must act and leave neither key held.
		input.keyPressed(key(KeyEvent.VK_DELETE));
		game.tick();
		assertNotSame(old, game.level);
		input.keyPressed(key(KeyEvent.VK_M));
		assertTrue(Sound.mute);
		input.keyPressed(key(KeyEvent.VK_M));
		assertFalse(Sound.mute);
		assertFalse(Input.keys[KeyEvent.VK_DELETE] || Input.keys[KeyEvent.VK_M]);
	}

	@Test
	void switchingWithNoPlayerLeftReturns() {
		plainLevel();
		for (PlayerTile p : level.players)
			p.ready = true;
		level.playersLeft = 0;
		// The preemptive timeout fails the test if switching loops forever with every player
		// ready.
		assertTimeoutPreemptively(Duration.ofSeconds(2), () -> {
			level.nextPlayer();
			level.prevPlayer();
		});
		assertEquals(0, level.currentPlayer);
	}

	@Test
	void generatedLevelsFollowTheRules() {
		for (int n = 0; n < 50; n++) {
			Level l = new Level();
			assertTrue(l.players.length >= 3 && l.players.length <= 6);
			for (int i = 0; i < l.players.length; i++) {
				PlayerTile p = l.players[i];
				assertTrue(p.color != 0xff0000 && p.color != 0);
				for (int j = 0; j < i; j++)
					assertNotEquals(l.players[j].color, p.color);
				assertTrue(l.tiles[p.x][p.y].canMoveOver(p.color));
				int exits = 0;
				for (Tile[] column : l.tiles)
					for (Tile t : column)
						if (t instanceof ExitTile && t.color == p.color) {
							exits++;
							// Each exit must share neither row nor column with its player's start.
							assertTrue(t.x != p.x && t.y != p.y);
						}
				assertEquals(1, exits);
			}
		}
	}
}
