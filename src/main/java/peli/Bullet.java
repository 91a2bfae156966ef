package peli;

public class Bullet extends GameEntity {
	GameEntity originator;
	
	/**
	 * A player's bullet flies up at enemies and credits its player; any other flies down at
	 * the player.
	 */
	Bullet(float x, float y, String type, GameEntity originator)
	{
		super();
		super.type = type;
		this.originator = originator;
		this.xx = x;
		this.yy = y;
		this.isBullet = true;
		this.speed = 2;
		this.increasesPowershots = originator instanceof Player;
		this.deadlyToEnemies = increasesPowershots;
		this.deadlyToPlayer = !increasesPowershots;
		this.yUnitVector = increasesPowershots ? -1 : 1;
		this.shields = increasesPowershots ? 1000 : 100;
		makeBlock(0, 1, increasesPowershots ? new byte[]{127, 127, 60} : new byte[]{127, 40, 127});
	}
}
