/*
 * Holds fixed tables of integer attribute ids as int arrays, each followed by int constants that
 * name positions in that array. A caller holds a result laid out in the same order as one of the
 * arrays and uses a constant to pick one entry from it. Each constant named STYLEABLE_k_INDEX_n
 * has the value n and only makes sense against STYLEABLE_k, so the order of an array and its
 * constants must change together. There are no methods; every member is a static final field set
 * when the class loads.
 */
package app.resids;

// Attribute id arrays and the indices of their entries; some indices have no constant.
public final class ResourceIds {
    /**
     * Every array in this class lists its values in ascending numeric order, from the smaller
     * eight-digit values up to the larger ten-digit ones. A position can therefore be found by
     * counting. For example, STYLEABLE_1[STYLEABLE_1_INDEX_3] is the fourth value, 2130969021.
     * Adding a value in the middle shifts every later position by one, so each later constant
     * would then point at a different id.
     */
    public static final int[] STYLEABLE_1 = {16842964, 16843919, 16844096, 2130969021, 2130969041, 2130969286, 2130969287, 2130969598};
    /**
     * The index constants are compile-time constants, so Java copies their values into any class
     * that uses them. If a value here changes, callers that were compiled earlier keep the old
     * number until they are recompiled.
     */
    public static final int STYLEABLE_1_INDEX_0 = 0;
    public static final int STYLEABLE_1_INDEX_1 = 1;
    public static final int STYLEABLE_1_INDEX_2 = 2;
    public static final int STYLEABLE_1_INDEX_3 = 3;
    public static final int STYLEABLE_1_INDEX_4 = 4;
    public static final int STYLEABLE_1_INDEX_5 = 5;
    public static final int STYLEABLE_1_INDEX_6 = 6;
    public static final int STYLEABLE_1_INDEX_7 = 7;
    /**
     * Only the array reference is final, not its contents. Every reader shares the same array
     * object, so storing into an element changes what all other readers of STYLEABLE_2 see.
     */
    public static final int[] STYLEABLE_2 = {2130969284, 2130969285};
    public static final int STYLEABLE_2_INDEX_0 = 0;
    public static final int STYLEABLE_2_INDEX_1 = 1;
    /**
     * STYLEABLE_3 has 13 entries but its constants stop at INDEX_11. The last entry, 2130969539 at
     * position 12, has no named index.
     */
    public static final int[] STYLEABLE_3 = {16843840, 2130968648, 2130968659, 2130968660, 2130968661, 2130968662, 2130968663, 2130968665,
            2130968666, 2130968667, 2130969120, 2130969536, 2130969539};
    public static final int STYLEABLE_3_INDEX_0 = 0;
    public static final int STYLEABLE_3_INDEX_1 = 1;
    public static final int STYLEABLE_3_INDEX_2 = 2;
    public static final int STYLEABLE_3_INDEX_3 = 3;
    public static final int STYLEABLE_3_INDEX_4 = 4;
    public static final int STYLEABLE_3_INDEX_5 = 5;
    public static final int STYLEABLE_3_INDEX_6 = 6;
    public static final int STYLEABLE_3_INDEX_7 = 7;
    public static final int STYLEABLE_3_INDEX_8 = 8;
    public static final int STYLEABLE_3_INDEX_9 = 9;
    public static final int STYLEABLE_3_INDEX_10 = 10;
    public static final int STYLEABLE_3_INDEX_11 = 11;
    /**
     * STYLEABLE_4 has 42 entries at positions 0 to 41, and every position has a constant except
     * 38. Position 37 holds 2130969536 and has a constant, while position 38 holds 2130969539 and
     * has none.
     */
    public static final int[] STYLEABLE_4 = {16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968789, 2130968790,
            2130968793, 2130968794, 2130968796, 2130968797, 2130968798, 2130968800, 2130968801, 2130968802,
            2130968803, 2130968804, 2130968805, 2130968806, 2130968811, 2130968812, 2130968813, 2130968815,
            2130968824, 2130968825, 2130968826, 2130968827, 2130968828, 2130968829, 2130968830, 2130969032,
            2130969132, 2130969154, 2130969158, 2130969511, 2130969536, 2130969539, 2130969565, 2130969672,
            2130969676};
    public static final int STYLEABLE_4_INDEX_0 = 0;
    public static final int STYLEABLE_4_INDEX_1 = 1;
    public static final int STYLEABLE_4_INDEX_2 = 2;
    public static final int STYLEABLE_4_INDEX_3 = 3;
    public static final int STYLEABLE_4_INDEX_4 = 4;
    public static final int STYLEABLE_4_INDEX_5 = 5;
    public static final int STYLEABLE_4_INDEX_6 = 6;
    public static final int STYLEABLE_4_INDEX_7 = 7;
    public static final int STYLEABLE_4_INDEX_8 = 8;
    public static final int STYLEABLE_4_INDEX_9 = 9;
    public static final int STYLEABLE_4_INDEX_10 = 10;
    public static final int STYLEABLE_4_INDEX_11 = 11;
    public static final int STYLEABLE_4_INDEX_12 = 12;
    public static final int STYLEABLE_4_INDEX_13 = 13;
    public static final int STYLEABLE_4_INDEX_14 = 14;
    public static final int STYLEABLE_4_INDEX_15 = 15;
    public static final int STYLEABLE_4_INDEX_16 = 16;
    public static final int STYLEABLE_4_INDEX_17 = 17;
    public static final int STYLEABLE_4_INDEX_18 = 18;
    public static final int STYLEABLE_4_INDEX_19 = 19;
    public static final int STYLEABLE_4_INDEX_20 = 20;
    public static final int STYLEABLE_4_INDEX_21 = 21;
    public static final int STYLEABLE_4_INDEX_22 = 22;
    public static final int STYLEABLE_4_INDEX_23 = 23;
    public static final int STYLEABLE_4_INDEX_24 = 24;
    public static final int STYLEABLE_4_INDEX_25 = 25;
    public static final int STYLEABLE_4_INDEX_26 = 26;
    public static final int STYLEABLE_4_INDEX_27 = 27;
    public static final int STYLEABLE_4_INDEX_28 = 28;
    public static final int STYLEABLE_4_INDEX_29 = 29;
    public static final int STYLEABLE_4_INDEX_30 = 30;
    public static final int STYLEABLE_4_INDEX_31 = 31;
    public static final int STYLEABLE_4_INDEX_32 = 32;
    public static final int STYLEABLE_4_INDEX_33 = 33;
    public static final int STYLEABLE_4_INDEX_34 = 34;
    public static final int STYLEABLE_4_INDEX_35 = 35;
    public static final int STYLEABLE_4_INDEX_36 = 36;
    public static final int STYLEABLE_4_INDEX_37 = 37;
    /**
     * The numbering jumps from 37 to 39 because position 38 has no constant. Code that needs that
     * entry must use the literal position.
     */
    public static final int STYLEABLE_4_INDEX_39 = 39;
    public static final int STYLEABLE_4_INDEX_40 = 40;
    public static final int STYLEABLE_4_INDEX_41 = 41;
    /**
     * STYLEABLE_5 shares 2130969533 and 2130969572 with STYLEABLE_17, but at different positions:
     * 4 and 6 here, 1 and 2 there. So STYLEABLE_5_INDEX_4 and STYLEABLE_17_INDEX_1 select the same
     * id from different arrays, and constants cannot be swapped between arrays.
     */
    public static final int[] STYLEABLE_5 = {2130968788, 2130968807, 2130968808, 2130968809, 2130969533, 2130969571, 2130969572};
    public static final int STYLEABLE_5_INDEX_0 = 0;
    public static final int STYLEABLE_5_INDEX_1 = 1;
    public static final int STYLEABLE_5_INDEX_2 = 2;
    public static final int STYLEABLE_5_INDEX_3 = 3;
    public static final int STYLEABLE_5_INDEX_4 = 4;
    public static final int STYLEABLE_5_INDEX_5 = 5;
    public static final int STYLEABLE_5_INDEX_6 = 6;
    public static final int[] STYLEABLE_6 = {2130968820, 2130968823};
    public static final int STYLEABLE_6_INDEX_0 = 0;
    public static final int STYLEABLE_6_INDEX_1 = 1;
    /**
     * Position 1 of STYLEABLE_7 holds 2130969335. That is also the only entry of STYLEABLE_26,
     * where it sits at position 0.
     */
    public static final int[] STYLEABLE_7 = {2130968821, 2130969335, 2130969534};
    public static final int STYLEABLE_7_INDEX_0 = 0;
    public static final int STYLEABLE_7_INDEX_1 = 1;
    public static final int STYLEABLE_7_INDEX_2 = 2;
    /**
     * STYLEABLE_8 has 17 entries spread over three source lines, and it has a constant for each
     * position from 0 to 16.
     */
    public static final int[] STYLEABLE_8 = {2130968835, 2130968836, 2130968895, 2130969043, 2130969044, 2130969045, 2130969046, 2130969047,
            2130969048, 2130969049, 2130969346, 2130969516, 2130969518, 2130969599, 2130969697, 2130969698,
            2130969708};
    public static final int STYLEABLE_8_INDEX_0 = 0;
    public static final int STYLEABLE_8_INDEX_1 = 1;
    public static final int STYLEABLE_8_INDEX_2 = 2;
    public static final int STYLEABLE_8_INDEX_3 = 3;
    public static final int STYLEABLE_8_INDEX_4 = 4;
    public static final int STYLEABLE_8_INDEX_5 = 5;
    public static final int STYLEABLE_8_INDEX_6 = 6;
    public static final int STYLEABLE_8_INDEX_7 = 7;
    public static final int STYLEABLE_8_INDEX_8 = 8;
    public static final int STYLEABLE_8_INDEX_9 = 9;
    public static final int STYLEABLE_8_INDEX_10 = 10;
    public static final int STYLEABLE_8_INDEX_11 = 11;
    public static final int STYLEABLE_8_INDEX_12 = 12;
    public static final int STYLEABLE_8_INDEX_13 = 13;
    public static final int STYLEABLE_8_INDEX_14 = 14;
    public static final int STYLEABLE_8_INDEX_15 = 15;
    public static final int STYLEABLE_8_INDEX_16 = 16;
    public static final int[] STYLEABLE_9 = {2130969228, 2130969229};
    public static final int STYLEABLE_9_INDEX_0 = 0;
    public static final int STYLEABLE_9_INDEX_1 = 1;
    /**
     * STYLEABLE_10 begins with 2130968657. STYLEABLE_12 holds only that value, so index 0 selects
     * the same id in both arrays.
     */
    public static final int[] STYLEABLE_10 = {2130968657, 2130968658};
    public static final int STYLEABLE_10_INDEX_0 = 0;
    public static final int STYLEABLE_10_INDEX_1 = 1;
    /**
     * STYLEABLE_11 has 24 entries. Its constants cover positions 0 to 7, 15 to 19, 22 and 23.
     * Positions 8 to 14 have no constant, and neither do 20 and 21, which hold 2130969536 and
     * 2130969539.
     */
    public static final int[] STYLEABLE_11 = {16842766, 2130968648, 2130968649, 2130968668, 2130969021, 2130969032, 2130969057, 2130969058,
            2130969064, 2130969065, 2130969066, 2130969068, 2130969072, 2130969073, 2130969074, 2130969132,
            2130969142, 2130969345, 2130969484, 2130969511, 2130969536, 2130969539, 2130969565, 2130969752};
    public static final int STYLEABLE_11_INDEX_0 = 0;
    public static final int STYLEABLE_11_INDEX_1 = 1;
    public static final int STYLEABLE_11_INDEX_2 = 2;
    public static final int STYLEABLE_11_INDEX_3 = 3;
    public static final int STYLEABLE_11_INDEX_4 = 4;
    public static final int STYLEABLE_11_INDEX_5 = 5;
    public static final int STYLEABLE_11_INDEX_6 = 6;
    public static final int STYLEABLE_11_INDEX_7 = 7;
    /**
     * The numbering jumps from 7 to 15 because positions 8 through 14 have no constant.
     */
    public static final int STYLEABLE_11_INDEX_15 = 15;
    public static final int STYLEABLE_11_INDEX_16 = 16;
    public static final int STYLEABLE_11_INDEX_17 = 17;
    public static final int STYLEABLE_11_INDEX_18 = 18;
    public static final int STYLEABLE_11_INDEX_19 = 19;
    /**
     * Positions 20 and 21 come before this constant and have no names, so the numbering jumps from
     * 19 to 22.
     */
    public static final int STYLEABLE_11_INDEX_22 = 22;
    public static final int STYLEABLE_11_INDEX_23 = 23;
    public static final int[] STYLEABLE_12 = {2130968657};
    public static final int STYLEABLE_12_INDEX_0 = 0;
    /**
     * STYLEABLE_13 has three entries but no constant for position 0, which holds 16842927. Only
     * positions 1 and 2 are named.
     */
    public static final int[] STYLEABLE_13 = {16842927, 2130969203, 2130969290};
    public static final int STYLEABLE_13_INDEX_1 = 1;
    public static final int STYLEABLE_13_INDEX_2 = 2;
    public static final int[] STYLEABLE_14 = {16843017, 16843264, 2130969116};
    public static final int STYLEABLE_14_INDEX_0 = 0;
    public static final int STYLEABLE_14_INDEX_1 = 1;
    public static final int STYLEABLE_14_INDEX_2 = 2;
    public static final int[] STYLEABLE_15 = {16843296};
    public static final int STYLEABLE_15_INDEX_0 = 0;
    /**
     * STYLEABLE_16 has 21 entries. Positions 17 and 18 hold 2130969536 and 2130969539 and have no
     * constants. All the other positions from 0 to 20 are named.
     */
    public static final int[] STYLEABLE_16 = {16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968648, 2130968649, 2130968904,
            2130969021, 2130969153, 2130969155, 2130969156, 2130969157, 2130969159, 2130969160, 2130969511,
            2130969536, 2130969539, 2130969600, 2130969601};
    public static final int STYLEABLE_16_INDEX_0 = 0;
    public static final int STYLEABLE_16_INDEX_1 = 1;
    public static final int STYLEABLE_16_INDEX_2 = 2;
    public static final int STYLEABLE_16_INDEX_3 = 3;
    public static final int STYLEABLE_16_INDEX_4 = 4;
    public static final int STYLEABLE_16_INDEX_5 = 5;
    public static final int STYLEABLE_16_INDEX_6 = 6;
    public static final int STYLEABLE_16_INDEX_7 = 7;
    public static final int STYLEABLE_16_INDEX_8 = 8;
    public static final int STYLEABLE_16_INDEX_9 = 9;
    public static final int STYLEABLE_16_INDEX_10 = 10;
    public static final int STYLEABLE_16_INDEX_11 = 11;
    public static final int STYLEABLE_16_INDEX_12 = 12;
    public static final int STYLEABLE_16_INDEX_13 = 13;
    public static final int STYLEABLE_16_INDEX_14 = 14;
    public static final int STYLEABLE_16_INDEX_15 = 15;
    public static final int STYLEABLE_16_INDEX_16 = 16;
    /**
     * The numbering jumps from 16 to 19 because positions 17 and 18 have no constant.
     */
    public static final int STYLEABLE_16_INDEX_19 = 19;
    public static final int STYLEABLE_16_INDEX_20 = 20;
    public static final int[] STYLEABLE_17 = {2130968787, 2130969533, 2130969572};
    public static final int STYLEABLE_17_INDEX_0 = 0;
    public static final int STYLEABLE_17_INDEX_1 = 1;
    public static final int STYLEABLE_17_INDEX_2 = 2;
    /**
     * STYLEABLE_18 has 10 entries. Position 0 (16843277) and position 5 (2130969432) have no
     * constants, so the named indices are 1 to 4 and 6 to 9.
     */
    public static final int[] STYLEABLE_18 = {16843277, 2130968983, 2130968984, 2130968985, 2130968986, 2130969432, 2130969501, 2130969777,
            2130969778, 2130969779};
    public static final int STYLEABLE_18_INDEX_1 = 1;
    public static final int STYLEABLE_18_INDEX_2 = 2;
    public static final int STYLEABLE_18_INDEX_3 = 3;
    public static final int STYLEABLE_18_INDEX_4 = 4;
    /**
     * The numbering jumps from 4 to 6 because position 5 has no constant.
     */
    public static final int STYLEABLE_18_INDEX_6 = 6;
    public static final int STYLEABLE_18_INDEX_7 = 7;
    public static final int STYLEABLE_18_INDEX_8 = 8;
    public static final int STYLEABLE_18_INDEX_9 = 9;
    /**
     * STYLEABLE_19 begins with the same four consecutive values that fill positions 1 to 4 of
     * STYLEABLE_16. Here they sit at positions 0 to 3, one lower, so the index constants of the
     * two arrays are not interchangeable.
     */
    public static final int[] STYLEABLE_19 = {16843191, 16843192, 16843193, 16843194, 2130969187, 2130969196, 2130969197, 2130969204,
            2130969205, 2130969209};
    public static final int STYLEABLE_19_INDEX_0 = 0;
    public static final int STYLEABLE_19_INDEX_1 = 1;
    public static final int STYLEABLE_19_INDEX_2 = 2;
    public static final int STYLEABLE_19_INDEX_3 = 3;
    public static final int STYLEABLE_19_INDEX_4 = 4;
    public static final int STYLEABLE_19_INDEX_5 = 5;
    public static final int STYLEABLE_19_INDEX_6 = 6;
    public static final int STYLEABLE_19_INDEX_7 = 7;
    public static final int STYLEABLE_19_INDEX_8 = 8;
    public static final int STYLEABLE_19_INDEX_9 = 9;
    /**
     * STYLEABLE_20 and STYLEABLE_21 hold the same two values in the same order, but each
     * initializer creates its own array. Comparing them with == gives false, while
     * java.util.Arrays.equals gives true. Writing into one leaves the other unchanged.
     */
    public static final int[] STYLEABLE_20 = {2130968728, 2130969753};
    public static final int STYLEABLE_20_INDEX_0 = 0;
    public static final int STYLEABLE_20_INDEX_1 = 1;
    public static final int[] STYLEABLE_21 = {2130968728, 2130969753};
    public static final int STYLEABLE_21_INDEX_0 = 0;
    public static final int STYLEABLE_21_INDEX_1 = 1;
    /**
     * STYLEABLE_22 consists of exactly the pair 2130969536 and 2130969539. That same pair fills
     * the unnamed positions in STYLEABLE_11, STYLEABLE_16 and STYLEABLE_32, and it appears partly
     * unnamed in STYLEABLE_3 and STYLEABLE_4. Here both values have constants.
     */
    public static final int[] STYLEABLE_22 = {2130969536, 2130969539};
    public static final int STYLEABLE_22_INDEX_0 = 0;
    public static final int STYLEABLE_22_INDEX_1 = 1;
    /**
     * STYLEABLE_23 and STYLEABLE_24 share their entries at positions 1 and 2 (16844159 and
     * 2130969289) but differ at position 0. Index 0 therefore selects different ids in the two
     * arrays.
     */
    public static final int[] STYLEABLE_23 = {16843958, 16844159, 2130969289};
    public static final int STYLEABLE_23_INDEX_0 = 0;
    public static final int STYLEABLE_23_INDEX_1 = 1;
    public static final int STYLEABLE_23_INDEX_2 = 2;
    public static final int[] STYLEABLE_24 = {16842804, 16844159, 2130969289};
    public static final int STYLEABLE_24_INDEX_0 = 0;
    public static final int STYLEABLE_24_INDEX_1 = 1;
    public static final int STYLEABLE_24_INDEX_2 = 2;
    public static final int[] STYLEABLE_25 = {2130969428};
    public static final int STYLEABLE_25_INDEX_0 = 0;
    public static final int[] STYLEABLE_26 = {2130969335};
    public static final int STYLEABLE_26_INDEX_0 = 0;
    public static final int[] STYLEABLE_27 = {2130968664};
    public static final int STYLEABLE_27_INDEX_0 = 0;
    /**
     * STYLEABLE_28 has 10 entries and skips 2130968904 between 2130968903 and 2130968905. That
     * skipped value appears instead at position 8 of STYLEABLE_16.
     */
    public static final int[] STYLEABLE_28 = {2130968899, 2130968900, 2130968901, 2130968902, 2130968903, 2130968905, 2130968906, 2130968907,
            2130968908, 2130968909};
    public static final int STYLEABLE_28_INDEX_0 = 0;
    public static final int STYLEABLE_28_INDEX_1 = 1;
    public static final int STYLEABLE_28_INDEX_2 = 2;
    public static final int STYLEABLE_28_INDEX_3 = 3;
    public static final int STYLEABLE_28_INDEX_4 = 4;
    public static final int STYLEABLE_28_INDEX_5 = 5;
    public static final int STYLEABLE_28_INDEX_6 = 6;
    public static final int STYLEABLE_28_INDEX_7 = 7;
    public static final int STYLEABLE_28_INDEX_8 = 8;
    public static final int STYLEABLE_28_INDEX_9 = 9;
    /**
     * STYLEABLE_29 has eight entries, and every position from 0 to 7 has a constant. Positions 4
     * and 5 hold 2130968648 and 2130968649, the same pair found at positions 1 and 2 of
     * STYLEABLE_11 and at positions 6 and 7 of STYLEABLE_16.
     */
    public static final int[] STYLEABLE_29 = {16843039, 2130968610, 2130968624, 2130968645, 2130968648, 2130968649, 2130969021, 2130969341};
    public static final int STYLEABLE_29_INDEX_0 = 0;
    public static final int STYLEABLE_29_INDEX_1 = 1;
    public static final int STYLEABLE_29_INDEX_2 = 2;
    public static final int STYLEABLE_29_INDEX_3 = 3;
    public static final int STYLEABLE_29_INDEX_4 = 4;
    public static final int STYLEABLE_29_INDEX_5 = 5;
    public static final int STYLEABLE_29_INDEX_6 = 6;
    public static final int STYLEABLE_29_INDEX_7 = 7;
    /**
     * STYLEABLE_30 has 16 entries. Constants cover positions 0 to 10, 12 and 14. Positions 11
     * (16844165), 13 (2130969114) and 15 (2130969675) have none, so the last entry can only be
     * reached by its literal position.
     */
    public static final int[] STYLEABLE_30 = {16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
            16843108, 16843692, 16844165, 2130969106, 2130969114, 2130969647, 2130969675};
    public static final int STYLEABLE_30_INDEX_0 = 0;
    public static final int STYLEABLE_30_INDEX_1 = 1;
    public static final int STYLEABLE_30_INDEX_2 = 2;
    public static final int STYLEABLE_30_INDEX_3 = 3;
    public static final int STYLEABLE_30_INDEX_4 = 4;
    public static final int STYLEABLE_30_INDEX_5 = 5;
    public static final int STYLEABLE_30_INDEX_6 = 6;
    public static final int STYLEABLE_30_INDEX_7 = 7;
    public static final int STYLEABLE_30_INDEX_8 = 8;
    public static final int STYLEABLE_30_INDEX_9 = 9;
    public static final int STYLEABLE_30_INDEX_10 = 10;
    /**
     * The named positions go 10, 12, 14 because positions 11 and 13 have no constant.
     */
    public static final int STYLEABLE_30_INDEX_12 = 12;
    public static final int STYLEABLE_30_INDEX_14 = 14;
    public static final int[] STYLEABLE_31 = {2130969673};
    public static final int STYLEABLE_31_INDEX_0 = 0;
    /**
     * STYLEABLE_32 is the largest array, with 63 entries at positions 0 to 62. Counting through
     * the source lines, position 48 is 2130969473 and position 55 is 2130969586. Positions 53 and
     * 54 hold 2130969536 and 2130969539 and have no constants.
     */
    public static final int[] STYLEABLE_32 = {16842766, 16842906, 16843088, 2130968674, 2130968675, 2130968676, 2130968677, 2130968678,
            2130968679, 2130968680, 2130968681, 2130968682, 2130968683, 2130968684, 2130968910, 2130968911,
            2130968912, 2130968913, 2130968914, 2130968915, 2130969024, 2130969025, 2130969026, 2130969027,
            2130969028, 2130969029, 2130969033, 2130969034, 2130969035, 2130969036, 2130969037, 2130969038,
            2130969039, 2130969042, 2130969127, 2130969128, 2130969129, 2130969130, 2130969135, 2130969136,
            2130969137, 2130969138, 2130969459, 2130969460, 2130969461, 2130969462, 2130969463, 2130969472,
            2130969473, 2130969474, 2130969480, 2130969481, 2130969482, 2130969536, 2130969539, 2130969586,
            2130969587, 2130969588, 2130969589, 2130969590, 2130969608, 2130969609, 2130969610};
    public static final int STYLEABLE_32_INDEX_0 = 0;
    public static final int STYLEABLE_32_INDEX_1 = 1;
    public static final int STYLEABLE_32_INDEX_2 = 2;
    public static final int STYLEABLE_32_INDEX_3 = 3;
    public static final int STYLEABLE_32_INDEX_4 = 4;
    public static final int STYLEABLE_32_INDEX_5 = 5;
    public static final int STYLEABLE_32_INDEX_6 = 6;
    public static final int STYLEABLE_32_INDEX_7 = 7;
    public static final int STYLEABLE_32_INDEX_8 = 8;
    public static final int STYLEABLE_32_INDEX_9 = 9;
    public static final int STYLEABLE_32_INDEX_10 = 10;
    public static final int STYLEABLE_32_INDEX_11 = 11;
    public static final int STYLEABLE_32_INDEX_12 = 12;
    public static final int STYLEABLE_32_INDEX_13 = 13;
    public static final int STYLEABLE_32_INDEX_14 = 14;
    public static final int STYLEABLE_32_INDEX_15 = 15;
    public static final int STYLEABLE_32_INDEX_16 = 16;
    public static final int STYLEABLE_32_INDEX_17 = 17;
    public static final int STYLEABLE_32_INDEX_18 = 18;
    public static final int STYLEABLE_32_INDEX_19 = 19;
    public static final int STYLEABLE_32_INDEX_20 = 20;
    public static final int STYLEABLE_32_INDEX_21 = 21;
    public static final int STYLEABLE_32_INDEX_22 = 22;
    public static final int STYLEABLE_32_INDEX_23 = 23;
    public static final int STYLEABLE_32_INDEX_24 = 24;
    public static final int STYLEABLE_32_INDEX_25 = 25;
    public static final int STYLEABLE_32_INDEX_26 = 26;
    public static final int STYLEABLE_32_INDEX_27 = 27;
    public static final int STYLEABLE_32_INDEX_28 = 28;
    public static final int STYLEABLE_32_INDEX_29 = 29;
    public static final int STYLEABLE_32_INDEX_30 = 30;
    public static final int STYLEABLE_32_INDEX_31 = 31;
    public static final int STYLEABLE_32_INDEX_32 = 32;
    public static final int STYLEABLE_32_INDEX_33 = 33;
    public static final int STYLEABLE_32_INDEX_34 = 34;
    public static final int STYLEABLE_32_INDEX_35 = 35;
    public static final int STYLEABLE_32_INDEX_36 = 36;
    public static final int STYLEABLE_32_INDEX_37 = 37;
    public static final int STYLEABLE_32_INDEX_38 = 38;
    public static final int STYLEABLE_32_INDEX_39 = 39;
    public static final int STYLEABLE_32_INDEX_40 = 40;
    public static final int STYLEABLE_32_INDEX_41 = 41;
    public static final int STYLEABLE_32_INDEX_42 = 42;
    public static final int STYLEABLE_32_INDEX_43 = 43;
    public static final int STYLEABLE_32_INDEX_44 = 44;
    public static final int STYLEABLE_32_INDEX_45 = 45;
    public static final int STYLEABLE_32_INDEX_46 = 46;
    public static final int STYLEABLE_32_INDEX_47 = 47;
    public static final int STYLEABLE_32_INDEX_48 = 48;
    public static final int STYLEABLE_32_INDEX_49 = 49;
    public static final int STYLEABLE_32_INDEX_50 = 50;
    public static final int STYLEABLE_32_INDEX_51 = 51;
    public static final int STYLEABLE_32_INDEX_52 = 52;
    /**
     * The numbering jumps from 52 to 55 because positions 53 and 54 have no constant.
     */
    public static final int STYLEABLE_32_INDEX_55 = 55;
    public static final int STYLEABLE_32_INDEX_56 = 56;
    public static final int STYLEABLE_32_INDEX_57 = 57;
    public static final int STYLEABLE_32_INDEX_58 = 58;
    public static final int STYLEABLE_32_INDEX_59 = 59;
    public static final int STYLEABLE_32_INDEX_60 = 60;
    public static final int STYLEABLE_32_INDEX_61 = 61;
    public static final int STYLEABLE_32_INDEX_62 = 62;
    /**
     * STYLEABLE_33 starts with 16842804, which is also position 0 of STYLEABLE_4 and STYLEABLE_24.
     * Its other two entries, 2130969030 and 2130969031, do not appear in any other array in this
     * class.
     */
    public static final int[] STYLEABLE_33 = {16842804, 2130969030, 2130969031};
    public static final int STYLEABLE_33_INDEX_0 = 0;
    public static final int STYLEABLE_33_INDEX_1 = 1;
    public static final int STYLEABLE_33_INDEX_2 = 2;
}
