/*
 * Holds fixed tables of int values, the ATTRS_ arrays, plus a long list of int position constants,
 * the INDEX_ fields, all public static final and shared by every class that reads them. Each
 * non-empty array lists its values in strictly ascending order with no value repeated inside it,
 * while many values recur across several arrays. The INDEX_ constants are plain numbers from 0 to
 * 66. Nothing here ties a constant to an array, so the code that uses one must pair it with the
 * right array and keep it below that array's length. The class has no methods; its only run-time
 * work is building the arrays once when the class initializes.
 */
package app.resources;

/**
 * Declared final so it cannot be subclassed, and every member is static, so readers reach them
 * through the class name. Each INDEX_ field is a compile-time constant, which javac copies into
 * every class that reads it. A changed value here therefore reaches those classes only after they
 * are recompiled. The arrays are not constants: they are created during class initialization and
 * read through the field at run time, so every reader shares the same array objects.
 */
public final class ResourceIds {
	/**
	 * Holds 29 values, so its valid positions are 0 to 28. The C-style form int ATTRS_a[] declares
	 * the same int[] type as int[] ATTRS_a. Values in this class fall into two size groups, one
	 * near 16.84 million and one near 2.13 billion. Because the order is ascending, any values
	 * from the smaller group always come first, as in ATTRS_g. Keeping that order lets
	 * java.util.Arrays.binarySearch find members correctly. A value inserted out of order, or a
	 * second copy of a value, breaks that for any reader that relies on sorted input.
	 */
	public static final int ATTRS_a[] = { 2130903112, 2130903119, 2130903120,
			2130903325, 2130903326, 2130903327, 2130903328, 2130903329,
			2130903330, 2130903368, 2130903389, 2130903390, 2130903421,
			2130903541, 2130903548, 2130903554, 2130903555, 2130903559,
			2130903578, 2130903600, 2130903725, 2130903852, 2130903907,
			2130903915, 2130903916, 2130904109, 2130904113, 2130904243,
			2130904257 };
	/**
	 * INDEX_A through INDEX_A7 sit here beside ATTRS_a, and the rest follow ATTRS_u. The whole set
	 * is ordered by name, not by value or by array, so where a constant is declared says nothing
	 * about the array it belongs to. Used on an array too short for it, a constant throws
	 * ArrayIndexOutOfBoundsException. For example, any value of 29 or more fails on the 29 values
	 * of ATTRS_a.
	 */
	public static final int INDEX_A = 3;
	/**
	 * INDEX_A0 and INDEX_A6 both hold 11, and the same pairing continues from INDEX_B0 and
	 * INDEX_B6 at 12 through INDEX_O0 and INDEX_O6 at 25. They remain separate constants, so
	 * editing one leaves the other unchanged. Because each is inlined, a class compiled against
	 * the old value keeps it.
	 */
	public static final int INDEX_A0 = 11;
	public static final int INDEX_A4 = 5;
	public static final int INDEX_A6 = 11;
	/**
	 * Starts the longest run of consecutive values. INDEX_A7 through INDEX_Z7 take 20 through 45,
	 * and INDEX_a8 through INDEX_k8 continue from 46 to 56. After a gap where 57 and 58 have no
	 * name, INDEX_l8 through INDEX_s8 take 59 to 66. Since 66 is the largest value in the class,
	 * any array read with INDEX_s8 must hold at least 67 values.
	 */
	public static final int INDEX_A7 = 20;
	/**
	 * A single value. It is also the first value of ATTRS_w1, ATTRS_v2 and ATTRS_K4, so the only
	 * position valid here, 0, reads the same number as position 0 of each of those three.
	 */
	public static final int ATTRS_b[] = { 16842931 };
	public static final int ATTRS_c[] = { 16843071 };
	/**
	 * An empty array. Its length is 0, a loop over it runs no times, and reading any position,
	 * even 0, throws ArrayIndexOutOfBoundsException. ATTRS_q is also empty but is a distinct
	 * object: == tells the two apart, while java.util.Arrays.equals reports them equal.
	 */
	public static final int ATTRS_d[] = {};
	/**
	 * Six values. Five of them, 2130903112, 2130903119, 2130903541, 2130904113 and 2130904257,
	 * also occur in ATTRS_a, but at different positions. For example, 2130903541 is position 3
	 * here and position 13 in ATTRS_a. So a position must never be carried from one array to the
	 * other.
	 */
	public static final int ATTRS_e[] = { 2130903112, 2130903119, 2130903261,
			2130903541, 2130904113, 2130904257 };
	public static final int ATTRS_f[] = { 2130903447, 2130903584 };
	public static final int ATTRS_g[] = { 16842994, 2130903175, 2130903178,
			2130903714, 2130903715, 2130903847, 2130903987, 2130903993 };
	/**
	 * Holds exactly the same six values as ATTRS_i6, in the same order, but as a separate object.
	 * java.util.Arrays.equals on the two returns true while == returns false, and a write to an
	 * element of one is not seen through the other.
	 */
	public static final int ATTRS_h[] = { 16843036, 16843156, 16843157,
			16843158, 16843532, 16843533 };
	public static final int ATTRS_i[] = { 16842960, 16843161 };
	public static final int ATTRS_j[] = { 16843161, 16843849, 16843850,
			16843851 };
	/**
	 * Eight values: three from the smaller group, then five from the larger. 2130903421 at
	 * position 3 also occurs in ATTRS_a, ATTRS_K, ATTRS_z1, ATTRS_A1, ATTRS_J1, ATTRS_H2,
	 * ATTRS_u4, ATTRS_K4 and ATTRS_V5, each time at its own position. In ATTRS_z1 it is the only
	 * value, at position 0.
	 */
	public static final int ATTRS_k[] = { 16842964, 16843919, 16844096,
			2130903421, 2130903448, 2130903704, 2130903705, 2130904099 };
	public static final int ATTRS_l[] = { 2130904090, 2130904091, 2130904095,
			2130904096 };
	public static final int ATTRS_m[] = { 2130903698, 2130903699, 2130903700 };
	/**
	 * A second empty array with the same length-0 rules as ATTRS_d.
	 */
	public static final int ATTRS_q[] = {};
	public static final int ATTRS_r[] = { 16843033, 2130904015, 2130904241,
			2130904242 };
	public static final int ATTRS_s[] = { 16843074, 2130904237, 2130904238,
			2130904239 };
	public static final int ATTRS_t[] = { 16842804, 16843117, 16843118,
			16843119, 16843120, 16843666, 16843667 };
	/**
	 * Holds 22 values: 16842804 first, then 21 from the larger group, so positions run 0 to 21.
	 * Its last four values, 2130903517, 2130903526, 2130904156 and 2130904211, are also the last
	 * four of ATTRS_P6. There they sit at positions 12 to 15 of 16, while here they sit at
	 * positions 18 to 21.
	 */
	public static final int ATTRS_u[] = { 16842804, 2130903106, 2130903107,
			2130903108, 2130903109, 2130903110, 2130903402, 2130903403,
			2130903404, 2130903405, 2130903407, 2130903408, 2130903409,
			2130903410, 2130903425, 2130903481, 2130903517, 2130903526,
			2130903626, 2130903707, 2130904156, 2130904211 };
	/**
	 * INDEX_A through INDEX_I take 3 through 11 in name order, with INDEX_B at 4. INDEX_M and
	 * INDEX_N then restart at 0 and 1, and INDEX_P through INDEX_Z restart again from 0 to 10.
	 * Because runs restart, equal values such as INDEX_A and INDEX_S, both 3, can be meant for
	 * different arrays.
	 */
	public static final int INDEX_B = 4;
	public static final int INDEX_B0 = 12;
	/**
	 * INDEX_B1 and INDEX_B2 are both 0, yet the next names in their series differ. INDEX_C1 is 2,
	 * leaving 1 unnamed there, while INDEX_C2 is 1. Two series that share a start value need not
	 * move together.
	 */
	public static final int INDEX_B1 = 0;
	public static final int INDEX_B2 = 0;
	public static final int INDEX_B4 = 6;
	public static final int INDEX_B6 = 12;
	public static final int INDEX_B7 = 21;
	public static final int INDEX_C = 5;
	public static final int INDEX_C0 = 13;
	public static final int INDEX_C1 = 2;
	public static final int INDEX_C2 = 1;
	/**
	 * Starts a run in the 3 series: INDEX_C3 through INDEX_G3 go 0 to 4, then INDEX_H3 jumps to 6,
	 * leaving position 5 unnamed. INDEX_I3 through INDEX_L3 continue from 7 to 10. The same series
	 * restarts at 0 for INDEX_P3, INDEX_S3, INDEX_W3, INDEX_d3 and INDEX_q3.
	 */
	public static final int INDEX_C3 = 0;
	public static final int INDEX_C4 = 7;
	public static final int INDEX_C6 = 13;
	public static final int INDEX_C7 = 22;
	public static final int INDEX_D = 6;
	public static final int INDEX_D0 = 14;
	public static final int INDEX_D1 = 3;
	public static final int INDEX_D2 = 2;
	public static final int INDEX_D3 = 1;
	public static final int INDEX_D4 = 8;
	/**
	 * The 5 series restarts at 0 often: INDEX_D5, INDEX_F5, INDEX_I5, INDEX_W5 and INDEX_y5 all
	 * hold 0. INDEX_I5 through INDEX_R5 then count 0 to 9. A separate run from INDEX_a5 at 15 to
	 * INDEX_m5 at 27 skips 28 and 29, resuming at INDEX_n5 with 30 and ending at INDEX_r5 with 34.
	 */
	public static final int INDEX_D5 = 0;
	public static final int INDEX_D6 = 14;
	public static final int INDEX_D7 = 23;
	public static final int INDEX_E = 7;
	public static final int INDEX_E0 = 15;
	public static final int INDEX_E1 = 4;
	public static final int INDEX_E2 = 3;
	public static final int INDEX_E3 = 2;
	public static final int INDEX_E4 = 9;
	public static final int INDEX_E6 = 15;
	public static final int INDEX_E7 = 24;
	public static final int INDEX_F = 8;
	public static final int INDEX_F0 = 16;
	public static final int INDEX_F1 = 5;
	public static final int INDEX_F2 = 4;
	public static final int INDEX_F3 = 3;
	public static final int INDEX_F4 = 10;
	public static final int INDEX_F5 = 0;
	public static final int INDEX_F6 = 16;
	public static final int INDEX_F7 = 25;
	public static final int INDEX_G = 9;
	public static final int INDEX_G0 = 17;
	public static final int INDEX_G2 = 5;
	public static final int INDEX_G3 = 4;
	public static final int INDEX_G4 = 11;
	public static final int INDEX_G6 = 17;
	public static final int INDEX_G7 = 26;
	public static final int INDEX_H = 10;
	public static final int INDEX_H0 = 18;
	/**
	 * INDEX_H1 restarts the 1 series at 0. INDEX_K1 through INDEX_W1 count 0 to 12, and INDEX_X1
	 * jumps to 15, leaving 13 and 14 unnamed.
	 */
	public static final int INDEX_H1 = 0;
	public static final int INDEX_H3 = 6;
	public static final int INDEX_H4 = 12;
	public static final int INDEX_H6 = 18;
	public static final int INDEX_H7 = 27;
	public static final int INDEX_I = 11;
	public static final int INDEX_I0 = 19;
	public static final int INDEX_I1 = 1;
	public static final int INDEX_I2 = 0;
	public static final int INDEX_I3 = 7;
	public static final int INDEX_I4 = 13;
	public static final int INDEX_I5 = 0;
	public static final int INDEX_I6 = 19;
	public static final int INDEX_I7 = 28;
	public static final int INDEX_J0 = 20;
	public static final int INDEX_J2 = 1;
	public static final int INDEX_J3 = 8;
	public static final int INDEX_J5 = 1;
	public static final int INDEX_J6 = 20;
	public static final int INDEX_J7 = 29;
	public static final int INDEX_K0 = 21;
	public static final int INDEX_K1 = 0;
	public static final int INDEX_K2 = 2;
	public static final int INDEX_K3 = 9;
	public static final int INDEX_K5 = 2;
	public static final int INDEX_K6 = 21;
	public static final int INDEX_K7 = 30;
	public static final int INDEX_L0 = 22;
	public static final int INDEX_L1 = 1;
	public static final int INDEX_L2 = 3;
	public static final int INDEX_L3 = 10;
	public static final int INDEX_L4 = 0;
	public static final int INDEX_L5 = 3;
	public static final int INDEX_L6 = 22;
	public static final int INDEX_L7 = 31;
	public static final int INDEX_M = 0;
	public static final int INDEX_M0 = 23;
	public static final int INDEX_M1 = 2;
	public static final int INDEX_M2 = 4;
	public static final int INDEX_M4 = 1;
	public static final int INDEX_M5 = 4;
	public static final int INDEX_M6 = 23;
	public static final int INDEX_M7 = 32;
	public static final int INDEX_N = 1;
	public static final int INDEX_N0 = 24;
	public static final int INDEX_N1 = 3;
	public static final int INDEX_N2 = 5;
	public static final int INDEX_N4 = 2;
	public static final int INDEX_N5 = 5;
	public static final int INDEX_N6 = 24;
	public static final int INDEX_N7 = 33;
	public static final int INDEX_O0 = 25;
	public static final int INDEX_O1 = 4;
	public static final int INDEX_O2 = 6;
	public static final int INDEX_O4 = 3;
	public static final int INDEX_O5 = 6;
	public static final int INDEX_O6 = 25;
	public static final int INDEX_O7 = 34;
	public static final int INDEX_P = 0;
	public static final int INDEX_P0 = 26;
	public static final int INDEX_P1 = 5;
	public static final int INDEX_P2 = 7;
	public static final int INDEX_P3 = 0;
	public static final int INDEX_P4 = 4;
	public static final int INDEX_P5 = 7;
	public static final int INDEX_P7 = 35;
	public static final int INDEX_Q = 1;
	public static final int INDEX_Q0 = 27;
	public static final int INDEX_Q1 = 6;
	public static final int INDEX_Q2 = 8;
	public static final int INDEX_Q3 = 1;
	public static final int INDEX_Q4 = 5;
	public static final int INDEX_Q5 = 8;
	/**
	 * INDEX_Q6 starts a fresh 6 series at 0, separate from the values the 6 names share with the 0
	 * names. INDEX_Q6 through INDEX_Z6 run 0 to 9, INDEX_a6 through INDEX_f6 run 4 to 9, and
	 * INDEX_p6 through INDEX_z6 run 0 to 10.
	 */
	public static final int INDEX_Q6 = 0;
	public static final int INDEX_Q7 = 36;
	public static final int INDEX_R = 2;
	public static final int INDEX_R0 = 28;
	public static final int INDEX_R1 = 7;
	public static final int INDEX_R2 = 9;
	public static final int INDEX_R4 = 6;
	public static final int INDEX_R5 = 9;
	public static final int INDEX_R6 = 1;
	public static final int INDEX_R7 = 37;
	public static final int INDEX_S = 3;
	public static final int INDEX_S0 = 29;
	public static final int INDEX_S1 = 8;
	public static final int INDEX_S2 = 10;
	public static final int INDEX_S3 = 0;
	public static final int INDEX_S4 = 7;
	public static final int INDEX_S6 = 2;
	public static final int INDEX_S7 = 38;
	public static final int INDEX_T = 4;
	public static final int INDEX_T0 = 30;
	public static final int INDEX_T1 = 9;
	public static final int INDEX_T2 = 11;
	public static final int INDEX_T3 = 1;
	public static final int INDEX_T4 = 8;
	public static final int INDEX_T6 = 3;
	public static final int INDEX_T7 = 39;
	public static final int INDEX_U = 5;
	public static final int INDEX_U0 = 31;
	public static final int INDEX_U1 = 10;
	public static final int INDEX_U2 = 12;
	public static final int INDEX_U4 = 9;
	public static final int INDEX_U6 = 4;
	public static final int INDEX_U7 = 40;
	public static final int INDEX_V = 6;
	public static final int INDEX_V0 = 32;
	public static final int INDEX_V1 = 11;
	public static final int INDEX_V2 = 13;
	public static final int INDEX_V4 = 10;
	public static final int INDEX_V6 = 5;
	public static final int INDEX_V7 = 41;
	public static final int INDEX_W = 7;
	public static final int INDEX_W0 = 33;
	public static final int INDEX_W1 = 12;
	public static final int INDEX_W2 = 14;
	public static final int INDEX_W3 = 0;
	public static final int INDEX_W4 = 11;
	public static final int INDEX_W5 = 0;
	public static final int INDEX_W6 = 6;
	public static final int INDEX_W7 = 42;
	public static final int INDEX_X = 8;
	public static final int INDEX_X0 = 34;
	public static final int INDEX_X1 = 15;
	/**
	 * INDEX_X2 and INDEX_Y2 continue the 2 series at 15 and 16 after INDEX_W2 at 14. INDEX_Z2 then
	 * jumps to 19, leaving 17 and 18 unnamed.
	 */
	public static final int INDEX_X2 = 15;
	public static final int INDEX_X3 = 1;
	public static final int INDEX_X4 = 12;
	public static final int INDEX_X5 = 1;
	public static final int INDEX_X6 = 7;
	public static final int INDEX_X7 = 43;
	public static final int INDEX_Y = 9;
	public static final int INDEX_Y0 = 35;
	public static final int INDEX_Y1 = 16;
	public static final int INDEX_Y2 = 16;
	public static final int INDEX_Y3 = 2;
	public static final int INDEX_Y4 = 13;
	public static final int INDEX_Y5 = 2;
	public static final int INDEX_Y6 = 8;
	public static final int INDEX_Y7 = 44;
	public static final int INDEX_Z = 10;
	/**
	 * INDEX_Z0 at 36 ends the run begun by INDEX_A0 at 11, and the count carries on under the 1
	 * names. INDEX_a1 is 37, INDEX_b1 skips to 39, and INDEX_c1 and INDEX_d1 are 40 and 41. The
	 * lowercase 0 names restart separately: INDEX_a0 through INDEX_j0 repeat 11 to 20, and
	 * INDEX_p0 through INDEX_z0 run 0 to 10.
	 */
	public static final int INDEX_Z0 = 36;
	public static final int INDEX_Z2 = 19;
	public static final int INDEX_Z4 = 14;
	public static final int INDEX_Z5 = 3;
	public static final int INDEX_Z6 = 9;
	public static final int INDEX_Z7 = 45;
	public static final int INDEX_a0 = 11;
	public static final int INDEX_a1 = 37;
	public static final int INDEX_a2 = 0;
	public static final int INDEX_a3 = 20;
	public static final int INDEX_a4 = 0;
	public static final int INDEX_a5 = 15;
	public static final int INDEX_a6 = 4;
	public static final int INDEX_a7 = 10;
	public static final int INDEX_a8 = 46;
	public static final int INDEX_b0 = 12;
	public static final int INDEX_b1 = 39;
	public static final int INDEX_b3 = 21;
	public static final int INDEX_b4 = 1;
	public static final int INDEX_b5 = 16;
	public static final int INDEX_b6 = 5;
	public static final int INDEX_b7 = 12;
	public static final int INDEX_b8 = 47;
	public static final int INDEX_c0 = 13;
	public static final int INDEX_c1 = 40;
	public static final int INDEX_c4 = 2;
	public static final int INDEX_c5 = 17;
	public static final int INDEX_c6 = 6;
	public static final int INDEX_c7 = 14;
	public static final int INDEX_c8 = 48;
	public static final int INDEX_d0 = 14;
	public static final int INDEX_d1 = 41;
	public static final int INDEX_d3 = 0;
	public static final int INDEX_d5 = 18;
	public static final int INDEX_d6 = 7;
	public static final int INDEX_d8 = 49;
	public static final int INDEX_e0 = 15;
	public static final int INDEX_e3 = 1;
	public static final int INDEX_e5 = 19;
	public static final int INDEX_e6 = 8;
	public static final int INDEX_e7 = 0;
	public static final int INDEX_e8 = 50;
	public static final int INDEX_f0 = 16;
	public static final int INDEX_f2 = 0;
	public static final int INDEX_f3 = 2;
	public static final int INDEX_f5 = 20;
	public static final int INDEX_f6 = 9;
	public static final int INDEX_f8 = 51;
	public static final int INDEX_g0 = 17;
	public static final int INDEX_g2 = 1;
	public static final int INDEX_g5 = 21;
	public static final int INDEX_g7 = 0;
	public static final int INDEX_g8 = 52;
	public static final int INDEX_h0 = 18;
	public static final int INDEX_h1 = 0;
	public static final int INDEX_h2 = 2;
	public static final int INDEX_h3 = 1;
	public static final int INDEX_h5 = 22;
	public static final int INDEX_h7 = 1;
	public static final int INDEX_h8 = 53;
	public static final int INDEX_i0 = 19;
	public static final int INDEX_i1 = 1;
	public static final int INDEX_i3 = 2;
	public static final int INDEX_i5 = 23;
	public static final int INDEX_i7 = 2;
	public static final int INDEX_i8 = 54;
	public static final int INDEX_j0 = 20;
	public static final int INDEX_j3 = 3;
	public static final int INDEX_j5 = 24;
	public static final int INDEX_j7 = 3;
	public static final int INDEX_j8 = 55;
	public static final int INDEX_k1 = 0;
	public static final int INDEX_k3 = 4;
	public static final int INDEX_k5 = 25;
	public static final int INDEX_k7 = 4;
	public static final int INDEX_k8 = 56;
	public static final int INDEX_l1 = 1;
	public static final int INDEX_l3 = 6;
	public static final int INDEX_l5 = 26;
	public static final int INDEX_l7 = 5;
	public static final int INDEX_l8 = 59;
	public static final int INDEX_m1 = 2;
	public static final int INDEX_m3 = 7;
	public static final int INDEX_m5 = 27;
	public static final int INDEX_m7 = 6;
	public static final int INDEX_m8 = 60;
	public static final int INDEX_n = 0;
	public static final int INDEX_n3 = 8;
	public static final int INDEX_n5 = 30;
	public static final int INDEX_n7 = 7;
	public static final int INDEX_n8 = 61;
	public static final int INDEX_o = 1;
	public static final int INDEX_o3 = 9;
	public static final int INDEX_o5 = 31;
	public static final int INDEX_o7 = 8;
	public static final int INDEX_o8 = 62;
	public static final int INDEX_p = 2;
	public static final int INDEX_p0 = 0;
	public static final int INDEX_p4 = 0;
	public static final int INDEX_p5 = 32;
	public static final int INDEX_p6 = 0;
	public static final int INDEX_p7 = 9;
	public static final int INDEX_p8 = 63;
	public static final int INDEX_q0 = 1;
	public static final int INDEX_q3 = 0;
	public static final int INDEX_q4 = 1;
	public static final int INDEX_q5 = 33;
	public static final int INDEX_q6 = 1;
	public static final int INDEX_q7 = 10;
	public static final int INDEX_q8 = 64;
	public static final int INDEX_r0 = 2;
	public static final int INDEX_r3 = 1;
	public static final int INDEX_r4 = 2;
	public static final int INDEX_r5 = 34;
	public static final int INDEX_r6 = 2;
	public static final int INDEX_r7 = 11;
	public static final int INDEX_r8 = 65;
	public static final int INDEX_s0 = 3;
	public static final int INDEX_s3 = 2;
	public static final int INDEX_s4 = 3;
	public static final int INDEX_s6 = 3;
	public static final int INDEX_s7 = 12;
	public static final int INDEX_s8 = 66;
	public static final int INDEX_t0 = 4;
	public static final int INDEX_t3 = 3;
	public static final int INDEX_t4 = 4;
	public static final int INDEX_t6 = 4;
	public static final int INDEX_t7 = 13;
	public static final int INDEX_u0 = 5;
	public static final int INDEX_u3 = 4;
	public static final int INDEX_u6 = 5;
	public static final int INDEX_u7 = 14;
	public static final int INDEX_u8 = 0;
	public static final int INDEX_v0 = 6;
	public static final int INDEX_v3 = 5;
	public static final int INDEX_v4 = 0;
	public static final int INDEX_v6 = 6;
	public static final int INDEX_v7 = 15;
	public static final int INDEX_v8 = 1;
	public static final int INDEX_w0 = 7;
	public static final int INDEX_w3 = 6;
	public static final int INDEX_w4 = 1;
	public static final int INDEX_w6 = 7;
	public static final int INDEX_w7 = 16;
	public static final int INDEX_w8 = 2;
	public static final int INDEX_x = 0;
	public static final int INDEX_x0 = 8;
	public static final int INDEX_x3 = 7;
	public static final int INDEX_x4 = 2;
	public static final int INDEX_x6 = 8;
	public static final int INDEX_x7 = 17;
	public static final int INDEX_y = 1;
	public static final int INDEX_y0 = 9;
	public static final int INDEX_y3 = 8;
	public static final int INDEX_y4 = 3;
	public static final int INDEX_y5 = 0;
	public static final int INDEX_y6 = 9;
	public static final int INDEX_y7 = 18;
	public static final int INDEX_z = 2;
	public static final int INDEX_z0 = 10;
	public static final int INDEX_z3 = 9;
	public static final int INDEX_z4 = 4;
	public static final int INDEX_z6 = 10;
	public static final int INDEX_z7 = 19;
	/**
	 * Holds 127 values, the most of any array here, so its positions run 0 to 126. Its first two
	 * values come from the smaller group and the other 125 from the larger.
	 */
	public static final int ATTRS_v[] = { 16842839, 16842926, 2130903043,
			2130903044, 2130903045, 2130903046, 2130903047, 2130903048,
			2130903049, 2130903050, 2130903051, 2130903052, 2130903053,
			2130903054, 2130903055, 2130903057, 2130903058, 2130903059,
			2130903060, 2130903061, 2130903062, 2130903063, 2130903064,
			2130903065, 2130903066, 2130903067, 2130903068, 2130903069,
			2130903070, 2130903071, 2130903072, 2130903073, 2130903074,
			2130903075, 2130903080, 2130903085, 2130903086, 2130903087,
			2130903088, 2130903105, 2130903148, 2130903167, 2130903168,
			2130903169, 2130903170, 2130903171, 2130903180, 2130903181,
			2130903207, 2130903218, 2130903274, 2130903275, 2130903276,
			2130903278, 2130903279, 2130903280, 2130903281, 2130903299,
			2130903301, 2130903312, 2130903340, 2130903386, 2130903387,
			2130903388, 2130903392, 2130903397, 2130903414, 2130903415,
			2130903418, 2130903419, 2130903420, 2130903554, 2130903572,
			2130903710, 2130903711, 2130903712, 2130903713, 2130903716,
			2130903717, 2130903718, 2130903719, 2130903720, 2130903721,
			2130903722, 2130903723, 2130903724, 2130903878, 2130903879,
			2130903880, 2130903906, 2130903908, 2130903923, 2130903925,
			2130903926, 2130903927, 2130903959, 2130903962, 2130903963,
			2130903964, 2130904003, 2130904004, 2130904121, 2130904179,
			2130904181, 2130904182, 2130904183, 2130904185, 2130904186,
			2130904187, 2130904188, 2130904199, 2130904200, 2130904260,
			2130904261, 2130904263, 2130904264, 2130904300, 2130904314,
			2130904315, 2130904316, 2130904317, 2130904318, 2130904319,
			2130904320, 2130904321, 2130904322, 2130904323 };
	public static final int ATTRS_w[] = { 2130903113, 2130903123, 2130903124,
			2130903126, 2130903127, 2130903128, 2130903556, 2130903557,
			2130903778, 2130903859, 2130904298, 2130904299 };
	public static final int ATTRS_J[] = { 16843065, 2130903546, 2130903579,
			2130903791, 2130903980, 2130903982, 2130904272, 2130904275,
			2130904280 };
	public static final int ATTRS_K[] = { 2130903121, 2130903421, 2130903465,
			2130903466, 2130903467, 2130903468, 2130903469, 2130903470,
			2130903471, 2130903549, 2130903786, 2130903851, 2130903871,
			2130903873, 2130903874, 2130903937 };
	public static final int ATTRS_L[] = { 16843072, 2130903594 };
	/**
	 * Holds 22 values. Positions 13 to 19 hold exactly the seven values of ATTRS_n2, in the same
	 * order. For example, position 0 of ATTRS_n2 reads 2130903730, which is position 13 here, so
	 * moving between the two arrays means adding or removing 13.
	 */
	public static final int ATTRS_O[] = { 16843039, 16843040, 16843840,
			2130903121, 2130903135, 2130903136, 2130903137, 2130903138,
			2130903139, 2130903141, 2130903142, 2130903143, 2130903534,
			2130903730, 2130903731, 2130903732, 2130903871, 2130903873,
			2130903874, 2130903877, 2130903968, 2130903976 };
	public static final int ATTRS_k0[] = { 2130903089 };
	public static final int ATTRS_l0[] = { 2130903922, 2130903979 };
	/**
	 * The last five values, 2130903331, 2130903332, 2130903334, 2130903335 and 2130903337, also
	 * occur in ATTRS_S5. That array also holds 2130903333 and 2130903336, so the same numbers land
	 * at different positions in each.
	 */
	public static final int ATTRS_m0[] = { 16843071, 16843072, 2130903184,
			2130903185, 2130903186, 2130903188, 2130903189, 2130903190,
			2130903331, 2130903332, 2130903334, 2130903335, 2130903337 };
	public static final int ATTRS_n0[] = { 16843016, 2130903204, 2130903205,
			2130903206 };
	public static final int ATTRS_o0[] = { 16842804, 16842901, 16842904,
			16842923, 16843039, 16843087, 16843237, 2130903210, 2130903211,
			2130903215, 2130903216, 2130903219, 2130903220, 2130903221,
			2130903223, 2130903224, 2130903225, 2130903226, 2130903227,
			2130903228, 2130903229, 2130903234, 2130903235, 2130903236,
			2130903238, 2130903254, 2130903255, 2130903256, 2130903257,
			2130903258, 2130903259, 2130903260, 2130903435, 2130903547,
			2130903560, 2130903564, 2130903946, 2130903968, 2130903976,
			2130903984, 2130904201, 2130904216 };
	public static final int ATTRS_e1[] = { 2130903209, 2130903230, 2130903231,
			2130903232, 2130903965, 2130903994, 2130903995 };
	public static final int ATTRS_f1[] = { 2130903580, 2130903582, 2130903583 };
	public static final int ATTRS_g1[] = { 2130903250, 2130903253 };
	public static final int ATTRS_j1[] = { 2130903251, 2130903761, 2130903966 };
	public static final int ATTRS_n1[] = { 2130903265, 2130903266, 2130903267,
			2130903338, 2130903450, 2130903451, 2130903452, 2130903453,
			2130903454, 2130903455, 2130903456, 2130903457, 2130903464,
			2130903528, 2130903781, 2130903954, 2130903956, 2130904100,
			2130904243, 2130904245, 2130904246, 2130904253, 2130904256,
			2130904259 };
	public static final int ATTRS_o1[] = { 2130903636, 2130903637 };
	public static final int ATTRS_p1[] = { 16843173, 16843551, 16844359,
			2130903090, 2130903622 };
	public static final int ATTRS_q1[] = { 16843015, 2130903172, 2130903182,
			2130903183 };
	/**
	 * ATTRS_r1, ATTRS_s1, ATTRS_u1 and ATTRS_t2 share a long stretch of values starting at
	 * 2130903638. Here that stretch runs unbroken through 2130903683. ATTRS_u1 lacks 2130903656
	 * and 2130903679 from it, and ATTRS_t2 lacks 2130903672. Because of those gaps, the same
	 * position can read different values in these look-alike arrays.
	 */
	public static final int ATTRS_r1[] = { 16842948, 16842960, 16842972,
			16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
			16843039, 16843040, 16843071, 16843072, 16843551, 16843552,
			16843553, 16843554, 16843555, 16843556, 16843557, 16843558,
			16843559, 16843560, 16843701, 16843702, 16843770, 16843840,
			2130903094, 2130903095, 2130903130, 2130903131, 2130903132,
			2130903203, 2130903320, 2130903321, 2130903401, 2130903497,
			2130903498, 2130903499, 2130903500, 2130903501, 2130903502,
			2130903503, 2130903504, 2130903505, 2130903506, 2130903507,
			2130903508, 2130903509, 2130903511, 2130903512, 2130903513,
			2130903514, 2130903515, 2130903537, 2130903638, 2130903639,
			2130903640, 2130903641, 2130903642, 2130903643, 2130903644,
			2130903645, 2130903646, 2130903647, 2130903648, 2130903649,
			2130903650, 2130903651, 2130903652, 2130903653, 2130903654,
			2130903655, 2130903656, 2130903657, 2130903658, 2130903659,
			2130903660, 2130903661, 2130903662, 2130903663, 2130903664,
			2130903665, 2130903666, 2130903667, 2130903668, 2130903669,
			2130903670, 2130903671, 2130903672, 2130903673, 2130903674,
			2130903675, 2130903676, 2130903677, 2130903678, 2130903679,
			2130903680, 2130903681, 2130903682, 2130903683, 2130903685,
			2130903686, 2130903687, 2130903688, 2130903689, 2130903690,
			2130903691, 2130903692, 2130903693, 2130903696, 2130903703,
			2130903841, 2130903842, 2130903886, 2130903893, 2130903899,
			2130903917, 2130903918, 2130903919, 2130904283, 2130904285,
			2130904287, 2130904305 };
	public static final int ATTRS_s1[] = { 16842948, 16842965, 16842966,
			16842967, 16842968, 16842969, 16842972, 16842996, 16842997,
			16842998, 16842999, 16843000, 16843001, 16843002, 16843039,
			16843040, 16843071, 16843072, 16843699, 16843700, 16843701,
			16843702, 16843840, 16844091, 16844092, 2130903130, 2130903131,
			2130903132, 2130903203, 2130903242, 2130903243, 2130903244,
			2130903245, 2130903246, 2130903317, 2130903320, 2130903321,
			2130903497, 2130903498, 2130903499, 2130903500, 2130903501,
			2130903502, 2130903503, 2130903504, 2130903505, 2130903506,
			2130903507, 2130903508, 2130903509, 2130903511, 2130903512,
			2130903513, 2130903514, 2130903515, 2130903537, 2130903630,
			2130903638, 2130903639, 2130903640, 2130903641, 2130903642,
			2130903643, 2130903644, 2130903645, 2130903646, 2130903647,
			2130903648, 2130903649, 2130903650, 2130903651, 2130903652,
			2130903653, 2130903654, 2130903655, 2130903656, 2130903657,
			2130903658, 2130903659, 2130903660, 2130903661, 2130903662,
			2130903663, 2130903664, 2130903665, 2130903666, 2130903667,
			2130903668, 2130903669, 2130903670, 2130903671, 2130903672,
			2130903673, 2130903674, 2130903675, 2130903676, 2130903677,
			2130903678, 2130903679, 2130903680, 2130903681, 2130903682,
			2130903683, 2130903685, 2130903686, 2130903687, 2130903688,
			2130903689, 2130903690, 2130903691, 2130903692, 2130903693,
			2130903696, 2130903697, 2130903703 };
	public static final int ATTRS_t1[] = { 2130903323, 2130903898 };
	public static final int ATTRS_u1[] = { 16842948, 16842960, 16842972,
			16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
			16843039, 16843040, 16843071, 16843072, 16843189, 16843190,
			16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
			16843557, 16843558, 16843559, 16843560, 16843701, 16843702,
			16843770, 16843840, 2130903094, 2130903095, 2130903130,
			2130903131, 2130903132, 2130903203, 2130903316, 2130903320,
			2130903321, 2130903384, 2130903401, 2130903497, 2130903498,
			2130903499, 2130903500, 2130903501, 2130903502, 2130903503,
			2130903504, 2130903505, 2130903506, 2130903507, 2130903508,
			2130903509, 2130903511, 2130903512, 2130903513, 2130903514,
			2130903515, 2130903537, 2130903638, 2130903639, 2130903640,
			2130903641, 2130903642, 2130903643, 2130903644, 2130903645,
			2130903646, 2130903647, 2130903648, 2130903649, 2130903650,
			2130903651, 2130903652, 2130903653, 2130903654, 2130903655,
			2130903657, 2130903658, 2130903659, 2130903660, 2130903661,
			2130903662, 2130903663, 2130903664, 2130903665, 2130903666,
			2130903667, 2130903668, 2130903669, 2130903670, 2130903671,
			2130903672, 2130903673, 2130903674, 2130903675, 2130903676,
			2130903677, 2130903678, 2130903680, 2130903681, 2130903682,
			2130903683, 2130903685, 2130903686, 2130903687, 2130903688,
			2130903689, 2130903690, 2130903691, 2130903692, 2130903693,
			2130903696, 2130903703, 2130903841, 2130903842, 2130903886,
			2130903893, 2130903899, 2130903919, 2130904285, 2130904287 };
	public static final int ATTRS_v1[] = { 2130903621, 2130904098 };
	public static final int ATTRS_w1[] = { 16842931, 2130903633, 2130903634,
			2130903635, 2130903684, 2130903694, 2130903695 };
	public static final int ATTRS_x1[] = { 2130903103, 2130903362, 2130903363,
			2130903364, 2130903365, 2130903366, 2130903367, 2130903369,
			2130903370, 2130903371, 2130903788 };
	public static final int ATTRS_y1[] = { 2130903101, 2130903102, 2130903129,
			2130903273, 2130903406, 2130903533, 2130904002, 2130904222 };
	public static final int ATTRS_z1[] = { 2130903421 };
	public static final int ATTRS_A1[] = { 2130903264, 2130903421, 2130903458,
			2130903547, 2130903984, 2130903988 };
	public static final int ATTRS_G1[] = { 2130903133, 2130903134 };
	public static final int ATTRS_J1[] = { 16842766, 2130903121, 2130903122,
			2130903147, 2130903421, 2130903435, 2130903472, 2130903473,
			2130903547, 2130903558, 2130903780, 2130903913, 2130903946,
			2130903968, 2130903976, 2130903984, 2130904295 };
	public static final int ATTRS_Z1[] = { 2130903133 };
	public static final int ATTRS_b2[] = { 2130903611, 2130903708 };
	public static final int ATTRS_c2[] = { 2130903518, 2130903519, 2130903520,
			2130903521, 2130903522, 2130903523, 2130903524 };
	public static final int ATTRS_d2[] = { 16844082, 16844083, 16844095,
			16844143, 16844144, 2130903516, 2130903525, 2130903526,
			2130903527, 2130904292 };
	public static final int ATTRS_e2[] = { 16843017, 16843264, 2130903529 };
	public static final int ATTRS_i2[] = { 16842755, 16842960, 16842961 };
	public static final int ATTRS_j2[] = { 16842755, 16842961 };
	public static final int ATTRS_k2[] = { 16843165, 16843166, 16843169,
			16843170, 16843171, 16843172, 16843265, 16843275, 16844048,
			16844049, 16844050, 16844051 };
	public static final int ATTRS_l2[] = { 16843173, 16844052 };
	public static final int ATTRS_m2[] = { 2130903092, 2130903144, 2130903166,
			2130903339, 2130903359, 2130903573, 2130903574, 2130903575,
			2130903576, 2130903869, 2130903948, 2130903949, 2130903951,
			2130904307 };
	public static final int ATTRS_n2[] = { 2130903730, 2130903731, 2130903732,
			2130903871, 2130903873, 2130903874, 2130903877 };
	public static final int ATTRS_o2[] = { 16843551, 16843552, 16843553,
			16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
			16843560, 16843770, 16843840, 2130903361, 2130903530, 2130903841,
			2130903843, 2130904283, 2130904285, 2130904287 };
	/**
	 * Holds 21 values, and the first 16 match ATTRS_r2 one for one. The last five differ by one
	 * step. Here positions 16 to 20 hold 2130904309 to 2130904313, while ATTRS_r2 holds 2130904308
	 * to 2130904312 at the same positions. So position 16 reads 2130904309 here and 2130904308
	 * there.
	 */
	public static final int ATTRS_p2[] = { 16843551, 16843554, 16843555,
			16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
			16843840, 2130903361, 2130903530, 2130903841, 2130903843,
			2130904285, 2130904287, 2130904309, 2130904310, 2130904311,
			2130904312, 2130904313 };
	public static final int ATTRS_q2[] = { 2130903361, 2130903401, 2130903530,
			2130903619, 2130903843, 2130903886, 2130903888, 2130903889,
			2130903890, 2130903891, 2130903996, 2130904285 };
	public static final int ATTRS_r2[] = { 16843551, 16843554, 16843555,
			16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
			16843840, 2130903361, 2130903530, 2130903841, 2130903843,
			2130904285, 2130904287, 2130904308, 2130904309, 2130904310,
			2130904311, 2130904312 };
	public static final int ATTRS_s2[] = { 2130903530, 2130903843, 2130903844,
			2130903845, 2130903861, 2130903863, 2130903864, 2130904289,
			2130904290, 2130904291, 2130904302, 2130904303, 2130904304 };
	public static final int ATTRS_t2[] = { 16842948, 16842996, 16842997,
			16842999, 16843000, 16843001, 16843002, 16843701, 16843702,
			2130903130, 2130903131, 2130903132, 2130903203, 2130903320,
			2130903321, 2130903537, 2130903638, 2130903639, 2130903640,
			2130903641, 2130903642, 2130903643, 2130903644, 2130903645,
			2130903646, 2130903647, 2130903648, 2130903649, 2130903650,
			2130903651, 2130903652, 2130903653, 2130903654, 2130903655,
			2130903656, 2130903657, 2130903658, 2130903659, 2130903660,
			2130903661, 2130903662, 2130903663, 2130903664, 2130903665,
			2130903666, 2130903667, 2130903668, 2130903669, 2130903670,
			2130903671, 2130903673, 2130903674, 2130903675, 2130903676,
			2130903677, 2130903678, 2130903679, 2130903680, 2130903681,
			2130903682, 2130903683, 2130903685, 2130903686, 2130903687,
			2130903688, 2130903689, 2130903690, 2130903691, 2130903692,
			2130903693, 2130903696, 2130903703, 2130903779, 2130903783,
			2130903790, 2130903794 };
	public static final int ATTRS_u2[] = { 16842927, 16842948, 16843046,
			16843047, 16843048, 2130903390, 2130903395, 2130903784,
			2130903983 };
	public static final int ATTRS_v2[] = { 16842931, 16842996, 16842997,
			16843137 };
	public static final int ATTRS_w2[] = { 2130903577, 2130903581 };
	public static final int ATTRS_x2[] = { 16843436, 16843437 };
	public static final int ATTRS_y2[] = { 2130903114, 2130903115, 2130903116,
			2130903117 };
	public static final int ATTRS_z2[] = { 2130903733, 2130903734, 2130903735,
			2130903736, 2130903737, 2130903738 };
	public static final int ATTRS_A2[] = { 16843296, 16843916, 2130903989,
			2130903990, 2130903991, 2130903992 };
	public static final int ATTRS_H2[] = { 16842964, 16843191, 16843192,
			16843193, 16843194, 16843237, 2130903121, 2130903122, 2130903347,
			2130903421, 2130903559, 2130903561, 2130903562, 2130903563,
			2130903565, 2130903566, 2130903946, 2130903968, 2130903976,
			2130904101, 2130904102, 2130904258 };
	public static final int ATTRS_c3[] = { 2130903208, 2130903965, 2130903995 };
	/**
	 * Its last value, 2130904326, is the largest number in the class. It is below
	 * Integer.MAX_VALUE, 2147483647, by 16579421, so every value fits in an int. A literal above
	 * that limit would not compile in an int array.
	 */
	public static final int ATTRS_g3[] = { 16843277, 2130903374, 2130903375,
			2130903376, 2130903377, 2130903857, 2130903924, 2130904324,
			2130904325, 2130904326 };
	public static final int ATTRS_p3[] = { 16843191, 16843192, 16843193,
			16843194, 2130903592, 2130903604, 2130903605, 2130903612,
			2130903613, 2130903617 };
	public static final int ATTRS_A3[] = { 16843237, 2130903187, 2130903210,
			2130903212, 2130903213, 2130903214, 2130903215, 2130903946,
			2130903968, 2130903976, 2130904092, 2130904101, 2130904102 };
	public static final int ATTRS_B3[] = { 16843015, 2130903172, 2130903174,
			2130903176, 2130903177, 2130903182, 2130903202, 2130903217,
			2130903437, 2130903443, 2130904296 };
	public static final int ATTRS_M3[] = { 2130904093, 2130904094 };
	public static final int ATTRS_N3[] = { 2130903391, 2130903393, 2130903394,
			2130903396, 2130903627 };
	public static final int ATTRS_O3[] = { 2130903182, 2130904296 };
	public static final int ATTRS_R3[] = { 2130903968, 2130903976 };
	public static final int ATTRS_U3[] = { 2130904225, 2130904226, 2130904227,
			2130904276, 2130904277, 2130904278 };
	/**
	 * ATTRS_V3 and ATTRS_Z3 share their second and third values, 16844159 and 2130903707, and
	 * differ only at position 0: 16843958 here and 16842804 there.
	 */
	public static final int ATTRS_V3[] = { 16843958, 16844159, 2130903707 };
	public static final int ATTRS_Z3[] = { 16842804, 16844159, 2130903707 };
	public static final int ATTRS_d4[] = { 2130903252, 2130903620 };
	public static final int ATTRS_e4[] = { 2130903726, 2130903728, 2130903851,
			2130904110, 2130904244 };
	public static final int ATTRS_f4[] = { 16842766, 16842960, 16843156,
			16843230, 16843231, 16843232 };
	public static final int ATTRS_g4[] = { 16842754, 16842766, 16842960,
			16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
			16843235, 16843236, 16843237, 16843375, 2130903056, 2130903076,
			2130903078, 2130903091, 2130903324, 2130903565, 2130903566,
			2130903860, 2130903981, 2130904266 };
	public static final int ATTRS_h4[] = { 16842926, 16843052, 16843053,
			16843054, 16843055, 16843056, 16843057, 2130903912, 2130904103 };
	public static final int ATTRS_i4[] = { 2130903795, 2130903796, 2130903797,
			2130903798, 2130903799, 2130903800 };
	public static final int ATTRS_j4[] = { 2130903094, 2130903095, 2130903401,
			2130903840, 2130903842, 2130903886, 2130903917, 2130903918,
			2130903919, 2130904285 };
	public static final int ATTRS_k4[] = { 2130903862, 2130903865 };
	public static final int ATTRS_l4[] = { 2130903098, 2130903360, 2130903630,
			2130903801, 2130903841, 2130903985 };
	public static final int ATTRS_m4[] = { 2130903378, 2130903631 };
	public static final int ATTRS_n4[] = { 2130904153, 2130904154, 2130904155 };
	public static final int ATTRS_o4[] = { 16843093, 16843097, 16843173,
			2130903729, 2130903968 };
	public static final int ATTRS_u4[] = { 2130903121, 2130903421, 2130903590,
			2130903591, 2130903596, 2130903597, 2130903601, 2130903602,
			2130903603, 2130903615, 2130903616, 2130903617, 2130903625,
			2130903785 };
	public static final int ATTRS_J4[] = { 2130903540, 2130903599, 2130903787,
			2130903871, 2130903877 };
	public static final int ATTRS_K4[] = { 16842931, 16842964, 16842973,
			16843039, 2130903150, 2130903393, 2130903394, 2130903412,
			2130903421, 2130903540, 2130903591, 2130903593, 2130903595,
			2130903596, 2130903597, 2130903598, 2130903603, 2130903604,
			2130903605, 2130903606, 2130903607, 2130903608, 2130903609,
			2130903610, 2130903614, 2130903617, 2130903618, 2130903785,
			2130903968, 2130903976, 2130904104, 2130904105, 2130904106,
			2130904107, 2130904267 };
	public static final int ATTRS_s5[] = { 2130903249, 2130904151 };
	public static final int ATTRS_t5[] = { 2130903104, 2130903398, 2130903399,
			2130903400, 2130903706, 2130903775, 2130903782, 2130903846,
			2130903855, 2130903867, 2130903947, 2130904010, 2130904011,
			2130904012, 2130904013, 2130904014, 2130904268, 2130904269,
			2130904270 };
	public static final int ATTRS_u5[] = { 16843126, 16843465, 2130903868 };
	public static final int ATTRS_v5[] = { 2130904089 };
	public static final int ATTRS_w5[] = { 16842972, 16843551, 2130903672,
			2130903841, 2130904305 };
	public static final int ATTRS_x5[] = { 2130903761 };
	public static final int ATTRS_z5[] = { 2130903792, 2130904297 };
	public static final int ATTRS_A5[] = { 2130903870, 2130903876 };
	public static final int ATTRS_B5[] = { 16842948, 16842987, 16842993,
			2130903474, 2130903475, 2130903476, 2130903477, 2130903478,
			2130903632, 2130903939, 2130904001, 2130904081 };
	public static final int ATTRS_C5[] = { 2130903585 };
	public static final int ATTRS_E5[] = { 2130903140 };
	public static final int ATTRS_G5[] = { 16842970, 16843039, 16843296,
			16843364, 2130903254, 2130903315, 2130903380, 2130903535,
			2130903567, 2130903629, 2130903920, 2130903921, 2130903957,
			2130903958, 2130904108, 2130904117, 2130904306 };
	public static final int ATTRS_H5[] = { 2130903342, 2130903343, 2130903344,
			2130903345, 2130903346, 2130903348, 2130903349, 2130903350,
			2130903351, 2130903352 };
	public static final int ATTRS_S5[] = { 2130903331, 2130903332, 2130903333,
			2130903334, 2130903335, 2130903336, 2130903337, 2130903968,
			2130903976, 2130904101, 2130904102 };
	public static final int ATTRS_T5[] = { 16842766, 16842788, 16843078,
			16843486, 16843487, 2130903538, 2130903539, 2130903623,
			2130903624, 2130904223, 2130904224, 2130904228, 2130904229,
			2130904230, 2130904234, 2130904235, 2130904236, 2130904240,
			2130904272, 2130904273, 2130904274, 2130904279 };
	public static final int ATTRS_U5[] = { 2130903998, 2130903999, 2130904000 };
	public static final int ATTRS_V5[] = { 16843039, 2130903077, 2130903096,
			2130903118, 2130903121, 2130903122, 2130903421, 2130903776,
			2130903968, 2130903976 };
	public static final int ATTRS_g6[] = { 16842930, 16843126, 16843131,
			16843362, 2130903907 };
	public static final int ATTRS_h6[] = { 16842960, 2130903322 };
	public static final int ATTRS_i6[] = { 16843036, 16843156, 16843157,
			16843158, 16843532, 16843533 };
	public static final int ATTRS_j6[] = { 16843161 };
	public static final int ATTRS_k6[] = { 2130903381 };
	public static final int ATTRS_l6[] = { 16843044, 16843045, 16843074,
			2130903986, 2130904009, 2130904119, 2130904120, 2130904122,
			2130904231, 2130904232, 2130904233, 2130904271, 2130904281,
			2130904282 };
	public static final int ATTRS_m6[] = { 2130904296 };
	public static final int ATTRS_n6[] = { 16842754, 16842994, 16843087 };
	public static final int ATTRS_o6[] = { 2130904123, 2130904124, 2130904125,
			2130904126, 2130904127, 2130904128, 2130904129, 2130904130,
			2130904131, 2130904132, 2130904133, 2130904134, 2130904135,
			2130904136, 2130904137, 2130904138, 2130904139, 2130904140,
			2130904141, 2130904142, 2130904143, 2130904144, 2130904146,
			2130904148, 2130904149, 2130904150 };
	public static final int ATTRS_P6[] = { 16842901, 16842902, 16842903,
			16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
			16843108, 16843692, 16844165, 2130903517, 2130903526, 2130904156,
			2130904211 };
	public static final int ATTRS_d7[] = { 2130904206 };
	/**
	 * Holds 66 values, so its positions run 0 to 65. Its first seven values come from the smaller
	 * group.
	 */
	public static final int ATTRS_f7[] = { 16842766, 16842906, 16843039,
			16843071, 16843088, 16843095, 16843098, 2130903155, 2130903156,
			2130903157, 2130903158, 2130903159, 2130903160, 2130903161,
			2130903162, 2130903163, 2130903164, 2130903165, 2130903353,
			2130903354, 2130903355, 2130903356, 2130903357, 2130903358,
			2130903427, 2130903428, 2130903429, 2130903430, 2130903431,
			2130903432, 2130903438, 2130903439, 2130903440, 2130903441,
			2130903442, 2130903444, 2130903445, 2130903449, 2130903542,
			2130903543, 2130903544, 2130903545, 2130903550, 2130903551,
			2130903552, 2130903553, 2130903881, 2130903882, 2130903883,
			2130903884, 2130903885, 2130903895, 2130903896, 2130903897,
			2130903909, 2130903910, 2130903911, 2130903968, 2130903976,
			2130904084, 2130904085, 2130904086, 2130904087, 2130904088,
			2130904114, 2130904115, 2130904116 };
	public static final int ATTRS_t8[] = { 16842804, 2130903433, 2130903434 };
	public static final int ATTRS_x8[] = { 16842927, 16843072, 2130903173,
			2130903262, 2130903263, 2130903325, 2130903326, 2130903327,
			2130903328, 2130903329, 2130903330, 2130903725, 2130903727,
			2130903777, 2130903785, 2130903849, 2130903850, 2130903907,
			2130904109, 2130904111, 2130904112, 2130904243, 2130904247,
			2130904248, 2130904249, 2130904250, 2130904251, 2130904252,
			2130904254, 2130904255 };
	public static final int ATTRS_y8[] = { 16842804, 16842904, 16842965,
			16842998, 16843071, 16843072, 16843087, 2130903121 };
	public static final int ATTRS_z8[] = { 16843552, 16843553, 16843554,
			16843555, 16843556, 16843557, 16843558, 16843559, 16843560,
			16843770, 16843840, 2130904283 };
	public static final int ATTRS_A8[] = { 16842960, 2130903111, 2130903318,
			2130903319, 2130903416, 2130903631, 2130903838, 2130903886,
			2130904082, 2130904284, 2130904286 };
	public static final int ATTRS_B8[] = { 2130903322, 2130903933, 2130903934,
			2130903935, 2130903936 };
	public static final int ATTRS_C8[] = { 16842752, 16842970, 2130903872,
			2130903875, 2130904221 };
	public static final int ATTRS_D8[] = { 16842964, 2130903121, 2130903122 };
	public static final int ATTRS_E8[] = { 16842948 };
	/**
	 * The last array, with three values. 16842994 at position 1 is also position 0 of ATTRS_g and
	 * position 1 of ATTRS_n6.
	 */
	public static final int ATTRS_F8[] = { 16842960, 16842994, 16842995 };
}
