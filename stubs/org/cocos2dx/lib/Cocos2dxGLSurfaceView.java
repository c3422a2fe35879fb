/*
 * Stand-in for Cocos2d-x's Cocos2dxGLSurfaceView, which is not served: a plain GLSurfaceView
 * with no renderer, so nothing is drawn.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
    }
}
