// Stand-in for software.bernie.geckolib.animatable.GeoEntity. An entity with GeckoLib controllers.
package software.bernie.geckolib.animatable;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimatableManager;

public interface GeoEntity extends GeoAnimatable {
    /** An entity's cache holds one manager; it is looked up under id 0. */
    default <T extends GeoAnimatable> AnimatableManager<T> getAnimatableManager() {
        return this.getAnimatableInstanceCache().getManagerForId(0L);
    }

    /** Starts a triggerable animation (same JVM, so no packet: it fires on this instance at once). */
    default void triggerAnim(@Nullable String controllerName, String animName) {
        this.getAnimatableManager().tryTriggerAnimation(controllerName, animName);
    }
}
