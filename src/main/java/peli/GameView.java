/*
 * Renders a frame with OpenGL points, scaled by zoomlevel. Residue atoms are drawn first in world
 * coordinates. Each visible entity follows at its position and alpha, with its atoms wrapped
 * across screen edges just for the draw and then restored. Labels come last and are advanced by
 * their own Live call during drawing.
 */
package peli;

import GUI.DrawingTools;

import java.util.ArrayList;
import java.util.Random;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL14;

public class GameView {
	 
	ArrayList<Label> labels;
	ArrayList<GameEntity> gameEntities;
	ArrayList<Atom> residues;
	byte alpha = -127;
	Random rand;
	int xsize;
	int zoomlevel = 1;
	
	GameView(int xsize, int zoomlevel)
	{
		labels = new ArrayList<Label>();
		rand = new Random();
		this.xsize = xsize;
		this.zoomlevel = zoomlevel;
	}
	public void setResidues(ArrayList<Atom> aa)
	{
		this.residues = aa;
	}
	
	public void setLabels(ArrayList<Label> ae)
	{
		this.labels = ae;
	}
	
	public void setEntities(ArrayList<GameEntity> allEntities)
	{
		this.gameEntities = allEntities;
	}
	
	/**
	 * Removes every label whose text equals s; stepping j back keeps the next element from being
	 * skipped after a removal.
	 */
	public boolean removeLabel(String s)
    {
    	boolean palautus = false;
    	for(int j = 0; j < labels.size(); j++)
    	{
    		if(labels.get(j).text.equals(s))
    		{
    			this.labels.remove(j);
    			j--;
    			palautus = true;
    		}
    	}
    	return palautus;
    }
	
	public void drawMe() 
	{	    
		
		this.drawAtoms(residues);
		// Point size matches the zoom so scaled pixels leave no gaps.
		GL11.glPointSize(zoomlevel);
		for(GameEntity e: gameEntities)
		{
			if(e.willBeDrawn)
			{
				// Wrap atoms across edges for drawing, then restore their offsets so game logic
				// sees them unchanged.
				e.checkScreenOverflow(true);
				drawAtoms(e.getRep(),e.getAlpha(),(int)e.xx,(int)e.yy);
				e.checkScreenOverflow(false);
			}
    	
		}		
    	
    	for(Label l:labels)
    	{
    		l.Live();
    		if(l.willBeDrawn == false)continue;
    		
    		
    		// Tactical display labels follow their owner's position unless leftSide is set.
    		if(l.isPartOfTactDisplay)
    		{
    			if(!l.leftSide)
    			{
    				drawAtoms(l.getRep(),l.getAlpha(),(int)(l.xadd+l.owner.xx),(int)(l.yadd+l.owner.yy));
    			}
    			else
    			{
    				drawAtoms(l.getRep(),l.getAlpha(),(int)(l.xadd+l.xx),(int)(l.yadd+l.yy));
    			}
    		}
    		else
    		{	
    			drawAtoms(l.getRep(),l.getAlpha(),(int)l.xx,(int)l.yy);
    		}
    	}
		
	}
	
	/**
	 * Plots four yellow pixels at the corners (±x, ±y).
	 */
	private void drawBoundingBox(int x,int y)
	{
		
		
		GL11.glColor3f(1.0f,1.0f,0.0f);
		GL11.glBegin(GL11.GL_POINTS);
    	DrawingTools.drawPixel(x,y);
    	DrawingTools.drawPixel(x,-y);
    	DrawingTools.drawPixel(-x,y);
    	DrawingTools.drawPixel(-x,-y);
    	GL11.glEnd();
    	
	}
	
	/**
	 * Scale before translate means x and y are in world units. Constant-alpha blending applies one
	 * alpha to the whole shape, and atoms whose screen x reaches xsize are skipped.
	 */
	private void drawAtoms(Atom[] rep, float alpha,int x, int y)
	{
		GL11.glPushMatrix();
		GL11.glScalef(zoomlevel,zoomlevel,0.0f);
		GL11.glTranslatef(x,y,0.0f);
		
		GL11.glEnable(GL11.GL_BLEND);
		GL14.glBlendColor(0.0f,0.0f,0.0f,alpha);
		GL11.glBlendFunc(GL11.GL_CONSTANT_ALPHA,GL11.GL_ONE_MINUS_CONSTANT_ALPHA);
		GL11.glBegin(GL11.GL_POINTS);
    	for(Atom a: rep)
    	{
    		if(a.x_coord + x <xsize)
    		{
				GL11.glColor3b(a.getColor()[0],a.getColor()[1],a.getColor()[2]);
				DrawingTools.drawPixel((int)a.x_coord,(int)a.y_coord);
    		}
    	}
    	GL11.glEnd();
    	GL11.glDisable(GL11.GL_BLEND);
    	GL11.glPopMatrix();
	}
	/**
	 * Residue atoms use absolute world coordinates with no translation or blending.
	 */
	private void drawAtoms(ArrayList<Atom> rep)
	{
		GL11.glPushMatrix();
		GL11.glScalef(zoomlevel,zoomlevel,0.0f);
		GL11.glBegin(GL11.GL_POINTS);
    	for(Atom a: rep)
    	{
			GL11.glColor3b(a.getColor()[0],a.getColor()[1],a.getColor()[2]);
			DrawingTools.drawPixel((int)a.x_coord,(int)a.y_coord);
    		
    	}
    	GL11.glEnd();
    	GL11.glPopMatrix();
	}
	

}
