package com.h5g.math.util.beans;

/** Weights of the stops of each reel strip. */
public class Reels {

    private int[][] stopWeights;

    public int[][] getStopWeights() {
        return stopWeights;
    }
}
