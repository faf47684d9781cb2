/*
 * Checks that mmcmcc, used through the cccmcc type, maps ints onto ports 2048 to 65535, maps them
 * back, and accepts only that closed range.
 */
package com.dalsalio.TrustDefender.wxfrxtyqkanvuup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MmcmccTest {
    private final cccmcc ports = new mmcmcc();

    @Test
    public void mapsIntsIntoThePortRangeAndBack() {
        assertEquals(2048, ports.b007300730073ss0073s(0));
        assertEquals(2048 + 1000, ports.b007300730073ss0073s(1000));
        // That range holds 65535 - 2048 + 1 = 63488 values, so -1 wraps to the top port and 63488
        // wraps back to 2048.
        assertEquals(65535, ports.b007300730073ss0073s(-1));
        assertEquals(2048, ports.b007300730073ss0073s(63488));
        assertEquals(1000, ports.b0073s0073ss0073s(ports.b007300730073ss0073s(1000)));
        assertEquals(63488, ports.bsss0073s0073s());
    }

    @Test
    public void acceptsOnlyThePortRange() {
        assertFalse(ports.bs00730073ss0073s(2047));
        assertTrue(ports.bs00730073ss0073s(2048));
        assertTrue(ports.bs00730073ss0073s(65535));
        assertFalse(ports.bs00730073ss0073s(65536));
    }
}
