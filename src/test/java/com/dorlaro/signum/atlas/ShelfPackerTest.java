/*
 * The rules of ShelfPacker: best fit among shelves and spans, new shelves, freeing with merging,
 * and dropping empty shelves at the end of the stack.
 */
package com.dorlaro.signum.atlas;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ShelfPackerTest {
    @Test
    void allocateFitsBestOpensShelvesAndFreeMergesAndDrops() {
        ShelfPacker packer = new ShelfPacker(100, 100);
        ShelfPacker.Region tall = packer.allocate(10, 30);
        ShelfPacker.Region shortOne = packer.allocate(10, 20);
        assertEquals(30, shortOne.y);
        // 18 fits the 20 shelf within the slack of 4; the lower, 30 tall shelf loses.
        assertEquals(30, packer.allocate(10, 18).y);
        // 10 is too far below both shelves, so a new one opens under them.
        assertEquals(50, packer.allocate(10, 10).y);
        assertNull(packer.allocate(10, 41), "no room left below the shelves");
        assertNull(packer.allocate(101, 1));
        assertNull(packer.allocate(0, 5));

        // Narrowest span that holds the cell: the 10 wide hole, not the tail of the shelf.
        ShelfPacker.Region a = packer.allocate(10, 30);
        ShelfPacker.Region b = packer.allocate(10, 30);
        packer.allocate(30, 30);
        a.free();
        assertEquals(a.x, packer.allocate(10, 30).x);
        assertTrue(tall.x == 0 && b.x == 20);

        // Freeing merges spans, and an empty shelf at the end of the stack is dropped.
        packer = new ShelfPacker(50, 100);
        ShelfPacker.Region first = packer.allocate(50, 20);
        a = packer.allocate(10, 30);
        b = packer.allocate(20, 30);
        ShelfPacker.Region c = packer.allocate(20, 30);
        a.free();
        c.free();
        b.free();
        b.free();
        assertEquals(1, packer.regionCount());
        // The empty second shelf was dropped, so its rows take a taller cell.
        assertEquals(20, packer.allocate(50, 80).y);
        first.free();
        assertEquals(1, packer.regionCount());
        ShelfPacker empty = new ShelfPacker(50, 100);
        ShelfPacker.Region only = empty.allocate(5, 5);
        only.free();
        assertTrue(empty.isEmpty());
        assertEquals(0, empty.allocate(50, 100).y);
    }
}
