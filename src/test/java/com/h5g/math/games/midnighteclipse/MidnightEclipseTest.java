/*
 * Loads the engine with Main.load and drives it through JSON requests to doSpin, and through
 * calculate and getTransitionMatrix, checking gaffed line wins, locked upgrading wilds, one-spin
 * version switches, the social jackpot and the report.
 */
package com.h5g.math.games.midnighteclipse;

import com.google.gson.Gson;
import com.h5g.math.EngineRequest;
import com.h5g.math.EngineResponse;
import com.h5g.math.util.beans.EvalStruct;
import com.h5g.math.util.beans.SpinRecord;
import org.junit.jupiter.api.Test;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class MidnightEclipseTest {

    /**
     * Gson parses the JSON, so the keys in each test string must match EngineRequest's field
     * names.
     */
    private static EngineResponse spin(MidnightEclipse engine, String request) {
        return engine.doSpin(new Gson().fromJson(request, EngineRequest.class));
    }

    @Test
    void gaffeBaseSpinPaysTheLineThatAWildCompletes() throws IOException {
        // stops 0 (15 wraps to 0) show 3, 3, 0, 3, 3 on the middle line and no other win
        SpinRecord base = spin(Main.load(), "{\"bet\":2,\"gaffe\":[[0,15,0,0,0]]}").getSpins().get(0);
        assertEquals(1, base.getOutcomes().size());
        EvalStruct win = base.getOutcomes().get(0);
        // Five of a kind of symbol 3 at bet 2 pays 200, which fits a pays entry of 100.
        assertEquals(List.of(3, 5, 200L), List.of(win.getSymbol(), win.getOfAKind(), win.getWin()));
    }

    @Test
    void bonusLocksAWildThatUpgradesAlongTheSequence() throws IOException {
        // base stops 9 show three bonus symbols; bonus stops 0 land a wild on the first reel's top row
        EngineResponse response = spin(Main.load(),
                "{\"bet\":1,\"gaffe\":[[9,9,9,0,0],[0,0,0,0,0],[1,1,1,1,1],[1,1,1,1,1]]}");
        assertEquals(6, response.getSpins().get(0).getSpinsWon());
        // The base spin plus its 6 free spins makes 7 spin records.
        assertEquals(7, response.getSpins().size());
        for (int spin = 1; spin <= 4; spin++) {
            // Spin 1 lands symbol 0 and locks it, and later spins step it to 1 and then 2 and hold
            // it there; spin 4 has no gaffe row and uses random stops, yet the locked cell still
            // shows 2.
            assertEquals(Math.min(spin - 1, 2), response.getSpins().get(spin).getVisibleWindow()[0][0]);
        }
    }

    @Test
    void versionConfigSwitchesTheBaseWeightsForOneSpin() throws IOException {
        // One engine is reused, so the test sees whether a switched weight table lasts into the
        // next request.
        MidnightEclipse engine = Main.load();
        for (int i = 0; i < 20; i++) {
            assertTrue(spin(engine, "{\"bet\":1,\"versionConfig\":{\"targetVersion\":\"GUARANTEED_BONUS_TRIGGER\"}}")
                    .getSpins().get(0).bonusTriggered());
        }
        spin(engine, "{\"bet\":1,\"versionConfig\":{\"targetVersion\":\"TWO_HUNDRED_RTP\"}}");
        assertSame(engine.getVersion1WeightedReels().getStopWeights(), engine.getReelWeights());
        spin(engine, "{\"bet\":1}");
        assertSame(engine.getDefaultReelWeights(), engine.getReelWeights());
    }

    @Test
    void socialJackpotNeedsFiveBonusSymbolsAndAProgressiveConfig() throws IOException {
        MidnightEclipse engine = Main.load();
        String progressive = ",\"progressiveConfig\":{\"value\":1000}}";
        // Five bonus symbols under a gaffe skip the draw and win 1000 times bet 2, which is 2000;
        // four symbols fall short, and without a progressiveConfig there is no win.
        assertEquals(2000, spin(engine, "{\"bet\":2,\"gaffe\":[[9,9,9,9,9]]" + progressive).getJackpotWin());
        assertEquals(0, spin(engine, "{\"bet\":2,\"gaffe\":[[9,9,9,9,0]]" + progressive).getJackpotWin());
        assertEquals(0, spin(engine, "{\"bet\":2,\"gaffe\":[[9,9,9,9,9]]}").getJackpotWin());
    }

    @Test
    void calculateReportsHitsTransitionsAndRtpByState() throws IOException {
        String report = Main.load().calculate();
        assertTrue(report.matches("(?s)Base Hit Probabilities:\n.*Bonus Transition Matrix:\n.*RTP by state:\n.*"));
        // Each 243 is 3^5, one line per state for the transition matrix and for the RTP by state.
        assertEquals(3 + 8 + 243 + 243, report.split("\n").length);
        // the last state shows symbol 2 on every reel: five of a kind paying 50
        assertTrue(report.endsWith("\n50\n"));
    }

    @Test
    void transitionMatrixRowsSumToOneAndANewWildUpgrades() throws IOException {
        // A state is five base-3 digits with the first reel most significant, so {1, 2, 2, 2, 2}
        // is 81 + 54 + 18 + 6 + 2 = 161 and all 2s give 242.
        double[][] matrix = Main.load().getTransitionMatrix(3);
        for (double[] row : matrix) {
            assertEquals(1, Arrays.stream(row).sum(), 1e-9);
        }
        // states {1, 2, 2, 2, 2} (index 161) move to {2, 2, 2, 2, 2} (index 242)
        assertEquals(1, matrix[161][242]);
    }
}
