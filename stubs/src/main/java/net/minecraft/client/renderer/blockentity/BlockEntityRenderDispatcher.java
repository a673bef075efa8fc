package net.minecraft.client.renderer.blockentity;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

/** Stand-in for Minecraft's BlockEntityRenderDispatcher (host code, not rebuilt here): renderers by block-entity type, built on first use. */
public class BlockEntityRenderDispatcher {
    private final Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> providers = new HashMap<>();
    private final Map<BlockEntityType<?>, BlockEntityRenderer<?>> renderers = new HashMap<>();
    private final Minecraft minecraft;

    public BlockEntityRenderDispatcher(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public <T extends BlockEntity> void register(BlockEntityType<? extends T> type, BlockEntityRendererProvider<T> provider) {
        providers.put(type, provider);
        renderers.remove(type);
    }

    /** The renderer for the block entity's type, or null when none was registered. */
    @SuppressWarnings("unchecked")
    public <T extends BlockEntity> BlockEntityRenderer<T> getRenderer(T blockEntity) {
        BlockEntityRendererProvider<?> provider = providers.get(blockEntity.getType());
        if (provider == null) return null;
        return (BlockEntityRenderer<T>) renderers.computeIfAbsent(blockEntity.getType(),
                t -> provider.create(new BlockEntityRendererProvider.Context(minecraft)));
    }
}
