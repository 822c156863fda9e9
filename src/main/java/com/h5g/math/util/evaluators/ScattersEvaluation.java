package com.h5g.math.util.evaluators;

import com.h5g.math.util.beans.EvalStruct;

import java.util.List;

public final class ScattersEvaluation {

    private ScattersEvaluation() {
    }

    /**
     * Awards bonusSpinAwards[count] free spins for the bonus symbol's count in the window, the last
     * entry for higher counts; no outcome when that is 0.
     */
    public static List<EvalStruct> evaluateBonus(byte[][] window, String[] symbols, int bonusSymbolType,
                                                 int[] bonusSpinAwards) {
        int[] counts = new int[symbols.length];
        for (byte[] reel : window) {
            for (byte symbol : reel) {
                counts[symbol]++;
            }
        }
        int count = counts[bonusSymbolType];
        int spinsWon = bonusSpinAwards[Math.min(count, bonusSpinAwards.length - 1)];
        return spinsWon > 0 ? List.of(new EvalStruct(bonusSymbolType, count, 0, spinsWon)) : List.of();
    }
}
