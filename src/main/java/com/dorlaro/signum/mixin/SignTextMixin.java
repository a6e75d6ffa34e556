/*
 * Gives every SignText its own SignHolder, reachable by casting it to SignTextAccess. The holder
 * is created on first request and then kept in the sign text object.
 */
package com.dorlaro.signum.mixin;

import com.dorlaro.signum.cache.SignHolder;
import com.dorlaro.signum.cache.SignTextAccess;

import net.minecraft.world.level.block.entity.SignText;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

@Mixin(SignText.class)
public abstract class SignTextMixin implements SignTextAccess {

    /**
     * This starts as null, and only signum$holder fills it in, so later calls return the same
     * instance.
     */
    @Unique
    private SignHolder signum$holder;

    /** Returns this sign text's holder, creating it on first use. */
    @Override
    public SignHolder signum$holder() {
        SignHolder h = signum$holder;
        if (h == null) {
            h = new SignHolder();
            signum$holder = h;
        }
        return h;
    }
}
