/*
 * Routes messages for a BookOpenAnimation on the thread that creates the handler: what 1 finishes
 * the animation and starts the activity built from its target info, what 2 only finishes it. Both
 * act only while animationView is non-null.
 */
package com.obletec.bplusc.util;

import android.os.Handler;
import android.os.Message;

class AnimationHandler extends Handler
{
	AnimationHandler(BookOpenAnimation animation){
		super();
		this.animation = animation;
	}
	final BookOpenAnimation animation;

    @Override
    public void handleMessage(Message msg)
    {
        if (animation.animationView != null)
        {
            animation.handled = true;
            if (msg.what == 1)
            {
                animation.finish();
                // A null intent ends the call after finishing, so no activity is started.
                if (animation.buildTargetIntent(animation.targetInfo) == null)
                {
                    return;
                }
                animation.startActivity(animation.buildTargetIntent(animation.targetInfo));
            }
            if (msg.what == 2)
            {
                animation.finish();
            }
        }
    }
}
