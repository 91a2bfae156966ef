/*
 * Starts the game: loads a level into a Model, opens a window four times the field size and runs a
 * loop at up to 60 frames a second. Each pass reads the keyboard, keeps the shields and power
 * labels current, advances the model and draws it through GameView. Closing the window or pressing
 * Escape ends the loop, after which the display and OpenAL are released.
 */
package peli;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;

import org.lwjgl.input.Keyboard;
import org.lwjgl.openal.AL;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.DisplayMode;
import org.lwjgl.opengl.GL11;

public class Main {
	/**
	 * The level file is the one argument, else the shipped level.
	 */
	public static void main(String[] args) throws Exception
	{
		BufferedReader level = new BufferedReader(args.length > 0 ? new FileReader(args[0]) : new InputStreamReader(Main.class.getResourceAsStream("/level.txt")));
		Model model = new Model(level);
		int zoomlevel = 4;
		int width = model.getXsize()*zoomlevel;
		int height = model.getYsize()*zoomlevel;
		Display.setDisplayMode(new DisplayMode(width, height));
		Display.setTitle("peli");
		Display.create();
		GL11.glMatrixMode(GL11.GL_PROJECTION);
		// Window pixels with y growing downward; a 200 by 150 field at zoom 4 gives 800 by 600.
		GL11.glOrtho(0, width, height, 0, 1, -1);
		GL11.glMatrixMode(GL11.GL_MODELVIEW);
		
		GameView view = new GameView(model.getXsize(), zoomlevel);
		view.setEntities(model.entities);
		view.setLabels(model.labels);
		view.setResidues(model.residues);
		Player player = model.getPlayer(1);
		String shieldsText = "";
		String powershotsText = "";
		
		while(!Display.isCloseRequested() && !Keyboard.isKeyDown(Keyboard.KEY_ESCAPE))
		{
			// Held arrows give -1, 0 or 1 an axis; opposite keys held together cancel to 0.
			player.xVector = (Keyboard.isKeyDown(Keyboard.KEY_RIGHT) ? 1 : 0) - (Keyboard.isKeyDown(Keyboard.KEY_LEFT) ? 1 : 0);
			player.yVector = (Keyboard.isKeyDown(Keyboard.KEY_DOWN) ? 1 : 0) - (Keyboard.isKeyDown(Keyboard.KEY_UP) ? 1 : 0);
			// Presses come as events, so one press of space fires one bullet however long it is
			// held.
			while(Keyboard.next())
			{
				if(Keyboard.getEventKeyState() && Keyboard.getEventKey() == Keyboard.KEY_SPACE)
				{
					model.addPlayerBullet();
				}
				if(Keyboard.getEventKeyState() && Keyboard.getEventKey() == Keyboard.KEY_P)
				{
					model.togglePause();
					// Removing the PAUSED label when one is shown, else adding it, keeps the label
					// in step with the toggle.
					if(!view.removeLabel("PAUSED"))
					{
						model.labels.add(new Label("PAUSED", 82, 70));
					}
				}
			}
			// The label is rebuilt only when its text changes, and the old one is found again by
			// that text.
			if(!shieldsText.equals("" + player.getShields()))
			{
				view.removeLabel(shieldsText);
				shieldsText = "" + player.getShields();
				// Shields ride beside the player at offset 6, -4; the power count stays fixed at
				// 2, 2.
				model.labels.add(tactLabel(shieldsText, player, false, 6, -4));
			}
			if(!powershotsText.equals("POWER " + player.shot2Amount))
			{
				view.removeLabel(powershotsText);
				powershotsText = "POWER " + player.shot2Amount;
				model.labels.add(tactLabel(powershotsText, player, true, 2, 2));
			}
			// Model first, then clear and draw, so each frame shows the state just computed.
			model.update();
			GL11.glClear(GL11.GL_COLOR_BUFFER_BIT);
			view.drawMe();
			Display.update();
			Display.sync(60);
		}
		Display.destroy();
		AL.destroy();
	}
	
	/**
	 * A tact display label: beside its owner, or at a fixed place on the left side.
	 */
	private static Label tactLabel(String text, GameEntity owner, boolean leftSide, float x, float y)
	{
		Label l = new Label(text, leftSide ? x : 0, leftSide ? y : 0);
		l.isPartOfTactDisplay = true;
		l.owner = owner;
		l.leftSide = leftSide;
		l.xadd = leftSide ? 0 : x;
		l.yadd = leftSide ? 0 : y;
		return l;
	}
}
