/*
 * Restarts the stored animation on the host's handImage whenever an animation ends, so it loops;
 * start and repeat events are ignored.
 */
package app.dialogs

import android.view.animation.Animation

class RepeatAnimationListener(
    val host: ManualTutorialDialog,
    val animation: Animation
) : Animation.AnimationListener {
    
    override fun onAnimationStart(animation: Animation) {}

    override fun onAnimationEnd(animation: Animation) {
        host.handImage?.startAnimation(this.animation)
    }

    override fun onAnimationRepeat(animation: Animation) {}
}
