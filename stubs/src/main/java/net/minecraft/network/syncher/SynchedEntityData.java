package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for Minecraft's SynchedEntityData (host code, not rebuilt here): only what the mod calls. Values kept per accessor; there is one side, so nothing is sent. */
public class SynchedEntityData {
    private final Map<EntityDataAccessor<?>, Object> values;

    private SynchedEntityData(Map<EntityDataAccessor<?>, Object> values) {
        this.values = values;
    }

    /**
     * The owner and serializer are ignored here, unlike Minecraft, which numbers each accessor per
     * entity class.
     */
    public static <T> EntityDataAccessor<T> defineId(Class<?> owner, EntityDataSerializer<T> serializer) {
        return new EntityDataAccessor<>();
    }

    private void check(EntityDataAccessor<?> key) {
        if (!values.containsKey(key)) throw new IllegalArgumentException("Entity data " + key + " was not defined");
    }

    @SuppressWarnings("unchecked")
    public <T> T get(EntityDataAccessor<T> key) {
        check(key);
        return (T) values.get(key);
    }

    public <T> void set(EntityDataAccessor<T> key, T value) {
        check(key);
        // The owner is never told of the change here, unlike Minecraft's set.
        values.put(key, value);
    }

    public static class Builder {
        private final Map<EntityDataAccessor<?>, Object> values = new HashMap<>();

        public Builder(Object owner) {
        }

        public <T> Builder define(EntityDataAccessor<T> key, T value) {
            values.put(key, value);
            return this;
        }

        public SynchedEntityData build() {
            return new SynchedEntityData(values);
        }
    }
}
