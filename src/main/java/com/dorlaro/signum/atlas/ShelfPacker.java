/*
 * Hands out rectangular cells in one fixed-size page by cutting it into horizontal shelves stacked
 * from y=0 upward in index, each keeping a sorted list of free horizontal spans. allocate picks a
 * shelf and a span and take removes that piece. The returned Region remembers its shelf, so free
 * can give the piece back and merge it with its neighbours. regionCount tracks live cells so the
 * page can tell when it is empty, and reset assumes no Region is still in use.
 */
package com.dorlaro.signum.atlas;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Best-fit shelf packer with per-shelf free-span tracking.
 * Shelves are created on demand, stacked from the top of the page; a freed span
 * merges with its neighbours, and empty shelves at the end of the stack are
 * dropped so their rows can be reused.
 */
public final class ShelfPacker {

    private final int width;
    private final int height;
    private final ArrayList<Shelf> shelves = new ArrayList<>();
    /**
     * Start of the unused band after the last shelf; rows from here to height belong to no shelf
     * yet.
     */
    private int nextY;
    private int regionCount;

    public ShelfPacker(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Allocates a w*h region, or null when the page has no suitable space.
     * Among shelves that are tall enough and at most {@code slack} pixels taller
     * than the cell (or completely empty), the lowest one with a free span wins;
     * within a shelf the narrowest span that holds the cell is used. Otherwise a
     * new shelf of the cell's height is opened.
     */
    public Region allocate(int w, int h) {
        // Rejects non-positive sizes and cells larger than the page, so no shelf is ever opened
        // that could not hold the cell.
        if (w <= 0 || h <= 0 || w > width || h > height) {
            return null;
        }
        // Slack grows with the cell: h=20 gives max(4,5)=5, so shelves 20 to 25 pixels tall
        // qualify; h=8 gives 4, so 8 to 12.
        int slack = Math.max(4, h / 4);
        Shelf best = null;
        int bestX = -1;
        for (Shelf shelf : shelves) {
            boolean fits = shelf.height >= h && (shelf.height - h <= slack || shelf.isEmpty());
            // Strict less-than keeps the earlier shelf when heights are equal, and a shelf becomes
            // best only if it has a span wide enough.
            if (fits && (best == null || shelf.height < best.height)) {
                int x = shelf.findSpan(w);
                if (x >= 0) {
                    best = shelf;
                    bestX = x;
                }
            }
        }
        if (best == null) {
            // No shelf qualified, so a new shelf exactly h tall is opened if the unused band can
            // hold it; otherwise the page is full for this height.
            if (nextY + h > height) {
                return null;
            }
            best = new Shelf(nextY, h, width);
            shelves.add(best);
            nextY += h;
            bestX = 0;
        }
        best.take(bestX, w);
        regionCount++;
        // The region's y is the shelf top, and its height is the requested h, which can be less
        // than a reused shelf's height.
        return new Region(this, best, bestX, best.y, w, h);
    }

    void free(Region region) {
        region.shelf.give(region.x, region.width);
        regionCount--;
        // Drop empty shelves at the end so their rows can be reused.
        while (!shelves.isEmpty()) {
            Shelf last = shelves.get(shelves.size() - 1);
            if (!last.isEmpty()) {
                break;
            }
            shelves.remove(shelves.size() - 1);
            nextY = last.y;
        }
    }

    public int regionCount() {
        return regionCount;
    }

    public boolean isEmpty() {
        return regionCount == 0;
    }

    /** Drops all shelves (the page is presumed to hold no live regions). */
    public void reset() {
        shelves.clear();
        nextY = 0;
        regionCount = 0;
    }

    /** An allocated cell; freeing is idempotent. */
    public static final class Region {
        private final ShelfPacker owner;
        private final Shelf shelf;
        public final int x;
        public final int y;
        public final int width;
        public final int height;
        private boolean freed;

        Region(ShelfPacker owner, Shelf shelf, int x, int y, int width, int height) {
            this.owner = owner;
            this.shelf = shelf;
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
        }

        public void free() {
            if (!freed) {
                freed = true;
                owner.free(this);
            }
        }
    }

    /** One horizontal strip with sorted, coalesced free spans. */
    static final class Shelf {
        final int y;
        final int height;
        private final int width;
        /**
         * Free spans as parallel arrays, sorted by start and never touching; a new shelf starts
         * with one span covering the whole width.
         */
        private int[] starts = new int[4];
        private int[] lengths = new int[4];
        private int spans;

        Shelf(int y, int height, int width) {
            this.y = y;
            this.height = height;
            this.width = width;
            starts[0] = 0;
            lengths[0] = width;
            spans = 1;
        }

        boolean isEmpty() {
            // Empty means the single free span covers the full width, which holds only after every
            // piece was given back.
            return spans == 1 && starts[0] == 0 && lengths[0] == width;
        }

        /** Best fit: the narrowest free span that fits, or -1. */
        int findSpan(int w) {
            int best = -1;
            int bestLen = Integer.MAX_VALUE;
            for (int i = 0; i < spans; i++) {
                int len = lengths[i];
                if (len >= w && len < bestLen) {
                    best = starts[i];
                    bestLen = len;
                    // An exact fit cannot be beaten, so the search stops early.
                    if (len == w) {
                        break;
                    }
                }
            }
            return best;
        }

        /** Removes a (span start, allocated width) piece from the free list. */
        void take(int x, int w) {
            for (int i = 0; i < spans; i++) {
                // x is always a span start, because findSpan returns one and a new shelf uses 0;
                // the piece is cut from that span's left end.
                if (starts[i] == x) {
                    if (lengths[i] == w) {
                        remove(i);
                    } else {
                        starts[i] += w;
                        lengths[i] -= w;
                    }
                    return;
                }
            }
            throw new IllegalStateException("span " + x + " not free");
        }

        /** Returns a (span start, allocated width) piece to the free list, coalescing neighbours. */
        void give(int x, int w) {
            int i = 0;
            while (i < spans && starts[i] < x) {
                i++;
            }
            // Example: with free spans [0,10) and [30,50), giving back x=10 w=20 touches both
            // sides, so they merge into one span [0,50).
            boolean joinPrev = i > 0 && starts[i - 1] + lengths[i - 1] == x;
            boolean joinNext = i < spans && x + w == starts[i];
            if (joinPrev && joinNext) {
                lengths[i - 1] += w + lengths[i];
                remove(i);
            } else if (joinPrev) {
                lengths[i - 1] += w;
            } else if (joinNext) {
                starts[i] = x;
                lengths[i] += w;
            } else {
                insert(i, x, w);
            }
        }

        private void remove(int i) {
            System.arraycopy(starts, i + 1, starts, i, spans - i - 1);
            System.arraycopy(lengths, i + 1, lengths, i, spans - i - 1);
            spans--;
        }

        private void insert(int i, int x, int w) {
            if (spans == starts.length) {
                // Capacity doubles when full, from the initial 4 to 8, 16 and so on.
                starts = Arrays.copyOf(starts, spans * 2);
                lengths = Arrays.copyOf(lengths, spans * 2);
            }
            System.arraycopy(starts, i, starts, i + 1, spans - i);
            System.arraycopy(lengths, i, lengths, i + 1, spans - i);
            starts[i] = x;
            lengths[i] = w;
            spans++;
        }
    }
}
