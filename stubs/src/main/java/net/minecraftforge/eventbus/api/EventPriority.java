// Stand-in for net.minecraftforge.eventbus.api.EventPriority. Declared from first to last run.
package net.minecraftforge.eventbus.api;

public enum EventPriority {
    HIGHEST,
    HIGH,
    NORMAL,
    LOW,
    LOWEST
}
