// Stand-in for libGDX's old JOGL desktop backend, which no registry serves: it hands the game on
// to the served LWJGL backend (gdx-backend-lwjgl 0.9.9).
package com.badlogic.gdx.backends.jogl;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.backends.lwjgl.LwjglApplication;

public class JoglApplication extends LwjglApplication {

	public JoglApplication(ApplicationListener listener, String title, int width, int height, boolean useGL20) {
		super(listener, title, width, height, useGL20);
	}
}
