package net.minecraft.advancements;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** Stand-in for Minecraft's AdvancementProgress (host code, not rebuilt here): only what the mod calls. */
public class AdvancementProgress {
    private final Advancement advancement;
    private final Set<String> completed = new LinkedHashSet<>();

    public AdvancementProgress(Advancement advancement) { this.advancement = advancement; }

    /** Every requirement group has a completed criterion. */
    public boolean isDone() {
        for (List<String> group : advancement.requirements())
            if (group.stream().noneMatch(completed::contains)) return false;
        return true;
    }

    /** Completes a criterion of the advancement; false if unknown or already done. */
    public boolean grantProgress(String criterion) {
        return advancement.criteria().contains(criterion) && completed.add(criterion);
    }

}
