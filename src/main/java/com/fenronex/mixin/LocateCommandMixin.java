/*
 * Rewrites the locate command's success message so that this mod's tomb structure shows a
 * translated name instead of its raw ID. Every other message passes through unchanged.
 */
package com.fenronex.mixin;

import java.util.function.Supplier;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.server.commands.LocateCommand;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(LocateCommand.class)
public abstract class LocateCommandMixin {
    private static final String TOMB_ID = "fenronex:tomb_of_the_forgotten_challenger";
    private static final String TOMB_NAME_KEY = "structure.fenronex.tomb_of_the_forgotten_challenger";

    /**
     * Only the sendSuccess call inside showLocateResult is redirected.
     */
    @Redirect(
            method = "showLocateResult(Lnet/minecraft/commands/CommandSourceStack;Lnet/minecraft/core/BlockPos;Lcom/mojang/datafixers/util/Pair;Ljava/lang/String;ZLjava/lang/String;Ljava/time/Duration;)I",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/commands/CommandSourceStack;sendSuccess(Ljava/util/function/Supplier;Z)V"))
    private static void fenronex$localizeStructureName(CommandSourceStack source, Supplier<Component> message, boolean broadcastToAdmins) {
        // The supplier is wrapped, so the rewrite runs only when the original message is built.
        source.m_288197_(() -> fenronex$replaceName(message.get()), broadcastToAdmins);
    }

    private static Component fenronex$replaceName(Component message) {
        // Only the translatable structure-success message is touched; anything else is returned as
        // is.
        if (!(message.m_214077_() instanceof TranslatableContents root)
                || !"commands.locate.structure.success".equals(root.m_237508_())) {
            return message;
        }

        Object[] args = root.m_237523_();
        // The first argument must equal the tomb ID as a plain string; an empty argument list is
        // left alone.
        if (args.length <= 0 || !TOMB_ID.equals(args[0])) {
            return message;
        }

        // The arguments are cloned so the original message's array stays unchanged.
        Object[] safeArgs = args.clone();
        safeArgs[0] = Component.m_237115_(TOMB_NAME_KEY);
        // A new message with the same key is built, with the structure name replaced by its
        // translation key.
        return Component.m_237110_(root.m_237508_(), safeArgs);
    }
}
