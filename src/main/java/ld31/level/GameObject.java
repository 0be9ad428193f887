package ld31.level;

/**
 * Something placed on the level's grid; x and y are tile coordinates.
 */
public abstract class GameObject {

	protected final Level level;
	public int x, y;

	public GameObject(Level level, int x, int y, int width, int height) {
		this.level = level;
		this.x = x;
		this.y = y;
	}

	public abstract void tick();

	public abstract void render(int xOffset, int yOffset, int[] pixels, int clip);
}
