/*
 * Per-explosion settings and flags; Model sets timeIsNow once the owning enemy turns to Destroyed.
 */
package peli;

public class Explosion {
	public long timeToLive = 3000;
	public float randomFactorial = 20;
	public float staticFactorial = 10;
	public boolean timeIsNow = false;
	public boolean secondBoom = true;
	public int sampleBufferPos = 0;
	private float massDampening = 0.95f;
	
	public float getMassDampening()
	{
		return massDampening;
	}
}
