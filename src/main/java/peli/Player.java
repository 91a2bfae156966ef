/*
 * The player's ship: a green 7 by 5 block with 1000 shields, bounded by the model's field size,
 * counting its hits and power shots.
 */
package peli;

public class Player extends GameEntity {
	int howManyHits = 0;
	int shot2Amount = 0;
	
	Player(float x, float y, Model model)
	{
		super();
		super.type = "Player1";
		world = model;
		this.xx = x;
		this.yy = y;
		this.xsize = model.getXsize();
		this.ysize = model.getYsize();
		this.xborder = xsize;
		this.yborder = ysize;
		this.shields = 1000;
		makeBlock(3, 2, new byte[]{40, 127, 40});
		setCoordLimits(3, 2);
	}
	
	public void addShot2Amount()
	{
		shot2Amount++;
	}
}
