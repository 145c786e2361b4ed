/*
 * Holds one shared array of sixteen ascending int values in attrIds, filled once by the static
 * initializer when the class first loads.
 */
package com.galtero;

public final class AttrIds {
    public static final int[] attrIds;

    static {
        attrIds = new int[]{2130968647, 2130968849, 2130968850, 2130968858, 2130968888, 2130968889, 2130968929,
                2130968990, 2130968999, 2130969419, 2130969420, 2130969421, 2130969422, 2130969424, 2130969635, 2130969636};
    }
}
