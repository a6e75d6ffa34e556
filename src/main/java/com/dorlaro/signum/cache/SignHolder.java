/*
 * Holds per-sign cache state. A holder is reset when its epoch or filtering flag no longer matches
 * the cache, and then refills lazily as the cache resolves the sign.
 */
package com.dorlaro.signum.cache;

/**
 * The per-sign cache state: whether the text can be cached, the baked {@link Cell}s and the derived
 * keys. Resets when the cache is cleared or the filtering setting changes.
 */
public final class SignHolder {
    /**
     * UNKNOWN means the text is not measured yet. VANILLA means it is never cached until the next
     * reset.
     */
    static final byte UNKNOWN = 0;
    static final byte CACHEABLE = 1;
    static final byte VANILLA = 2;

    /** Cache epoch; a mismatch with the cache's current epoch means the cache was cleared since. */
    int epoch;

    byte status = UNKNOWN;
    boolean filtered;
    /**
     * Widest line in font units, measured once when the status is decided.
     */
    int maxWidth;

    Cell plain;
    Cell outline;
    /**
     * Plain and outline variants keep separate keys and cells, because the outline flag is part of
     * the key.
     */
    TextKey plainKey;
    TextKey outlineKey;

    void reset(int epoch, boolean filtered) {
        this.epoch = epoch;
        this.status = UNKNOWN;
        this.filtered = filtered;
        this.maxWidth = 0;
        this.plain = null;
        this.outline = null;
        this.plainKey = null;
        this.outlineKey = null;
    }
}
