package com.h5g.math.games.midnighteclipse;

import com.google.gson.Gson;
import com.h5g.math.EngineRequest;
import com.h5g.math.util.beans.EvalStruct;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the game server, which is not part of this project: it loads the engine from its
 * JSON and calls calculate, or doSpin for each request read from standard input.
 */
public class Main {

    private static final Gson GSON = new Gson();

    public static void main(String[] args) throws IOException {
        MidnightEclipse engine = load();
        if (args.length > 0 && args[0].equals("calculate")) {
            System.out.print(engine.calculate());
            return;
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            System.out.println(GSON.toJson(engine.doSpin(GSON.fromJson(line, EngineRequest.class))));
        }
    }

    public static MidnightEclipse load() throws IOException {
        MidnightEclipse engine;
        try (Reader reader = new InputStreamReader(Main.class.getResourceAsStream("MidnightEclipse.json"),
                StandardCharsets.UTF_8)) {
            engine = GSON.fromJson(reader, MidnightEclipse.class);
        }
        engine.setPaytable(paytable(engine.getPays(), new byte[]{0}));
        engine.setBonusPaytable(paytable(engine.getBonusPays(), engine.getUpgradingWildSequence()));
        engine.initializeEngine();
        return engine;
    }

    /**
     * A line pays its first symbol that is not wild (its first symbol when all are wild) for the
     * run from the left of that symbol or wilds, when pays has an entry above 0 for that count.
     */
    private static EvalStruct[][][][][][] paytable(short[][] pays, byte[] wilds) {
        int numberOfSymbols = pays.length;
        EvalStruct[][][][][][] paytable = new EvalStruct[numberOfSymbols][numberOfSymbols][numberOfSymbols]
                [numberOfSymbols][numberOfSymbols][];
        boolean[] isWild = new boolean[numberOfSymbols];
        for (byte wild : wilds) {
            isWild[wild] = true;
        }
        int[] line = new int[5];
        for (int index = 0; index < Math.pow(numberOfSymbols, line.length); index++) {
            for (int reel = line.length - 1, rest = index; reel >= 0; reel--, rest /= numberOfSymbols) {
                line[reel] = rest % numberOfSymbols;
            }
            int symbol = line[0];
            for (int reel = line.length - 1; reel >= 0; reel--) {
                symbol = isWild[line[reel]] ? symbol : line[reel];
            }
            int ofAKind = 0;
            while (ofAKind < line.length && (line[ofAKind] == symbol || isWild[line[ofAKind]])) {
                ofAKind++;
            }
            paytable[line[0]][line[1]][line[2]][line[3]][line[4]] = (pays[symbol][ofAKind] > 0) ?
                    new EvalStruct[]{new EvalStruct(symbol, ofAKind, 0, 0)} : new EvalStruct[0];
        }
        return paytable;
    }
}
