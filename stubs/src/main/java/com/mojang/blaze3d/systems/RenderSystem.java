// Stand-in for Mojang's RenderSystem (the game's renderer can't be had here): the GL state calls the mod makes.
// No GL context exists, so each call changes nothing.
package com.mojang.blaze3d.systems;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;

import java.util.function.Supplier;

public final class RenderSystem {
    private RenderSystem() {
    }

    public static void stencilMask(int mask) {
    }

    public static void clearStencil(int value) {
    }

    public static void clear(int mask, boolean checkError) {
    }

    public static void enableCull() {
    }

    public static void disableCull() {
    }

    public static void enableDepthTest() {
    }

    public static void colorMask(boolean red, boolean green, boolean blue, boolean alpha) {
    }

    public static void depthMask(boolean flag) {
    }

    public static void depthFunc(int func) {
    }

    public static void stencilFunc(int func, int ref, int mask) {
    }

    public static void stencilOp(int sFail, int dpFail, int dpPass) {
    }

    public static void enableBlend() {
    }

    public static void disableBlend() {
    }

    public static void defaultBlendFunc() {
    }

    public static void setShaderColor(float red, float green, float blue, float alpha) {
    }

    public static void setShader(Supplier<ShaderInstance> shader) {
    }

    public static void setShaderTexture(int unit, ResourceLocation texture) {
    }
}
