/*
 * Tests enemy behaviour driven by level text: orders taken in turn and looped, order values parsed
 * as Point, Float or Integer, children following or glued to a parent, the shipped level's entry
 * from above, small public calls, and hits wrapping across the field edge. Levels are built from
 * strings through Model, and time is advanced by moving entities' lastTime back instead of
 * sleeping.
 */
package peli;

import static org.junit.Assert.*;

import java.awt.Point;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.StringReader;

import org.junit.Test;

public class EnemyTest {
	static Model level(String text) throws Exception
	{
		return new Model(new BufferedReader(new StringReader(text)));
	}
	
	/** Runs frames, each a millisecond later for every entity, until e takes that order. */
	static void updateUntil(Model model, Enemy e, String orderType)
	{
		// Order types are interned, so != compares identity; after 100 frames the assertion fails.
		for(int i = 0; i < 100 && e.getOrderType() != orderType; i++)
		{
			for(GameEntity g : model.entities)
			{
				g.lastTime -= 1;
			}
			model.update();
		}
		assertSame(orderType, e.getOrderType());
	}
	
	@Test
	public void ordersAreCarriedOutInTurn() throws Exception
	{
		Model model = level("enemy 50 10 0 1 1\nMove 0 4\nWait 500\nChange speed 2.0\nShoot missile\nEscape\n");
		// Entity 0 is the player, so the first enemy sits at index 1.
		Enemy e = (Enemy)model.entities.get(1);
		updateUntil(model, e, "Move");
		updateUntil(model, e, "Wait");
		// Move 0 4 took the enemy from 50, 10 to about 50, 14.
		assertEquals(50, e.xx, 1);
		assertEquals(14, e.yy, 1);
		model.update();
		assertEquals("Waiting", e.getState());
		assertSame("Wait", e.getOrderType());
		// 600 ms back outlasts the 500 ms wait.
		e.lastTime -= 600;
		updateUntil(model, e, "Change speed");
		assertEquals(2.0, e.getSpeed(), 0);
		updateUntil(model, e, "Shoot missile");
		// A frame after the order, both missile and laser bullets are on the field.
		model.update();
		assertTrue(model.entities.stream().anyMatch(g -> g.getType() == "Missile1"));
		assertTrue(model.entities.stream().anyMatch(g -> g.getType() == "Enemy Laser"));
		e.lastTime -= 2100;
		updateUntil(model, e, "Escape");
		// Escaping leaves the level not clear and takes the enemy out.
		assertTrue(model.levelNotClear);
		assertFalse(model.entities.contains(e));
	}
	
	@Test
	public void levelOrdersKeepTheirValueTypesAndLoop() throws Exception
	{
		// The comment and blank line are skipped; the enemy starts above the field at y -30.
		Model model = level("# comment\n\nenemy 50 -30 0 1 2\nMove to first place 20 30\nChange speed 1.0\nWait 800\nShoot laser\n");
		Brain brain = ((Enemy)model.entities.get(1)).getBrain();
		Idea move = brain.getNewOrder(0);
		assertSame("Move to first place", move.type);
		assertEquals(new Point(20, 30), move.value);
		// 1.0 has a dot, so it is a Float; 800 has none, so an Integer.
		assertEquals(1.0f, brain.getNewOrder(0).value);
		assertEquals(800, brain.getNewOrder(0).value);
		Idea shoot = brain.getNewOrder(0);
		assertSame("Shoot laser", shoot.type);
		assertNull(shoot.value);
		// Past the last order, restart index 0 hands back the same first Idea object.
		assertSame(move, brain.getNewOrder(0));
		assertSame("", new Brain().getNewOrder(0).type);
	}
	
	@Test
	public void childrenFollowOrStayGluedToTheirParent() throws Exception
	{
		// A child takes the parent's Move unless its own brain holds an order of that type:
		// children 7 and 5 get 10, 0, child 6 its own 0, 0.
		Model model = level("enemy 50 10 0 1 2\nMove 10 0\nchild 7 0 -10\nWait 100\nchild 5 20 0\nShoot laser\nchild 6 -20 0\nMove 0 0\n");
		Enemy parent = (Enemy)model.entities.get(1);
		Enemy follower = (Enemy)model.entities.get(2);
		Enemy glued = (Enemy)model.entities.get(3);
		updateUntil(model, follower, "Move");
		assertEquals(new Point(10, 0), follower.currentOrder.value);
		assertEquals(new Point(10, 0), glued.currentOrder.value);
		assertEquals(new Point(0, 0), ((Enemy)model.entities.get(4)).currentOrder.value);
		for(int i = 0; i < 5; i++)
		{
			model.update();
		}
		assertTrue(parent.xx > 50);
		// The glued child keeps its 20 offset exactly.
		assertEquals(parent.xx + 20, glued.xx, 0.01);
		assertEquals(parent.xx, follower.xx, 1);
		// The follower, placed at y 0, stays there instead of taking its parent's y 10.
		assertEquals(0, follower.yy, 0.01);
	}
	
	@Test
	public void aGluedChildDriftsTheWayItIsOrdered() throws Exception
	{
		for(String order : new String[] {"Move left", "Move right"})
		{
			Model model = level("enemy 50 10 0 1 2\n" + order + "\nchild 5 20 0\n");
			Enemy parent = (Enemy)model.entities.get(1);
			Enemy child = (Enemy)model.entities.get(2);
			updateUntil(model, child, order.intern());
			for(int i = 0; i < 5; i++)
			{
				model.update();
			}
			// Move left leaves the child left of its 20 offset; Move right leaves it on or right
			// of it.
			assertEquals(order == "Move left", child.xx < parent.xx + 20);
		}
	}
	
	@Test
	public void aFollowerAheadOfItsParentTakesItsOwnOrder() throws Exception
	{
		// The child starts 20 below its parent, on the parent's way down.
		Model model = level("enemy 50 -30 0 1 2\nMove 0 10\nchild 7 0 20\nFollow parent\n");
		Enemy parent = (Enemy)model.entities.get(1);
		Enemy follower = (Enemy)model.entities.get(2);
		updateUntil(model, follower, "Follow parent");
		assertEquals("Following parent", follower.getState());
		// Once following, the child sits exactly on its parent.
		assertEquals(parent.xx, follower.xx, 0);
		assertEquals(parent.yy, follower.yy, 0);
	}
	
	@Test
	public void theShippedLevelsEnemiesComeInFromTheTop() throws Exception
	{
		Model model = new Model(new BufferedReader(new InputStreamReader(Main.class.getResourceAsStream("/level.txt"))));
		Enemy leader = (Enemy)model.entities.get(1);
		assertTrue(leader.yy < -20);
		// A second rewound lets the first enemy come in; it must be drawn within 100 frames.
		leader.lastTime -= 1000;
		for(int i = 0; i < 100 && !leader.willBeDrawn; i++)
		{
			model.update();
		}
		assertTrue(leader.willBeDrawn);
	}
	
	@Test
	public void publicCallsForCallers() throws Exception
	{
		Enemy e = (Enemy)level("enemy 50 10 0 1 2\n").entities.get(1);
		e.beingTargeted(95);
		e.beingTargeted(10);
		assertEquals(105, e.getTargeted());
		e.beingTargeted(0);
		e.beingTargeted(10);
		assertEquals(101, e.getTargeted());
		e.releaseTarget();
		assertEquals(0, e.getTargeted());
		e.setState("Fading out");
		e.setTimer(2000);
		e.delta = 500;
		// Fading out over a 2000 ms timer, 500 ms gone gives 1 - 500/2000 = 0.75.
		assertEquals(0.75f, e.getAlpha(), 0);
		// A name that is not interned; toString joins type and value with a comma.
		Idea wait = new Idea(new String("Wait"), 800);
		assertEquals("Wait, 800", wait.copyMe().toString());
	}
	
	@Test
	public void aHitWrapsAcrossTheFieldEdge() throws Exception
	{
		Player player = level("").getPlayer(1);
		player.xx = 199;
		player.yy = 50;
		// Player at 199 in a 200-wide field: with its half-width of 3, x 1 and x 201 fall inside
		// across the edge, x 5 does not.
		assertTrue(player.didItHit(1, 50));
		assertTrue(player.didItHit(201, 51));
		assertFalse(player.didItHit(5, 50));
	}
}
