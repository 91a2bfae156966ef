package peli;

public class Atom {
	public float x_coord;
	public float y_coord;
	public int temperature;
	private byte[] color;
	private float xVector;
	private float yVector;
	
	Atom(float x, float y, byte[] color)
	{
		this.x_coord = x;
		this.y_coord = y;
		this.color = color;
	}
	
	public byte[] getColor()
	{
		return color;
	}
	
	/**
	 * Red comes first, then green, then blue: 2000 is white, 500 orange, 200 red, and below 60
	 * a dim red that still shows. A new array, since atoms may share their first colour.
	 */
	public void setColorToTheTemperature()
	{
		color = new byte[]{heat(temperature/2, 30), heat((temperature-300)/4, 0), heat((temperature-800)/4, 0)};
	}
	
	private static byte heat(int value, int least)
	{
		return (byte)Math.max(least, Math.min(127, value));
	}
	
	public float getXVector()
	{
		return xVector;
	}
	
	public void setXVector(float x)
	{
		this.xVector = x;
	}
	
	public float getYVector()
	{
		return yVector;
	}
	
	public void setYVector(float y)
	{
		this.yVector = y;
	}
}
