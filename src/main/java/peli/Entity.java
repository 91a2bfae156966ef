package peli;

public class Entity {
	public float xx;
	public float yy;
	protected Atom[][] rep;
	protected int current;
	boolean willBeDrawn;
	boolean checkCollisions;
	
	public Atom[] getRep()
	{
		return rep[current];
	}
	
	/**
	 * The placeholder sprite: one frame, a filled block of atoms in one colour, centred on 0,0.
	 */
	void makeBlock(int halfX, int halfY, byte[] color)
	{
		rep = new Atom[1][(2*halfX+1)*(2*halfY+1)];
		int i = 0;
		for(int x = -halfX; x <= halfX; x++)
		{
			for(int y = -halfY; y <= halfY; y++)
			{
				rep[0][i++] = new Atom(x, y, color);
			}
		}
	}
}
