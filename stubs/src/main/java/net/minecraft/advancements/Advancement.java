package net.minecraft.advancements;

import java.util.List;

/** Stand-in for Minecraft's Advancement (host code, not rebuilt here): only what the mod calls. */
// The criteria by name and the requirements: every group needs one of its criteria done.
public record Advancement(List<String> criteria, List<List<String>> requirements) {
}
