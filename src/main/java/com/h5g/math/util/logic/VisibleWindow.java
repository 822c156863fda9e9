package com.h5g.math.util.logic;

public final class VisibleWindow {

    private VisibleWindow() {
    }

    /** window[reel][row] is the strip's symbol at stop + row, wrapping around the strip. */
    public static byte[][] generateVisibleWindow(int[] stops, byte[][] strips, int numberOfReels,
                                                 int numberOfStops) {
        byte[][] window = new byte[numberOfReels][numberOfStops];
        for (int reel = 0; reel < numberOfReels; reel++) {
            for (int row = 0; row < numberOfStops; row++) {
                window[reel][row] = strips[reel][(stops[reel] + row) % strips[reel].length];
            }
        }
        return window;
    }

    /**
     * A locked cell (not -1) moves one step up the sequence, staying on its last symbol, and shows
     * it in the window; an unlocked cell that shows the sequence's first symbol becomes locked.
     */
    public static void lockAndUpgradeSymbols(byte[][] window, byte[][] lockedWilds, byte[] upgradingWildSequence) {
        for (int reel = 0; reel < window.length; reel++) {
            for (int row = 0; row < window[reel].length; row++) {
                if (lockedWilds[reel][row] != -1) {
                    int step = 1;
                    while (upgradingWildSequence[step - 1] != lockedWilds[reel][row]) {
                        step++;
                    }
                    lockedWilds[reel][row] = upgradingWildSequence[Math.min(step, upgradingWildSequence.length - 1)];
                    window[reel][row] = lockedWilds[reel][row];
                } else if (window[reel][row] == upgradingWildSequence[0]) {
                    lockedWilds[reel][row] = upgradingWildSequence[0];
                }
            }
        }
    }
}
