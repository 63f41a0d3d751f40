package otsc.inpgen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import CynoTro.JavaSupport.language.RefSupport;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.jupiter.api.Test;

import otsc.ff.First;
import otsc.ff.Follow;
import otsc.grampp.GrammarPreprocessing;
import otsc.grampp.SymbolsDivision;
import otsc.ll.LLParsing;
import otsc.ll.LLParsingMoves;
import otsc.ll.LLPreprocessing;
import otsc.clr.CLRParsing;
import otsc.lrpp.Augment;
import otsc.lrpp.GrammarArray;
import otsc.lrpp.GrammarSymbols;
import otsc.lrpp.LRParsing;
import otsc.lrpp.LRPreprocessing;
import otsc.slr.SLRParsing;

class InputGenerationTest {

	static final String[] LL = { "E -> T X", "X -> + T X | epsilon", "T -> F Y", "Y -> * F Y | epsilon", "F -> ( E ) | id" };

	@Test
	void everyFilledLLCellGetsAStringWhoseParseUsesIt() throws Exception {
		GrammarPreprocessing gp = new GrammarPreprocessing();
		Hashtable<String, String[][]> htable = gp.pARTITION(LL);
		String start = gp.sTARTSYM(LL);
		Hashtable first = new First().fIRST(htable);
		RefSupport<Hashtable> follow = new RefSupport<Hashtable>(new Hashtable());
		new Follow().r_FOLLOW(htable, first, follow, start);
		RefSupport<HashSet<String>> symbolset = new RefSupport<HashSet<String>>(new HashSet<String>());
		RefSupport<HashSet<String>> terminals = new RefSupport<HashSet<String>>(new HashSet<String>());
		new SymbolsDivision(htable, symbolset, terminals);
		LLParsing lparse = new LLParsing();
		lparse.lLPARSING(start, htable, first, follow.getValue());
		RefSupport<String[]> derivations = new RefSupport<String[]>(), cellkeys = new RefSupport<String[]>(), columns = new RefSupport<String[]>();
		new LLPreprocessing().LLPreprocess(derivations, cellkeys, columns, lparse.lltable);
		Hashtable<String, Integer> termset = new Hashtable<String, Integer>();
		for (String s : symbolset.getValue())
			termset.put(s, termset.size());
		for (String s : terminals.getValue())
			termset.put(s, termset.size());
		termset.put("$", termset.size());
		List<Integer> filled = new ArrayList<Integer>();
		for (int i = 0; i < derivations.getValue().length; i++)
			if (!derivations.getValue()[i].equals("ERROR"))
				filled.add(i);
		Hashtable<Integer, String> strings = new LLInputStringGeneration().LLInputStringGen(termset, htable, start,
				filled.toArray(new Integer[0]), derivations.getValue(), cellkeys.getValue(), columns.getValue(), lparse.terminals);
		for (int cell : filled) {
			String nonterminal = cellkeys.getValue()[cell];
			String terminal = null;
			for (String t : lparse.terminals.keySet())
				if (lparse.terminals.get(t) == Integer.parseInt(columns.getValue()[cell]))
					terminal = t;
			LLParsingMoves moves = new LLParsingMoves();
			moves.calMoves(start, (strings.get(cell) + " $").trim().split(" "), lparse.terminals, lparse.lltable);
			boolean used = false;
			for (int i = 1; i < moves.moves.size(); i++) {
				String[] before = (String[]) moves.moves.get(i - 1), after = (String[]) moves.moves.get(i);
				used |= before[before.length - 3].equals(nonterminal) && before[before.length - 2].split(" ")[0].equals(terminal)
						&& after[after.length - 1].startsWith(nonterminal + " ->");
			}
			assertTrue(used, "[" + nonterminal + ", " + terminal + "] <- " + strings.get(cell));
		}
	}

	static final String[] LR = { "E -> E + T | T", "T -> T * F | F", "F -> ( E ) | id" };

	/**
	 * Builds the SLR ('s') or canonical LR(1) ('c') table of LR as the program does, generates an
	 * input string for every cell that is neither ERROR nor acc, and parses each with that table:
	 * cell to "reached acc" when the parse passes through the cell and accepts.
	 */
	static Map<String, String> lrCells(char choice) throws Exception {
		GrammarPreprocessing gp = new GrammarPreprocessing();
		Hashtable<String, String[][]> htable = gp.pARTITION(LR);
		String start = gp.sTARTSYM(LR);
		Hashtable first = new First().fIRST(htable);
		RefSupport<Hashtable> follow = new RefSupport<Hashtable>(new Hashtable());
		new Follow().r_FOLLOW(htable, first, follow, start);
		RefSupport<HashSet<String>> symbolset = new RefSupport<HashSet<String>>(new HashSet<String>());
		RefSupport<HashSet<String>> terminals = new RefSupport<HashSet<String>>(new HashSet<String>());
		new SymbolsDivision(htable, symbolset, terminals);
		Hashtable symbols = new GrammarSymbols().gRAMMARSYMB(htable);
		Augment aug = new Augment();
		aug.aUGMENT(htable, start, choice == 's' ? 0 : 1, first);
		String[] grammararr = new GrammarArray().gRAMMARARRAY(htable, start, aug.newsym);
		Hashtable table;
		SLRParsing slr = new SLRParsing();
		CLRParsing clr = new CLRParsing();
		if (choice == 's') {
			slr.sLRPARSING(htable, start, follow.getValue(), first, symbols, grammararr, aug);
			table = slr.slrtable;
		} else {
			clr.cLRPARSING(htable, start, first, '3', symbols, grammararr, aug);
			table = clr.clrtable;
		}
		RefSupport<String[]> derivations = new RefSupport<String[]>(), cellkeys = new RefSupport<String[]>(), columns = new RefSupport<String[]>();
		new LRPreprocessing().LRPreprocess(derivations, cellkeys, columns, table, new RefSupport<HashSet<String>>(new HashSet<String>()));
		List<Integer> filled = new ArrayList<Integer>();
		for (int i = 0; i < derivations.getValue().length; i++)
			if (!derivations.getValue()[i].equals("ERROR") && !derivations.getValue()[i].equals("acc"))
				filled.add(i);
		HashSet<String> terms = new HashSet<String>(symbolset.getValue());
		terms.addAll(terminals.getValue());
		Hashtable<Integer, String> strings = new LRInputStringGeneration().LRInputStringGen(slr.cansetarray, clr.cansetarray, htable,
				filled.toArray(new Integer[0]), derivations.getValue(), cellkeys.getValue(), columns.getValue(), terms, symbols,
				symbolset.getValue(), table, grammararr, terminals.getValue(), choice, first);
		Map<String, String> result = new TreeMap<String, String>();
		for (int cell : filled) {
			String state = cellkeys.getValue()[cell].trim();
			String symbol = null;
			for (Object t : symbols.keySet())
				if ((Integer) symbols.get(t) == Integer.parseInt(columns.getValue()[cell]))
					symbol = (String) t;
			LRParsing moves = new LRParsing();
			moves.calMoves(start, (strings.get(cell) + " $").trim().split(" "), table, grammararr, symbols);
			boolean reached = false;
			for (Object move : moves.moves) {
				String[] row = (String[]) move;
				int n = row.length - 1;
				reached |= row[n - 1].equals(state) && row[n].split(" ")[0].equals(symbol)
						|| n >= 3 && row[n - 3].equals(state) && row[n - 2].equals(symbol);
			}
			result.put("[" + state + ", " + symbol + "] " + derivations.getValue()[cell] + " <- " + strings.get(cell),
					(reached ? "reached " : "") + moves.temp);
		}
		return result;
	}

	@Test
	void everySlrCellGetsAStringWhoseParseReachesIt() throws Exception {
		for (Map.Entry<String, String> cell : lrCells('s').entrySet())
			assertEquals("reached acc", cell.getValue(), cell.getKey());
	}

	@Test
	void clrStateGraphHoldsEveryTransitionAndEveryCellGetsAnAcceptedString() throws Exception {
		Map<String, String> cells = lrCells('c');
		for (Map.Entry<String, String> cell : cells.entrySet())
			assertTrue(cell.getValue().endsWith("acc"), cell.getKey());
		// One edge a shift or GOTO entry: matching states by item text and lookaheads loses none.
		long transitions = cells.keySet().stream().filter(c -> c.matches("\\[.*\\] (s )?\\d+ <- .*")).count();
		long edges = Files.readAllLines(Path.of("LRgraph.dot")).stream().filter(l -> l.contains(" -> ")).count();
		assertEquals(38, transitions);
		assertEquals(transitions, edges);
	}
}
