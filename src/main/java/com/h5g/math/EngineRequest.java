package com.h5g.math;

import com.h5g.math.util.beans.ProgressiveConfig;
import com.h5g.math.util.beans.dynamicgameplay.VersionConfig;

/** What the game server sends for one spin. */
public class EngineRequest {

    // the bet per line
    private long bet;
    // forced stops: row 0 for the base spin, row n + 1 for bonus spin n; null for a random spin
    private int[][] gaffe;
    private VersionConfig versionConfig;
    private ProgressiveConfig progressiveConfig;

    public long getBet() {
        return bet;
    }

    public int[][] getGaffe() {
        return gaffe;
    }

    public VersionConfig getVersionConfig() {
        return versionConfig;
    }

    public ProgressiveConfig getProgressiveConfig() {
        return progressiveConfig;
    }
}
