// Stand-in for software.bernie.geckolib.core.object.PlayState. What a state handler asks its controller to do.
package software.bernie.geckolib.core.object;

public enum PlayState {
    CONTINUE,
    STOP
}
