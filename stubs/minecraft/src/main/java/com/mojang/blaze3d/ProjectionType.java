/*
 * Stand-in for Minecraft's projection kinds.
 */
package com.mojang.blaze3d;

public enum ProjectionType {
    PERSPECTIVE,
    ORTHOGRAPHIC
}
