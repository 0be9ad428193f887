/*
 * Entry point that builds a fixed-size window around a Game canvas. It publishes both in static
 * fields, attaches the Input key listener, shows the window and then starts the game thread.
 */
package ld31;

import javax.swing.JFrame;

public class Start extends JFrame {

	private static final long serialVersionUID = 1L;

	public static JFrame frame;
	public static Game game;
	
	public Start() {
		super("For the exit");
		
		frame = this;
		add(game = new Game());
		
		setResizable(false);
		pack();
		setLocationRelativeTo(null);
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		
		Input input = new Input();
		game.addKeyListener(input);
		
		setVisible(true);
		
		game.start();
	}
	
	public static void main(String[] args) {
		new Start();
	}
	
}
