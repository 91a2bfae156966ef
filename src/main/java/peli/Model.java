package peli;

import java.awt.Point;
import java.io.BufferedReader;
import java.io.IOException;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Arrays;

import org.lwjgl.BufferUtils;
import org.lwjgl.LWJGLException;
import org.lwjgl.Sys;
import org.lwjgl.openal.AL;
import org.lwjgl.openal.AL10;

public class Model {
	private int xsize = 200;
	private int ysize = 150;
	public boolean levelNotClear = false;
	public boolean firstPassOnly = true;
	private boolean pause = false;
	
	ArrayList<GameEntity> entities = new ArrayList<GameEntity>();
	ArrayList<Label> labels = new ArrayList<Label>();
	ArrayList<Atom> residues = new ArrayList<Atom>();
	private Player[] players;
	private IntBuffer sources;
	
	/**
	 * The level, one item a line: "enemy X Y TIMER TYPE WEAPON", "child TYPE DX DY" (placed and
	 * timed by the last enemy, and its child), or an order for the brain of the last enemy or
	 * child: its name, then two ints for a Point, a number with a dot for a Float, one int for an
	 * Integer. Blank lines and lines starting with # are skipped.
	 */
	Model(BufferedReader level) throws IOException
	{
		players = new Player[]{new Player(xsize/2, ysize-10, this)};
		entities.add(players[0]);
		Enemy parent = null;
		Enemy newest = null;
		String line;
		while((line = level.readLine()) != null)
		{
			String[] w = line.trim().split("\\s+");
			if(w[0].isEmpty() || w[0].startsWith("#"))
			{
				continue;
			}
			if(w[0].equals("enemy"))
			{
				parent = addEnemy(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4]));
				parent.weaponType = Integer.parseInt(w[5]);
				newest = parent;
			}
			else if(w[0].equals("child"))
			{
				newest = addEnemy(parent.xx + Integer.parseInt(w[2]), parent.yy + Integer.parseInt(w[3]), (int)parent.getTimer(), Integer.parseInt(w[1]));
				newest.setParent(parent);
			}
			else
			{
				newest.getBrain().orders.add(order(w));
			}
		}
	}
	
	/**
	 * Names are interned, since Enemy compares them with ==.
	 */
	private static Idea order(String[] w)
	{
		int n = w.length;
		while(n > 1 && w[n-1].matches("-?[0-9.]+"))
		{
			n--;
		}
		String type = String.join(" ", Arrays.copyOf(w, n)).intern();
		if(w.length - n == 2)
		{
			return new Idea(type, new Point(Integer.parseInt(w[n]), Integer.parseInt(w[n+1])));
		}
		if(w.length - n == 1)
		{
			return new Idea(type, w[n].contains(".") ? (Object)Float.valueOf(w[n]) : Integer.valueOf(w[n]));
		}
		return new Idea(type, null);
	}
	
	private Enemy addEnemy(float x, float y, int timer, int type)
	{
		Enemy e = new Enemy(x, y, timer, this, type, false, false);
		e.setBrain(new Brain());
		e.setDestinationToMiddle();
		e.makeBlock(3, 2, new byte[]{(byte)(127 - type*9 % 80), (byte)(40 + type*31 % 88), (byte)(60 + type*17 % 68)});
		e.setCoordLimits(3, 2);
		entities.add(e);
		return e;
	}
	
	public int getXsize()
	{
		return xsize;
	}
	
	public int getYsize()
	{
		return ysize;
	}
	
	public Player getPlayer(int number)
	{
		return players[number-1];
	}
	
	/**
	 * Code 63452 is the laser stream, 63352 a missile, any other an ordinary shot.
	 */
	public void addEnemyBullet(int x, int y, int code, Enemy shooter)
	{
		String type = "Enemy bullet";
		if(code == 63452)
		{
			type = "Enemy Laser";
		}
		if(code == 63352)
		{
			type = "Missile1";
		}
		entities.add(new Bullet(x, y, type, shooter));
	}
	
	public void addPlayerBullet()
	{
		entities.add(new Bullet(players[0].xx, players[0].yy, "Player bullet", players[0]));
	}
	
	/**
	 * The first call opens OpenAL and makes its one sample, the explosion's: a silent placeholder.
	 */
	public void playMusic(int sample)
	{
		if(sources == null)
		{
			try
			{
				if(!AL.isCreated())
				{
					AL.create();
				}
			}
			catch(LWJGLException e)
			{
				throw new RuntimeException(e);
			}
			IntBuffer buffers = BufferUtils.createIntBuffer(1);
			AL10.alGenBuffers(buffers);
			AL10.alBufferData(buffers.get(0), AL10.AL_FORMAT_MONO16, BufferUtils.createByteBuffer(4410), 22050);
			sources = BufferUtils.createIntBuffer(1);
			AL10.alGenSources(sources);
			AL10.alSourcei(sources.get(0), AL10.AL_BUFFER, buffers.get(0));
		}
		AL10.alSourcePlay(sources.get(sample));
	}
	
	public void togglePause()
	{
		pause = !pause;
		for(GameEntity e : entities)
		{
			e.togglePause();
		}
	}
	
	/**
	 * One frame: every live entity Lives and bullets and the player move, then bullets hit,
	 * then shot-down enemies go on to their next step and the dead leave.
	 */
	public void update()
	{
		if(pause)
		{
			return;
		}
		for(int i = 0; i < entities.size(); i++)
		{
			GameEntity e = entities.get(i);
			if(e.isAlive())
			{
				e.Live();
			}
			if(e.isBullet || e == players[0])
			{
				e.moveIt();
			}
			if(e.isBullet && (e.yy < 0 || e.yy > ysize))
			{
				e.setAlive(false);
			}
		}
		players[0].xx = Math.max(0, Math.min(xsize, players[0].xx));
		players[0].yy = Math.max(0, Math.min(ysize, players[0].yy));
		
		for(GameEntity bullet : entities)
		{
			if(!bullet.isBullet)
			{
				continue;
			}
			for(GameEntity target : entities)
			{
				boolean aimed = bullet.deadlyToEnemies && target instanceof Enemy && target.checkCollisions && !target.indestructable;
				aimed = aimed || bullet.deadlyToPlayer && target == players[0];
				if(bullet.isAlive() && aimed && target.didItHit(bullet.xx, bullet.yy))
				{
					target.youWereHit(bullet, true);
					bullet.youWereHit(target, false);
				}
			}
		}
		
		for(GameEntity e : entities)
		{
			if(e instanceof Enemy && e.middleShot)
			{
				e.middleShot = false;
				e.state = "Breaking up";
			}
			if(e.state == "About to be destroyed")
			{
				e.state = "Destroyed";
				e.timer = e.explosionDelay;
				e.boom.timeIsNow = true;
				// A child set here by its parent has not restarted its clock as the parent did.
				e.lastTime = Sys.getTime();
				Label points = new Label("" + ((Enemy)e).getPoints(), e.xx, e.yy);
				points.state = "Label";
				labels.add(points);
			}
			if(!e.isAlive() && e.state == "Destroyed")
			{
				for(Atom a : e.getRep())
				{
					a.x_coord += e.xx;
					a.y_coord += e.yy;
					residues.add(a);
				}
			}
		}
		entities.removeIf(e -> !e.isAlive());
		labels.removeIf(l -> !l.isAlive());
	}
}
