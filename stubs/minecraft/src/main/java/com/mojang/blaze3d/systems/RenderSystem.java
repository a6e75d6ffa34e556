/*
 * Stand-in for Minecraft's RenderSystem: the render thread, the GPU device, and the global
 * projection, model-view and fog state that render passes bind.
 */
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.ProjectionType;
import com.mojang.renderpearl.api.GpuDevice;
import com.mojang.renderpearl.api.buffers.GpuBufferSlice;
import com.mojang.renderpearl.api.commands.RenderPass;

import org.joml.Matrix4fStack;

public final class RenderSystem {
    private static final GpuDevice DEVICE = new GpuDevice();
    private static final Matrix4fStack MODEL_VIEW = new Matrix4fStack(16);
    private static Thread renderThread;
    private static GpuBufferSlice projection;
    private static GpuBufferSlice savedProjection;
    private static GpuBufferSlice shaderFog;

    private RenderSystem() {}

    public static void initRenderThread() {
        renderThread = Thread.currentThread();
    }

    public static void assertOnRenderThread() {
        if (Thread.currentThread() != renderThread) {
            throw new IllegalStateException("Rendersystem called from wrong thread");
        }
    }

    public static GpuDevice getDevice() {
        return DEVICE;
    }

    /**
     * The projection type is ignored; Minecraft keeps it alongside the matrix and backs it up and
     * restores it with the matrix.
     */
    public static void setProjectionMatrix(GpuBufferSlice slice, ProjectionType type) {
        projection = slice;
    }

    public static void backupProjectionMatrix() {
        savedProjection = projection;
    }

    public static void restoreProjectionMatrix() {
        projection = savedProjection;
    }

    public static Matrix4fStack getModelViewStack() {
        return MODEL_VIEW;
    }

    public static GpuBufferSlice getShaderFog() {
        return shaderFog;
    }

    public static void setShaderFog(GpuBufferSlice fog) {
        shaderFog = fog;
    }

    /**
     * Only the projection is bound, so the fog set through setShaderFog never reaches a pass,
     * unlike Minecraft, which also binds fog and other global uniforms.
     */
    public static void bindDefaultUniforms(RenderPass pass) {
        pass.bindUniforms(projection);
    }
}
