package net.minecraft.server;

/** Stand-in for Minecraft's Bootstrap (host code, not rebuilt here): registers the vanilla entries before anything looks them up. */
public class Bootstrap {
    // The vanilla classes that register entries when initialised, in registry order.
    private static final String[] VANILLA = {
            "net.minecraft.sounds.SoundEvents", "net.minecraft.world.level.material.Fluids",
            "net.minecraft.world.effect.MobEffects", "net.minecraft.world.level.block.Blocks",
            "net.minecraft.world.entity.ai.attributes.Attributes", "net.minecraft.world.entity.EntityType",
            "net.minecraft.core.particles.ParticleTypes", "net.minecraft.core.component.DataComponents",
            "net.minecraft.world.item.Items", "net.minecraft.world.level.block.entity.BlockEntityType",
            "net.minecraft.world.inventory.MenuType", "net.minecraft.world.item.crafting.RecipeType"};
    private static boolean done;

    public static synchronized void bootStrap() {
        if (done) return;
        done = true;
        try {
            for (String c : VANILLA) Class.forName(c, true, Bootstrap.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
