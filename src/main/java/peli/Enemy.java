/*
 * Runs one enemy as a state machine driven by repeated Live() calls. Live measures time since
 * lastTime, and when `done` is set it takes the next Idea order from its Brain or its parent enemy
 * and turns that order's type into a state string, timer and destination. It then runs the
 * per-state movement and shooting. A child enemy copies its parent's destruction, explosion and
 * `done` flags. A child with followParent replays the parent's recorded orders by index, while
 * other children stay at a fixed offset from the parent. Destruction ends with atom dispersal
 * until the explosion's time to live passes.
 */
package peli;

import java.awt.Point;
import java.util.ArrayList;
import java.util.Random;

import org.lwjgl.Sys;

public class Enemy extends GameEntity{
	/**
	 * Target point for move orders; moveIt sets done when within one unit of it on both axes, and
	 * shifts it by the border whenever the enemy wraps so the remaining path stays the same.
	 */
	private Point destination;
	private int type;
	/**
	 * Moving enemies fire when rand.nextInt(10000) exceeds this; with 9990 only draws 9991 to 9999
	 * fire, 9 in 10000 per call.
	 */
	int shot_freq;
	Random rand;
	/**
	 * Marks the current order as finished; the next Live call picks a new order and resets the
	 * clock.
	 */
	public boolean done;
	
	/**
	 * Set for type 7; such a child replays the parent's previous orders rather than sitting at a
	 * fixed offset.
	 */
	public boolean followParent = false;
	
	float xAddParent;
	float yAddParent;
	
	private Brain brain;
	Idea currentOrder;
	/**
	 * Accumulated by beingTargeted and cleared by releaseTarget.
	 */
	private int targeted;
	protected int points;
	
	boolean noDefaultWave;
	boolean isLocked;
	
	private Enemy parent = null;
	public int parentIndex;
	
	int projectile;
	int weaponType = 2;
	/**
	 * Copies of every order this enemy has taken, read by followParent children through getOrder.
	 */
	private ArrayList<Idea> previousOrders;
	/**
	 * Position of the next parent order to replay; it is decremented again when the lookup fails,
	 * so a missing order is retried.
	 */
	private int parentOrderIndex = 0;
	private int extraIndex = 0;
	/**
	 * Horizontal drift added to the parent offset in moveIt, grown by the Moving left and Moving
	 * right states.
	 */
	private float xExtraAdd = 0;
	
	/**
	 * The offsets are taken from both current positions, so positions must be final before this
	 * call; parentEnemy must not be null.
	 */
	public void setParent(Enemy parentEnemy)
	{	
		parent = parentEnemy;
		xAddParent = xx - parent.xx;
		yAddParent = yy - parent.yy;
	}
	
	public void setBrain(Brain newBrain)
	{
		this.brain = newBrain;
	}
	public int getIntType()
	{
		return this.type;
	}
		
	/**
	 * Starts Dormant and invisible with collisions off; Live turns drawing on once the enemy
	 * reaches the top edge, and the first order is fetched when delta passes the given timer.
	 */
	Enemy(float x, float y, int timer, Model model, int type, boolean noDefWave, boolean locked)
	{
		super();
		this.setAlive(true);
		
		this.noDefaultWave = noDefWave;
		this.targeted = 0;
		// Overwritten by the locked argument below.
		this.isLocked = false;
		this.deadlyToPlayer = true;
		this.deadlyToEnemies = false;
		this.willBeDrawn = false;
		this.checkCollisions = false;
		this.isBullet = false;
		
		this.rand = new Random();
		this.isLocked = locked;
		
		this.done = false;
		world = model;
		current = 0;
		this.xborder = model.getXsize();
		this.yborder = model.getYsize();
		this.xsize = xborder;
		this.ysize = yborder; 
		this.state = "Dormant";
		this.currentOrder = new Idea();
		this.rand = new Random();
		this.timer = timer;
		this.type = type;
		// Types 12 and 13 are made indestructable; type 7 follows its parent.
		if(type == 7)
		{
			this.followParent = true;
		}
		if(type == 12 || type == 13)
		{
			this.indestructable = true;
		}
		super.type = "Enemy";
		this.previousOrders = new ArrayList<Idea>();
		this.shot_freq = 9990;
		this.points = 30;
		this.speed =0.5f;
		this.shields = 1000;
		explosionDelay = 0;
		this.xx = x;
		this.yy = y;
		delta =0; 
		lastTime = Sys.getTime();
		
		
	}
	public int getTypeInt()
	{
		return this.type;
	}
	/**
	 * Adds only while below 100, so the sum can overshoot: at 95 an increment of 10 gives 105. A
	 * zero increment forces 101 regardless.
	 */
	public void beingTargeted(int targettingIncrement)
	{	
		if(targeted < 100)
		{
			targeted += targettingIncrement;
		}
		if(targettingIncrement == 0)
		{
			targeted = 101;
		}
	}
	
	public void releaseTarget()
	{
		targeted = 0;
	}
	
	public int getTargeted()
	{
		return targeted;
	}
	
	public void setType(int t)
	{
		type = t;
	}
	
	public Brain getBrain() {
		return brain;
	}
	public int getPoints()
	{
		return points;
	}
	public Point getDestination()
	{
		return this.destination;
	}
	
	/**
	 * Sets the destination to the truncated current position; Live writes into this Point's
	 * fields, so it must exist before the first move order.
	 */
	public void setDestinationToMiddle()
	{
		this.destination = new Point((int)xx,(int)yy);
	}

	public String getOrderType() {
		return currentOrder.type;
	}

	public void Live()
	{
		
	    delta = Sys.getTime()-lastTime;
	    
	    // The enemy becomes visible and collidable when yy plus its half height reaches 0: with
	    // yPlus 8, yy -20 stays hidden and yy -8 shows.
	    if(willBeDrawn == false && checkCollisions == false && yy + yPlus >= 0)
	    {
	    	willBeDrawn = true;
	    	checkCollisions = true;
	    }
	    
	    // Plays the explosion sound once, skipped for type 33 and when the parent is also
	    // exploding; after timer elapses, each call cools and scatters atoms. Returning skips
	    // order handling.
	    if(state =="Destroyed")
	    {
	    	if(boom.timeIsNow && boom.secondBoom)
	    	{
	    		Explode();
	    		boom.secondBoom = false;
	    		if(this.type != 33)
	    		{
	    			if(parent == null || !parent.boom.timeIsNow)
	    			{
	    				world.playMusic(boom.sampleBufferPos); 
	    			}
	    		}
	    		
	    	}
	    	if(delta > timer)
	    	{
	    		coolDown();
	    		disperseAtoms();
	    		
	    	}
	    	return;
	    }
	    
	    if(state =="Done breaking up")
	    {
	    	state = "About to be destroyed";
	    	checkCollisions = false;
	    	Explode();
	    	return;
	    }
	    
	    // No return here, so the rest of Live still runs this call with the new state.
	    if(shields <= 0 && state != "Breaking up")
	    {	
	    	yVector =0;
	    	xVector =0;
	    	checkCollisions = false;
	    	lastTime = Sys.getTime();
	    	state = "About to be destroyed";
	    	Explode();
	    	
	    }
	    if(done)
	    {	
	    	done = false;
	    	if(currentOrder.type == "Explode")
	    	{
	    		state = "Destroyed";
	    		Explode();
	    		return;
	    	}
	    	else if(yy  < -20 && currentOrder.type != "Move to first place")
	    	{
	    		currentOrder = new Idea("First move",new Point(0,10));
	    	}
	    	else
	    	{	    		
	    		// If the parent has no recorded order at this index, the Brain supplies one and
	    		// the index is held. Example: index 3 with three recorded orders gives null, then
	    		// brain.getNewOrder(0), and the index stays 3.
	    		if(parent != null)
	    		{
	    			if(followParent)
		    		{
		    			currentOrder = parent.getOrder(parentOrderIndex);
		    		}
		    		else
		    		{	    		
		    			currentOrder = parent.currentOrder.copyMe();
		    			currentOrder = brain.getParentOrderMatch(currentOrder);
		    			
		    		}
	    			if(currentOrder == null)
		    		{
		    			currentOrder = brain.getNewOrder(0);
		    			parentOrderIndex--;
		    		}
	    			parentOrderIndex++;	    			
	    		}
	    		else
	    		{
	    			currentOrder = brain.getNewOrder(0);
	    		}
	    		
	    		
	    		previousOrders.add(currentOrder.copyMe());
	    	}
	    	if(currentOrder.type == "Follow parent")
	    	{
	    		this.state = "Following parent";
	    		xx = parent.xx;
	    		yy = parent.yy;
	    	}
	    	if(currentOrder.type == "Move left")
			{
				this.state = "Moving left";
			}
	    	if(currentOrder.type == "Move right")
			{
				this.state = "Moving right";
			}
	    	if(currentOrder.type == "Move to first place")
			{
				this.state = "Moving";
				this.destination.x =((Point)currentOrder.value).x;	    		
	    		this.destination.y =((Point)currentOrder.value).y;
	    		this.refreshVectors();
			}
	    	// Setting done at once makes the next call fetch the following order without waiting.
	    	if(currentOrder.type == "Change speed")
			{
	    		this.state  = "Changing speed";
	    		this.speed = (Float)currentOrder.value;
	    		done = true;		    		
	    	}    	
	    	if(currentOrder.type == "Shoot laser")
			{	    			    		
	    		state = "Shooting";
	    		this.timer = 2000;
			}
			if(currentOrder.type == "Shoot missile")
			{
				this.state = "Shooting";
				timer = 2000;
				world.addEnemyBullet((int)xx, (int)yy, 63352, this);
			}
	    	// Position is truncated first, so destination equals position plus the offset exactly:
	    	// from (10.7, 5.2) with value (0, 10), the enemy sits at (10, 5) and aims at (10, 15).
	    	if(currentOrder.type == "First move"||currentOrder.type == "Move")
	    	{
	    		this.xx = (int)xx;
	    		this.yy = (int)yy;
	    		this.state = "Moving";
	    		this.destination.x = (int)xx;	    		
	    		this.destination.y = (int)yy;
	    		this.destination.x += ((Point)currentOrder.value).x;	    		
	    		this.destination.y += ((Point)currentOrder.value).y;
	    		this.refreshVectors();
	    	}
	    	if(currentOrder.type == "Stop")
	    	{
	    		state = "Stopped";
	    		destination.x =0;
	    		destination.y =0;
	    	}
	    	// The Waiting state ends when delta exceeds this value.
	    	if(currentOrder.type == "Wait")
	    	{
	    		timer = (Integer)currentOrder.value;
	    		state = "Waiting";
	    	}
	    	if(currentOrder.type == "Open")
	    	{
	    		state = "Opening";
	    	}
	    	if(currentOrder.type == "Escape")
	    	{
	    		this.willBeDrawn = false;
	    		this.setAlive(false);
	    		world.levelNotClear = true;
	    	}
	    	// Aims at player 1's position at this instant only; the chase lasts 5000 ticks before
	    	// done is set.
	    	if(currentOrder.type == "Follow player")
	    	{
	    		destination.x = (int)world.getPlayer(1).xx;	    		
	    		destination.y = (int)world.getPlayer(1).yy;
	    		this.refreshVectors();
	    		state = "Following";
	    		timer = 5000;
	    	}
	    	if(currentOrder.type == "Fade out" || currentOrder.type == "Fade in" )
	    	{
	    		this.checkCollisions = false;
	    		timer = (Integer)currentOrder.value;
	    		xUnitVector = xVector / length;
		    	yUnitVector = yVector / length;
		    	
	    		if(currentOrder.type == "Fade out")
	    		{
	    			state = "Fading out";
	    			this.checkCollisions = false;
	    		}
	    		if(currentOrder.type == "Fade in")
	    		{
	    			state = "Fading in";
	    			this.checkCollisions = true;
	    		}
	    		
	    	}	    		
	    	
	    	// Restarts the clock so each timed state measures from the moment its order began.
	    	lastTime = Sys.getTime();
	    	delta =0;
	    }	   
	    
	   // A child inherits destruction and explosion timing from its parent, and a non-follower
	   // finishes its order whenever the parent does.
	   if(parent!= null)
	    {
	    	if(parent.state.equals("Destroyed"))
	    	{
	    		shields =0;
	    	}
	    	if(parent.state.equals("About to be destroyed"))
	    	{
	    		state = "About to be destroyed";
	    	}
	    	if(parent.boom.timeIsNow)
	    	{
	    		boom.timeIsNow = true;
	    	}
	    	if(parent.done && followParent == false)
	    	{
	    		done = true;
	    	}
	   }
	    
	    if((state == "Fading in" || state == "Waiting" || state == "Fading out" || state == "Dormant" || state == "Following" || state == "Shooting") && delta > timer)
	    {
	    	done = true;
	    }
	    // In the Moving state lastTime is reset each call, but a hit enemy skips that branch, so
	    // delta grows until it passes 50 and clears isHit.
	    if(isHit && delta > 50 )
	    {
	    	isHit = false;
	    }
	    
	    if(state == "Breaking up")
	    {
	    	breakUp();
	    	return;
	    }
	    if(state =="Moving left")
	    {
	    	// At 0.02 per call, the drift reaches one unit after 50 calls.
	    	xExtraAdd -= 0.02;
	    	moveIt();
	    }
	    if(state =="Moving right")
	    {
	    	xExtraAdd += 0.02;
	    	moveIt();
	    }
	    if(state =="Shooting")
	    {
	    	this.moveIt();
	    	if(weaponType == 1)
	    	{
	    		if(yy < ysize)
	    		{
	    			world.addEnemyBullet((int)xx, (int)yy, 63452, this);
	    		}
	    	}
	    }
	    if(state =="Following")
	    {
	    	moveIt();
	    }
	    if(state == "Fading in" || state =="Fading out")
	    {
	    	super.moveIt();
	    }
	    if(state == "Moving" && !this.isHit)
	    {	    	
	    	moveIt();
	    	if(rand.nextInt(10000) > shot_freq && xx > 0 && xx < xborder)
	    	{
	    		world.addEnemyBullet((int)xx, (int)yy, weaponType, this);
	    	}
	    	lastTime = Sys.getTime();
	    }
	    
	}
	
	/**
	 * Each call moves the atoms left of the centre one unit left and those right of it one unit
	 * right; after ten calls the enemy is done breaking up.
	 */
	private void breakUp() {
		// Atoms at x 0 stay put because signum(0) is 0.
		for(Atom a: rep[current])
		{
			a.x_coord += Math.signum(a.x_coord);
		}
		breakdown++;
		if(breakdown >= 10)
		{
			state = "Done breaking up";
		}
	}
	/**
	 * Returns null outside the recorded range, which Live treats as the signal to ask the Brain
	 * instead.
	 */
	private Idea getOrder(int index)
	{
		if(index - extraIndex < previousOrders.size() && index - extraIndex >=0)
		{
			return previousOrders.get(index - extraIndex);
		}
		return null;
		
	}
	
	/**
	 * Until boom.timeToLive passes, atoms move by their vectors and are slowed. The factor is
	 * halved when boom.timeIsNow is off: with dampening 0.9, vectors shrink to 0.45 of their value
	 * each call instead of 0.9.
	 */
	private void disperseAtoms() 
	{
		if(delta < boom.timeToLive)
		{	
			for(Atom a: rep[current])
			{
				a.x_coord += a.getXVector();
				a.y_coord += a.getYVector();
				if(!boom.timeIsNow)
				{
					a.setXVector(a.getXVector()*(boom.getMassDampening()/2));
					a.setYVector(a.getYVector()*(boom.getMassDampening()/2));
				}
				else
				{
					a.setXVector(a.getXVector()*boom.getMassDampening());
					a.setYVector(a.getYVector()*boom.getMassDampening());
				}					
				
			}
			
		}
		else
		{
			setAlive(false);
		}
	}

	/**
	 * Example: from (10, 5) to (10, 15), the vector is (0, 10), the length is 10 and the unit
	 * vector is (0, 1).
	 */
	public void refreshVectors()
	{
		this.xVector = (destination.x-xx);
		this.yVector = (destination.y-yy);
		length = (float)(Math.sqrt(xVector*xVector + yVector*yVector));
		
		xUnitVector = xVector / length;
    	yUnitVector = yVector / length;
	}
	
	/**
	 * A non-following child is pinned to parent plus offset plus drift. Horizontal wrap happens
	 * only when moving toward that edge. Vertical wrap happens past yborder+5 in any direction and
	 * clears world.firstPassOnly.
	 */
	public void moveIt()
	 {
		if(parent != null && !followParent)
		{
			xx = parent.xx + xAddParent + xExtraAdd;
			yy = parent.yy + yAddParent;
		}
		else
		{
			super.moveIt();
		}
		 if(xx >= xborder)
		 {
			 if(xVector > 0)
			 {
				 xx -= xborder;
				 destination.x -= xborder;
			 }
		 }
		 if(xx <= 0)
		 {
			 if(xVector < 0)
			 {
				 xx += xborder;
				 destination.x += xborder;
			 }
		 }
		 if(yy >=yborder+5)
		 {
			 world.firstPassOnly = false;
			 yy -= yborder;
			 destination.y -= yborder;
		 }
		 if(this.state == "Moving")
		 {
			 if(destination.getX() - xx <= 1.0 && destination.getX() - xx >= -1.0)
			 {
				 if(destination.getY() - yy <= 1.0 && destination.getY() - yy >= -1.0)
				 {
					 done = true;
				 }
			 }
		 }
	 }
	
	/**
	 * Shifts atom offsets by a full border when the atom, with the xPlus or yPlus margin, lies
	 * past an edge, so the shape reappears on the opposite side.
	 */
	public void updateAtoms() 
	 {	 
		 for(Atom a : rep[current]){	 			 
			 if(xx +a.x_coord+xPlus > xborder)
			 {
				 a.x_coord -= xborder;
			 }
			 else if(xx + a.x_coord- xPlus < 0)
			 {
				 a.x_coord += xborder;
			 }
			 if(yy +a.y_coord+yPlus > yborder)
			 {
				 a.y_coord -= yborder;
			 }
			 else if(yy + a.y_coord- yPlus < 0)
			 {
				 a.y_coord += yborder;
			 }
		 }
	 }
	
	public boolean typeMatches(int otherType)
	{	
		if(otherType == this.type)
		{
			return true;
		}		
		return false;
	}
	public void setPoints(int newPoints) {
		this.points = newPoints;		
	}
}
