/*
 * Stand-in for Minecraft's resource identifier: a namespace and a path, written "namespace:path".
 */
package net.minecraft.resources;

public record Identifier(String namespace, String path) {
    public static Identifier fromNamespaceAndPath(String namespace, String path) {
        return new Identifier(namespace, path);
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
