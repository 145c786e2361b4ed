/*
 * Holds compile-time int constants and int arrays with fixed numeric values and no logic. The
 * scalar constants are small non-negative numbers from 0 to 64, grouped by name suffix, and
 * several names share one value. The arrays are lists of large ids, each in ascending order, with
 * some ids repeated across arrays. Every scalar is a static final int with a constant initializer,
 * so other classes copy its value in at compile time. Changing one here therefore needs those
 * classes recompiled before they see the new value.
 */
package app.resources;

public final class StyleableAttrs {
    /**
     * Names without a digit suffix, attrA to attrL, take the values 5 to 16 in alphabetical order,
     * with no attrM. attrN to attrZ restart at 0 and run to 12, and the Lc-prefixed names restart
     * at 0 again several times. A value alone therefore does not tell which group a name belongs
     * to: attrA and attrS are both 5.
     */
    public static final int attrA = 5;
    public static final int attrA0 = 40;
    public static final int attrA1 = 9;
    /**
     * The 2-suffixed run starts at 1 rather than 0: attrA2 to attrI2 hold 1 to 9. Later 2-suffixed
     * names restart at 0 in short runs, such as attrK2 = 0 and attrL2 = 1, or attrT2 to attrV2 = 0
     * to 2.
     */
    public static final int attrA2 = 1;
    public static final int attrA3 = 6;
    /**
     * attrA4 and attrB4 repeat the values of attrA3 and attrB3, 6 and 7. From attrD on the two
     * groups part: attrD3 is 0 while attrD4 is 9.
     */
    public static final int attrA4 = 6;
    /**
     * The 5-suffixed names attrA5 to attrE5 hold 60 to 64, the largest values in this class.
     * Together with attrG5 to attrI5 (0 to 2), attrLcA5 to attrLcW5 (32 to 54) and attrLcX5 to
     * attrLcZ5 (57 to 59), the 5-suffixed values here are 0 to 2, 32 to 54 and 57 to 64.
     */
    public static final int attrA5 = 60;
    public static final int attrB = 6;
    public static final int attrB0 = 41;
    public static final int attrB1 = 10;
    public static final int attrB2 = 2;
    public static final int attrB3 = 7;
    public static final int attrB4 = 7;
    public static final int attrB5 = 61;
    public static final int attrC = 7;
    public static final int attrC1 = 11;
    public static final int attrC2 = 3;
    public static final int attrC4 = 8;
    public static final int attrC5 = 62;
    public static final int attrD = 8;
    /**
     * The 0-suffixed names restart at 0 several times: at attrD0, attrL0, attrO0 and attrS0. The
     * run that starts at attrLcA0 = 13 ends at attrB0 = 41, one less than the 42 entries of
     * viewStyleable.
     */
    public static final int attrD0 = 0;
    public static final int attrD1 = 12;
    public static final int attrD2 = 4;
    public static final int attrD3 = 0;
    public static final int attrD4 = 9;
    public static final int attrD5 = 63;
    public static final int attrE = 9;
    public static final int attrE0 = 1;
    public static final int attrE1 = 15;
    public static final int attrE2 = 5;
    public static final int attrE3 = 1;
    public static final int attrE4 = 10;
    public static final int attrE5 = 64;
    public static final int attrF = 10;
    public static final int attrF0 = 2;
    public static final int attrF1 = 16;
    public static final int attrF2 = 6;
    public static final int attrF3 = 2;
    public static final int attrF4 = 11;
    public static final int attrG = 11;
    public static final int attrG0 = 3;
    public static final int attrG2 = 7;
    public static final int attrG3 = 3;
    public static final int attrG4 = 12;
    public static final int attrG5 = 0;
    public static final int attrH = 12;
    public static final int attrH0 = 4;
    public static final int attrH1 = 0;
    public static final int attrH2 = 8;
    public static final int attrH3 = 4;
    public static final int attrH4 = 13;
    public static final int attrH5 = 1;
    public static final int attrI = 13;
    public static final int attrI0 = 5;
    public static final int attrI2 = 9;
    public static final int attrI3 = 5;
    public static final int attrI4 = 14;
    public static final int attrI5 = 2;
    public static final int attrJ = 14;
    public static final int attrJ0 = 6;
    public static final int attrJ1 = 0;
    public static final int attrJ3 = 6;
    public static final int attrJ4 = 15;
    public static final int attrK = 15;
    public static final int attrK1 = 1;
    public static final int attrK2 = 0;
    public static final int attrK3 = 7;
    public static final int attrK4 = 16;
    public static final int attrL = 16;
    public static final int attrL0 = 0;
    public static final int attrL2 = 1;
    public static final int attrL3 = 8;
    public static final int attrL4 = 17;
    public static final int attrM0 = 1;
    public static final int attrM1 = 0;
    public static final int attrM3 = 9;
    public static final int attrM4 = 18;
    public static final int attrN = 0;
    public static final int attrN1 = 1;
    public static final int attrN2 = 0;
    public static final int attrN3 = 10;
    public static final int attrN4 = 19;
    public static final int attrO = 1;
    public static final int attrO0 = 0;
    public static final int attrO1 = 2;
    public static final int attrO2 = 1;
    public static final int attrO3 = 11;
    public static final int attrO4 = 20;
    public static final int attrP = 2;
    public static final int attrP0 = 1;
    public static final int attrP3 = 12;
    public static final int attrP4 = 21;
    public static final int attrQ = 3;
    public static final int attrQ0 = 2;
    public static final int attrQ1 = 0;
    public static final int attrQ2 = 0;
    public static final int attrQ3 = 13;
    public static final int attrQ4 = 22;
    public static final int attrR = 4;
    public static final int attrR2 = 1;
    public static final int attrR3 = 14;
    public static final int attrR4 = 23;
    public static final int attrS = 5;
    public static final int attrS0 = 0;
    public static final int attrS1 = 0;
    public static final int attrS3 = 15;
    public static final int attrS4 = 24;
    public static final int attrT = 6;
    public static final int attrT0 = 1;
    public static final int attrT1 = 1;
    public static final int attrT2 = 0;
    public static final int attrT3 = 16;
    public static final int attrT4 = 25;
    public static final int attrU = 7;
    public static final int attrU0 = 2;
    public static final int attrU1 = 2;
    public static final int attrU2 = 1;
    public static final int attrU3 = 17;
    public static final int attrU4 = 26;
    public static final int attrV = 8;
    public static final int attrV0 = 3;
    public static final int attrV1 = 3;
    public static final int attrV2 = 2;
    public static final int attrV3 = 18;
    public static final int attrV4 = 27;
    public static final int attrW = 9;
    public static final int attrW0 = 4;
    public static final int attrW1 = 4;
    public static final int attrW3 = 19;
    public static final int attrW4 = 28;
    public static final int attrX = 10;
    public static final int attrX0 = 5;
    public static final int attrX1 = 5;
    public static final int attrX2 = 0;
    public static final int attrX3 = 20;
    public static final int attrX4 = 29;
    public static final int attrY = 11;
    public static final int attrY0 = 6;
    public static final int attrY1 = 6;
    public static final int attrY2 = 1;
    public static final int attrY3 = 21;
    public static final int attrY4 = 30;
    public static final int attrZ = 12;
    public static final int attrZ0 = 7;
    public static final int attrZ1 = 7;
    public static final int attrZ2 = 2;
    public static final int attrZ3 = 22;
    public static final int attrZ4 = 31;
    /**
     * Lc-prefixed names reuse the suffixes 0 to 5. attrLcA0 = 13 continues upward from the
     * 0-suffixed values, and attrLcA5 = 32 begins the 32 to 54 run of 5-suffixed values. Short Lc
     * groups, such as attrLcB to attrLcI = 0 to 7, restart at 0 like the unprefixed ones.
     */
    public static final int attrLcA0 = 13;
    public static final int attrLcA1 = 8;
    public static final int attrLcA2 = 8;
    public static final int attrLcA4 = 23;
    public static final int attrLcA5 = 32;
    public static final int attrLcB = 0;
    public static final int attrLcB0 = 14;
    public static final int attrLcB1 = 9;
    public static final int attrLcB2 = 9;
    public static final int attrLcB3 = 0;
    public static final int attrLcB4 = 24;
    public static final int attrLcB5 = 33;
    public static final int attrLcC = 1;
    public static final int attrLcC0 = 15;
    public static final int attrLcC1 = 10;
    public static final int attrLcC2 = 10;
    public static final int attrLcC3 = 1;
    public static final int attrLcC4 = 25;
    public static final int attrLcC5 = 34;
    public static final int attrLcD = 2;
    public static final int attrLcD0 = 16;
    public static final int attrLcD1 = 11;
    public static final int attrLcD2 = 11;
    public static final int attrLcD3 = 2;
    public static final int attrLcD5 = 35;
    public static final int attrLcE = 3;
    public static final int attrLcE0 = 17;
    public static final int attrLcE1 = 12;
    public static final int attrLcE2 = 12;
    public static final int attrLcE4 = 0;
    public static final int attrLcE5 = 36;
    public static final int attrLcF = 4;
    public static final int attrLcF0 = 18;
    public static final int attrLcF1 = 13;
    public static final int attrLcF2 = 13;
    public static final int attrLcF3 = 0;
    public static final int attrLcF4 = 1;
    public static final int attrLcF5 = 37;
    public static final int attrLcG = 5;
    public static final int attrLcG0 = 19;
    public static final int attrLcG1 = 14;
    public static final int attrLcG2 = 14;
    public static final int attrLcG4 = 2;
    public static final int attrLcG5 = 38;
    public static final int attrLcH = 6;
    public static final int attrLcH0 = 20;
    public static final int attrLcH1 = 15;
    public static final int attrLcH2 = 15;
    public static final int attrLcH3 = 0;
    public static final int attrLcH4 = 3;
    public static final int attrLcH5 = 39;
    public static final int attrLcI = 7;
    public static final int attrLcI0 = 21;
    public static final int attrLcI1 = 16;
    public static final int attrLcI2 = 16;
    public static final int attrLcI4 = 4;
    public static final int attrLcI5 = 40;
    public static final int attrLcJ0 = 22;
    public static final int attrLcJ1 = 17;
    /**
     * attrLcJ2 jumps from attrLcI2's 16 to 19, and attrLcK2 follows with 20. No 2-suffixed name in
     * this class holds 17 or 18.
     */
    public static final int attrLcJ2 = 19;
    public static final int attrLcJ3 = 0;
    public static final int attrLcJ4 = 5;
    public static final int attrLcJ5 = 41;
    public static final int attrLcK = 0;
    public static final int attrLcK0 = 23;
    public static final int attrLcK2 = 20;
    public static final int attrLcK3 = 1;
    public static final int attrLcK4 = 6;
    public static final int attrLcK5 = 42;
    public static final int attrLcL = 1;
    public static final int attrLcL0 = 24;
    public static final int attrLcL1 = 0;
    public static final int attrLcL3 = 2;
    public static final int attrLcL4 = 7;
    public static final int attrLcL5 = 43;
    public static final int attrLcM0 = 25;
    public static final int attrLcM1 = 1;
    public static final int attrLcM2 = 0;
    public static final int attrLcM3 = 3;
    public static final int attrLcM4 = 8;
    public static final int attrLcM5 = 44;
    public static final int attrLcN = 0;
    public static final int attrLcN0 = 26;
    public static final int attrLcN2 = 1;
    public static final int attrLcN3 = 4;
    public static final int attrLcN4 = 9;
    public static final int attrLcN5 = 45;
    public static final int attrLcO = 1;
    public static final int attrLcO0 = 27;
    public static final int attrLcO1 = 0;
    public static final int attrLcO2 = 2;
    public static final int attrLcO3 = 5;
    public static final int attrLcO4 = 10;
    public static final int attrLcO5 = 46;
    public static final int attrLcP = 2;
    public static final int attrLcP0 = 28;
    public static final int attrLcP1 = 1;
    public static final int attrLcP3 = 6;
    public static final int attrLcP4 = 12;
    public static final int attrLcP5 = 47;
    public static final int attrLcQ = 3;
    public static final int attrLcQ0 = 29;
    public static final int attrLcQ2 = 1;
    public static final int attrLcQ3 = 7;
    public static final int attrLcQ4 = 14;
    public static final int attrLcQ5 = 48;
    public static final int attrLcR = 4;
    public static final int attrLcR0 = 30;
    public static final int attrLcR1 = 0;
    public static final int attrLcR2 = 2;
    public static final int attrLcR3 = 8;
    public static final int attrLcR5 = 49;
    public static final int attrLcS = 5;
    public static final int attrLcS0 = 31;
    public static final int attrLcS1 = 1;
    public static final int attrLcS2 = 3;
    public static final int attrLcS3 = 9;
    public static final int attrLcS4 = 0;
    public static final int attrLcS5 = 50;
    public static final int attrLcT = 6;
    public static final int attrLcT0 = 32;
    public static final int attrLcT1 = 2;
    public static final int attrLcT2 = 4;
    public static final int attrLcT5 = 51;
    public static final int attrLcU0 = 33;
    public static final int attrLcU1 = 3;
    public static final int attrLcU2 = 6;
    public static final int attrLcU3 = 0;
    public static final int attrLcU4 = 0;
    public static final int attrLcU5 = 52;
    public static final int attrLcV = 0;
    public static final int attrLcV0 = 34;
    public static final int attrLcV1 = 4;
    public static final int attrLcV2 = 7;
    public static final int attrLcV3 = 1;
    public static final int attrLcV4 = 1;
    public static final int attrLcV5 = 53;
    public static final int attrLcW = 1;
    public static final int attrLcW0 = 35;
    public static final int attrLcW1 = 5;
    public static final int attrLcW2 = 8;
    public static final int attrLcW3 = 2;
    public static final int attrLcW4 = 2;
    public static final int attrLcW5 = 54;
    public static final int attrLcX = 2;
    public static final int attrLcX0 = 36;
    public static final int attrLcX1 = 6;
    public static final int attrLcX2 = 9;
    public static final int attrLcX3 = 3;
    public static final int attrLcX4 = 3;
    /**
     * attrLcX5 jumps to 57 after attrLcW5 = 54. No 5-suffixed name here holds 55 or 56.
     */
    public static final int attrLcX5 = 57;
    public static final int attrLcY = 3;
    public static final int attrLcY0 = 37;
    public static final int attrLcY1 = 7;
    public static final int attrLcY3 = 4;
    public static final int attrLcY4 = 4;
    public static final int attrLcY5 = 58;
    public static final int attrLcZ = 4;
    public static final int attrLcZ0 = 39;
    public static final int attrLcZ1 = 8;
    public static final int attrLcZ2 = 0;
    public static final int attrLcZ3 = 5;
    public static final int attrLcZ4 = 5;
    public static final int attrLcZ5 = 59;
    /**
     * Each array lists its ids in ascending order, with any values near 16.8 million ahead of
     * those above 2.13 billion. All values fit below Integer.MAX_VALUE, 2147483647. The arrays are
     * public static final, but final fixes only the reference. Any code can overwrite their
     * elements, and every later reader sees the change.
     */
    public static final int[] actionBarStyleable = new int[]{16842964, 16843919, 16844096, 2130968918, 2130968945, 2130969156, 2130969157, 2130969478};
    public static final int[] appBarStyleable = new int[]{2130969154, 2130969155};
    public static final int[] buttonStyleable = new int[]{2130968647, 2130968657, 2130968659, 2130969029, 2130969220, 2130969306, 2130969641};
    /**
     * 18 ids: two in the smaller range, then sixteen in the larger. 16843039 also appears in
     * viewStyleable, styleableT3 and styleableT4.
     */
    public static final int[] dialogStyleable = new int[]{16843039, 16843840, 2130968655, 2130968666, 2130968667, 2130968668, 2130968669, 2130968670, 2130968672, 2130968673, 2130968674, 2130969008, 2130969319, 2130969321, 2130969322, 2130969325, 2130969428, 2130969431};
    /**
     * 42 ids, seven from the smaller range first. The largest 0-suffixed value, attrB0 = 41, is
     * one less than this length, so as an index it would be the last valid one.
     */
    public static final int[] viewStyleable = new int[]{16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968720, 2130968721, 2130968724, 2130968725, 2130968727, 2130968728, 2130968729, 2130968731, 2130968732, 2130968733, 2130968734, 2130968735, 2130968736, 2130968737, 2130968742, 2130968743, 2130968744, 2130968746, 2130968761, 2130968762, 2130968763, 2130968764, 2130968765, 2130968766, 2130968767, 2130968932, 2130969020, 2130969032, 2130969037, 2130969399, 2130969428, 2130969431, 2130969438, 2130969563, 2130969567};
    public static final int[] textStyleable = new int[]{2130968719, 2130968738, 2130968739, 2130968740, 2130969425, 2130969446, 2130969448};
    public static final int[] chipStyleable = new int[]{2130968757, 2130968760};
    public static final int[] imageStyleable = new int[]{2130968758, 2130969212, 2130969427};
    /**
     * 18 ids, all in the larger range, so only indexes 0 to 17 fall inside it.
     */
    public static final int[] toolbarStyleable = new int[]{2130968772, 2130968773, 2130968827, 2130968947, 2130968948, 2130968949, 2130968950, 2130968951, 2130968952, 2130968953, 2130969223, 2130969407, 2130969409, 2130969479, 2130969588, 2130969590, 2130969591, 2130969602};
    public static final int[] styleableLcK1 = new int[]{2130969098, 2130969099};
    public static final int[] styleableLcN1 = new int[]{2130968664, 2130968665};
    public static final int[] styleableLcQ1 = new int[]{16842766, 2130968655, 2130968656, 2130968675, 2130968918, 2130968932, 2130968961, 2130968962, 2130969020, 2130969030, 2130969222, 2130969382, 2130969399, 2130969428, 2130969431, 2130969438, 2130969638};
    public static final int[] styleableG1 = new int[]{2130968664};
    public static final int[] styleableI1 = new int[]{2130969075, 2130969160};
    public static final int[] styleableL1 = new int[]{16843017, 16843264, 2130969003};
    public static final int[] styleableP1 = new int[]{16843296};
    public static final int[] styleableR1 = new int[]{16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968655, 2130968656, 2130968836, 2130968918, 2130969031, 2130969033, 2130969034, 2130969035, 2130969038, 2130969039, 2130969399, 2130969428, 2130969431, 2130969480, 2130969481};
    public static final int[] styleableL2 = new int[]{2130968718, 2130969425, 2130969448};
    public static final int[] styleableP2 = new int[]{16843277, 2130968865, 2130968866, 2130968867, 2130968868, 2130969304, 2130969388, 2130969662, 2130969663, 2130969664};
    public static final int[] styleableY2 = new int[]{16843191, 16843192, 16843193, 16843194, 2130969059, 2130969068, 2130969069, 2130969076, 2130969077, 2130969081};
    /**
     * styleableJ2 and styleableM2 hold the same two ids in the same order, but they are separate
     * array objects. Writing to an element of one leaves the other unchanged, and == between them
     * is false.
     */
    public static final int[] styleableJ2 = new int[]{2130968705, 2130969639};
    public static final int[] styleableM2 = new int[]{2130968705, 2130969639};
    /**
     * Holds only the two ids 2130969428 and 2130969431. They also appear together in
     * dialogStyleable, viewStyleable, styleableQ1, styleableR1 and styleableT4.
     */
    public static final int[] styleableP2b = new int[]{2130969428, 2130969431};
    public static final int[] styleableS2 = new int[]{16843958, 16844159, 2130969159};
    public static final int[] styleableW2 = new int[]{16842804, 16844159, 2130969159};
    public static final int[] styleableA3 = new int[]{2130969298, 2130969485, 2130969589};
    public static final int[] styleableE3 = new int[]{2130969212};
    public static final int[] styleableG3 = new int[]{2130968671};
    public static final int[] styleableI3 = new int[]{2130968831, 2130968832, 2130968833, 2130968834, 2130968835, 2130968837, 2130968838, 2130968839, 2130968840, 2130968841};
    public static final int[] styleableT3 = new int[]{16843039, 2130968609, 2130968631, 2130968652, 2130968655, 2130968656, 2130968918, 2130969218};
    /**
     * 26 ids: consecutive from 2130969504 to 2130969526, then 2130969528 to 2130969530. Because
     * 2130969527 is skipped, from position 23 on a position no longer equals the id minus
     * 2130969504. For example, 2130969528 sits at 23, not 24.
     */
    public static final int[] styleableC3 = new int[]{2130969504, 2130969505, 2130969506, 2130969507, 2130969508, 2130969509, 2130969510, 2130969511, 2130969512, 2130969513, 2130969514, 2130969515, 2130969516, 2130969517, 2130969518, 2130969519, 2130969520, 2130969521, 2130969522, 2130969523, 2130969524, 2130969525, 2130969526, 2130969528, 2130969529, 2130969530};
    /**
     * 16 ids: twelve in the smaller range followed by four in the larger.
     */
    public static final int[] styleableD4 = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130968991, 2130969001, 2130969536, 2130969566};
    public static final int[] styleableR4 = new int[]{2130969564};
    /**
     * 65 ids: five in the smaller range, then sixty in the larger. The largest 5-suffixed value,
     * attrE5 = 64, is one less than this length.
     */
    public static final int[] styleableT4 = new int[]{16842766, 16842906, 16843039, 16843071, 16843088, 2130968681, 2130968682, 2130968683, 2130968684, 2130968685, 2130968686, 2130968687, 2130968688, 2130968689, 2130968690, 2130968691, 2130968842, 2130968843, 2130968844, 2130968845, 2130968846, 2130968847, 2130968923, 2130968924, 2130968925, 2130968926, 2130968927, 2130968928, 2130968936, 2130968937, 2130968938, 2130968939, 2130968940, 2130968941, 2130968942, 2130968946, 2130969015, 2130969016, 2130969017, 2130969018, 2130969023, 2130969024, 2130969025, 2130969026, 2130969329, 2130969330, 2130969331, 2130969332, 2130969333, 2130969345, 2130969346, 2130969347, 2130969378, 2130969379, 2130969380, 2130969428, 2130969431, 2130969466, 2130969467, 2130969468, 2130969469, 2130969470, 2130969489, 2130969490, 2130969491};
    /**
     * Three ids. Its first, 16842804, is also the first entry of viewStyleable and styleableW2.
     * Its larger-range ids, 2130968930 and 2130968931, appear in no other array here.
     */
    public static final int[] switchStyleable = new int[]{16842804, 2130968930, 2130968931};
}
