/*
 * Base for the things that move, collide and explode in the world. Each one is a set of atoms at
 * offsets from the position xx, yy, with rep[current] as the active set. Movement follows the unit
 * vector times speed, or the raw vector for players. didItHit tests a point against every atom,
 * and youWereHit trades shields between the two colliders. Explode gives atoms outward velocity
 * and heat, coolDown fades the heat, and state, timer and delta drive fading and removal.
 */
package peli;

import java.util.ArrayList;
import java.util.Random;

import org.lwjgl.Sys;

public class GameEntity extends Entity {
	protected int[][] repInt;
	 
	 protected String type;
	 protected float speed;
	 protected int shields;
	 private boolean alive;
	  
	 protected long delta;
	 protected long lastTime;
	 protected int explosionDelay;
	 protected float xVector;
	 protected float yVector;
	 protected String state;
	 protected long timer;
	  
	 boolean indestructable = false;
	 
	 protected Explosion boom;
	 protected float xUnitVector;
	 protected float yUnitVector;
	 protected float length;
	 protected boolean hasFired;
	 protected Model world;
	 protected int xsize;
	 protected int ysize;
	 protected int zoomlevel;
	 
	 boolean deadlyToPlayer;
	 boolean deadlyToEnemies;
	 boolean isBullet;
	 boolean pause;
	 boolean isHit;
	 
	
	 //variables for collision detection
	 boolean middleShot = false;
	 protected int xborder;
	 protected int yborder;
	 protected int xPlus;
	 protected int yPlus;
	 
	 public int boomDelayFactor;
	 
	 private long thisTime;
	 protected int randomSeed;
	 protected float explosionRadius;
	 boolean increasesPowershots = false;
	 

	 int breakdown = 0;
	 
	 /**
	  * Row width comes from the first row; each row list is copied into its preallocated array.
	  */
	 GameEntity(ArrayList<ArrayList<Atom>> atomRows){
		 super();
		 this.setAlive(true);
		 rep = new Atom[atomRows.size()][atomRows.get(0).size()];
		 int rowIndex = 0;
		 for(ArrayList<Atom> a : atomRows)
		 {
			 a.toArray(rep[rowIndex]);
			 rowIndex++;
		 }
		 boom = new Explosion();
		 isHit = false;
	 }
	 
	 GameEntity()
	 {
		 super();
		 this.setAlive(true);
		 willBeDrawn = true;
		 boom = new Explosion();
		 this.timer = 5000;
	 }
	 /**
	  * Half-extents of the shape, used as margins by the overflow and wrap checks.
	  */
	 public void setCoordLimits(int x, int y)
	 {
		 this.xPlus = x;
		 this.yPlus = y;
	 }
	 /**
	  * Folds the point into the world once, then accepts any atom within one unit on both axes,
	  * tested at its raw position and again after wrapping. Example: with xsize 200, an atom at
	  * 201 wraps to 1, so x 1.5 hits.
	  */
	 public boolean didItHit(float x, float y)
	 {	 
		 
		 if(x > xsize)
		 {
			 x-= xsize;
		 }
		 else if (x< 0)
		 {
			 x+=xsize;
		 }
		 if(y> ysize)
		 {
			 y -=ysize;
		 }
		 else if (y< 0)
		 {
			 y+=ysize;
		 }
		
		 
		 
		 float realX;
		 float realY;
		 
		 for(Atom a: rep[current]){
			 
			 realX = a.x_coord+xx;
			 realY = a.y_coord+yy;
			 
			 if(realX-x <= 1&& realX-x>=-1)
			 {
				 if(realY- y<= 1 && realY-y>=-1)
					 return true;
			 }
			 
			//the opposite side
			 if(realX >=xsize)
			 {
				 realX -= xsize;
			 }
			 if(realY >= ysize)
			 {
				 realY -= ysize;
			 }
			 if(realX < 0)
			 {
				 realX += xsize;
			 }
			 if(realY < 0)
			 {
				 realY += ysize;
			 }
			 
			 if(realX-x <= 1&& realX-x>=-1)
			 {
				 if(realY- y<= 1 && realY-y>=-1)
					 return true;
			 }
		}		 
		return false;
	 }
	 
	 
	 
	 /**
	  * Each side loses the other's prior shields: with this 30 and e 100, e drops to 70 and this
	  * to -70, clamped to 0. Bullet types then override shields, and a bullet at 0 dies.
	  */
	 public void youWereHit(GameEntity e, boolean firstHit)
	 {	 
		 if(firstHit && shields > 0)
		 {
			 int apu = e.shields;
			 e.shields -= this.shields;
			 this.shields -= apu;
		 }
		 if(shields < 0)
		 {
			 shields = 0;
		 }
		 
		
		 isHit = true;
		 
		 if(isBullet)
		 {
			 if(type == "Drone")
			 {
				 shields = 1000;
				 isHit = false;
			 }
			 if(type == "Missile1" || type == "Missile2")
			 {
				 shields = 0;
			 }
			 if(type == "Enemy Laser")
			 {
				 shields = 100;
			 }
			 if(shields <= 0)
			 {
				 // increasesPowershots must only be set on a Bullet whose originator is a Player,
				 // or these casts fail.
				 if(increasesPowershots)
				 {
					 ((Player)((Bullet)this).originator).howManyHits++;
					 ((Player)((Bullet)this).originator).addShot2Amount();
				 }
				 alive = false;
			 }
		 }
		 
		
		 
		 // Records a killing bullet hit that lands in the same integer column as the entity.
		 if((int)e.xx == (int)xx )
		 {
			if(e.isBullet && shields == 0)
			{
				middleShot = true;
			}
	 	 }
	 }
	 public void setFired()
	 {
		 hasFired = true;
	 }
	 
	 /**
	  * On resume, lastTime is moved back by the stored delta, so timers continue from where they
	  * paused: paused at 300 means resuming at 300.
	  */
	 public void togglePause()
	 {
		 if(pause)
		 {
			 pause = false;
			 lastTime = Sys.getTime()-delta;
		 }
		 else
		 {
			 pause = true;
		 }
	 }
	 /**
	  * Linear fade: with timer 1000 and delta 250, Fading out gives 0.75 and Fading in gives 0.25;
	  * Destroyed fades over boom.timeToLive.
	  */
	 public float getAlpha()
	 {
		 if(state == "Destroyed")
		 {
			 return ((float)boom.timeToLive-delta)/boom.timeToLive;
		 }
		 else if(this.state == "Fading out")
		 {
			 return ((float)timer - delta)/timer;
		 }
		 else if(this.state == "Fading in")
		 {
			 return 1 - ((float)timer - delta)/timer;
		 }
		 return 1;
	}
	 /**
	  * Atoms nearer the centre get hotter, with temperature 2000/distance: an atom at (3, 4) gets
	  * 400. Velocity is twice the offset over a random radius, so outer atoms fly faster.
	  */
	 public void Explode()
	 {
		 Random rand = new Random();
		 if(boom == null)
		 {
			 System.out.println("Ou Nou!");
			 for(Atom a: rep[current])
			 {
				 explosionRadius= rand.nextFloat()*80-40;
				 a.setXVector((a.x_coord)/explosionRadius);
				 a.setYVector((a.y_coord+1)/explosionRadius);
			 }
		 }
		
		 else 
		 {
			 for(Atom a: rep[current])
			 {
				 a.temperature = (int)(2000*(1/(Math.sqrt(a.x_coord*a.x_coord + a.y_coord*a.y_coord))));
				 a.setColorToTheTemperature();
				 
				 explosionRadius= rand.nextFloat()*boom.randomFactorial + boom.staticFactorial;
				 a.setXVector((a.x_coord*2)/explosionRadius);
				 a.setYVector((a.y_coord*2)/explosionRadius);
			 }
		 }
	 }
	 /**
	  * Temperature drops by 5 while above 6, so 400 goes down in fives and stops at 5.
	  */
	 public void coolDown()
	 {
		 for(Atom a : rep[current])
		 {
			 if(a.temperature > 6)
			 {
				 a.temperature -= 5;
			 }
			 a.setColorToTheTemperature();
		 }
	 }
	public String getState() {
		return this.state;
	}
	public void setState(String s)
	 {
		 this.state = s;
	 }
	public double getSpeed() {
		
		return this.speed;
	}
	public boolean isAlive() {
		return alive;
	}
	/**
	 * Players move by their whole vector each call, others by unit vector times speed, so speed
	 * 0.5 covers half a unit per call.
	 */
	public void moveIt()
	 {
	    
		if(type != "Player1" && type != "Player2")
		{
			xx+= (xUnitVector*speed);
	    	yy+= (yUnitVector*speed);
		}
		else
		{
			xx += xVector;
	    	yy += yVector;
		}
	 }
	 
	public void Live() 
	{
		 if(!isAlive())return;
		 
		 delta = Sys.getTime()-lastTime;
		 
		 // Label turns into Destroyed at once and restarts the clock, so the entity dies after
		 // boom.timeToLive.
		 if(this.state == "Label")
		 {
			 this.state = "Destroyed";
			 lastTime = Sys.getTime();
		 }
		 if(delta>boom.timeToLive && this.state == "Destroyed")
		 {
			 this.alive = false;
		 }
	}

	public int getShields() {
		return shields;
	}

	public String getType() {
		return type;
	}

	public long getTimer() {
		return timer;
	}

	public void setTimer(long newTimer) {
		this.timer = newTimer;
	}

	public void setAlive(boolean alive) {
		this.alive = alive;
	}

	public int getRandomSeed() {
		return this.randomSeed;
	}

	public int getxPlus() {
		return xPlus;
	}

	public int getyPlus() {
		return yPlus;
	}
	
	/**
	 * Returns early when the box of half-extents lies fully inside the screen. With wrapAround,
	 * atoms past an edge are shifted to the opposite side, and the false branch moves offsets
	 * beyond the extents back. Atoms of deadlyToPlayer entities are never moved down from above
	 * the top.
	 */
	public void checkScreenOverflow(boolean wrapAround)
	{
		if(xx +xPlus < xborder && xx-xPlus > 0 && yy + yPlus < yborder && yy - yPlus > 0)
		{
			return;
		}
		
		for(Atom a: rep[current])
		{	
			if(wrapAround)
			{
				
     			if(a.x_coord +xx > xborder)
				 {
					 a.x_coord -= xborder;
				 }
				 
				 if(a.x_coord + xx < 0)
				 {
					 a.x_coord += xborder;
				 }
				 if(a.y_coord + yy > yborder)
				 {
					 a.y_coord -= yborder;
				 }
				 
				 if(a.y_coord + yy < 0 && !this.deadlyToPlayer)
				 {
					 a.y_coord += yborder;
				 }
			}
			else
			{
				if(a.x_coord < -xPlus)
				{
					a.x_coord += xborder;
				}
				if(a.x_coord > xPlus)
				{
					a.x_coord -= xborder;
				}
				if(a.y_coord < -yPlus)
				{
					a.y_coord += yborder;
				}
				if(a.y_coord > yPlus && !this.deadlyToPlayer)
				{
					a.y_coord -= yborder;
				}
			}
		}

	}	
}
