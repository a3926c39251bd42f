package com.renlanor.northeast_china_delight.util;

import net.minecraft.resources.ResourceLocation;

/**
 * 资源 ID 封装类
 * DdIds：统一创建与解析 ResourceLocation。
 */
public final class DdIds {

    private DdIds() {
    }

    public static ResourceLocation of(String namespace, String path) {
        return ResourceLocation.fromNamespaceAndPath(namespace, path);
    }

    /**
     * Throws on text that is not a valid id; callers pass well-formed ids.
     */
    public static ResourceLocation parse(String id) {
        return ResourceLocation.parse(id);
    }
}
