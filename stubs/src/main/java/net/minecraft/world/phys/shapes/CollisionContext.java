package net.minecraft.world.phys.shapes;

/** Stand-in for Minecraft's CollisionContext (host code, not rebuilt here): only what the mod calls. Who is asking for a shape; shapes here do not depend on it. */
public interface CollisionContext {
}
