// Stand-in for software.bernie.geckolib.core.animation.AnimatableManager. The controllers of one animatable.
package software.bernie.geckolib.core.animation;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.core.animatable.GeoAnimatable;

/**
 * GeckoLib's manager also stores per-animatable data through setData and getData; this stub keeps
 * only the controllers.
 */
public class AnimatableManager<T extends GeoAnimatable> {
    private final Map<String, AnimationController<T>> controllers = new LinkedHashMap<>();

    public AnimatableManager(GeoAnimatable animatable) {
        animatable.registerControllers(new ControllerRegistrar(this));
    }

    public Map<String, AnimationController<T>> getAnimationControllers() {
        return Collections.unmodifiableMap(this.controllers);
    }

    @Nullable
    public AnimationController<T> getController(String name) {
        return this.controllers.get(name);
    }

    /** Triggers animName on the named controller, or on every controller that has it when the name is null. */
    public void tryTriggerAnimation(@Nullable String controllerName, String animName) {
        // When the controller name is null this stub triggers every controller holding animName,
        // whereas GeckoLib stops at the first.
        for (AnimationController<T> controller : this.controllers.values()) {
            if ((controllerName == null || controllerName.equals(controller.getName()))
                    && controller.tryTriggerAnimation(animName) && controllerName != null) {
                return;
            }
        }
    }

    /** Runs one animation pass of every controller (what the renderer would do each frame). */
    public void processControllers(T animatable, double animationTick) {
        for (AnimationController<T> controller : this.controllers.values()) {
            controller.process(new AnimationState<>(animatable, animationTick));
        }
    }

    @SuppressWarnings("unchecked")
    void addController(AnimationController<?> controller) {
        this.controllers.put(controller.getName(), (AnimationController<T>) controller);
    }

    public static final class ControllerRegistrar {
        private final AnimatableManager<?> manager;

        ControllerRegistrar(AnimatableManager<?> manager) {
            this.manager = manager;
        }

        public ControllerRegistrar add(AnimationController<?>... controllers) {
            for (AnimationController<?> controller : controllers) this.manager.addController(controller);
            return this;
        }
    }
}
