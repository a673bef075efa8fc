package net.minecraft.network.chat;

import net.minecraft.server.packs.resources.ClasspathResources;
import com.google.gson.JsonElement;
import net.minecraft.ChatFormatting;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.UnaryOperator;

/** Stand-in for Minecraft's MutableComponent (host code, not rebuilt here): only what the mod calls. A literal text or a translation key with arguments, a style, and appended siblings. */
public class MutableComponent implements Component {
    private final String text;
    private final String key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    MutableComponent(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    public MutableComponent withStyle(UnaryOperator<Style> change) {
        style = change.apply(style);
        return this;
    }

    public MutableComponent withStyle(ChatFormatting... formats) {
        for (ChatFormatting f : formats) style = style.applyFormat(f);
        return this;
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent append(String text) {
        return append(Component.literal(text));
    }

    public MutableComponent copy() {
        MutableComponent c = new MutableComponent(text, key, args);
        c.style = style;
        c.siblings.addAll(siblings);
        return c;
    }

    public String getString() {
        StringBuilder b = new StringBuilder(text != null ? text : translate());
        for (Component s : siblings) b.append(s.getString());
        return b.toString();
    }

    /** The en_us text for the key with %s and %1$s filled; the key itself when no lang file has it. */
    private String translate() {
        String pattern = Lang.TABLE.get(key);
        if (pattern == null) return key;
        Object[] plain = Arrays.stream(args).map(a -> a instanceof Component c ? c.getString() : String.valueOf(a)).toArray();
        try {
            return String.format(pattern, plain);
        } catch (java.util.IllegalFormatException e) {
            return pattern;
        }
    }

    @Override
    public String toString() {
        return getString();
    }

    /** Every assets/NAMESPACE/lang/en_us.json on the classpath, read once. */
    private static final class Lang {
        static final Map<String, String> TABLE = new HashMap<>();

        static {
            ClasspathResources.forEach("assets", (path, in) -> {
                if (!path.matches("assets/[^/]+/lang/en_us\\.json")) return;
                for (Map.Entry<String, JsonElement> e : ClasspathResources.parse(in).getAsJsonObject().entrySet())
                    if (e.getValue().isJsonPrimitive()) TABLE.put(e.getKey(), e.getValue().getAsString());
            });
        }
    }
}
