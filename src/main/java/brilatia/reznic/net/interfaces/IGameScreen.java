/*
 * A libGDX Screen that also exposes a separate per-frame logic update.
 */
package brilatia.reznic.net.interfaces;

import com.badlogic.gdx.Screen;

public interface IGameScreen extends Screen
{
	public void updateLogic(float deltaTime);
}
