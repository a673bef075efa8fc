/*
 * Decodes by turning the input into a gson tree and reading that tree, and encodes the other way
 * round; unlike Minecraft's codecs, lists and maps here stop at their first bad entry and keep no
 * partial result.
 */
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.mojang.datafixers.util.Either;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.Predicate;

/** Stand-in for Minecraft's Codec (host code, not rebuilt here): only what the mod calls. Works on gson trees; other formats go through a DynamicOps. */
public interface Codec<A> {
    DataResult<A> read(JsonElement in);

    DataResult<JsonElement> write(A value);

    default <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
        return read(ops.toJson(input));
    }

    default <T> DataResult<T> encodeStart(DynamicOps<T> ops, A value) {
        return write(value).map(ops::fromJson);
    }

    static <A> Codec<A> of(Function<JsonElement, DataResult<A>> reader, Function<A, DataResult<JsonElement>> writer) {
        return new Codec<>() {
            public DataResult<A> read(JsonElement in) {
                return reader.apply(in);
            }

            public DataResult<JsonElement> write(A value) {
                return writer.apply(value);
            }
        };
    }

    private static <A> Codec<A> primitive(String what, Predicate<JsonPrimitive> is, Function<JsonPrimitive, A> get, Function<A, JsonPrimitive> put) {
        return of(in -> in instanceof JsonPrimitive p && is.test(p) ? DataResult.success(get.apply(p)) : DataResult.error(() -> "Not a " + what + ": " + in),
                v -> DataResult.success(put.apply(v)));
    }

    /**
     * Unlike Minecraft's JsonOps, which reads true and false as 1 and 0, this refuses a boolean as
     * not a number.
     */
    Codec<Integer> INT = primitive("number", JsonPrimitive::isNumber, JsonPrimitive::getAsInt, JsonPrimitive::new);
    Codec<Float> FLOAT = primitive("number", JsonPrimitive::isNumber, JsonPrimitive::getAsFloat, JsonPrimitive::new);
    Codec<String> STRING = primitive("string", JsonPrimitive::isString, JsonPrimitive::getAsString, JsonPrimitive::new);

    /** Reads nothing and always gives a fresh value; writes nothing. */
    static <A> Codec<A> unit(java.util.function.Supplier<A> value) {
        return of(in -> DataResult.success(value.get()), v -> DataResult.success(new JsonObject()));
    }

    default MapCodec<A> fieldOf(String name) {
        return MapCodec.of(obj -> {
            JsonElement v = obj.get(name);
            return v == null ? DataResult.error(() -> "No key " + name + " in " + obj) : read(v).mapError(m -> name + ": " + m);
        }, (value, obj) -> write(value).map(j -> put(obj, name, j)));
    }

    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        return MapCodec.of(obj -> {
            JsonElement v = obj.get(name);
            return v == null || v.isJsonNull() ? DataResult.success(Optional.empty()) : read(v).mapError(m -> name + ": " + m).map(Optional::of);
        }, (value, obj) -> value.isEmpty() ? DataResult.success(obj) : write(value.get()).map(j -> put(obj, name, j)));
    }

    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return optionalFieldOf(name).xmap(o -> o.orElse(defaultValue), v -> Objects.equals(v, defaultValue) ? Optional.empty() : Optional.of(v));
    }

    private static JsonObject put(JsonObject obj, String name, JsonElement value) {
        obj.add(name, value);
        return obj;
    }

    default Codec<List<A>> listOf() {
        return of(in -> {
            if (!(in instanceof JsonArray array)) return DataResult.error(() -> "Not a list: " + in);
            List<A> out = new ArrayList<>();
            for (int i = 0; i < array.size(); i++) {
                DataResult<A> r = read(array.get(i));
                if (r.isError()) {
                    int index = i;
                    return DataResult.error(() -> "[" + index + "]: " + r.message().get());
                }
                out.add(r.getOrThrow());
            }
            return DataResult.success(out);
        }, list -> {
            JsonArray array = new JsonArray();
            for (A a : list) {
                DataResult<JsonElement> r = write(a);
                if (r.isError()) return r;
                array.add(r.getOrThrow());
            }
            return DataResult.success(array);
        });
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return of(in -> read(in).map(to), s -> write(from.apply(s)));
    }

    @SuppressWarnings("unchecked")
    default <S> Codec<S> comapFlatMap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends A> from) {
        return of(in -> read(in).flatMap(a -> (DataResult<S>) to.apply(a)), s -> write(from.apply(s)));
    }

    default Codec<A> validate(Function<A, DataResult<A>> check) {
        return of(in -> read(in).flatMap(check), a -> check.apply(a).flatMap(this::write));
    }

    static <L, R> Codec<Either<L, R>> either(Codec<L> left, Codec<R> right) {
        return of(in -> {
            DataResult<L> l = left.read(in);
            if (l.isSuccess()) return l.map(Either::left);
            DataResult<R> r = right.read(in);
            return r.isSuccess() ? r.map(Either::right) : DataResult.error(() -> "Neither form fits: " + l.message().get() + "; " + r.message().get());
        }, e -> e.map(left::write, right::write));
    }

    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keys, Codec<V> values) {
        return of(in -> {
            if (!(in instanceof JsonObject obj)) return DataResult.error(() -> "Not a map: " + in);
            Map<K, V> out = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> e : obj.entrySet()) {
                DataResult<K> k = keys.read(new JsonPrimitive(e.getKey()));
                DataResult<V> v = values.read(e.getValue());
                if (k.isError() || v.isError())
                    return DataResult.error(() -> e.getKey() + ": " + k.message().orElse(v.message().orElse("")));
                out.put(k.getOrThrow(), v.getOrThrow());
            }
            return DataResult.success(out);
        }, map -> {
            JsonObject obj = new JsonObject();
            for (Map.Entry<K, V> e : map.entrySet()) {
                DataResult<JsonElement> k = keys.write(e.getKey()), v = values.write(e.getValue());
                if (k.isError()) return k;
                if (v.isError()) return v;
                obj.add(k.getOrThrow().getAsString(), v.getOrThrow());
            }
            return DataResult.success(obj);
        });
    }
}
