package com.h5g.math.util.logic;

import java.util.Arrays;
import java.util.Random;

public final class ReelStops {

    private ReelStops() {
    }

    /** Row 0 of the gaffe, each stop modulo its strip's length. */
    public static int[] gaffeBaseStops(int[][] gaffe, byte[][] reelStrips) {
        return gaffeStops(gaffe[0], reelStrips);
    }

    /** Row spin + 1 of the gaffe, or random stops when the gaffe has no such row. */
    public static int[] gaffeBonusStops(int[][] gaffe, byte[][] bonusReelStrips, int spin, Random rng,
                                        int numberOfReels) {
        return (spin + 1 < gaffe.length) ? gaffeStops(gaffe[spin + 1], bonusReelStrips) :
                randomStops(rng, numberOfReels, bonusReelStrips);
    }

    private static int[] gaffeStops(int[] gaffeRow, byte[][] reelStrips) {
        int[] stops = new int[reelStrips.length];
        for (int reel = 0; reel < stops.length; reel++) {
            stops[reel] = Math.floorMod(gaffeRow[reel], reelStrips[reel].length);
        }
        return stops;
    }

    /** Each stop drawn with probability weight / sum of its reel's weights. */
    public static int[] randomWeightedStops(Random rng, int numberOfReels, int[][] reelWeights) {
        int[] stops = new int[numberOfReels];
        for (int reel = 0; reel < numberOfReels; reel++) {
            int draw = rng.nextInt(Arrays.stream(reelWeights[reel]).sum());
            while (draw >= reelWeights[reel][stops[reel]]) {
                draw -= reelWeights[reel][stops[reel]++];
            }
        }
        return stops;
    }

    public static int[] randomStops(Random rng, int numberOfReels, byte[][] reelStrips) {
        int[] stops = new int[numberOfReels];
        for (int reel = 0; reel < numberOfReels; reel++) {
            stops[reel] = rng.nextInt(reelStrips[reel].length);
        }
        return stops;
    }
}
