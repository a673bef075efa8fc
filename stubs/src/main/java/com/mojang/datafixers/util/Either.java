/*
 * Each factory returns an anonymous subclass whose map applies only the function for its own side.
 */
package com.mojang.datafixers.util;

import java.util.function.Function;

/** Stand-in for Minecraft's Either (host code, not rebuilt here): only what the mod calls. */
public abstract class Either<L, R> {
    public abstract <T> T map(Function<? super L, ? extends T> left, Function<? super R, ? extends T> right);

    public static <L, R> Either<L, R> left(L value) {
        return new Either<>() {
            public <T> T map(Function<? super L, ? extends T> left, Function<? super R, ? extends T> right) {
                return left.apply(value);
            }
        };
    }

    public static <L, R> Either<L, R> right(R value) {
        return new Either<>() {
            public <T> T map(Function<? super L, ? extends T> left, Function<? super R, ? extends T> right) {
                return right.apply(value);
            }
        };
    }
}
