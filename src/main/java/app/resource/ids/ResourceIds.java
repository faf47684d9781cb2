/*
 * Declares public static final data that other code reads by field name: int constants with values
 * from 0 to 64, and int arrays of much larger values. The scalars are constant variables, so the
 * Java compiler copies their values into the code that reads them, and reading one does not cause
 * this class to be initialized. The arrays are built once, when the class is first initialized, in
 * the order they appear, starting with the static block that fills a. Many scalars share a value,
 * and several arrays repeat values or the whole contents of others, so a value alone does not
 * identify which name it came from.
 */
package app.resource.ids;

/**
 * The class is final, so it cannot be subclassed, and every field is static, so an instance would
 * carry no data; callers reach the values through the class name.
 */
public final class ResourceIds {
    /**
     * The uppercase names ending in 0 go up by one per letter, from A0 at 16 to V0 at 37. W0 then
     * jumps to 39, so 38 belongs to none of them. A0 also equals f0 in the lowercase run, so A0 ==
     * f0 is true.
     */
    public static final int A0 = 16;
    /**
     * A3 and B3 hold 10 and 11, well above the other names ending in 3. Those restart at 0 in
     * several short runs, such as D3 and E3 at 0 and 1, and M3, N3 and O3 at 0, 1 and 2.
     */
    public static final int A3 = 10;
    /**
     * A5, B5 and C5 hold 5, 6 and 7. R5, S5 and T5 hold the same three values, and so do c5, d5
     * and e5, so A5 == R5 == c5 is true.
     */
    public static final int A5 = 5;
    /**
     * Read a7 through z7 and then A7 onward, the names ending in 7 form one ladder: a7 is 23, z7
     * is 48, A7 is 49 and F7 is 54. The ladder then skips 55 and 56, since G7 is 57, and ends with
     * N7 at 64, the largest scalar here.
     */
    public static final int A7 = 49;
    public static final int B0 = 17;
    /**
     * B2 is 0, and the uppercase names ending in 2 climb by one per letter to R2 at 16. S2 then
     * jumps to 19 and T2 to 20, so 17 and 18 belong to none of them.
     */
    public static final int B2 = 0;
    public static final int B3 = 11;
    /**
     * B4 holds 0, like D4, J4, M4 and Y4 and also B2, B6, D and many more. A switch statement
     * therefore cannot use two of these as separate case labels, because Java rejects duplicate
     * case constants at compile time.
     */
    public static final int B4 = 0;
    /**
     * B6 and D6 both hold 0, so the run that E6 starts at 1 has two names for its lowest value. E6
     * through Z6 then go up by one to 22.
     */
    public static final int B5 = 6;
    public static final int B6 = 0;
    public static final int B7 = 50;
    public static final int C0 = 18;
    public static final int C2 = 1;
    public static final int C5 = 7;
    public static final int C7 = 51;
    /**
     * D through J hold 0 to 6 in letter order. N and P both hold 0, and Q through Z continue from
     * 1 to 10, so D == N == P and E == Q are true.
     */
    public static final int D = 0;
    public static final int D0 = 19;
    public static final int D2 = 2;
    public static final int D3 = 0;
    public static final int D4 = 0;
    public static final int D6 = 0;
    public static final int D7 = 52;
    public static final int E = 1;
    public static final int E0 = 20;
    public static final int E2 = 3;
    public static final int E3 = 1;
    public static final int E4 = 1;
    public static final int E6 = 1;
    public static final int E7 = 53;
    public static final int F = 2;
    public static final int F0 = 21;
    /**
     * F1 and G1 hold 0 and 1. I1 restarts at 0 and climbs to U1 at 12, after which V1 is 15 and W1
     * is 16, so 13 and 14 belong to none of the uppercase names ending in 1.
     */
    public static final int F1 = 0;
    public static final int F2 = 4;
    public static final int F6 = 2;
    public static final int F7 = 54;
    public static final int G = 3;
    public static final int G0 = 22;
    public static final int G1 = 1;
    public static final int G2 = 5;
    public static final int G3 = 0;
    public static final int G6 = 3;
    public static final int G7 = 57;
    public static final int H = 4;
    public static final int H0 = 23;
    public static final int H2 = 6;
    public static final int H3 = 1;
    public static final int H6 = 4;
    public static final int H7 = 58;
    public static final int I = 5;
    public static final int I0 = 24;
    public static final int I1 = 0;
    public static final int I2 = 7;
    public static final int I6 = 5;
    public static final int I7 = 59;
    public static final int J = 6;
    public static final int J0 = 25;
    public static final int J1 = 1;
    public static final int J2 = 8;
    public static final int J3 = 0;
    public static final int J4 = 0;
    public static final int J6 = 6;
    public static final int J7 = 60;
    public static final int K0 = 26;
    public static final int K1 = 2;
    public static final int K2 = 9;
    public static final int K3 = 1;
    public static final int K6 = 7;
    public static final int K7 = 61;
    public static final int L0 = 27;
    public static final int L1 = 3;
    public static final int L2 = 10;
    public static final int L6 = 8;
    public static final int L7 = 62;
    public static final int M0 = 28;
    public static final int M1 = 4;
    public static final int M2 = 11;
    /**
     * M3, M4 and M5 all hold 0, and N3, N4 and N5 all hold 1. From here the names ending in 4 and
     * 5 keep pace with each other: O4 and O5 are 2, P4 and P5 are 3, and so on up to V4 and V5 at
     * 9.
     */
    public static final int M3 = 0;
    public static final int M4 = 0;
    public static final int M5 = 0;
    public static final int M6 = 9;
    public static final int M7 = 63;
    public static final int N = 0;
    public static final int N0 = 29;
    public static final int N1 = 5;
    public static final int N2 = 12;
    public static final int N3 = 1;
    public static final int N4 = 1;
    public static final int N5 = 1;
    public static final int N6 = 10;
    public static final int N7 = 64;
    public static final int O0 = 30;
    public static final int O1 = 6;
    public static final int O2 = 13;
    public static final int O3 = 2;
    public static final int O4 = 2;
    public static final int O5 = 2;
    public static final int O6 = 11;
    public static final int P = 0;
    public static final int P0 = 31;
    public static final int P1 = 7;
    public static final int P2 = 14;
    public static final int P4 = 3;
    public static final int P5 = 3;
    public static final int P6 = 12;
    /**
     * P7, Q7 and R7 hold 0, 1 and 2, apart from the long ladder of names ending in 7. U7 through
     * Z7 restart at 0 again and stop at 5.
     */
    public static final int P7 = 0;
    public static final int Q = 1;
    public static final int Q0 = 32;
    public static final int Q1 = 8;
    public static final int Q2 = 15;
    public static final int Q3 = 0;
    public static final int Q4 = 4;
    public static final int Q5 = 4;
    public static final int Q6 = 13;
    public static final int Q7 = 1;
    public static final int R = 2;
    public static final int R0 = 33;
    public static final int R1 = 9;
    public static final int R2 = 16;
    public static final int R3 = 1;
    public static final int R4 = 5;
    public static final int R5 = 5;
    public static final int R6 = 14;
    public static final int R7 = 2;
    public static final int S = 3;
    public static final int S0 = 34;
    public static final int S1 = 10;
    public static final int S2 = 19;
    public static final int S3 = 2;
    public static final int S4 = 6;
    public static final int S5 = 6;
    public static final int S6 = 15;
    public static final int T = 4;
    public static final int T0 = 35;
    public static final int T1 = 11;
    public static final int T2 = 20;
    public static final int T4 = 7;
    public static final int T5 = 7;
    public static final int T6 = 16;
    public static final int U = 5;
    public static final int U0 = 36;
    public static final int U1 = 12;
    public static final int U4 = 8;
    public static final int U5 = 8;
    public static final int U6 = 17;
    public static final int U7 = 0;
    public static final int V = 6;
    public static final int V0 = 37;
    public static final int V1 = 15;
    public static final int V2 = 0;
    public static final int V3 = 0;
    public static final int V4 = 9;
    public static final int V5 = 9;
    public static final int V6 = 18;
    public static final int V7 = 1;
    public static final int W = 7;
    public static final int W0 = 39;
    public static final int W1 = 16;
    public static final int W2 = 1;
    public static final int W3 = 1;
    public static final int W5 = 10;
    public static final int W6 = 19;
    public static final int W7 = 2;
    public static final int X = 8;
    public static final int X0 = 40;
    public static final int X2 = 2;
    public static final int X3 = 2;
    public static final int X5 = 11;
    public static final int X6 = 20;
    public static final int X7 = 3;
    public static final int Y = 9;
    public static final int Y0 = 41;
    public static final int Y1 = 0;
    public static final int Y4 = 0;
    public static final int Y5 = 12;
    public static final int Y6 = 21;
    public static final int Y7 = 4;
    public static final int Z = 10;
    public static final int Z2 = 1;
    /**
     * Z4 holds 2 directly after Y4 at 0. The value 1 between them is held by E4 and N4, but by
     * neither name in this pair.
     */
    public static final int Z4 = 2;
    public static final int Z5 = 13;
    public static final int Z6 = 22;
    public static final int Z7 = 5;
    /**
     * a0 through f0 continue from 11 to 16, and k0 through z0 run again from 0 to 15. This makes
     * a0 == v0 true at 11, and so on in step up to e0 == z0 at 15.
     */
    public static final int a0 = 11;
    /**
     * a1 through g1 run from 0 to 6. The pairs j1 and k1, r1 and s1, and the trio m1, n1 and o1
     * each restart at 0.
     */
    public static final int a1 = 0;
    public static final int a2 = 0;
    /**
     * a3 through g3 hold 2 to 9 but skip 5, since c3 is 4 and d3 is 6. The runs i3 through r3 and
     * t3 through z3 each start over at 0.
     */
    public static final int a3 = 2;
    /**
     * a5 through s5 climb by one from 3 to 21. v5 through z5 start again at 0 and stop at 4.
     */
    public static final int a5 = 3;
    /**
     * a6 through l6 climb from 14 to 25 and overlap the uppercase run, so a6 == R6 is true at 14
     * and i6 == Z6 is true at 22.
     */
    public static final int a6 = 14;
    public static final int a7 = 23;
    /**
     * a8 is the only name ending in 8. Its value, 6, is shared with J, r, q0 and several others.
     */
    public static final int a8 = 6;
    public static final int b0 = 12;
    public static final int b1 = 1;
    public static final int b2 = 1;
    public static final int b3 = 3;
    public static final int b5 = 4;
    public static final int b6 = 15;
    public static final int b7 = 24;
    public static final int c0 = 13;
    public static final int c1 = 2;
    public static final int c3 = 4;
    public static final int c5 = 5;
    public static final int c6 = 16;
    public static final int c7 = 25;
    public static final int d0 = 14;
    public static final int d1 = 3;
    public static final int d3 = 6;
    public static final int d5 = 6;
    public static final int d6 = 17;
    public static final int d7 = 26;
    public static final int e0 = 15;
    public static final int e1 = 4;
    public static final int e3 = 7;
    public static final int e5 = 7;
    public static final int e6 = 18;
    public static final int e7 = 27;
    public static final int f0 = 16;
    public static final int f1 = 5;
    public static final int f2 = 0;
    public static final int f3 = 8;
    public static final int f5 = 8;
    public static final int f6 = 19;
    public static final int f7 = 28;
    public static final int g1 = 6;
    public static final int g2 = 1;
    public static final int g3 = 9;
    public static final int g5 = 9;
    public static final int g6 = 20;
    public static final int g7 = 29;
    public static final int h2 = 2;
    public static final int h5 = 10;
    public static final int h6 = 21;
    public static final int h7 = 30;
    /**
     * i0 holds 3. It stands outside both lowercase runs ending in 0, yet it equals n0 in the k0
     * run.
     */
    public static final int i0 = 3;
    public static final int i3 = 0;
    public static final int i4 = 0;
    public static final int i5 = 11;
    public static final int i6 = 22;
    public static final int i7 = 31;
    public static final int j1 = 0;
    public static final int j3 = 1;
    public static final int j4 = 1;
    public static final int j5 = 12;
    public static final int j6 = 23;
    public static final int j7 = 32;
    public static final int k0 = 0;
    public static final int k1 = 1;
    public static final int k3 = 2;
    public static final int k4 = 2;
    public static final int k5 = 13;
    public static final int k6 = 24;
    public static final int k7 = 33;
    /**
     * l through s hold 0 to 7 in letter order. v and w restart at 0 and 1, so l == v and m == w
     * are true.
     */
    public static final int l = 0;
    public static final int l0 = 1;
    public static final int l3 = 3;
    public static final int l4 = 3;
    public static final int l5 = 14;
    public static final int l6 = 25;
    public static final int l7 = 34;
    public static final int m = 1;
    public static final int m0 = 2;
    public static final int m1 = 0;
    public static final int m3 = 4;
    public static final int m4 = 4;
    public static final int m5 = 15;
    public static final int m7 = 35;
    public static final int n = 2;
    public static final int n0 = 3;
    public static final int n1 = 1;
    public static final int n3 = 5;
    public static final int n4 = 5;
    public static final int n5 = 16;
    /**
     * n6 through x6 count from 0 to 10. y6 is 12 and z6 is 14, so each of these two skips one
     * value.
     */
    public static final int n6 = 0;
    public static final int n7 = 36;
    public static final int o = 3;
    public static final int o0 = 4;
    public static final int o1 = 2;
    public static final int o3 = 6;
    public static final int o4 = 6;
    public static final int o5 = 17;
    public static final int o6 = 1;
    public static final int o7 = 37;
    public static final int p = 4;
    public static final int p0 = 5;
    public static final int p3 = 7;
    public static final int p4 = 7;
    public static final int p5 = 18;
    public static final int p6 = 2;
    public static final int p7 = 38;
    public static final int q = 5;
    public static final int q0 = 6;
    public static final int q3 = 8;
    public static final int q4 = 8;
    public static final int q5 = 19;
    public static final int q6 = 3;
    public static final int q7 = 39;
    public static final int r = 6;
    public static final int r0 = 7;
    public static final int r1 = 0;
    public static final int r3 = 9;
    public static final int r4 = 9;
    public static final int r5 = 20;
    public static final int r6 = 4;
    public static final int r7 = 40;
    public static final int s = 7;
    public static final int s0 = 8;
    public static final int s1 = 1;
    public static final int s4 = 10;
    public static final int s5 = 21;
    public static final int s6 = 5;
    public static final int s7 = 41;
    public static final int t0 = 9;
    public static final int t3 = 0;
    public static final int t6 = 6;
    public static final int t7 = 42;
    public static final int u0 = 10;
    public static final int u3 = 1;
    public static final int u6 = 7;
    public static final int u7 = 43;
    public static final int v = 0;
    public static final int v0 = 11;
    public static final int v3 = 2;
    public static final int v5 = 0;
    public static final int v6 = 8;
    public static final int v7 = 44;
    public static final int w = 1;
    public static final int w0 = 12;
    public static final int w3 = 3;
    public static final int w5 = 1;
    public static final int w6 = 9;
    public static final int w7 = 45;
    public static final int x0 = 13;
    public static final int x3 = 4;
    public static final int x5 = 2;
    public static final int x6 = 10;
    public static final int x7 = 46;
    public static final int y0 = 14;
    public static final int y3 = 5;
    public static final int y5 = 3;
    public static final int y6 = 12;
    public static final int y7 = 47;
    public static final int z0 = 15;
    public static final int z2 = 0;
    public static final int z3 = 6;
    public static final int z5 = 4;
    public static final int z6 = 14;
    public static final int z7 = 48;

    /**
     * a is a blank final. It has no initializer here, so Java requires the static block below to
     * assign it exactly once before class initialization finishes.
     */
    public static final int[] a;
    static {
        // The block runs during class initialization at its place in the text, so a is filled
        // before b and every array after it. Its 29 elements are in ascending order.
        a = new int[]{
            2130968642, 2130968649, 2130968650, 2130968815, 2130968816, 2130968817,
            2130968818, 2130968819, 2130968820, 2130968861, 2130968885, 2130968886,
            2130968912, 2130969011, 2130969018, 2130969025, 2130969026, 2130969029,
            2130969042, 2130969062, 2130969179, 2130969270, 2130969325, 2130969333,
            2130969334, 2130969454, 2130969458, 2130969552, 2130969564
        };
    }
    /**
     * b holds one value, 16842931, which is also the first element of A1 and of t2. The final
     * modifier fixes which array b names, but it does not freeze the array's contents.
     */
    public static final int[] b = {16842931};
    /**
     * c holds one value, 16843071. It is the first element of h0 and also occurs in v1, w1, y1, C6
     * and T7.
     */
    public static final int[] c = {16843071};
    /**
     * d has length zero, so a loop over it runs no times and reading d[0] throws
     * ArrayIndexOutOfBoundsException. It is still a real array object, not null.
     */
    public static final int[] d = {};
    /**
     * e has six ascending elements, and five of them also appear in a. Its third element,
     * 2130968768, is the one that a lacks.
     */
    public static final int[] e = {
        2130968642, 2130968649, 2130968768, 2130969011, 2130969458, 2130969564
    };
    public static final int[] f = {2130968938, 2130969049};
    /**
     * g's first element, 16842994, is also the second element of both K5 and h8.
     */
    public static final int[] g = {
        16842994, 2130968696, 2130968697, 2130969167, 2130969168, 2130969265,
        2130969411, 2130969416
    };
    /**
     * h and F5 list the same six values in the same order but are separate arrays. So h == F5 is
     * false while java.util.Arrays.equals(h, F5) is true, and writing into one leaves the other
     * unchanged.
     */
    public static final int[] h = {
        16843036, 16843156, 16843157, 16843158, 16843532, 16843533
    };
    /**
     * 16843161 is the last element of i, the first element of j and the only element of G5.
     */
    public static final int[] i = {16842960, 16843161};
    public static final int[] j = {16843161, 16843849, 16843850, 16843851};
    /**
     * k is ascending. Its first element, 16842964, is shared with A2, u4 and f8, and its fourth,
     * 2130968912, appears in a and in later arrays such as L, D1 and H1.
     */
    public static final int[] k = {
        16842964, 16843919, 16844096, 2130968912, 2130968939, 2130969157,
        2130969158, 2130969446
    };
    /**
     * The four values in t are not consecutive. 2130969442, which falls between the second and
     * third, is not in t but does appear in s3.
     */
    public static final int[] t = {
        2130969440, 2130969441, 2130969443, 2130969444
    };
    public static final int[] u = {2130969155, 2130969156};
    /**
     * x and y both open with one value far smaller than the three that follow. y's first element,
     * 16843074, is also the third element of I5.
     */
    public static final int[] x = {
        16843033, 2130969430, 2130969550, 2130969551
    };
    public static final int[] y = {
        16843074, 2130969546, 2130969547, 2130969548
    };
    /**
     * z shares its first element, 16842804, with A, j0, O7, P3 and T7.
     */
    public static final int[] z = {
        16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667
    };
    /**
     * A has 21 ascending elements. Its last four equal the last four of m6, and it contains
     * 2130969160, the value that L3 and P3 end with.
     */
    public static final int[] A = {
        16842804, 2130968636, 2130968637, 2130968638, 2130968639, 2130968640,
        2130968895, 2130968896, 2130968897, 2130968898, 2130968900, 2130968901,
        2130968902, 2130968903, 2130968964, 2130968986, 2130968996, 2130969086,
        2130969160, 2130969502, 2130969530
    };
    /**
     * B holds 127 values in ascending order, including long runs of consecutive numbers:
     * 2130968577 through 2130968589, and at the end 2130969624 through 2130969633. Some values
     * missing from its runs, such as 2130968590, 2130968610 and 2130968612, appear in Z3 instead.
     */
    public static final int[] B = {
        16842839, 16842926, 2130968577, 2130968578, 2130968579, 2130968580,
        2130968581, 2130968582, 2130968583, 2130968584, 2130968585, 2130968586,
        2130968587, 2130968588, 2130968589, 2130968591, 2130968592, 2130968593,
        2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599,
        2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605,
        2130968606, 2130968607, 2130968608, 2130968609, 2130968613, 2130968614,
        2130968615, 2130968616, 2130968617, 2130968634, 2130968672, 2130968689,
        2130968690, 2130968691, 2130968692, 2130968693, 2130968699, 2130968700,
        2130968723, 2130968732, 2130968776, 2130968778, 2130968779, 2130968781,
        2130968782, 2130968783, 2130968784, 2130968797, 2130968798, 2130968805,
        2130968831, 2130968882, 2130968883, 2130968884, 2130968887, 2130968889,
        2130968906, 2130968907, 2130968909, 2130968910, 2130968911, 2130969025,
        2130969040, 2130969163, 2130969164, 2130969165, 2130969166, 2130969169,
        2130969170, 2130969171, 2130969172, 2130969173, 2130969174, 2130969175,
        2130969176, 2130969177, 2130969296, 2130969297, 2130969298, 2130969324,
        2130969326, 2130969338, 2130969340, 2130969341, 2130969342, 2130969363,
        2130969369, 2130969370, 2130969371, 2130969427, 2130969428, 2130969467,
        2130969513, 2130969515, 2130969516, 2130969517, 2130969519, 2130969520,
        2130969521, 2130969522, 2130969525, 2130969526, 2130969567, 2130969568,
        2130969570, 2130969571, 2130969615, 2130969624, 2130969625, 2130969626,
        2130969627, 2130969628, 2130969629, 2130969630, 2130969631, 2130969632,
        2130969633
    };
    public static final int[] C = {
        2130968643, 2130968653, 2130968655, 2130969027, 2130969220, 2130969278,
        2130969613
    };
    public static final int[] K = {
        16843065, 2130969016, 2130969044, 2130969234, 2130969402, 2130969404,
        2130969578, 2130969581, 2130969583
    };
    /**
     * L contains 2130968651 and 2130968912, as H1 and h4 also do. Its last three values are the
     * first three of l2.
     */
    public static final int[] L = {
        2130968651, 2130968912, 2130968951, 2130968952, 2130968953, 2130968954,
        2130968955, 2130969019, 2130969289, 2130969291, 2130969292
    };
    /**
     * M's single value, 2130969057, lies between 2130969056 and 2130969058 in u4 but is not itself
     * in u4.
     */
    public static final int[] M = {2130969057};
    /**
     * O has 18 elements and contains the I3 pair, 2130969376 followed by 2130969379.
     */
    public static final int[] O = {
        16843039, 16843840, 2130968651, 2130968662, 2130968663, 2130968664,
        2130968665, 2130968666, 2130968668, 2130968669, 2130968670, 2130969004,
        2130969289, 2130969291, 2130969292, 2130969295, 2130969376, 2130969379
    };
    public static final int[] g0 = {2130968619};
    /**
     * h0 begins with c's value, 16843071, followed by the next number, 16843072.
     */
    public static final int[] h0 = {
        16843071, 16843072, 2130968714, 2130968715, 2130968716, 2130968718,
        2130968719, 2130968720, 2130968821, 2130968822, 2130968824, 2130968825,
        2130968827
    };
    /**
     * j0 is ascending and starts with 16842804, like z. Near its end it holds the I3 pair,
     * 2130969376 and 2130969379.
     */
    public static final int[] j0 = {
        16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237,
        2130968726, 2130968727, 2130968730, 2130968731, 2130968733, 2130968734,
        2130968735, 2130968737, 2130968738, 2130968739, 2130968740, 2130968741,
        2130968742, 2130968743, 2130968748, 2130968749, 2130968750, 2130968752,
        2130968761, 2130968762, 2130968763, 2130968764, 2130968765, 2130968766,
        2130968767, 2130968926, 2130969017, 2130969030, 2130969034, 2130969349,
        2130969376, 2130969379, 2130969407, 2130969527, 2130969531
    };
    /**
     * Z0 and U2 share 2130969372 and 2130969418. Z0 lacks U2's first value, 2130968724, and has
     * 2130968725 instead.
     */
    public static final int[] Z0 = {
        2130968725, 2130968744, 2130968745, 2130968746, 2130969372, 2130969417,
        2130969418
    };
    public static final int[] h1 = {2130969045, 2130969047, 2130969048};
    public static final int[] i1 = {2130968757, 2130968760};
    public static final int[] l1 = {2130968758, 2130969212, 2130969373};
    /**
     * p1 has 20 elements. One of them, 2130969552, also appears in a and S7.
     */
    public static final int[] p1 = {
        2130968772, 2130968773, 2130968829, 2130968941, 2130968942, 2130968943,
        2130968944, 2130968945, 2130968946, 2130968947, 2130968950, 2130968998,
        2130969225, 2130969356, 2130969358, 2130969447, 2130969552, 2130969554,
        2130969555, 2130969566
    };
    public static final int[] q1 = {2130969099, 2130969100};
    /**
     * t1 opens with 16843173, which is also the first element of j2.
     */
    public static final int[] t1 = {
        16843173, 16843551, 16844359, 2130968620, 2130969081
    };
    /**
     * u1's value 2130968701 is also the first element of both C3 and F3.
     */
    public static final int[] u1 = {
        16843015, 2130968694, 2130968701, 2130968702
    };
    /**
     * v1 and y1 differ in these places: y1 has 16843189, 16843190 and 2130968880, which v1 lacks,
     * and v1 ends with 2130969616, which y1 lacks. Both begin with the same thirteen values,
     * starting at 16842948.
     */
    public static final int[] v1 = {
        16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000,
        16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843551,
        16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558,
        16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968624,
        2130968657, 2130968658, 2130968659, 2130968722, 2130968810, 2130968811,
        2130968894, 2130968966, 2130968967, 2130968968, 2130968969, 2130968970,
        2130968971, 2130968972, 2130968973, 2130968974, 2130968975, 2130968976,
        2130968977, 2130968978, 2130968980, 2130968981, 2130968982, 2130968983,
        2130968984, 2130969101, 2130969102, 2130969103, 2130969104, 2130969105,
        2130969106, 2130969107, 2130969108, 2130969109, 2130969110, 2130969111,
        2130969112, 2130969113, 2130969114, 2130969115, 2130969116, 2130969117,
        2130969118, 2130969119, 2130969120, 2130969121, 2130969122, 2130969123,
        2130969124, 2130969125, 2130969126, 2130969127, 2130969128, 2130969129,
        2130969130, 2130969131, 2130969132, 2130969133, 2130969134, 2130969135,
        2130969136, 2130969137, 2130969138, 2130969139, 2130969140, 2130969141,
        2130969142, 2130969144, 2130969145, 2130969146, 2130969147, 2130969148,
        2130969149, 2130969150, 2130969151, 2130969259, 2130969260, 2130969306,
        2130969314, 2130969587, 2130969589, 2130969616
    };
    /**
     * w1 shares v1's first element and most of its long run from 2130969101 to 2130969151. In v1,
     * w1, y1 and r2 that run skips 2130969143, and that value appears in A1.
     */
    public static final int[] w1 = {
        16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972,
        16843039, 16843040, 16843071, 16843072, 16843699, 16843700, 16843840,
        2130968657, 2130968658, 2130968659, 2130968722, 2130968807, 2130968810,
        2130968811, 2130968966, 2130968967, 2130968968, 2130968969, 2130968970,
        2130968971, 2130968972, 2130968973, 2130968974, 2130968975, 2130968976,
        2130968977, 2130968978, 2130968980, 2130968981, 2130968982, 2130968983,
        2130968984, 2130969093, 2130969101, 2130969102, 2130969103, 2130969104,
        2130969105, 2130969106, 2130969107, 2130969108, 2130969109, 2130969110,
        2130969111, 2130969112, 2130969113, 2130969114, 2130969115, 2130969116,
        2130969117, 2130969118, 2130969119, 2130969120, 2130969121, 2130969122,
        2130969123, 2130969124, 2130969125, 2130969126, 2130969127, 2130969128,
        2130969129, 2130969130, 2130969131, 2130969132, 2130969133, 2130969134,
        2130969135, 2130969136, 2130969137, 2130969138, 2130969139, 2130969140,
        2130969141, 2130969142, 2130969144, 2130969145, 2130969146, 2130969147,
        2130969148, 2130969149, 2130969150, 2130969151, 2130969154
    };
    public static final int[] x1 = {2130968813, 2130969318};
    public static final int[] y1 = {
        16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000,
        16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843189,
        16843190, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
        16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770,
        16843840, 2130968624, 2130968657, 2130968658, 2130968659, 2130968722,
        2130968810, 2130968811, 2130968880, 2130968894, 2130968966, 2130968967,
        2130968968, 2130968969, 2130968970, 2130968971, 2130968972, 2130968973,
        2130968974, 2130968975, 2130968976, 2130968977, 2130968978, 2130968980,
        2130968981, 2130968982, 2130968983, 2130968984, 2130969101, 2130969102,
        2130969103, 2130969104, 2130969105, 2130969106, 2130969107, 2130969108,
        2130969109, 2130969110, 2130969111, 2130969112, 2130969113, 2130969114,
        2130969115, 2130969116, 2130969117, 2130969118, 2130969119, 2130969120,
        2130969121, 2130969122, 2130969123, 2130969124, 2130969125, 2130969126,
        2130969127, 2130969128, 2130969129, 2130969130, 2130969131, 2130969132,
        2130969133, 2130969134, 2130969135, 2130969136, 2130969137, 2130969138,
        2130969139, 2130969140, 2130969141, 2130969142, 2130969144, 2130969145,
        2130969146, 2130969147, 2130969148, 2130969149, 2130969150, 2130969151,
        2130969259, 2130969260, 2130969306, 2130969314, 2130969587, 2130969589
    };
    public static final int[] z1 = {2130969080, 2130969445};
    /**
     * A1 begins with b's value, 16842931. Its last two values, 2130969152 and 2130969153, continue
     * just past the point where the long run in v1 and w1 stops at 2130969151.
     */
    public static final int[] A1 = {
        16842931, 2130969096, 2130969097, 2130969098, 2130969143, 2130969152,
        2130969153
    };
    /**
     * B1 counts up from 2130968855 to 2130968860, then skips 2130968861, a value that a holds,
     * before 2130968862 and 2130968863.
     */
    public static final int[] B1 = {
        2130968633, 2130968855, 2130968856, 2130968857, 2130968858, 2130968859,
        2130968860, 2130968862, 2130968863
    };
    public static final int[] C1 = {
        2130968631, 2130968632, 2130968656, 2130968775, 2130968899, 2130969003,
        2130969426, 2130969534
    };
    /**
     * D1 ends with 2130969407 and 2130969415. The first of these also appears in j0 and H1.
     */
    public static final int[] D1 = {
        2130968771, 2130968912, 2130968948, 2130969017, 2130969407, 2130969415
    };
    public static final int[] E1 = {2130968660, 2130968661};
    public static final int[] H1 = {
        16842766, 2130968651, 2130968652, 2130968671, 2130968912, 2130968926,
        2130968956, 2130968957, 2130969017, 2130969028, 2130969223, 2130969331,
        2130969349, 2130969376, 2130969379, 2130969407, 2130969605
    };
    /**
     * X1 holds only E1's first value, 2130968660. It is a separate array, so changing one does not
     * change the other.
     */
    public static final int[] X1 = {2130968660};
    public static final int[] Z1 = {2130969071, 2130969161};
    /**
     * c2 is seven consecutive values, 2130968987 through 2130968993, so c2[k] equals c2[0] + k for
     * k from 0 to 6.
     */
    public static final int[] c2 = {
        2130968987, 2130968988, 2130968989, 2130968990, 2130968991, 2130968992,
        2130968993
    };
    /**
     * d2 surrounds c2's range without including any of it: 2130968985 sits just below, and
     * 2130968995 to 2130968997 sit just above.
     */
    public static final int[] d2 = {
        16844082, 16844083, 16844095, 16844143, 16844144, 2130968985,
        2130968995, 2130968996, 2130968997, 2130969595
    };
    public static final int[] e2 = {
        16843017, 16843264, 2130968999
    };
    /**
     * i2 ends with 16844048 through 16844051. j2's second value, 16844052, is the next number
     * after them.
     */
    public static final int[] i2 = {
        16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265,
        16843275, 16844048, 16844049, 16844050, 16844051
    };
    public static final int[] j2 = {16843173, 16844052};
    public static final int[] k2 = {
        2130968622, 2130968688, 2130968830, 2130968852, 2130969287, 2130969350,
        2130969351, 2130969352, 2130969618
    };
    /**
     * All four values of l2 appear in O in the same order, and the first three end L.
     */
    public static final int[] l2 = {
        2130969289, 2130969291, 2130969292, 2130969295
    };
    /**
     * m2 holds 16843551, then all eleven values of b8 in the same order, then six more, for 18 in
     * total.
     */
    public static final int[] m2 = {
        16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557,
        16843558, 16843559, 16843560, 16843770, 16843840, 2130968854,
        2130969002, 2130969259, 2130969261, 2130969587, 2130969589
    };
    /**
     * n2 and p2 each have 20 elements and agree on their first 16. n2 then ends with 2130969620 to
     * 2130969623, while p2 ends with 2130969619 to 2130969622. Neither holds 16843552 or 16843553,
     * which m2 does.
     */
    public static final int[] n2 = {
        16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
        16843560, 16843770, 16843840, 2130968854, 2130969002, 2130969259,
        2130969261, 2130969587, 2130969589, 2130969620, 2130969621, 2130969622,
        2130969623
    };
    public static final int[] o2 = {
        2130968854, 2130968894, 2130969002, 2130969078, 2130969261, 2130969306,
        2130969309, 2130969310, 2130969311, 2130969312, 2130969419, 2130969587
    };
    public static final int[] p2 = {
        16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
        16843560, 16843770, 16843840, 2130968854, 2130969002, 2130969259,
        2130969261, 2130969587, 2130969589, 2130969619, 2130969620, 2130969621,
        2130969622
    };
    public static final int[] q2 = {
        2130969002, 2130969261, 2130969262, 2130969263, 2130969280, 2130969282,
        2130969283, 2130969591, 2130969592, 2130969593
    };
    /**
     * r2's long run drops 2130969132, a value that z4 contains.
     */
    public static final int[] r2 = {
        16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
        16843701, 16843702, 2130968657, 2130968658, 2130968659, 2130968722,
        2130968810, 2130968811, 2130969101, 2130969102, 2130969103, 2130969104,
        2130969105, 2130969106, 2130969107, 2130969108, 2130969109, 2130969110,
        2130969111, 2130969112, 2130969113, 2130969114, 2130969115, 2130969116,
        2130969117, 2130969118, 2130969119, 2130969120, 2130969121, 2130969122,
        2130969123, 2130969124, 2130969125, 2130969126, 2130969127, 2130969128,
        2130969129, 2130969130, 2130969131, 2130969133, 2130969134, 2130969135,
        2130969136, 2130969137, 2130969138, 2130969139, 2130969140, 2130969141,
        2130969142, 2130969144, 2130969145, 2130969146, 2130969147, 2130969148,
        2130969149, 2130969150, 2130969151, 2130969221, 2130969227, 2130969233,
        2130969237
    };
    public static final int[] s2 = {
        16842927, 16842948, 16843046, 16843047, 16843048, 2130968886,
        2130968888, 2130969229, 2130969405
    };
    public static final int[] t2 = {
        16842931, 16842996, 16842997, 16843137
    };
    public static final int[] u2 = {2130969041, 2130969046};
    public static final int[] v2 = {16843436, 16843437};
    /**
     * w2 is four consecutive values, 2130968644 through 2130968647.
     */
    public static final int[] w2 = {
        2130968644, 2130968645, 2130968646, 2130968647
    };
    /**
     * x2 is five consecutive values, 2130969189 through 2130969193.
     */
    public static final int[] x2 = {
        2130969189, 2130969190, 2130969191, 2130969192, 2130969193
    };
    /**
     * y2's single value, 16843296, also appears in K4.
     */
    public static final int[] y2 = {16843296};
    /**
     * A2 holds 16843191 through 16843194, the same four values that open h3. It also holds each of
     * f8's three values.
     */
    public static final int[] A2 = {
        16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968651,
        2130968652, 2130968838, 2130968912, 2130969029, 2130969031, 2130969032,
        2130969033, 2130969035, 2130969036, 2130969349, 2130969376, 2130969379,
        2130969448, 2130969449
    };
    public static final int[] U2 = {2130968724, 2130969372, 2130969418};
    public static final int[] Y2 = {
        16843277, 2130968867, 2130968868, 2130968869, 2130968870, 2130969275,
        2130969339, 2130969635, 2130969636, 2130969637
    };
    public static final int[] h3 = {
        16843191, 16843192, 16843193, 16843194, 2130969055, 2130969064,
        2130969065, 2130969072, 2130969073, 2130969077
    };
    /**
     * s3 ends with 2130969448 and 2130969449, the same pair that ends A2 and W4.
     */
    public static final int[] s3 = {
        16843237, 2130968717, 2130968726, 2130968728, 2130968729, 2130968730,
        2130969349, 2130969376, 2130969379, 2130969442, 2130969448, 2130969449
    };
    /**
     * C3 and F3 have identical contents, 2130968701 then 2130969606, but they are two arrays, so
     * C3 == F3 is false.
     */
    public static final int[] C3 = {2130968701, 2130969606};
    /**
     * F3's last value, 2130969606, is also the only element of J5.
     */
    public static final int[] F3 = {2130968701, 2130969606};
    /**
     * I3's pair, 2130969376 followed by 2130969379, also appears in that order in O, j0, H1, A2,
     * s3, u4, W4 and C6.
     */
    public static final int[] I3 = {2130969376, 2130969379};
    /**
     * L3 and P3 differ only in their first element, 16843958 against 16842804. Both continue with
     * 16844159 and 2130969160.
     */
    public static final int[] L3 = {16843958, 16844159, 2130969160};
    public static final int[] P3 = {16842804, 16844159, 2130969160};
    public static final int[] T3 = {2130968759, 2130969079};
    public static final int[] U3 = {2130969269, 2130969455, 2130969553};
    /**
     * Five of Y3's six values also occur in Z3. The sixth, 16843232, does not.
     */
    public static final int[] Y3 = {
        16842766, 16842960, 16843156, 16843230, 16843231, 16843232
    };
    /**
     * Z3 begins with 16842754, which is also the first value of K5.
     */
    public static final int[] Z3 = {
        16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231,
        16843233, 16843234, 16843235, 16843236, 16843237, 16843375,
        2130968590, 2130968610, 2130968612, 2130968621, 2130968814,
        2130969035, 2130969036, 2130969279, 2130969403, 2130969573
    };
    /**
     * a4 opens with 16842926, B's second value, then holds six consecutive values from 16843052 to
     * 16843057.
     */
    public static final int[] a4 = {
        16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057,
        2130969330, 2130969451
    };
    /**
     * b4 is six consecutive values, 2130969238 through 2130969243.
     */
    public static final int[] b4 = {
        2130969238, 2130969239, 2130969240, 2130969241, 2130969242,
        2130969243
    };
    public static final int[] c4 = {
        2130968624, 2130968894, 2130969258, 2130969260, 2130969306, 2130969587
    };
    public static final int[] d4 = {2130969281, 2130969284};
    public static final int[] e4 = {
        2130968628, 2130968853, 2130969093, 2130969244, 2130969259, 2130969408
    };
    public static final int[] f4 = {2130968871, 2130969094};
    /**
     * g4 is three consecutive values, 2130969498 through 2130969500.
     */
    public static final int[] g4 = {2130969498, 2130969499, 2130969500};
    public static final int[] h4 = {
        2130968651, 2130968912, 2130969054, 2130969059, 2130969060, 2130969063,
        2130969075, 2130969076, 2130969077, 2130969085, 2130969230
    };
    /**
     * t4's first value, 2130969010, appears in u4. Its second, 2130969231, is in neither u4 nor
     * h4, which both hold 2130969230.
     */
    public static final int[] t4 = {2130969010, 2130969231};
    /**
     * u4 has 23 ascending elements and shares its first, 16842964, with k, A2 and f8.
     */
    public static final int[] u4 = {
        16842964, 16842973, 16843039, 2130968912, 2130969010, 2130969054,
        2130969056, 2130969058, 2130969059, 2130969060, 2130969061, 2130969064,
        2130969065, 2130969066, 2130969067, 2130969068, 2130969069, 2130969070,
        2130969074, 2130969077, 2130969230, 2130969376, 2130969379
    };
    public static final int[] v4 = {2130968756, 2130969496};
    public static final int[] w4 = {
        2130968891, 2130968892, 2130968893, 2130969159, 2130969217, 2130969226,
        2130969264, 2130969273, 2130969285, 2130969574, 2130969575, 2130969576
    };
    /**
     * x4's first value, 16843126, is also the second element of D5.
     */
    public static final int[] x4 = {16843126, 16843465, 2130969286};
    public static final int[] y4 = {2130969439};
    /**
     * z4 holds 2130969132, the value that r2 drops from its run, and ends with 2130969616, v1's
     * last value.
     */
    public static final int[] z4 = {
        16842972, 16843551, 2130969132, 2130969259, 2130969616
    };
    /**
     * A4's one value, 2130969212, is the middle element of l1.
     */
    public static final int[] A4 = {2130969212};
    public static final int[] C4 = {2130969235, 2130969612};
    public static final int[] F4 = {2130969288, 2130969294};
    public static final int[] G4 = {
        16842948, 16842987, 16842993, 2130968958, 2130968959, 2130968960,
        2130968961, 2130968962, 2130969095, 2130969348, 2130969425, 2130969431
    };
    public static final int[] H4 = {2130969051};
    public static final int[] I4 = {2130968667};
    public static final int[] K4 = {
        16842970, 16843039, 16843296, 16843364, 2130968761, 2130968806,
        2130968876, 2130969005, 2130969037, 2130969092, 2130969335, 2130969336,
        2130969360, 2130969361, 2130969452, 2130969462, 2130969617
    };
    /**
     * L4 runs from 2130968833 to 2130968843 but skips 2130968838, a value that A2 holds.
     */
    public static final int[] L4 = {
        2130968833, 2130968834, 2130968835, 2130968836, 2130968837, 2130968839,
        2130968840, 2130968841, 2130968842, 2130968843
    };
    /**
     * W4 opens with seven consecutive values, 2130968821 to 2130968827. h0 lists five of them and
     * leaves out 2130968823 and 2130968826.
     */
    public static final int[] W4 = {
        2130968821, 2130968822, 2130968823, 2130968824, 2130968825, 2130968826,
        2130968827, 2130969376, 2130969379, 2130969448, 2130969449
    };
    public static final int[] X4 = {
        16842766, 16842788, 16843078, 16843486, 16843487, 2130969007,
        2130969008, 2130969083, 2130969084, 2130969535, 2130969536, 2130969537,
        2130969538, 2130969539, 2130969543, 2130969544, 2130969545, 2130969549,
        2130969578, 2130969579, 2130969580, 2130969582
    };
    /**
     * t5 is three consecutive values, 2130969421 through 2130969423.
     */
    public static final int[] t5 = {2130969421, 2130969422, 2130969423};
    public static final int[] u5 = {
        16843039, 2130968611, 2130968625, 2130968648, 2130968651, 2130968652,
        2130968912, 2130969218
    };
    public static final int[] D5 = {
        16842930, 16843126, 16843131, 16843362, 2130969325
    };
    /**
     * E5's second value, 2130968812, is also the first element of d8.
     */
    public static final int[] E5 = {16842960, 2130968812};
    public static final int[] F5 = {
        16843036, 16843156, 16843157, 16843158, 16843532, 16843533
    };
    public static final int[] G5 = {16843161};
    public static final int[] H5 = {2130968877};
    public static final int[] I5 = {
        16843044, 16843045, 16843074, 2130969410, 2130969429, 2130969465,
        2130969466, 2130969468, 2130969540, 2130969541, 2130969542, 2130969577,
        2130969584, 2130969585
    };
    public static final int[] J5 = {2130969606};
    public static final int[] K5 = {16842754, 16842994, 16843087};
    /**
     * L5 holds 26 values: 2130969469 through 2130969491 without a gap, then 2130969493 to
     * 2130969495. So 2130969492 is the one value in that span it leaves out.
     */
    public static final int[] L5 = {
        2130969469, 2130969470, 2130969471, 2130969472, 2130969473, 2130969474,
        2130969475, 2130969476, 2130969477, 2130969478, 2130969479, 2130969480,
        2130969481, 2130969482, 2130969483, 2130969484, 2130969485, 2130969486,
        2130969487, 2130969488, 2130969489, 2130969490, 2130969491, 2130969493,
        2130969494, 2130969495
    };
    public static final int[] m6 = {
        16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105,
        16843106, 16843107, 16843108, 16843692, 16844165, 2130968986,
        2130968996, 2130969502, 2130969530
    };
    public static final int[] A6 = {2130969528};
    /**
     * C6 is ascending and begins with 16842766, which also opens Y3, H1 and X4.
     */
    public static final int[] C6 = {
        16842766, 16842906, 16843039, 16843071, 16843088, 2130968677,
        2130968678, 2130968679, 2130968680, 2130968681, 2130968682, 2130968683,
        2130968684, 2130968685, 2130968686, 2130968687, 2130968846, 2130968847,
        2130968848, 2130968849, 2130968850, 2130968851, 2130968918, 2130968919,
        2130968920, 2130968921, 2130968922, 2130968923, 2130968930, 2130968931,
        2130968932, 2130968933, 2130968934, 2130968935, 2130968936, 2130968940,
        2130969012, 2130969013, 2130969014, 2130969015, 2130969021, 2130969022,
        2130969023, 2130969024, 2130969301, 2130969302, 2130969303, 2130969304,
        2130969305, 2130969315, 2130969316, 2130969317, 2130969327, 2130969328,
        2130969329, 2130969376, 2130969379, 2130969434, 2130969435, 2130969436,
        2130969437, 2130969438, 2130969459, 2130969460, 2130969461
    };
    public static final int[] O7 = {16842804, 2130968924, 2130968925};
    /**
     * S7 has 30 values. Its run from 2130968815 to 2130968820 matches six consecutive elements of
     * a.
     */
    public static final int[] S7 = {
        16842927, 16843072, 2130968695, 2130968769, 2130968770, 2130968815,
        2130968816, 2130968817, 2130968818, 2130968819, 2130968820, 2130969179,
        2130969180, 2130969219, 2130969230, 2130969267, 2130969268, 2130969325,
        2130969454, 2130969456, 2130969457, 2130969552, 2130969556, 2130969557,
        2130969558, 2130969559, 2130969560, 2130969561, 2130969562, 2130969563
    };
    public static final int[] T7 = {
        16842804, 16842965, 16842998, 16843071, 16843072, 16843087,
        2130968651
    };
    public static final int[] b8 = {
        16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558,
        16843559, 16843560, 16843770, 16843840
    };
    public static final int[] c8 = {
        16842960, 2130968641, 2130968808, 2130968809, 2130968908, 2130969094,
        2130969256, 2130969306, 2130969432, 2130969586, 2130969588
    };
    /**
     * d8 pairs 2130968812 with four consecutive values, 2130969344 through 2130969347.
     */
    public static final int[] d8 = {
        2130968812, 2130969344, 2130969345, 2130969346, 2130969347
    };
    public static final int[] e8 = {
        16842752, 16842970, 2130969290, 2130969293, 2130969532
    };
    /**
     * Each of f8's three values, 16842964, 2130968651 and 2130968652, also appears in A2.
     */
    public static final int[] f8 = {
        16842964, 2130968651, 2130968652
    };
    /**
     * g8's single value, 16842948, is the first element of v1, w1, y1, r2 and G4.
     */
    public static final int[] g8 = {16842948};
    /**
     * h8 ends with two consecutive values, 16842994 and 16842995. The first of these also opens g.
     */
    public static final int[] h8 = {16842960, 16842994, 16842995};
}
