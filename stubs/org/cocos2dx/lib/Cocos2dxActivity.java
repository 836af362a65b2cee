/*
 * Stand-in for the cocos2d-x engine's Cocos2dxActivity: it shows the view that onCreateView()
 * gives, and runs the GL thread's work on the main looper, as no renderer runs on the JVM.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public abstract class Cocos2dxActivity extends Activity {

	private final Handler glHandler = new Handler(Looper.getMainLooper());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout frameLayout = new FrameLayout(this);
		frameLayout.addView(onCreateView());
		setContentView(frameLayout);
	}

	public Cocos2dxGLSurfaceView onCreateView() {
		return new Cocos2dxGLSurfaceView(this);
	}

	/**
	 * Runs on the main thread; the engine queues it on the GL render thread.
	 */
	public void runOnGLThread(final Runnable runnable) {
		glHandler.post(runnable);
	}
}
