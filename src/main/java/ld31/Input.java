package ld31;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

public class Input implements KeyListener {
	
	public static boolean[] keys = new boolean[128];
	
	public void keyPressed(KeyEvent e) {
		int key = e.getKeyCode();
		
		// Delete asks Game.tick to reload the level on the game thread and M toggles mute; neither is
		// stored in keys.
		if (key == KeyEvent.VK_DELETE) {
			Start.game.reloadLevel = true;
		} else if (key == KeyEvent.VK_M) {
			Sound.mute = !Sound.mute;
		} else if (key < keys.length) keys[key] = true;
	}
	
	public void keyReleased(KeyEvent e) {
		int key = e.getKeyCode();
		
		if (key < keys.length) keys[key] = false;
	}
	
	public void keyTyped(KeyEvent e) {
	}
	
}
