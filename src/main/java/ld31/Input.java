package ld31;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

public class Input implements KeyListener {
	
	public static boolean[] keys = new boolean[128];
	
	public void keyPressed(KeyEvent e) {
		int key = e.getKeyCode();
		
		// Delete (127) asks Game.tick to reload the level on the game thread and M (77) toggles mute;
		// neither is stored in keys.
		if (key == 127) {
			Start.game.reloadLevel = true;
		} else if (key == 77) {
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
