/*
 * Pays line wins by looking up each payline's five window symbols in the precomputed paytable, and
 * turns each entry into a win worth its pay times the bet.
 */
package com.h5g.math.util.evaluators;

import com.h5g.math.util.beans.EvalStruct;

import java.util.ArrayList;
import java.util.List;

public final class LinesEvaluation {

    private LinesEvaluation() {
    }

    /** Each paytable entry of each payline's five symbols wins pays[symbol][ofAKind] times the bet. */
    public static List<EvalStruct> evaluate(byte[][] window, long bet, int[][] paylines,
                                            EvalStruct[][][][][][] paytable, short[][] pays) {
        List<EvalStruct> wins = new ArrayList<>();
        for (int[] line : paylines) {
            // line[reel] is the row to read on that reel, so window[reel][line[reel]] is the
            // line's symbol there.
            for (EvalStruct entry : paytable[window[0][line[0]]][window[1][line[1]]][window[2][line[2]]]
                    [window[3][line[3]]][window[4][line[4]]]) {
                wins.add(new EvalStruct(entry.getSymbol(), entry.getOfAKind(),
                        pays[entry.getSymbol()][entry.getOfAKind()] * bet, 0));
            }
        }
        return wins;
    }
}
