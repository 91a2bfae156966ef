/*
 * Turns a line of text into a one-frame sprite of white atoms at a point; Main and Model put such
 * labels in the model's label list to be drawn.
 */
package peli;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

import org.lwjgl.Sys;

public class Label extends GameEntity {
	String text;
	boolean isPartOfTactDisplay = false;
	boolean leftSide = false;
	float xadd;
	float yadd;
	GameEntity owner;
	
	/**
	 * The text is drawn into a small image and every lit pixel becomes one white atom.
	 */
	Label(String text, float x, float y)
	{
		super();
		this.text = text;
		this.xx = x;
		this.yy = y;
		// Starts the label's own clock, which its inherited life and fading run from.
		lastTime = Sys.getTime();
		// Six pixels a character plus one, nine rows high; a binary image leaves each pixel black
		// or lit.
		BufferedImage image = new BufferedImage(6*text.length()+1, 9, BufferedImage.TYPE_BYTE_BINARY);
		Graphics g = image.getGraphics();
		g.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 9));
		g.drawString(text, 0, 8);
		ArrayList<Atom> atoms = new ArrayList<Atom>();
		for(int i = 0; i < image.getWidth(); i++)
		{
			for(int j = 0; j < image.getHeight(); j++)
			{
				// Atom coordinates are pixel offsets from xx, yy.
				if(image.getRGB(i, j) != 0xff000000)
				{
					atoms.add(new Atom(i, j, new byte[]{127, 127, 127}));
				}
			}
		}
		rep = new Atom[][]{atoms.toArray(new Atom[0])};
	}
}
