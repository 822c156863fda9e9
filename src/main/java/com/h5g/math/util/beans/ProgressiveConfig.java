package com.h5g.math.util.beans;

/** The progressive jackpot as the game server holds it. */
public class ProgressiveConfig {

    // the jackpot's current value per unit of bet
    private long value;

    public long getValue() {
        return value;
    }
}
