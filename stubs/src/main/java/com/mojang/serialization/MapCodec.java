/*
 * Unlike DataFixerUpper's MapCodec, which decodes any DynamicOps format through a MapLike and
 * encodes into a RecordBuilder, this class reads and writes gson JsonObjects only.
 */
package com.mojang.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.function.BiFunction;
import java.util.function.Function;

/** Stand-in for Minecraft's MapCodec (host code, not rebuilt here): only what the mod calls. Reads and writes fields of a JSON object. */
public abstract class MapCodec<A> {
    public abstract DataResult<A> decode(JsonObject in);

    /** Adds this codec's fields to {@code out}. */
    public abstract DataResult<JsonObject> encode(A value, JsonObject out);

    public static <A> MapCodec<A> of(Function<JsonObject, DataResult<A>> decoder, BiFunction<A, JsonObject, DataResult<JsonObject>> encoder) {
        return new MapCodec<>() {
            public DataResult<A> decode(JsonObject in) {
                return decoder.apply(in);
            }

            public DataResult<JsonObject> encode(A value, JsonObject out) {
                return encoder.apply(value, out);
            }
        };
    }

    public Codec<A> codec() {
        return Codec.of(in -> in instanceof JsonObject obj ? decode(obj) : DataResult.error(() -> "Not a map: " + in),
                value -> encode(value, new JsonObject()).map(o -> (JsonElement) o));
    }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return RecordCodecBuilder.of(getter, this);
    }

    public <S> MapCodec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return of(in -> decode(in).map(to), (s, out) -> encode(from.apply(s), out));
    }

    @SuppressWarnings("unchecked")
    public <S> MapCodec<S> flatXmap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends DataResult<? extends A>> from) {
        return of(in -> decode(in).flatMap(a -> (DataResult<S>) to.apply(a)), (s, out) -> ((DataResult<A>) from.apply(s)).flatMap(a -> encode(a, out)));
    }
}
