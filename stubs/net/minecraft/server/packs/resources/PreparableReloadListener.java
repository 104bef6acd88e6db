// Stand-in for Minecraft's PreparableReloadListener: something run on every resource or data-pack reload.
package net.minecraft.server.packs.resources;

public interface PreparableReloadListener {
    default String getName() {
        return getClass().getSimpleName();
    }
}
