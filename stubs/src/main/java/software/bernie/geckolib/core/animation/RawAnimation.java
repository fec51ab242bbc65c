// Stand-in for software.bernie.geckolib.core.animation.RawAnimation. An ordered list of animation stages.
package software.bernie.geckolib.core.animation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stages here are only a name plus loop type; the library's RawAnimation also offers waits,
 * holding the last frame and repeat counts.
 */
public final class RawAnimation {
    private final List<Animation> stages = new ArrayList<>();

    private RawAnimation() {
    }

    public static RawAnimation begin() {
        return new RawAnimation();
    }

    public RawAnimation then(String animationName, Animation.LoopType loopType) {
        this.stages.add(new Animation(animationName, loopType));
        return this;
    }

    public RawAnimation thenPlay(String animationName) {
        return this.then(animationName, Animation.LoopType.PLAY_ONCE);
    }

    public RawAnimation thenLoop(String animationName) {
        return this.then(animationName, Animation.LoopType.LOOP);
    }

    public List<Animation> getAnimationStages() {
        return Collections.unmodifiableList(this.stages);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("RawAnimation{");
        for (int i = 0; i < this.stages.size(); i++) {
            if (i > 0) sb.append(" -> ");
            sb.append(this.stages.get(i).name()).append('/').append(this.stages.get(i).loopType());
        }
        return sb.append('}').toString();
    }
}
