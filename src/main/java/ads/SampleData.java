/*
 * Copies a SampleCollector's three lists into fixed arrays: strings into a String array and two
 * Double lists into primitive double arrays. It also sets up a zeroed counts array and an index
 * starting at 0.
 */
package ads;

import java.util.ArrayList;

public final class SampleData {
    public final double[] doubleValues;
    public final int[] counts;
    public int index;
    public final double[] secondaryValues;
    public final String[] strings;

    public SampleData(SampleCollector sampleCollector) {
        // The array is sized from doubleValues, not strings. toArray allocates a larger array if
        // strings has more elements. If strings has fewer, the slots after the last element stay
        // null, so the length is the larger of the two sizes.
        this.strings = (String[]) sampleCollector.strings.toArray(new String[sampleCollector.doubleValues.size()]);
        ArrayList doubleList = sampleCollector.doubleValues;
        double[] doubles = new double[doubleList.size()];
        for (int i = 0; i < doubles.length; i++) {
            // Unboxing throws NullPointerException on a null element and ClassCastException on an
            // element that isn't a Double.
            doubles[i] = (Double) doubleList.get(i);
        }
        this.doubleValues = doubles;
        ArrayList secondaryList = sampleCollector.secondaryValues;
        double[] secondaryDoubles = new double[secondaryList.size()];
        for (int i = 0; i < secondaryDoubles.length; i++) {
            secondaryDoubles[i] = (Double) secondaryList.get(i);
        }
        this.secondaryValues = secondaryDoubles;
        // counts gets one slot per doubleValues entry, each starting at 0.
        this.counts = new int[sampleCollector.doubleValues.size()];
        this.index = 0;
    }
}
