/*
 * Stand-in for Minecraft's GPU device: it hands out command encoders, which draw no pixels but
 * record what was drawn into each texture.
 */
package com.mojang.renderpearl.api;

import com.mojang.renderpearl.api.commands.CommandEncoder;

public final class GpuDevice {
    public CommandEncoder createCommandEncoder() {
        return new CommandEncoder();
    }
}
