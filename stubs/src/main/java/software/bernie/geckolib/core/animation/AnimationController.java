// Stand-in for software.bernie.geckolib.core.animation.AnimationController. Holds the current and triggered animations.
package software.bernie.geckolib.core.animation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.object.PlayState;

public class AnimationController<T extends GeoAnimatable> {
    private final T animatable;
    private final String name;
    private final int transitionLength;
    private final AnimationStateHandler<T> stateHandler;
    private final Map<String, RawAnimation> triggerableAnimations = new LinkedHashMap<>();
    private final List<String> triggerHistory = new ArrayList<>();

    @Nullable
    private RawAnimation currentAnimation;
    @Nullable
    private String triggeredAnimationName;
    private boolean stopped = true;

    public AnimationController(T animatable, String name, int transitionTickTime, AnimationStateHandler<T> handler) {
        this.animatable = animatable;
        this.name = name;
        this.transitionLength = transitionTickTime;
        this.stateHandler = handler;
    }

    public String getName() {
        return this.name;
    }

    public T getAnimatable() {
        return this.animatable;
    }

    public int getTransitionLength() {
        return this.transitionLength;
    }

    /** Registers an animation that can later be started by name through a trigger. */
    public AnimationController<T> triggerableAnim(String name, RawAnimation animation) {
        this.triggerableAnimations.put(name, animation);
        return this;
    }

    /** Starts the named triggerable animation; false if this controller has none by that name. */
    public boolean tryTriggerAnimation(String animName) {
        RawAnimation anim = this.triggerableAnimations.get(animName);
        if (anim == null) return false;
        this.triggeredAnimationName = animName;
        this.triggerHistory.add(animName);
        this.currentAnimation = anim;
        this.stopped = false;
        return true;
    }

    public void setAnimation(RawAnimation animation) {
        if (this.triggeredAnimationName != null) return; // a triggered animation keeps playing
        this.currentAnimation = animation;
        this.stopped = false;
    }

    /** Ends whatever plays (a triggered animation too); the next process() asks the handler again. */
    public void stop() {
        this.triggeredAnimationName = null;
        this.currentAnimation = null;
        this.stopped = true;
    }

    /**
     * One animation pass: while no triggered animation plays, the state handler picks the animation;
     * PlayState.STOP stops the controller.
     */
    public PlayState process(AnimationState<T> state) {
        if (this.triggeredAnimationName != null) return PlayState.CONTINUE;
        PlayState result = this.stateHandler.handle(state.withController(this));
        if (result == PlayState.STOP) {
            this.currentAnimation = null;
            this.stopped = true;
        }
        return result;
    }

    @Nullable
    public RawAnimation getCurrentRawAnimation() {
        return this.currentAnimation;
    }

    /** Name of the triggered animation now playing, or null. */
    @Nullable
    public String getTriggeredAnimationName() {
        return this.triggeredAnimationName;
    }

    /** Every trigger this controller accepted, oldest first. */
    public List<String> getTriggerHistory() {
        return Collections.unmodifiableList(this.triggerHistory);
    }

    public boolean isStopped() {
        return this.stopped;
    }

    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoAnimatable> {
        PlayState handle(AnimationState<A> state);
    }
}
