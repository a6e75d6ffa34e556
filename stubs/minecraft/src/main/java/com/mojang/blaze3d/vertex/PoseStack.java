/*
 * Stand-in for Minecraft's pose stack: a stack of transforms that nodes copy when submitted.
 */
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public final class PoseStack {
    private final ArrayDeque<Pose> poses = new ArrayDeque<>();

    public PoseStack() {
        poses.push(new Pose(new Matrix4f()));
    }

    public void translate(float x, float y, float z) {
        last().pose.translate(x, y, z);
    }

    public void scale(float x, float y, float z) {
        last().pose.scale(x, y, z);
    }

    public void pushPose() {
        poses.push(last().copy());
    }

    public void popPose() {
        poses.pop();
    }

    public Pose last() {
        return poses.peek();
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
