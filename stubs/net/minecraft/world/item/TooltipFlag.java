// Stand-in for Minecraft's TooltipFlag: whether a tooltip is shown in advanced (F3+H) or creative form.
package net.minecraft.world.item;

public interface TooltipFlag {
    Default NORMAL = new Default(false, false);
    Default ADVANCED = new Default(true, false);

    boolean isAdvanced();

    boolean isCreative();

    record Default(boolean advanced, boolean creative) implements TooltipFlag {
        @Override public boolean isAdvanced() { return advanced; }

        @Override public boolean isCreative() { return creative; }

        public Default asCreative() { return new Default(advanced, true); }
    }
}
