/*
 * Stand-in for the cocos2d-x engine's Cocos2dxActivity. The engine (native code, GL renderer) is not
 * rebuilt: this keeps the activity, puts an empty GLSurfaceView (no renderer, nothing is drawn)
 * inside a FrameLayout content view, and extends the Play Games BaseGameActivity as the game does.
 */
package org.cocos2dx.lib;

import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.google.example.games.basegameutils.BaseGameActivity;

public abstract class Cocos2dxActivity extends BaseGameActivity {
	public static Cocos2dxActivity me;

	protected GLSurfaceView mGLSurfaceView;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		me = this;

		FrameLayout frameLayout = new FrameLayout(this);
		mGLSurfaceView = new GLSurfaceView(this);
		frameLayout.addView(mGLSurfaceView);
		setContentView(frameLayout);
	}
}
