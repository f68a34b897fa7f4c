/*
 * Pairs int arrays of identifiers with small int constants that serve as positions inside those
 * arrays, read by callers as array[index]. Nothing in this class ties a given constant to a given
 * array, so that pairing is made at the call site, and a constant used with the wrong array
 * silently returns a different element or throws. The index constants are compile-time constants
 * that javac copies into calling classes. The arrays are single shared objects read at run time.
 * Every array is written in ascending numeric order, and several arrays repeat the same
 * identifiers at different positions.
 */
package app.ids;

/**
 * Has only static members and declares no constructor, so Java's default public constructor still
 * exists; final only blocks subclassing.
 */
public final class StyleableAttrIds {
    /**
     * The index constants begin here and hold values from 0 to 64. Because they are compile-time
     * constants, changing one has no effect on an already compiled caller until that caller is
     * rebuilt.
     */
    public static final int ATTR_A = 5;
    /**
     * ATTR_A0 and ATTR_A4 both equal 44, so a number seen in a debugger, or a search for the
     * literal 44, cannot tell which of the two the source used.
     */
    public static final int ATTR_A0 = 44;
    /**
     * Index 0 is in range for every array below, since the shortest arrays (ATTRS_U0, attrs_d1,
     * attrs_s2, attrs_u2, ATTRS_F3) still hold one entry.
     */
    public static final int ATTR_A1 = 0;
    public static final int ATTR_A2 = 3;
    public static final int ATTR_A3 = 8;
    public static final int ATTR_A4 = 44;
    public static final int ATTR_B = 6;
    public static final int ATTR_B0 = 45;
    public static final int ATTR_B1 = 1;
    public static final int ATTR_B2 = 4;
    public static final int ATTR_B3 = 9;
    public static final int ATTR_B4 = 45;
    public static final int ATTR_C = 7;
    public static final int ATTR_C1 = 2;
    public static final int ATTR_C2 = 5;
    public static final int ATTR_C3 = 10;
    public static final int ATTR_C4 = 46;
    /**
     * Worked bound: 8 is a valid index only into arrays of at least 9 entries. attrs_a has 8 (last
     * index 7), so attrs_a[ATTR_D] would throw ArrayIndexOutOfBoundsException, while attrs_u (18
     * entries) accepts it.
     */
    public static final int ATTR_D = 8;
    public static final int ATTR_D0 = 0;
    public static final int ATTR_D2 = 6;
    public static final int ATTR_D3 = 12;
    public static final int ATTR_D4 = 47;
    public static final int ATTR_E = 9;
    public static final int ATTR_E0 = 1;
    public static final int ATTR_E1 = 1;
    public static final int ATTR_E2 = 7;
    public static final int ATTR_E3 = 14;
    public static final int ATTR_E4 = 48;
    /**
     * 10 overruns the three 10-entry arrays ATTRS_D1, ATTRS_M1 and attrs_w2, whose last index is
     * 9.
     */
    public static final int ATTR_F = 10;
    public static final int ATTR_F0 = 2;
    public static final int ATTR_F1 = 2;
    public static final int ATTR_F2 = 8;
    public static final int ATTR_F4 = 49;
    public static final int ATTR_G = 11;
    public static final int ATTR_G0 = 3;
    public static final int ATTR_G1 = 3;
    public static final int ATTR_G2 = 9;
    public static final int ATTR_G3 = 0;
    public static final int ATTR_G4 = 50;
    public static final int ATTR_H = 12;
    public static final int ATTR_H0 = 4;
    public static final int ATTR_H1 = 4;
    public static final int ATTR_H4 = 51;
    public static final int ATTR_I = 13;
    public static final int ATTR_I0 = 5;
    public static final int ATTR_I1 = 6;
    public static final int ATTR_I2 = 0;
    public static final int ATTR_I3 = 0;
    public static final int ATTR_I4 = 52;
    public static final int ATTR_J = 14;
    public static final int ATTR_J0 = 6;
    public static final int ATTR_J1 = 7;
    public static final int ATTR_J2 = 1;
    public static final int ATTR_J3 = 1;
    public static final int ATTR_J4 = 53;
    public static final int ATTR_K = 15;
    public static final int ATTR_K1 = 8;
    public static final int ATTR_K2 = 2;
    public static final int ATTR_K3 = 2;
    public static final int ATTR_K4 = 54;
    public static final int ATTR_L = 16;
    public static final int ATTR_L0 = 0;
    public static final int ATTR_L1 = 9;
    public static final int ATTR_L2 = 3;
    public static final int ATTR_L3 = 3;
    /**
     * The values of the names ending in 4 jump from 54 (ATTR_K4) to 57 here. A missing value
     * cannot be worked out from its neighbours, so each constant has to be read as written.
     */
    public static final int ATTR_L4 = 57;
    public static final int ATTR_M0 = 1;
    public static final int ATTR_M2 = 4;
    public static final int ATTR_M3 = 4;
    public static final int ATTR_M4 = 58;
    public static final int ATTR_N = 1;
    public static final int ATTR_N1 = 0;
    public static final int ATTR_N2 = 5;
    public static final int ATTR_N3 = 5;
    public static final int ATTR_N4 = 59;
    public static final int ATTR_O = 2;
    public static final int ATTR_O0 = 0;
    public static final int ATTR_O1 = 1;
    public static final int ATTR_O2 = 6;
    public static final int ATTR_O3 = 6;
    public static final int ATTR_O4 = 60;
    public static final int ATTR_P = 3;
    public static final int ATTR_P0 = 1;
    public static final int ATTR_P1 = 2;
    public static final int ATTR_P2 = 7;
    public static final int ATTR_P3 = 7;
    public static final int ATTR_P4 = 61;
    public static final int ATTR_Q = 4;
    public static final int ATTR_Q0 = 2;
    public static final int ATTR_Q1 = 3;
    public static final int ATTR_Q3 = 8;
    public static final int ATTR_Q4 = 62;
    public static final int ATTR_R = 5;
    public static final int ATTR_R1 = 4;
    public static final int ATTR_R2 = 0;
    public static final int ATTR_R3 = 9;
    public static final int ATTR_R4 = 63;
    public static final int ATTR_S = 6;
    public static final int ATTR_S0 = 0;
    public static final int ATTR_S1 = 5;
    public static final int ATTR_S2 = 1;
    public static final int ATTR_S3 = 10;
    public static final int ATTR_S4 = 64;
    /**
     * No ATTR_T4 exists. Look each name up rather than assuming every letter has the full set of
     * suffixes.
     */
    public static final int ATTR_T = 8;
    public static final int ATTR_T0 = 1;
    public static final int ATTR_T1 = 6;
    public static final int ATTR_T2 = 2;
    public static final int ATTR_T3 = 11;
    public static final int ATTR_U = 9;
    public static final int ATTR_U1 = 7;
    public static final int ATTR_U2 = 3;
    public static final int ATTR_U3 = 12;
    /**
     * The names ending in 4 climb to 64 at ATTR_S4 and then restart at 0 here, so the suffix gives
     * no bound on the value.
     */
    public static final int ATTR_U4 = 0;
    public static final int ATTR_V = 10;
    public static final int ATTR_V0 = 0;
    public static final int ATTR_V1 = 8;
    public static final int ATTR_V2 = 4;
    public static final int ATTR_V3 = 13;
    public static final int ATTR_V4 = 1;
    public static final int ATTR_W = 11;
    public static final int ATTR_W1 = 9;
    public static final int ATTR_W2 = 5;
    public static final int ATTR_W3 = 14;
    public static final int ATTR_W4 = 2;
    public static final int ATTR_X = 12;
    public static final int ATTR_X0 = 0;
    public static final int ATTR_X2 = 6;
    public static final int ATTR_X3 = 15;
    public static final int ATTR_Y = 13;
    public static final int ATTR_Y0 = 1;
    public static final int ATTR_Y1 = 0;
    public static final int ATTR_Y2 = 7;
    public static final int ATTR_Y3 = 16;
    public static final int ATTR_Z = 14;
    public static final int ATTR_Z1 = 1;
    public static final int ATTR_Z2 = 8;
    public static final int ATTR_Z3 = 17;
    /**
     * Lower-case names start here. Java names are case-sensitive, so attr_a0 (15) and ATTR_A0 (44)
     * are separate constants, and a case slip in an edit compiles but reads another position.
     */
    public static final int attr_a0 = 15;
    public static final int attr_a1 = 0;
    public static final int attr_a3 = 9;
    public static final int attr_a4 = 18;
    public static final int attr_b = 0;
    public static final int attr_b0 = 16;
    public static final int attr_b1 = 1;
    public static final int attr_b2 = 0;
    public static final int attr_b3 = 10;
    public static final int attr_b4 = 19;
    public static final int attr_c = 1;
    public static final int attr_c0 = 17;
    public static final int attr_c1 = 2;
    public static final int attr_c2 = 1;
    public static final int attr_c3 = 11;
    public static final int attr_c4 = 20;
    public static final int attr_d = 2;
    public static final int attr_d0 = 18;
    public static final int attr_d3 = 12;
    public static final int attr_d4 = 21;
    public static final int attr_e = 3;
    public static final int attr_e0 = 19;
    public static final int attr_e1 = 0;
    public static final int attr_e2 = 0;
    public static final int attr_e3 = 13;
    public static final int attr_e4 = 22;
    public static final int attr_f = 4;
    public static final int attr_f0 = 20;
    public static final int attr_f2 = 1;
    public static final int attr_f3 = 14;
    public static final int attr_f4 = 23;
    public static final int attr_g = 5;
    public static final int attr_g0 = 21;
    public static final int attr_g1 = 0;
    public static final int attr_g3 = 15;
    public static final int attr_g4 = 24;
    public static final int attr_h = 6;
    public static final int attr_h0 = 22;
    public static final int attr_h1 = 1;
    public static final int attr_h2 = 0;
    public static final int attr_h3 = 16;
    public static final int attr_h4 = 25;
    public static final int attr_i = 7;
    public static final int attr_i0 = 23;
    public static final int attr_i1 = 2;
    public static final int attr_i2 = 1;
    public static final int attr_i3 = 17;
    public static final int attr_i4 = 26;
    public static final int attr_j0 = 24;
    public static final int attr_j1 = 3;
    public static final int attr_j2 = 2;
    public static final int attr_j3 = 18;
    public static final int attr_j4 = 27;
    public static final int attr_k = 0;
    public static final int attr_k0 = 25;
    public static final int attr_k1 = 4;
    public static final int attr_k3 = 19;
    public static final int attr_k4 = 28;
    public static final int attr_l = 1;
    public static final int attr_l0 = 26;
    public static final int attr_l1 = 5;
    public static final int attr_l2 = 0;
    public static final int attr_l3 = 20;
    public static final int attr_l4 = 29;
    /**
     * attr_m0 jumps from 26 (attr_l0) to 29 and equals attr_l4, so the same index value again
     * serves two names.
     */
    public static final int attr_m0 = 29;
    public static final int attr_m1 = 6;
    public static final int attr_m2 = 1;
    public static final int attr_m3 = 21;
    public static final int attr_m4 = 30;
    public static final int attr_n = 0;
    public static final int attr_n0 = 30;
    public static final int attr_n1 = 7;
    public static final int attr_n2 = 2;
    public static final int attr_n3 = 22;
    public static final int attr_n4 = 31;
    public static final int attr_o = 1;
    public static final int attr_o0 = 31;
    public static final int attr_o1 = 8;
    public static final int attr_o3 = 23;
    public static final int attr_o4 = 32;
    public static final int attr_p = 2;
    public static final int attr_p0 = 32;
    public static final int attr_p1 = 9;
    public static final int attr_p2 = 0;
    public static final int attr_p3 = 24;
    public static final int attr_p4 = 33;
    public static final int attr_q = 3;
    public static final int attr_q0 = 33;
    public static final int attr_q1 = 10;
    public static final int attr_q2 = 1;
    public static final int attr_q3 = 25;
    public static final int attr_q4 = 34;
    public static final int attr_r = 4;
    public static final int attr_r0 = 34;
    public static final int attr_r1 = 11;
    public static final int attr_r2 = 2;
    public static final int attr_r4 = 35;
    public static final int attr_s = 5;
    public static final int attr_s0 = 35;
    public static final int attr_s1 = 12;
    public static final int attr_s3 = 0;
    public static final int attr_s4 = 36;
    public static final int attr_t = 6;
    public static final int attr_t0 = 36;
    public static final int attr_t1 = 13;
    public static final int attr_t2 = 0;
    public static final int attr_t3 = 1;
    public static final int attr_t4 = 37;
    public static final int attr_u0 = 37;
    public static final int attr_u1 = 14;
    public static final int attr_u3 = 2;
    public static final int attr_u4 = 38;
    public static final int attr_v = 0;
    public static final int attr_v0 = 38;
    public static final int attr_v1 = 15;
    public static final int attr_v2 = 0;
    public static final int attr_v3 = 3;
    public static final int attr_v4 = 39;
    public static final int attr_w = 1;
    public static final int attr_w0 = 39;
    public static final int attr_w1 = 16;
    public static final int attr_w3 = 4;
    public static final int attr_w4 = 40;
    public static final int attr_x = 2;
    public static final int attr_x0 = 40;
    /**
     * attr_x1 jumps from 16 (attr_w1) to 19. As with the upper-case run, no value outside the
     * written ones should be assumed.
     */
    public static final int attr_x1 = 19;
    public static final int attr_x2 = 0;
    public static final int attr_x3 = 5;
    public static final int attr_x4 = 41;
    public static final int attr_y = 3;
    public static final int attr_y0 = 41;
    public static final int attr_y1 = 20;
    public static final int attr_y2 = 1;
    public static final int attr_y3 = 6;
    public static final int attr_y4 = 42;
    public static final int attr_z = 4;
    /**
     * attr_z0 and attr_z4 are both 43.
     */
    public static final int attr_z0 = 43;
    public static final int attr_z2 = 2;
    public static final int attr_z3 = 7;
    public static final int attr_z4 = 43;
    /**
     * The arrays start here. Only each array reference is final, so any code can still assign to
     * an element, and all readers share that one array object. Entries are in ascending order,
     * which puts the smaller identifiers first. attrs_a has 8 entries, so valid indices are 0 to
     * 7.
     */
    public static final int[] attrs_a = {
            16842964,
            16843919,
            16844096,
            2130903386,
            2130903410,
            2130903643,
            2130903644,
            2130903942
    };
    /**
     * Two entries, so only indices 0 and 1 are in range.
     */
    public static final int[] attrs_j = {
            2130903640,
            2130903641
    };
    /**
     * Seven entries, indices 0 to 6. Its upper-case namesake ATTRS_M is a different array of 46
     * entries.
     */
    public static final int[] attrs_m = {
            2130903114,
            2130903125,
            2130903127,
            2130903507,
            2130903715,
            2130903778,
            2130904145
    };
    /**
     * 18 entries, indices 0 to 17. Its first value, 16843039, also sits at ATTRS_M[5], ATTRS_H2[0]
     * and ATTRS_H3[2], so a position that is right for one array is wrong for the others. Each
     * literal is also a separate array object, so editing one copy leaves the others unchanged.
     */
    public static final int[] attrs_u = {
            16843039,
            16843840,
            2130903122,
            2130903134,
            2130903135,
            2130903136,
            2130903137,
            2130903138,
            2130903140,
            2130903141,
            2130903142,
            2130903487,
            2130903790,
            2130903792,
            2130903793,
            2130903796,
            2130903873,
            2130903876
    };
    /**
     * 46 entries, indices 0 to 45. That makes it the second-longest array, and every index
     * constant above 45 needs ATTRS_H3 instead.
     */
    public static final int[] ATTRS_M = {
            16842754,
            16842804,
            16842901,
            16842904,
            16842923,
            16843039,
            16843087,
            16843173,
            16843237,
            2130903203,
            2130903204,
            2130903207,
            2130903208,
            2130903210,
            2130903211,
            2130903212,
            2130903214,
            2130903215,
            2130903216,
            2130903217,
            2130903218,
            2130903219,
            2130903220,
            2130903225,
            2130903226,
            2130903227,
            2130903229,
            2130903248,
            2130903249,
            2130903250,
            2130903251,
            2130903252,
            2130903253,
            2130903254,
            2130903255,
            2130903256,
            2130903401,
            2130903498,
            2130903510,
            2130903514,
            2130903851,
            2130903873,
            2130903876,
            2130903902,
            2130904055,
            2130904064
    };
    /**
     * Seven entries. It shares 2130903868 (index 4) and 2130903910 (index 6) with attrs_z1, where
     * they sit at indices 1 and 2.
     */
    public static final int[] ATTRS_C0 = {
            2130903202,
            2130903221,
            2130903222,
            2130903223,
            2130903868,
            2130903909,
            2130903910
    };
    /**
     * Two entries. The values here are not adjacent to each other.
     */
    public static final int[] ATTRS_K0 = {
            2130903244,
            2130903247
    };
    /**
     * Three entries, indices 0 to 2. Its middle value, 2130903707, is also the single entry of
     * attrs_s2.
     */
    public static final int[] ATTRS_N0 = {
            2130903245,
            2130903707,
            2130903869
    };
    /**
     * Two consecutive identifiers. ATTRS_U0 below holds just the first of them, at the same index
     * 0.
     */
    public static final int[] ATTRS_R0 = {
            2130903132,
            2130903133
    };
    public static final int[] ATTRS_U0 = {
            2130903132
    };
    /**
     * Two entries, indices 0 and 1.
     */
    public static final int[] ATTRS_W0 = {
            2130903556,
            2130903647
    };
    /**
     * Three entries. The two smaller identifiers come first, following the ascending order.
     */
    public static final int[] ATTRS_Z0 = {
            16843017,
            16843264,
            2130903484
    };
    /**
     * A single entry, so any index other than 0 throws.
     */
    public static final int[] attrs_d1 = {
            16843296
    };
    /**
     * 21 entries, indices 0 to 20. Its entries at indices 1 to 4 are the same four values as
     * ATTRS_M1 at indices 0 to 3, an example of one identifier living at different positions in
     * different arrays.
     */
    public static final int[] attrs_f1 = {
            16842964,
            16843191,
            16843192,
            16843193,
            16843194,
            16843237,
            2130903122,
            2130903123,
            2130903322,
            2130903386,
            2130903509,
            2130903511,
            2130903512,
            2130903513,
            2130903515,
            2130903516,
            2130903851,
            2130903873,
            2130903876,
            2130903945,
            2130903946
    };
    /**
     * Three entries, all of which but the first also occur in ATTRS_C0.
     */
    public static final int[] attrs_z1 = {
            2130903201,
            2130903868,
            2130903910
    };
    /**
     * Ten entries, indices 0 to 9. It ends with 2130904173, the largest value in the file, which
     * is still below Integer.MAX_VALUE (2147483647), so every literal here fits a signed int
     * without a cast.
     */
    public static final int[] ATTRS_D1 = {
            16843277,
            2130903347,
            2130903348,
            2130903349,
            2130903350,
            2130903777,
            2130903837,
            2130904171,
            2130904172,
            2130904173
    };
    /**
     * Ten entries. The first four are the run 16843191 to 16843194 that attrs_f1 holds at indices
     * 1 to 4.
     */
    public static final int[] ATTRS_M1 = {
            16843191,
            16843192,
            16843193,
            16843194,
            2130903540,
            2130903549,
            2130903550,
            2130903557,
            2130903558,
            2130903562
    };
    /**
     * Same contents as attrs_a2, but a separate object: == between the two is false, while
     * Arrays.equals returns true.
     */
    public static final int[] ATTRS_X1 = {
            2130903176,
            2130904140
    };
    public static final int[] attrs_a2 = {
            2130903176,
            2130904140
    };
    /**
     * Two entries. This pair also appears in attrs_u, ATTRS_M, attrs_f1 and ATTRS_H3, each time at
     * other indices.
     */
    public static final int[] attrs_d2 = {
            2130903873,
            2130903876
    };
    /**
     * Three entries. It differs from attrs_k2 only at index 0, so mixing up the two arrays changes
     * only what index 0 returns.
     */
    public static final int[] attrs_g2 = {
            16843958,
            16844159,
            2130903646
    };
    public static final int[] attrs_k2 = {
            16842804,
            16844159,
            2130903646
    };
    /**
     * Three entries, indices 0 to 2.
     */
    public static final int[] attrs_o2 = {
            2130903772,
            2130903951,
            2130904093
    };
    /**
     * A single entry, also found at ATTRS_N0[1].
     */
    public static final int[] attrs_s2 = {
            2130903707
    };
    /**
     * A single entry; only index 0 is valid.
     */
    public static final int[] attrs_u2 = {
            2130903139
    };
    /**
     * Ten entries in a nearly consecutive run. 2130903322 is absent here, so positions past index
     * 4 are shifted by one relative to a full run; that value appears instead in attrs_f1.
     */
    public static final int[] attrs_w2 = {
            2130903317,
            2130903318,
            2130903319,
            2130903320,
            2130903321,
            2130903323,
            2130903324,
            2130903325,
            2130903326,
            2130903327
    };
    /**
     * Eight entries, indices 0 to 7. Like attrs_u, it starts with 16843039.
     */
    public static final int[] ATTRS_H2 = {
            16843039,
            2130903080,
            2130903098,
            2130903119,
            2130903122,
            2130903123,
            2130903386,
            2130903713
    };
    /**
     * 26 entries, indices 0 to 25.
     */
    public static final int[] ATTRS_Q2 = {
            2130903963,
            2130903968,
            2130903969,
            2130903971,
            2130903972,
            2130903973,
            2130903974,
            2130903975,
            2130903976,
            2130903977,
            2130903978,
            2130903979,
            2130903980,
            2130903981,
            2130903982,
            2130903983,
            2130903984,
            2130903985,
            2130903986,
            2130903987,
            2130903988,
            2130903991,
            2130903992,
            2130904017,
            2130904018,
            2130904020
    };
    /**
     * 16 entries, indices 0 to 15. The first twelve are the smaller identifiers and the last four
     * the larger ones.
     */
    public static final int[] attrs_r3 = {
            16842901,
            16842902,
            16842903,
            16842904,
            16842906,
            16842907,
            16843105,
            16843106,
            16843107,
            16843108,
            16843692,
            16844165,
            2130903472,
            2130903481,
            2130904025,
            2130904059
    };
    /**
     * A single entry.
     */
    public static final int[] ATTRS_F3 = {
            2130904057
    };
    /**
     * 65 entries, indices 0 to 64. It is the only array long enough for the index constants from
     * 46 up to 64, for example ATTR_S4 = 64, which reaches its last element.
     */
    public static final int[] ATTRS_H3 = {
            16842766,
            16842906,
            16843039,
            16843071,
            16843088,
            2130903152,
            2130903153,
            2130903154,
            2130903155,
            2130903156,
            2130903157,
            2130903158,
            2130903159,
            2130903160,
            2130903161,
            2130903162,
            2130903328,
            2130903329,
            2130903330,
            2130903331,
            2130903332,
            2130903333,
            2130903393,
            2130903394,
            2130903395,
            2130903396,
            2130903397,
            2130903398,
            2130903402,
            2130903403,
            2130903404,
            2130903405,
            2130903406,
            2130903407,
            2130903408,
            2130903411,
            2130903493,
            2130903494,
            2130903495,
            2130903496,
            2130903501,
            2130903502,
            2130903503,
            2130903504,
            2130903800,
            2130903801,
            2130903802,
            2130903803,
            2130903804,
            2130903813,
            2130903814,
            2130903815,
            2130903822,
            2130903823,
            2130903824,
            2130903873,
            2130903876,
            2130903930,
            2130903931,
            2130903932,
            2130903933,
            2130903934,
            2130903955,
            2130903956,
            2130903957
    };
    /**
     * Three entries, indices 0 to 2. It is the last array in the class.
     */
    public static final int[] ATTRS_T4 = {
            16842804,
            2130903399,
            2130903400
    };
}
