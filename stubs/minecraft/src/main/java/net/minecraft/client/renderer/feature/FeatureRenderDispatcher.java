/*
 * Stand-in for Minecraft's feature renderer: a prepared frame takes the nodes out of a storage,
 * and rendering draws them all into a render pass.
 */
package net.minecraft.client.renderer.feature;

import com.mojang.renderpearl.api.commands.RenderPass;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.renderer.SubmitNodeStorage;

public class FeatureRenderDispatcher {
    public PreparedFrame prepareFrame(SubmitNodeStorage storage) {
        return new PreparedFrame(storage.takeNodes());
    }

    public static void renderAllFeatures(RenderPass pass, PreparedFrame frame) {
        frame.nodes.forEach(node -> node.accept(pass));
    }

    public static final class PreparedFrame implements AutoCloseable {
        private final List<Consumer<RenderPass>> nodes;

        PreparedFrame(List<Consumer<RenderPass>> nodes) {
            this.nodes = nodes;
        }

        @Override
        public void close() {
            nodes.clear();
        }
    }
}
