/*
 * Runs spins for a line-pay slot with a free-spin bonus, and computes the bonus math offline.
 * doSpin resets the reel weights and lets the request's version config swap in weighted reels
 * through the dynamic-gameplay hooks. It then picks base stops, scores any jackpot, line wins and
 * the scatter bonus, and plays the awarded bonus spins on separate strips, carrying one
 * locked-wilds grid from spin to spin. calculate builds the base hit table, then models the bonus
 * reels as a chain of per-reel states: getTransitionMatrix gives the odds of moving between
 * combined states, and getRtpByState gives the bonus line return in each one.
 */
package com.h5g.math.games.midnighteclipse;

import com.h5g.math.EngineRequest;
import com.h5g.math.EngineResponse;
import com.h5g.math.SlotEngine;
import com.h5g.math.util.ArrayHelper;
import com.h5g.math.util.beans.EvalStruct;
import com.h5g.math.util.beans.Reels;
import com.h5g.math.util.beans.SocialJackpot;
import com.h5g.math.util.beans.SpinRecord;
import com.h5g.math.util.beans.dynamicgameplay.DynamicGamePlay;
import com.h5g.math.util.beans.dynamicgameplay.VersionConfig;
import com.h5g.math.util.calculators.LinesCalculation;
import com.h5g.math.util.evaluators.LinesEvaluation;
import com.h5g.math.util.evaluators.ScattersEvaluation;
import com.h5g.math.util.logic.ReelStops;
import com.h5g.math.util.logic.VisibleWindow;

import java.math.BigDecimal;
import java.util.Arrays;

/**
 * Holds the reel weights that base spins use. The dynamic-gameplay hooks only change which weight
 * table is current, and doSpin puts the default table back before every spin.
 */
public class MidnightEclipse extends SlotEngine implements DynamicGamePlay {

    /**
     * Base-game pay values, passed with paytable to LinesEvaluation on every base spin.
     */
    private short[][] pays;
    /**
     * Bonus pay values. dotProduct multiplies them cell by cell with a bonus hit table, so they
     * must cover every [col][row] cell of that table or the loop throws.
     */
    private short[][] bonusPays;
    /**
     * Optional; when null, doSpin skips the jackpot step entirely.
     */
    private SocialJackpot socialJackpot;

    /**
     * Line-evaluation table for base spins, also fed to LinesCalculation for the base hit
     * probabilities in calculate.
     */
    private EvalStruct[][][][][][] paytable;
    /**
     * Counterpart used for bonus spins and for the per-state bonus return in getRtpByState.
     */
    private EvalStruct[][][][][][] bonusPaytable;

    /**
     * Either reel set may stay null; the matching update hook then leaves the current weights
     * unchanged.
     */
    private Reels version1WeightedReels;
    private Reels version2WeightedReels;

    /**
     * Symbol id passed both to the scatter check that triggers the bonus and to the jackpot
     * outcome.
     */
    private int bonusSymbolType;
    /**
     * Passed to the scatter evaluation, whose result sets how many bonus spins doSpin runs.
     */
    private int[] bonusSpinAwards;

    /**
     * Passed to lockAndUpgradeSymbols on each bonus spin together with the locked-wilds grid.
     */
    private byte[] upgradingWildSequence;

    // reel weights used for weighted spins
    private int[][] defaultReelWeights;
    /**
     * Current table read by randomWeightedStops. It is only ever reassigned here, never edited, so
     * switching modes is just a reference change.
     */
    private int[][] reelWeights;

    public MidnightEclipse(){
        super();
    }

    @Override
    public void initializeEngine(){
        // default reel weights are equal for every stop
        defaultReelWeights = ArrayHelper.generateEqualReelsWeights(getReelStrips());
        // Both fields now point to the same array, so an in-place edit to one shows in the other.
        reelWeights = defaultReelWeights;   // start from the default weights
    }

    /**
     * Switches base spins to the first weighted reel set. This lasts only until the next revert,
     * which doSpin calls at the start of every spin.
     */
    @Override
    public void updateToTwoHundredRTP(){
        if (version1WeightedReels != null) {
            setReelWeights(getVersion1WeightedReels().getStopWeights());
        }
    }

    /**
     * Same pattern, using the second weighted reel set.
     */
    @Override
    public void updateToGuaranteedBonusTrigger(){
        if (version2WeightedReels != null) {
            setReelWeights(getVersion2WeightedReels().getStopWeights());
        }
    }

    /**
     * Low volatility has no reel set of its own here and uses the default weights.
     */
    @Override
    public void updateToLowVolatility(){
        revert();
    }

    @Override
    public void revert(){
        // Restores whatever defaultReelWeights holds: the equal weights from initializeEngine,
        // unless setDefaultReelWeights replaced them.
        setReelWeights(getDefaultReelWeights());
    }

    @Override
    public EngineResponse doSpin(final EngineRequest request) {
        EngineResponse response = new EngineResponse();

        // always revert before each spin so no dynamic gameplay change is carried over
        this.revert();

        // switch to target version if necessary
        if (request.getVersionConfig() != null) {
            // Runs after the revert, so the version's weights are the ones used for this spin's
            // base stops.
            VersionConfig.switchToTargetVersion(this, request.getVersionConfig());
        }

        // non-bonus
        int[] stops = (request.getGaffe() != null) ?
                ReelStops.gaffeBaseStops(request.getGaffe(), this.getReelStrips()) :
                ReelStops.randomWeightedStops(this.getRng(), this.getNumberOfReels(), this.getReelWeights());
        // Built from the base strips; this one window feeds the jackpot, line and scatter
        // evaluation.
        byte[][] visibleWindow = VisibleWindow.generateVisibleWindow(stops, getReelStrips(), getNumberOfReels(), getNumberOfStops());

        SpinRecord baseSpin = new SpinRecord(stops);

        // check for jackpots (if there is one in this game)
        if (getSocialJackpot() != null) {
            // set the progressive config
            getSocialJackpot().setProgressiveConfig(request.getProgressiveConfig());
            // The jackpot outcomes attach to the base spin, and the call also writes to the
            // response directly.
            baseSpin.addOutcomes(getSocialJackpot().generateOutcomeAndUpdateResponse(response,
                    request.getBet(), request.getGaffe(), visibleWindow,
                    new int[]{getBonusSymbolType()}, getRng()));
        }

        // base game wins
        baseSpin.setVisibleWindow(visibleWindow);
        baseSpin.addOutcomes(LinesEvaluation.evaluate(visibleWindow,
                request.getBet(), getPaylines(), getPaytable(), getPays()));

        // determine if bonus is triggered
        baseSpin.addOutcomes(ScattersEvaluation.evaluateBonus(visibleWindow,
                this.getSymbols(), getBonusSymbolType(), getBonusSpinAwards()));

        // The base spin is always the first spin in the response, and bonus spins follow in play
        // order.
        response.addSpin(baseSpin);

        // Bonus game logic
        if (baseSpin.bonusTriggered()) {
            // No forced starting wilds
            byte[][] lockedWilds = new byte[getNumberOfReels()][getNumberOfStops()];
            // Cells start at -1 rather than Java's default 0, a value that getTransitionMatrix
            // treats as the wild symbol.
            for (byte[] row : lockedWilds) {
                Arrays.fill(row, (byte) -1);
            }

            // spinsWon comes from the scatter outcome. lockedWilds is created once outside this
            // loop, so whatever lockAndUpgradeSymbols stores in it carries into the next bonus
            // spin.
            for (int spin = 0; spin < baseSpin.getSpinsWon(); spin++) {
                // Forced bonus stops receive the spin index, the rng and the reel count along with
                // the gaffe.
                stops = (request.getGaffe() != null) ?
                        ReelStops.gaffeBonusStops(request.getGaffe(), getBonusReelStrips(), spin,
                                getRng(), getNumberOfReels()) :
                        ReelStops.randomStops(this.getRng(), this.getNumberOfReels(), this.getBonusReelStrips());
                visibleWindow = VisibleWindow.generateVisibleWindow(stops, getBonusReelStrips(),
                        getNumberOfReels(), getNumberOfStops());

                SpinRecord bonusSpin = new SpinRecord(stops);
                bonusSpin.setIsBonus();

                // Runs before the window is stored and evaluated, so line wins see the locked and
                // upgraded symbols.
                VisibleWindow.lockAndUpgradeSymbols(visibleWindow, lockedWilds, getUpgradingWildSequence());
                bonusSpin.setVisibleWindow(visibleWindow);

                // Bonus spins pay from the bonus tables but use the same bet and paylines as the
                // base spin.
                bonusSpin.addOutcomes(LinesEvaluation.evaluate(visibleWindow, request.getBet(), getPaylines(),
                        getBonusPaytable(), getBonusPays()));

                response.addSpin(bonusSpin);
            }
        }
        return response;
    }

    @Override
    public String calculate() {
        StringBuilder theString = new StringBuilder();
        theString.append("Base Hit Probabilities:\n")
                .append(ArrayHelper.prettyPrintHitsTable(LinesCalculation.calculate(
                        getNumberOfSymbols(), getMaxOfAKind(), getReelStrips(), paytable)));

        // Each reel takes state 0, 1 or 2. With five reels that gives 3^5 = 243 combined states,
        // the size of both the matrix and the RTP vector.
        final int NUM_STATES_PER_REEL = 3;
        double[][] transitionMatrix = getTransitionMatrix(NUM_STATES_PER_REEL);
        double[] rtpByState = getRtpByState(NUM_STATES_PER_REEL);

        theString.append("Bonus Transition Matrix:\n").append(ArrayHelper.prettyPrintHitsTable(transitionMatrix));
        theString.append("RTP by state:\n");
        for (int state = 0; state < rtpByState.length; state++) {
            // new BigDecimal(double) keeps the exact binary value, and toPlainString prints it
            // without scientific notation.
            theString.append(new BigDecimal(rtpByState[state]).toPlainString()).append("\n");
        }
        return theString.toString();
    }

    public double[] getRtpByState(int numStatesPerReel) {
        // One entry per combined state; generateStates decodes each index into its per-reel
        // states.
        double[] rtpByState = new double[(int)Math.pow(numStatesPerReel, getNumberOfReels())];

        for (int i = 0; i < rtpByState.length; i++) {
            // obtain local state
            int[] state = generateStates(numStatesPerReel, i);

            // from the current state, creating modifiers for the bonus game RTP
            byte[][] reels = copyByteMatrix(getBonusReelStrips());

            for (int reel = 0; reel < state.length; reel++) {
                // a reel in a non-zero state becomes a single-symbol strip of that state's symbol
                if (state[reel] > 0) {
                    // A one-stop strip makes that reel show the state number as its symbol every
                    // time; for example, state 2 forces symbol 2.
                    reels[reel] = new byte[]{(byte)state[reel]};
                }
            }
            // The hit probabilities for this reel set, weighted by bonusPays, give the expected
            // line return for one spin in this state.
            rtpByState[i] = dotProduct(LinesCalculation.calculate(getNumberOfSymbols(), getMaxOfAKind(),
                    reels, bonusPaytable), getBonusPays());
        }

        return rtpByState;
    }

    public double[][] getTransitionMatrix(int numStatesPerReel){
        // Square matrix: rows are the current combined state and columns the next one.
        double[][] transitions = new double[(int)Math.pow(numStatesPerReel, getNumberOfReels())][(int)Math.pow(numStatesPerReel, getNumberOfReels())];
        // probability of landing a wild (symbol 0) on each bonus reel
        double[] wildProbs = new double[getNumberOfReels()];
        for (int reel = 0; reel < getNumberOfReels(); reel++) {
            int count = 0;
            for (int stop = 0; stop < getBonusReelStrips()[reel].length; stop++) {
                if (getBonusReelStrips()[reel][stop] == 0) {
                    count++;
                }
            }
            // Example: a strip with 4 zeros among 40 stops gives 0.1.
            wildProbs[reel] = (double) count / getBonusReelStrips()[reel].length;
        }

        for (int stateIndex = 0; stateIndex < transitions.length; stateIndex++) {
            int[] states = generateStates(numStatesPerReel, stateIndex);
            for (int toStateIndex = 0; toStateIndex < transitions[stateIndex].length; toStateIndex++) {
                // given this state, check every reel for the probability that the state switches to the other state
                int[] toStates = generateStates(numStatesPerReel, toStateIndex);
                // Starts at certainty, then each reel multiplies in its own factor, since reels
                // move independently.
                transitions[stateIndex][toStateIndex] = 1;

                // check if every reel's state transitions
                for (int reel = 0; reel < getNumberOfReels(); reel++) {
                    if (states[reel] == toStates[reel]) {
                        // only the empty state and the final state can stay unchanged
                        if (states[reel] != 0 && states[reel] != numStatesPerReel - 1) {
                            transitions[stateIndex][toStateIndex] = 0;
                            // Breaking skips the remaining reels once the product is zero.
                            break;
                        }

                        // an empty reel stays empty when no wild lands
                        if (states[reel] == 0) {
                            transitions[stateIndex][toStateIndex] *= (1 - wildProbs[reel]);
                        }
                    } else {
                        // the only allowed change is one step up: an empty reel (0) receives a wild (1)
                        // with the reel's wild probability, and a new wild (1) upgrades (2) for certain
                        if (states[reel] != toStates[reel] - 1) {
                            transitions[stateIndex][toStateIndex] = 0;
                            break;
                        }
                        // Example with p = 0.1 on a reel: 0 to 0 gives 0.9, 0 to 1 gives 0.1, and
                        // 1 to 2 and 2 to 2 give 1, while 1 to 1 and 0 to 2 give 0. Each row of
                        // the matrix therefore sums to 1.
                        transitions[stateIndex][toStateIndex] *= (states[reel] == 0) ? wildProbs[reel] : 1;
                    }
                }
            }
        }
        return transitions;
    }

    /**
     * Example with five reels: index 5 is 12 in base 3, which gives [0,0,0,1,2]. Digits are read
     * as decimal characters, so numStatesPerReel must be at most 10.
     */
    public int[] generateStates(int numStatesPerReel, int thisStateIndex) {
        int[] states = new int[getNumberOfReels()];
        // write the index in base numStatesPerReel, one digit per reel, left-padded with zeros
        int convertedIndex = baseConversion(thisStateIndex, 10, numStatesPerReel);
        char[] charStates = Integer.toString(convertedIndex).toCharArray();

        for (int state = 0; state < states.length; state++) {
            // When there are fewer digits than reels, the leading reels get 0; otherwise the digit
            // is taken at the offset that right-aligns the number.
            states[state] = ((states.length - charStates.length) - state) > 0 ? 0 :
                    Character.getNumericValue(charStates[state - states.length + charStates.length]);
        }
        return states;
    }

    /**
     * Returns an int whose decimal digits spell number written in toBase.
     */
    public static int baseConversion(int number, int fromBase, int toBase) {
        return baseConversion(Integer.toString(number), fromBase, toBase);
    }

    public static int baseConversion(String number, int fromBase, int toBase) {
        // Parses in fromBase, writes in toBase, then re-reads that text as decimal; for example,
        // "5" from base 10 to base 3 gives 12. The last parse throws NumberFormatException if the
        // digits exceed the int range or include letters.
        return Integer.parseInt(Integer.toString(Integer.parseInt(number, fromBase), toBase));
    }

    /**
     * Sums probability times pay over every cell of hits, reading pays at the same indices.
     */
    public static double dotProduct(double[][] hits, short[][] pays) {
        double rtp = 0;
        for (int col = 0; col < hits.length; col++) {
            for (int row = 0; row < hits[col].length; row++) {
                rtp += hits[col][row] * pays[col][row];
            }
        }
        return rtp;
    }

    public static byte[][] copyByteMatrix(byte[][] mat) {
        byte[][] copy = new byte[mat.length][];
        for (int i = 0; i < mat.length; i++) {
            // Each row is cloned, so changing a byte or replacing a row in the copy leaves mat
            // unchanged.
            copy[i] = mat[i].clone();
        }
        return copy;
    }

    public short[][] getPays() {
        return pays;
    }

    public short[][] getBonusPays() {
        return bonusPays;
    }

    public int getBonusSymbolType() {
        return bonusSymbolType;
    }

    public int[] getBonusSpinAwards() {
        return bonusSpinAwards;
    }

    public byte[] getUpgradingWildSequence() {
        return upgradingWildSequence;
    }

    public SocialJackpot getSocialJackpot() {
        return socialJackpot;
    }

    public EvalStruct[][][][][][] getPaytable() {
        return paytable;
    }

    public EvalStruct[][][][][][] getBonusPaytable() {
        return bonusPaytable;
    }

    public Reels getVersion1WeightedReels() {
        return version1WeightedReels;
    }

    public Reels getVersion2WeightedReels() {
        return version2WeightedReels;
    }

    /**
     * Returns the array itself, which revert passes straight to setReelWeights.
     */
    public int[][] getDefaultReelWeights() {
        return this.defaultReelWeights;
    }

    public int[][] getReelWeights() {
        return this.reelWeights;
    }

    public void setPays(short[][] pays) {
        this.pays = pays;
    }

    public void setBonusPays(short[][] bonusPays) {
        this.bonusPays = bonusPays;
    }

    public void setBonusSymbolType(int bonusSymbolType) {
        this.bonusSymbolType = bonusSymbolType;
    }

    public void setBonusSpinAwards(int[] bonusSpinAwards) {
        this.bonusSpinAwards = bonusSpinAwards;
    }

    public void setUpgradingWildSequence(byte[] upgradingWildSequence) {
        this.upgradingWildSequence = upgradingWildSequence;
    }

    public void setSocialJackpot(SocialJackpot socialJackpot) {
        this.socialJackpot = socialJackpot;
    }

    public void setPaytable(EvalStruct[][][][][][] paytable) {
        this.paytable = paytable;
    }

    public void setBonusPaytable(EvalStruct[][][][][][] bonusPaytable) {
        this.bonusPaytable = bonusPaytable;
    }

    public void setDefaultReelWeights(int[][] defaultReelWeights) {
        this.defaultReelWeights = defaultReelWeights;
    }

    /**
     * Stores the reference; doSpin reads it through getReelWeights when choosing weighted stops.
     */
    public void setReelWeights(int[][] reelWeights) {
        this.reelWeights = reelWeights;
    }

    public void setVersion1WeightedReels(Reels version1WeightedReels) {
        this.version1WeightedReels = version1WeightedReels;
    }

    public void setVersion2WeightedReels(Reels version2WeightedReels) {
        this.version2WeightedReels = version2WeightedReels;
    }
}
