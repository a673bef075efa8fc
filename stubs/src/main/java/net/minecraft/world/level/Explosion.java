package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.ExplosionEvent;

/**
 * Stand-in for Minecraft's Explosion (host code, not rebuilt here). Plain blast: blocks in the sphere whose
 * resistance the blast outlasts are blown, entities within twice the radius are hurt and pushed by distance.
 * Posts ExplosionEvent.Detonate, whose listeners may trim the blocks.
 */
public class Explosion {
    public enum BlockInteraction { KEEP, DESTROY, DESTROY_WITH_DECAY }

    private final Level level;
    private final Entity source;
    private final double x, y, z;
    private final float radius;
    private final BlockInteraction blockInteraction;
    private final List<BlockPos> toBlow = new ArrayList<>();

    public Explosion(Level level, Entity source, double x, double y, double z, float radius, BlockInteraction blockInteraction) {
        this.level = level;
        this.source = source;
        this.x = x;
        this.y = y;
        this.z = z;
        this.radius = radius;
        this.blockInteraction = blockInteraction;
    }

    public void explode() {
        Vec3 c = new Vec3(x, y, z);
        int r = (int) Math.ceil(radius);
        if (blockInteraction != BlockInteraction.KEEP)
            for (BlockPos pos : BlockPos.betweenClosed(BlockPos.containing(x - r, y - r, z - r), BlockPos.containing(x + r, y + r, z + r))) {
                BlockState state = level.getBlockState(pos);
                double dist = Vec3.atCenterOf(pos).distanceTo(c);
                if (state.isAir() || dist > radius) continue;
                // Each block rolls its own power, while Minecraft casts rays that weaken through
                // blocks, so here blocks behind sturdy cover can still be blown.
                double power = radius * (0.7 + level.random.nextDouble() * 0.6) - dist * 0.75;
                if (power - (state.getBlock().getExplosionResistance() + 0.3) * 0.3 > 0) toBlow.add(pos.immutable());
            }
        double reach = radius * 2;
        List<Entity> hit = new ArrayList<>(level.getEntities(source, new AABB(x - reach, y - reach, z - reach, x + reach, y + reach, z + reach)));
        NeoForge.EVENT_BUS.post(new ExplosionEvent.Detonate(level, toBlow));
        for (Entity e : hit) {
            double dist = Math.sqrt(e.distanceToSqr(c)) / reach;
            if (dist > 1) continue;
            double impact = 1 - dist;
            // There is no exposure factor, so cover does not shield entities here, whereas
            // Minecraft scales impact by how much of the entity the blast sees.
            e.hurt(level.damageSources().explosion(source, source), (float) ((impact * impact + impact) / 2 * 7 * reach + 1));
            Vec3 away = e.position().subtract(c);
            if (away.lengthSqr() > 1e-8) e.setDeltaMovement(e.getDeltaMovement().add(away.normalize().scale(impact)));
        }
    }

    /** Breaks the blown blocks; a mob-style blast drops each with a 1/radius chance. */
    public void finalizeExplosion() {
        for (BlockPos pos : toBlow)
            level.destroyBlock(pos, blockInteraction != BlockInteraction.DESTROY_WITH_DECAY || level.random.nextFloat() < 1 / radius, source);
    }
}
