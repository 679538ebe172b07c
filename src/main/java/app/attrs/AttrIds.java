/*
 * Public static int arrays of attribute ids, each a fixed, ordered group that code looking up
 * styled attributes indexes by position. The arrays hold only literal values, and nothing in this
 * class reads or changes them.
 */
package app.attrs;

/** Styleable attribute id arrays. */
public final class AttrIds {

    public static final int[] ATTRS_MAIN = {
            16843173,
            16843551,
            16844359,
            2130968622,
            2130968769
    };
    public static final int[] ATTRS_SECONDARY = {
            2130968741,
            2130968742,
            2130968743,
            2130968744,
            2130968745,
            2130968746,
            2130968747
    };
    public static final int[] ATTRS_EXTRA = {
            16844082,
            16844083,
            16844095,
            16844143,
            16844144,
            2130968739,
            2130968748,
            2130968749,
            2130968750,
            2130968898
    };
    public static final int[] ATTRS_LAYOUT = {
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
            16844051
    };
    /**
     * Its first value is the same as the first value of ATTRS_MAIN, so one attribute appears in
     * both groups.
     */
    public static final int[] ATTRS_ICON = {
            16843173,
            16844052};
}
