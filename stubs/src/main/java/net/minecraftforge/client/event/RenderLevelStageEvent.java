// Stand-in for net.minecraftforge.client.event.RenderLevelStageEvent. Posted once per world render stage each frame.
package net.minecraftforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;
import net.minecraftforge.eventbus.api.Event;

public class RenderLevelStageEvent extends Event {
    /** The stages in the order a frame passes them. */
    public enum Stage {
        /**
         * Forge's Stage is a class with more stages, such as AFTER_SOLID_BLOCKS and AFTER_LEVEL.
         */
        AFTER_SKY,
        AFTER_ENTITIES,
        AFTER_PARTICLES,
        AFTER_WEATHER
    }

    private final Stage stage;
    private final PoseStack poseStack;
    private final float partialTick;
    private final Camera camera;

    public RenderLevelStageEvent(Stage stage, PoseStack poseStack, float partialTick, Camera camera) {
        this.stage = stage;
        this.poseStack = poseStack;
        this.partialTick = partialTick;
        this.camera = camera;
    }

    public Stage getStage() {
        return stage;
    }

    public PoseStack getPoseStack() {
        return poseStack;
    }

    public float getPartialTick() {
        return partialTick;
    }

    public Camera getCamera() {
        return camera;
    }
}
