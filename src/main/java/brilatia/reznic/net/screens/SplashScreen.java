/*
 * Shows the splash animation centred on screen until the given duration has passed, then calls the
 * responder's onFinish. The clock starts at the first render, not at construction. show must run
 * while TextureManager.splash is set, because it starts that animation. Clearing the splash
 * through resume ends the screen at the next render.
 */
package brilatia.reznic.net.screens;

import brilatia.reznic.net.animation.Anim;
import brilatia.reznic.net.interfaces.IGameScreen;
import brilatia.reznic.net.managers.TextureManager;

import utils.reznic.net.utils.Params;

public class SplashScreen implements IGameScreen
{
	/**
	 * -1 means the clock has not started; the first render replaces it with the wall-clock time of
	 * that frame.
	 */
	private long startTime = -1;
	private Anim.AnimResponder responder;
	private long splashDuration;
		
	public static interface ISplashResponder
	{
		void onFinish();
	}
	
	public SplashScreen(Anim.AnimResponder responder, long duration)
	{
		this.responder = responder;
		splashDuration = duration;
	}
		
	@Override
	public void render(float delta)
	{
		if (startTime == -1) {
			startTime = System.currentTimeMillis();
		}
		// resume() clears the splash, so the splash ends and the menu shows. It is checked before
		// begin(), as a failure between begin() and end() would leave the batch open.
		if (TextureManager.splash == null) {
			responder.onFinish();
			return;
		}
		
		try 
		{
			TextureManager.mainSprite.begin();
			// Elapsed milliseconds become seconds for the key frame, so 1500 ms gives 1.5 s, and
			// the frame is centred, so a screen width of 800 and a splash width of 400 give x =
			// 200.
			TextureManager.mainSprite.draw(TextureManager.splash.anim.getKeyFrame((System.currentTimeMillis() - startTime)/1000.0f, false), (Params.SCREEN_W - TextureManager.splash.width)/2, (Params.SCREEN_H - TextureManager.splash.height)/2, TextureManager.splash.width, TextureManager.splash.height);
			TextureManager.mainSprite.end();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			responder.onFinish();
		}
		
		if (System.currentTimeMillis() - startTime > splashDuration) {
			responder.onFinish();
		}
	}
	
	@Override
	public void resize(int width, int height) 
	{
		
	}

	@Override
	public void show() 
	{
		TextureManager.splash.anim.start();
		TextureManager.splash.anim.setResponder(null);		
	}

	@Override
	public void hide() 
	{
		
	}

	@Override
	public void pause() 
	{
		
	}

	@Override
	public void resume() 
	{
		TextureManager.splash = null;
	}

	@Override
	public void dispose() 
	{
		
	}

	@Override
	public void updateLogic(float delta) 
	{
		
	}	
}
