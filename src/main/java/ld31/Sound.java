/*
 * Wraps an audio clip from the /sound classpath folder; play restarts it from the beginning unless
 * the global mute flag is set.
 */
package ld31;

import java.applet.Applet;
import java.applet.AudioClip;

public class Sound {
	
	public static Sound hitWall;
	
	public static void init() {
		hitWall = new Sound("/hitWall.wav");
	}
	
	public static boolean mute = false;
	
	private AudioClip clip;
	
	public Sound(String path) {
		clip = Applet.newAudioClip(Sound.class.getResource("/sound" + path));
	}
	
	public void play() {
		if (mute) return;
		
		clip.stop();
		clip.play();
	}
	
	public void stop() {
		clip.stop();
	}
	
}
