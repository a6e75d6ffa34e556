/*
 * Stand-in for Minecraft's GPU texture formats: the two that atlas pages use.
 */
package com.mojang.renderpearl.api;

public enum GpuFormat {
    RGBA8_UNORM,
    D32_FLOAT
}
