package org.cocos2dx.lib;

import android.app.Activity;

/**
 * Stand-in for cocos2d-x's engine activity, which ChristmasMiner extends: a plain Activity.
 * The engine's GL surface, its renderer and the native game are not rebuilt.
 */
public class Cocos2dxActivity extends Activity {
}
