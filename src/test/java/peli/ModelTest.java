/*
 * Tests Model.update's combat path: a player bullet destroying an enemy into a points label and
 * residue, a glued child blasting with its parent, a middle shot breaking an enemy up first, an
 * indestructable enemy, enemy fire by kind, and pause holding timers and movement. Each test
 * builds its field with a long enemy timer and the player 10 below the enemy, then runs one frame.
 */
package peli;

import static org.junit.Assert.*;

import org.junit.Test;

public class ModelTest {
	/** A level whose first enemy waits at (50, 50), and player 1 just below it at x. */
	static Model field(String level, float x) throws Exception
	{
		Model model = EnemyTest.level("enemy 50 50 100000 " + level);
		model.getPlayer(1).xx = x;
		model.getPlayer(1).yy = 60;
		model.update();
		return model;
	}
	
	/** Runs up to 15 frames until e is in that state. */
	static void updateUntil(Model model, Enemy e, String state)
	{
		for(int i = 0; i < 15 && e.getState() != state; i++)
		{
			model.update();
		}
		assertEquals(state, e.getState());
	}
	
	@Test
	public void aShotDownEnemyExplodesAndLeavesPointsAndResidue() throws Exception
	{
		// x 52 is off the enemy's centre column, so this is not a middle shot.
		Model model = field("1 2\n", 52);
		Enemy enemy = (Enemy)model.entities.get(1);
		model.addPlayerBullet();
		updateUntil(model, enemy, "Destroyed");
		// One hit is counted for the player and adds one power shot.
		assertEquals(1, model.getPlayer(1).howManyHits);
		assertEquals(1, model.getPlayer(1).shot2Amount);
		// The enemy's points label is the first label.
		assertEquals("30", model.labels.get(0).text);
		model.update();
		assertFalse(enemy.boom.secondBoom);
		// With 4000 ms rewound the enemy leaves, and its 7 by 5 block, 35 atoms, stays as residue.
		enemy.lastTime -= 4000;
		model.update();
		assertFalse(model.entities.contains(enemy));
		assertEquals(35, model.residues.size());
		model.labels.get(0).Live();
		assertTrue(model.labels.get(0).isAlive());
		// The points label dies only after its 4000 ms have passed; the next update drops it.
		model.labels.get(0).lastTime -= 4000;
		model.labels.get(0).Live();
		model.update();
		assertTrue(model.labels.isEmpty());
	}
	
	@Test
	public void aGluedChildBlastsWithItsParent() throws Exception
	{
		Model model = field("1 2\nchild 5 0 -20\n", 52);
		Enemy parent = (Enemy)model.entities.get(1);
		Enemy child = (Enemy)model.entities.get(2);
		child.lastTime -= 5000;
		model.addPlayerBullet();
		updateUntil(model, parent, "Destroyed");
		// The glued child is destroyed in the same frame as its parent and is still alive a frame
		// later.
		assertEquals("Destroyed", child.getState());
		model.update();
		assertTrue(child.isAlive());
		assertFalse(child.boom.secondBoom);
	}
	
	@Test
	public void aMiddleShotBreaksTheEnemyUpBeforeItExplodes() throws Exception
	{
		Model model = field("1 2\n", 50);
		Enemy enemy = (Enemy)model.entities.get(1);
		model.addPlayerBullet();
		updateUntil(model, enemy, "Breaking up");
		updateUntil(model, enemy, "Destroyed");
		// Breaking up moves the atoms apart: the block's first atom, at -3, ends at -13.
		assertEquals(-13, enemy.getRep()[0].x_coord, 0);
	}
	
	@Test
	public void anIndestructableEnemyTakesNoHit() throws Exception
	{
		// Type 12 is indestructable: the bullet passes, shields stay at 1000 and no hit is
		// counted.
		Model model = field("12 2\n", 50);
		model.addPlayerBullet();
		for(int i = 0; i < 10; i++)
		{
			model.update();
		}
		assertEquals(1000, model.entities.get(1).getShields());
		assertEquals(0, model.getPlayer(1).howManyHits);
	}
	
	@Test
	public void enemyFireHitsThePlayerByItsKind() throws Exception
	{
		Model model = field("1 2\n", 50);
		Enemy enemy = (Enemy)model.entities.get(1);
		// An ordinary shot, a laser and a missile, all just above the player.
		model.addEnemyBullet(50, 55, 2, enemy);
		model.addEnemyBullet(50, 55, 63452, enemy);
		model.addEnemyBullet(50, 55, 63352, enemy);
		GameEntity laser = model.entities.get(3);
		model.update();
		// Together they take 300 of 1000 shields; the laser survives with 100 shields, so player,
		// enemy and laser remain.
		assertEquals(700, model.getPlayer(1).getShields());
		assertTrue(laser.isAlive());
		assertEquals(100, laser.getShields());
		assertEquals(3, model.entities.size());
	}
	
	@Test
	public void pauseKeepsEveryTimerWhereItStood() throws Exception
	{
		Model model = field("1 2\n", 50);
		GameEntity enemy = model.entities.get(1);
		// A rewound clock gives a large delta next frame; it is kept for comparison.
		enemy.lastTime -= 1000;
		model.update();
		long delta = enemy.delta;
		model.getPlayer(1).xVector = 1;
		model.togglePause();
		Thread.sleep(100);
		model.addPlayerBullet();
		model.update();
		// While paused the new bullet stays at 60 and the player's rightward vector does not move
		// it.
		assertEquals(60, model.entities.get(2).yy, 0);
		assertEquals(50, model.getPlayer(1).xx, 0);
		model.togglePause();
		model.update();
		// The 100 ms slept while paused must not add to the next delta.
		assertTrue(enemy.delta < delta + 50);
		// Bullet speed 2 upward takes it from 60 to 58; the player steps from 50 to 51.
		assertEquals(58, model.entities.get(2).yy, 0);
		assertEquals(51, model.getPlayer(1).xx, 0);
	}
}
