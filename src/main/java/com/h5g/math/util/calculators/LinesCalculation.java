/*
 * Computes line-win probabilities exactly by walking every combination of five symbols, one per
 * reel, weighting each by the product of the reels' symbol frequencies and crediting its paytable
 * wins.
 */
package com.h5g.math.util.calculators;

import com.h5g.math.util.beans.EvalStruct;

public final class LinesCalculation {

    private LinesCalculation() {
    }

    /**
     * hits[symbol][ofAKind] is the probability that one line shows that win, each of the five
     * reels showing a symbol with its frequency on the strip.
     */
    public static double[][] calculate(int numberOfSymbols, int maxOfAKind, byte[][] reelStrips,
                                       EvalStruct[][][][][][] paytable) {
        // A symbol's frequency is its count on the strip over the strip's length, so a symbol that
        // appears 3 times on a 30-stop strip gets 0.1.
        double[][] frequencies = new double[reelStrips.length][numberOfSymbols];
        for (int reel = 0; reel < reelStrips.length; reel++) {
            for (byte symbol : reelStrips[reel]) {
                frequencies[reel][symbol] += 1.0 / reelStrips[reel].length;
            }
        }
        // The columns run up to maxOfAKind so that the count itself is a valid index.
        double[][] hits = new double[numberOfSymbols][maxOfAKind + 1];
        for (int a = 0; a < numberOfSymbols; a++) {
            for (int b = 0; b < numberOfSymbols; b++) {
                for (int c = 0; c < numberOfSymbols; c++) {
                    for (int d = 0; d < numberOfSymbols; d++) {
                        for (int e = 0; e < numberOfSymbols; e++) {
                            // The reels are independent, so the probability is the product, and
                            // only the first five reels are read.
                            double probability = frequencies[0][a] * frequencies[1][b] * frequencies[2][c]
                                    * frequencies[3][d] * frequencies[4][e];
                            for (EvalStruct win : paytable[a][b][c][d][e]) {
                                hits[win.getSymbol()][win.getOfAKind()] += probability;
                            }
                        }
                    }
                }
            }
        }
        return hits;
    }
}
