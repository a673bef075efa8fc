package com.mojang.serialization;

import com.google.gson.JsonElement;

/** Stand-in for Minecraft's DynamicOps (host code, not rebuilt here): a data format the codecs read and write; codecs work on gson trees and each format converts to and from them. */
public interface DynamicOps<T> {
    JsonElement toJson(T input);

    T fromJson(JsonElement json);
}
