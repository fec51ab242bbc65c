// Stand-in for net.minecraft.commands.CommandSourceStack. Who runs a command, where, and the replies it got.
package net.minecraft.commands;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;

public class CommandSourceStack {
    private final MinecraftServer server;
    private final ServerLevel level;
    private final Vec3 position;
    @Nullable
    private final Entity entity;
    private final List<Component> successes = new ArrayList<>();
    private final List<Component> failures = new ArrayList<>();

    public CommandSourceStack(MinecraftServer server, ServerLevel level, Vec3 position, @Nullable Entity entity) {
        this.server = server;
        this.level = level;
        this.position = position;
        this.entity = entity;
    }

    /** A source standing at an entity, in its level. */
    public static CommandSourceStack of(Entity entity) {
        ServerLevel level = (ServerLevel) entity.m_9236_();
        return new CommandSourceStack(level.m_7654_(), level, entity.m_20182_(), entity);
    }

    /** getLevel. */
    public ServerLevel m_81372_() {
        return level;
    }

    /** getPosition. */
    public Vec3 m_81371_() {
        return position;
    }

    /** sendSuccess: builds the message and records it. */
    public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) {
        // The message is only stored and broadcastToAdmins is ignored; Minecraft sends it to the
        // source and, when that flag is set, to other operators.
        successes.add(message.get());
    }

    /** sendSuccess under its SRG name. */
    public void m_288197_(Supplier<Component> message, boolean broadcastToAdmins) {
        sendSuccess(message, broadcastToAdmins);
    }

    /** sendFailure. */
    public void m_81352_(Component message) {
        // Only recorded here; Minecraft sends the failure to the source as a red message.
        failures.add(message);
    }

    public List<Component> successMessages() {
        return Collections.unmodifiableList(successes);
    }

    public List<Component> failureMessages() {
        return Collections.unmodifiableList(failures);
    }
}
