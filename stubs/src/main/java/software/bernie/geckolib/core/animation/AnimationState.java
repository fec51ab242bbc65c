// Stand-in for software.bernie.geckolib.core.animation.AnimationState. What a state handler sees in one pass.
package software.bernie.geckolib.core.animation;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.object.PlayState;

public class AnimationState<T extends GeoAnimatable> {
    private final T animatable;
    private final double animationTick;
    private AnimationController<T> controller;

    /**
     * The library's constructor also takes limb swing, partial tick and a moving flag; this stub
     * keeps only the animatable and a tick.
     */
    public AnimationState(T animatable, double animationTick) {
        this.animatable = animatable;
        this.animationTick = animationTick;
    }

    public T getAnimatable() {
        return this.animatable;
    }

    public double getAnimationTick() {
        return this.animationTick;
    }

    public AnimationController<T> getController() {
        return this.controller;
    }

    public AnimationState<T> withController(AnimationController<T> controller) {
        this.controller = controller;
        return this;
    }

    public void setAnimation(RawAnimation animation) {
        this.controller.setAnimation(animation);
    }

    /** Sets the animation on the controller and keeps it playing. */
    public PlayState setAndContinue(RawAnimation animation) {
        this.setAnimation(animation);
        return PlayState.CONTINUE;
    }
}
