package com.h5g.math.util.beans;

import com.h5g.math.EngineResponse;

import java.util.List;
import java.util.Random;

/** A progressive jackpot won by enough trigger symbols in the window and a draw of one in odds. */
public class SocialJackpot {

    private int triggerCount;
    private int odds;
    private ProgressiveConfig progressiveConfig;

    public void setProgressiveConfig(ProgressiveConfig progressiveConfig) {
        this.progressiveConfig = progressiveConfig;
    }

    /**
     * Sets the response's jackpot win to the jackpot's value times the bet and returns that win,
     * or returns no outcome. A gaffe skips the draw, so that a forced window wins.
     */
    public List<EvalStruct> generateOutcomeAndUpdateResponse(EngineResponse response, long bet, int[][] gaffe,
                                                             byte[][] visibleWindow, int[] symbolTypes, Random rng) {
        if (progressiveConfig == null) {
            return List.of();
        }
        int count = 0;
        for (byte[] reel : visibleWindow) {
            for (byte symbol : reel) {
                for (int symbolType : symbolTypes) {
                    if (symbol == symbolType) {
                        count++;
                    }
                }
            }
        }
        if (count < triggerCount || (gaffe == null && rng.nextInt(odds) != 0)) {
            return List.of();
        }
        long win = progressiveConfig.getValue() * bet;
        response.setJackpotWin(win);
        return List.of(new EvalStruct(symbolTypes[0], count, win, 0));
    }
}
