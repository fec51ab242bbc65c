/*
 * Lists the equipment tiers, each pairing a tooltip translation key, a chat colour and a drop
 * weight. MYTHIC's weight of 0.5 is half that of the other two.
 */
package com.fenronex.item;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;

public enum LolItemTier {
    MYTHIC("tooltip.fenronex.tier.mythic", ChatFormatting.GOLD, 0.5D),
    LEGENDARY("tooltip.fenronex.tier.legendary", ChatFormatting.BLUE, 1.0D),
    COMMON("tooltip.fenronex.tier.common", ChatFormatting.WHITE, 1.0D);

    private final String translationKey;
    private final ChatFormatting format;
    private final double dropWeight;

    LolItemTier(String translationKey, ChatFormatting format, double dropWeight) {
        this.translationKey = translationKey;
        this.format = format;
        this.dropWeight = dropWeight;
    }

    public String translationKey() {
        return translationKey;
    }

    /**
     * Builds a new unstyled translatable component on each call; it is used as a message argument,
     * unlike the coloured tooltip line.
     */
    public Component displayComponent() {
        return Component.m_237115_(translationKey);
    }

    public ChatFormatting displayFormatting() {
        return format;
    }

    public double dropWeight() {
        return dropWeight;
    }
}
