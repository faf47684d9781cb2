package com.dalsalio.TrustDefender.wxfrxtyqkanvuup;

/**
 * A two-way mapping of ints onto a range, with a check of the range and its size.
 */
public abstract class cccmcc {

    /**
     * Abstract only. Every rule, including what counts as in range, lives in subclasses.
     */
    public abstract int b007300730073ss0073s(int range);

    public abstract int b0073s0073ss0073s(int encodedRange);

    public abstract boolean bs00730073ss0073s(int port);

    public abstract int bsss0073s0073s();
}
