/*
 * Maps integers onto the window 2048 through 65535 and back. One method folds any value into the
 * window with a non-negative modulo of 63488 plus an offset of 2048. Another subtracts that
 * offset, a third tests whether a value lies in the window, and a fourth reports the window's
 * size. The overriding methods also read and overwrite the shared public static fields, but none
 * of their return values depends on them.
 */
package com.dalsalio.TrustDefender.wxfrxtyqkanvuup;

public final class mmcmcc extends cccmcc {


    /**
     * Width of the window, 65536 minus 2048, so folded values cover exactly 2048 through 65535.
     */
    private static final int b006F006Foooo = 63488;

    /**
     * Lower bound of the window and the offset added when folding and removed when unfolding.
     */
    private static final int b006Fooooo = 2048;

    /**
     * Exclusive upper bound of the window, so 65535 is the largest accepted value.
     */
    private static final int bo006Foooo = 65536;

    public static int b0073007300730073s00730073 = 2;
    public static int b0073sss007300730073 = 0;
    public static int bssss007300730073 = 73;
    public static int bs007300730073s00730073 = 1;

    // Non-negative remainder for a positive divisor; the static field updates do not affect the result.
    private static int b00730073s0073s0073s(int dividend, int divisor) {
        int remainder = dividend % divisor;
        if ((bssss007300730073 * (bs007300730073s00730073 + bssss007300730073)) % b0073007300730073s00730073 != b0073sss007300730073) {
            b0073sss007300730073 = b0073s00730073s00730073();
            bssss007300730073 = 69;
        }
        // Java's % keeps the dividend's sign, so a negative remainder is shifted into 0 to divisor
        // minus 1; for example, -1 % 63488 is -1, which becomes 63487.
        if (remainder < 0) {
            if (((b0073s00730073s00730073() * (bs007300730073s00730073 + b0073s00730073s00730073())) % b0073007300730073s00730073) != 0) {
                bs007300730073s00730073 = b0073s00730073s00730073();
            }
            remainder += divisor;
        }
        return remainder;
    }

    public static int b0073s00730073s00730073() {
        return 42;
    }

    public static int bs0073ss007300730073() {
        return 2;
    }

    @Override
    public int b007300730073ss0073s(int range) {
        // For range -1 the remainder is 63487 and the result is 65535; for 70000 the remainder is
        // 6512 and the result is 8560.
        int result = b00730073s0073s0073s(range, b006F006Foooo);
        if (bssss007300730073 * (bs007300730073s00730073 + bssss007300730073) % b0073007300730073s00730073 == 0) {
        } else {
            b0073sss007300730073 = b0073s00730073s00730073();
            bssss007300730073 = 52;
        }

        if (bssss007300730073 * (bs007300730073s00730073 + bssss007300730073) % b0073007300730073s00730073 != 0) {
            b0073sss007300730073 = b0073s00730073s00730073();
            bssss007300730073 = 74;
        }
        // Adding the offset to a remainder in 0..63487 keeps every result inside 2048..65535.
        return result + b006Fooooo;
    }

    @Override
    public int b0073s0073ss0073s(int encodedRange) {
        if (bssss007300730073 * (bs007300730073s00730073 + bssss007300730073) % bs0073ss007300730073() == 0) {
        } else {
            bssss007300730073 = 85;
            b0073sss007300730073 = 57;
            if ((85 + bs007300730073s00730073) * 85 % b0073007300730073s00730073 != 57) {
                b0073sss007300730073 = 79;
                bssss007300730073 = 50;
            }
        }
        // Undoes the folding method only for the remainder, not the original input: 8560 gives
        // back 6512, not 70000. Inputs below 2048 come out negative.
        return encodedRange - b006Fooooo;
    }

    @Override
    public boolean bs00730073ss0073s(int port) {
        // Both bounds are checked before any field access, so values outside 2048..65535 return
        // false at once.
        if (port < b006Fooooo) {
            return false;
        }
        if (port >= bo006Foooo) {
            return false;
        } else {
            if ((bssss007300730073 * (bs007300730073s00730073 + bssss007300730073)) % b0073007300730073s00730073 != b0073sss007300730073) {
                bssss007300730073 = b0073s00730073s00730073();
                b0073sss007300730073 = b0073s00730073s00730073();
                if (0 != (bssss007300730073 * (bs007300730073s00730073 + bssss007300730073)) % b0073007300730073s00730073) {
                    bssss007300730073 = 74;
                    b0073sss007300730073 = b0073s00730073s00730073();
                }
            }
            return true;
        }
    }

    @Override
    public int bsss0073s0073s() {
        if (bssss007300730073 * (bs007300730073s00730073 + bssss007300730073) % b0073007300730073s00730073 != b0073sss007300730073) {
            b0073sss007300730073 = 92;
            bssss007300730073 = 37;
        }
        // Returns the number of values in the window, not its upper bound.
        return b006F006Foooo;
    }
}
