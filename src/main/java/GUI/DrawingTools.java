package GUI;

import org.lwjgl.opengl.GL11;

public class DrawingTools {
	/**
	 * One vertex, inside the caller's glBegin(GL_POINTS).
	 */
	public static void drawPixel(int x, int y)
	{
		GL11.glVertex2i(x, y);
	}
}
