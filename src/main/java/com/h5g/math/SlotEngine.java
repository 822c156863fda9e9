package com.h5g.math;

import java.util.Random;

/**
 * Base of a game engine. The game's JSON fills the reels, paylines, symbols and visible rows; the
 * game server calls doSpin and calculate.
 */
public abstract class SlotEngine {

    private byte[][] reelStrips;
    private byte[][] bonusReelStrips;
    // one row index per reel for each line
    private int[][] paylines;
    // symbol names; the index is the symbol id
    private String[] symbols;
    // visible rows per reel
    private int numberOfStops;
    private final transient Random rng = new Random();

    public abstract void initializeEngine();

    public abstract EngineResponse doSpin(EngineRequest request);

    public abstract String calculate();

    public byte[][] getReelStrips() {
        return reelStrips;
    }

    public byte[][] getBonusReelStrips() {
        return bonusReelStrips;
    }

    public int[][] getPaylines() {
        return paylines;
    }

    public String[] getSymbols() {
        return symbols;
    }

    public int getNumberOfStops() {
        return numberOfStops;
    }

    public Random getRng() {
        return rng;
    }

    public int getNumberOfReels() {
        return reelStrips.length;
    }

    public int getNumberOfSymbols() {
        return symbols.length;
    }

    public int getMaxOfAKind() {
        return getNumberOfReels();
    }
}
