/*
 * Static helpers: one builds a table shaped like the reel strips with each stop weighted 1, and
 * the other prints a table of doubles as text.
 */
package com.h5g.math.util;

import java.util.Arrays;
import java.util.stream.Collectors;

public final class ArrayHelper {

    private ArrayHelper() {
    }

    /** Gives every stop of every strip the weight 1. */
    public static int[][] generateEqualReelsWeights(byte[][] reelStrips) {
        int[][] weights = new int[reelStrips.length][];
        // Each row takes its own strip's length, so strips of different lengths still get weight
        // rows of matching length.
        for (int reel = 0; reel < reelStrips.length; reel++) {
            weights[reel] = new int[reelStrips[reel].length];
            Arrays.fill(weights[reel], 1);
        }
        return weights;
    }

    /** One line per row, its values tab-separated. */
    public static String prettyPrintHitsTable(double[][] table) {
        StringBuilder theString = new StringBuilder();
        for (double[] row : table) {
            theString.append(Arrays.stream(row).mapToObj(value -> String.format("%.8f", value))
                    .collect(Collectors.joining("\t"))).append("\n");
        }
        return theString.toString();
    }
}
