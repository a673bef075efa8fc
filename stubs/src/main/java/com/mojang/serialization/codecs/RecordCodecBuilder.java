/*
 * Each field pairs a getter with a JsonObject MapCodec, and apply turns the grouped fields into
 * one record codec. Unlike DataFixerUpper, whose group takes one to sixteen fields and whose apply
 * returns an App built through the given instance, group here has overloads only for one to five
 * and for seven fields. Its apply returns the builder directly.
 */
package com.mojang.serialization.codecs;

import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Function;

/** Stand-in for Minecraft's RecordCodecBuilder (host code, not rebuilt here): only what the mod calls. One field of a record: its codec and its getter. */
public class RecordCodecBuilder<O, F> {
    private final Function<O, F> getter;
    private final MapCodec<F> codec;

    private RecordCodecBuilder(Function<O, F> getter, MapCodec<F> codec) {
        this.getter = getter;
        this.codec = codec;
    }

    public static <O, F> RecordCodecBuilder<O, F> of(Function<O, F> getter, MapCodec<F> codec) {
        return new RecordCodecBuilder<>(getter, codec);
    }

    /** The grouped fields may belong to a subtype of O (a block's codec built inside its own codec()). */
    @SuppressWarnings("unchecked")
    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, ? extends RecordCodecBuilder<? extends O, ? extends O>> builder) {
        RecordCodecBuilder<? extends O, ? extends O> b = builder.apply(new Instance<>());
        return (MapCodec<O>) b.codec;
    }

    public static <O> Codec<O> create(Function<Instance<O>, ? extends RecordCodecBuilder<? extends O, ? extends O>> builder) {
        return mapCodec(builder).codec();
    }

    private DataResult<JsonObject> encodeFrom(O value, JsonObject out) {
        return codec.encode(getter.apply(value), out);
    }

    public static final class Instance<O> {
        public <Q extends O, A> P1<Q, A> group(RecordCodecBuilder<Q, A> a) {
            return new P1<>(List.of(a));
        }

        public <Q extends O, A, B> P2<Q, A, B> group(RecordCodecBuilder<Q, A> a, RecordCodecBuilder<Q, B> b) {
            return new P2<>(List.of(a, b));
        }

        public <Q extends O, A, B, C> P3<Q, A, B, C> group(RecordCodecBuilder<Q, A> a, RecordCodecBuilder<Q, B> b, RecordCodecBuilder<Q, C> c) {
            return new P3<>(List.of(a, b, c));
        }

        public <Q extends O, A, B, C, D> P4<Q, A, B, C, D> group(RecordCodecBuilder<Q, A> a, RecordCodecBuilder<Q, B> b, RecordCodecBuilder<Q, C> c, RecordCodecBuilder<Q, D> d) {
            return new P4<>(List.of(a, b, c, d));
        }

        public <Q extends O, A, B, C, D, E> P5<Q, A, B, C, D, E> group(RecordCodecBuilder<Q, A> a, RecordCodecBuilder<Q, B> b, RecordCodecBuilder<Q, C> c, RecordCodecBuilder<Q, D> d, RecordCodecBuilder<Q, E> e) {
            return new P5<>(List.of(a, b, c, d, e));
        }

        public <Q extends O, A, B, C, D, E, G, H> P7<Q, A, B, C, D, E, G, H> group(RecordCodecBuilder<Q, A> a, RecordCodecBuilder<Q, B> b, RecordCodecBuilder<Q, C> c, RecordCodecBuilder<Q, D> d, RecordCodecBuilder<Q, E> e, RecordCodecBuilder<Q, G> g, RecordCodecBuilder<Q, H> h) {
            return new P7<>(List.of(a, b, c, d, e, g, h));
        }
    }

    /** The grouped fields; apply builds the record from their decoded values, in order. */
    public static class Product<O> {
        private final List<RecordCodecBuilder<O, ?>> fields;

        Product(List<RecordCodecBuilder<O, ?>> fields) {
            this.fields = fields;
        }

        RecordCodecBuilder<O, O> build(Function<Object[], O> constructor) {
            return new RecordCodecBuilder<>(Function.identity(), MapCodec.of(in -> {
                Object[] values = new Object[fields.size()];
                List<String> errors = new ArrayList<>();
                for (int i = 0; i < values.length; i++) {
                    DataResult<?> r = fields.get(i).codec.decode(in);
                    if (r.isError()) errors.add(r.message().get());
                    else values[i] = r.getOrThrow();
                }
                return errors.isEmpty() ? DataResult.success(constructor.apply(values)) : DataResult.error(() -> String.join("; ", errors));
            }, (value, out) -> {
                for (RecordCodecBuilder<O, ?> f : fields) {
                    DataResult<JsonObject> r = f.encodeFrom(value, out);
                    if (r.isError()) return r;
                }
                return DataResult.success(out);
            }));
        }
    }

    public interface F3<A, B, C, R> { R apply(A a, B b, C c); }
    public interface F4<A, B, C, D, R> { R apply(A a, B b, C c, D d); }
    public interface F5<A, B, C, D, E, R> { R apply(A a, B b, C c, D d, E e); }
    public interface F7<A, B, C, D, E, G, H, R> { R apply(A a, B b, C c, D d, E e, G g, H h); }

    @SuppressWarnings("unchecked")
    public static final class P1<O, A> extends Product<O> {
        P1(List<RecordCodecBuilder<O, ?>> f) { super(f); }
        /**
         * The Instance argument is ignored here. In DataFixerUpper, apply builds its result
         * through that instance.
         */
        public RecordCodecBuilder<O, O> apply(Instance<?> i, Function<A, O> f) { return build(v -> f.apply((A) v[0])); }
    }

    @SuppressWarnings("unchecked")
    public static final class P2<O, A, B> extends Product<O> {
        P2(List<RecordCodecBuilder<O, ?>> f) { super(f); }
        public RecordCodecBuilder<O, O> apply(Instance<?> i, BiFunction<A, B, O> f) { return build(v -> f.apply((A) v[0], (B) v[1])); }
    }

    @SuppressWarnings("unchecked")
    public static final class P3<O, A, B, C> extends Product<O> {
        P3(List<RecordCodecBuilder<O, ?>> f) { super(f); }
        public RecordCodecBuilder<O, O> apply(Instance<?> i, F3<A, B, C, O> f) { return build(v -> f.apply((A) v[0], (B) v[1], (C) v[2])); }
    }

    @SuppressWarnings("unchecked")
    public static final class P4<O, A, B, C, D> extends Product<O> {
        P4(List<RecordCodecBuilder<O, ?>> f) { super(f); }
        public RecordCodecBuilder<O, O> apply(Instance<?> i, F4<A, B, C, D, O> f) { return build(v -> f.apply((A) v[0], (B) v[1], (C) v[2], (D) v[3])); }
    }

    @SuppressWarnings("unchecked")
    public static final class P5<O, A, B, C, D, E> extends Product<O> {
        P5(List<RecordCodecBuilder<O, ?>> f) { super(f); }
        public RecordCodecBuilder<O, O> apply(Instance<?> i, F5<A, B, C, D, E, O> f) { return build(v -> f.apply((A) v[0], (B) v[1], (C) v[2], (D) v[3], (E) v[4])); }
    }

    @SuppressWarnings("unchecked")
    public static final class P7<O, A, B, C, D, E, G, H> extends Product<O> {
        P7(List<RecordCodecBuilder<O, ?>> f) { super(f); }
        public RecordCodecBuilder<O, O> apply(Instance<?> i, F7<A, B, C, D, E, G, H, O> f) { return build(v -> f.apply((A) v[0], (B) v[1], (C) v[2], (D) v[3], (E) v[4], (G) v[5], (H) v[6])); }
    }
}
