// Stand-in for Minecraft's RenderType: the named layers blocks are drawn in (drawing is not stood in).
package net.minecraft.client.renderer;

/**
 * Takes only a name, unlike Minecraft's constructor, which also takes vertex format, draw mode and
 * buffer settings.
 */
public class RenderType {
    private static final RenderType SOLID = new RenderType("solid");
    private static final RenderType CUTOUT_MIPPED = new RenderType("cutout_mipped");
    private static final RenderType CUTOUT = new RenderType("cutout");
    private static final RenderType TRANSLUCENT = new RenderType("translucent");
    private final String name;

    protected RenderType(String name) {
        this.name = name;
    }

    public static RenderType solid() { return SOLID; }

    public static RenderType cutoutMipped() { return CUTOUT_MIPPED; }

    public static RenderType cutout() { return CUTOUT; }

    public static RenderType translucent() { return TRANSLUCENT; }

    @Override public String toString() { return "RenderType[" + name + "]"; }
}
