// Stand-in for libGDX's old JOGL desktop backend, which no registry serves: it hands the game on
// to the served LWJGL backend (gdx-backend-lwjgl 0.9.9).
package com.badlogic.gdx.backends.jogl;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;

public class JoglApplication extends LwjglApplication {

	public JoglApplication(ApplicationListener listener, String title, int width, int height, boolean useGL20) {
		super(listener, config(title, width, height, useGL20));
	}

	// The LWJGL backend calls pause() when the window loses focus and by default goes on drawing,
	// but the game frees its screens and textures in pause() and expects no frame until resume(),
	// as on Android. backgroundFPS -1 draws nothing while the window is inactive.
	private static LwjglApplicationConfiguration config(String title, int width, int height, boolean useGL20) {
		LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
		config.title = title;
		config.width = width;
		config.height = height;
		config.useGL20 = useGL20;
		config.vSyncEnabled = true;
		config.backgroundFPS = -1;
		return config;
	}
}
