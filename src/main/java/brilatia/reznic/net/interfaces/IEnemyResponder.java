/*
 * Callback contract for reacting when an enemy is killed or escapes.
 */
package brilatia.reznic.net.interfaces;

import brilatia.reznic.net.objects.Enemy;

public interface IEnemyResponder
{
	public void onEnemyKill(Enemy enemy);
	public void onEnemyEscaped(Enemy enemy);
}
