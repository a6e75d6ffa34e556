/*
 * Stand-in for Minecraft's pose stack: the transform that nodes copy when submitted.
 */
package com.mojang.blaze3d.vertex;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public final class PoseStack {
    /**
     * One pose only: unlike Minecraft's stack, no push, pop or normal matrix.
     */
    private final Pose pose = new Pose(new Matrix4f());

    public void translate(float x, float y, float z) {
        last().pose.translate(x, y, z);
    }

    public void scale(float x, float y, float z) {
        last().pose.scale(x, y, z);
    }

    public Pose last() {
        return pose;
    }

    public record Pose(Matrix4f pose) {
        public Pose copy() {
            return new Pose(new Matrix4f(pose));
        }

        public Vector3f transform(float x, float y, float z) {
            return pose.transformPosition(new Vector3f(x, y, z));
        }
    }
}
