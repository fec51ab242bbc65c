// Stand-in for net.minecraft.client.Options. The client settings the mod reads.
package net.minecraft.client;

public class Options {
    /** hideGui (F1). */
    public boolean f_92062_;
}
