/*
 * Publishes five constant int arrays of fixed values, grouped by name; the class has no state or
 * behaviour beyond them.
 */
package app.attrs;

public final class ThemeAttrs {
    public static final int[] attrsBase = new int[]{
            16843173,
            16843551,
            16844359,
            2130903091,
            2130903687,
    };
    public static final int[] attrsText = new int[]{
            16843165,
            16843166,
            16843169,
            16843170,
            16843171,
            16843172,
            16843265,
            16843275,
            16844048,
            16844049,
            16844050,
            16844051,
    };
    /**
     * Its first element equals the first element of attrsBase. Final fixes only the array
     * reference, so any caller can still overwrite elements that every user of the array sees.
     */
    public static final int[] attrsExtra = new int[]{
            16843173,
            16844052,
    };
    public static final int[] attrsLayout = new int[]{
            2130903581,
            2130903582,
            2130903583,
            2130903584,
            2130903585,
            2130903586,
            2130903587,
            2130903588,
    };
    public static final int[] attrsPadding = new int[]{
            16844082,
            16844083,
            16844095,
            16844143,
            16844144,
            2130903579,
            2130903589,
            2130903590,
            2130903591,
            2130904425,
    };
}
