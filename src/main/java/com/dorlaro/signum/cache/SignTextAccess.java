/*
 * Gives each sign text instance its own SignHolder.
 */
package com.dorlaro.signum.cache;

/**
 * Added to sign text by a mixin: every sign text instance carries its own cache state.
 */
public interface SignTextAccess {
    SignHolder signum$holder();
}
