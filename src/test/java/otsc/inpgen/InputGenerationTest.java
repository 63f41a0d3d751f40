/*
 * Generates an input string for each filled LL, SLR or canonical LR(1) table cell, using
 * LLInputStringGeneration or LRInputStringGeneration. Each string is parsed with the program's
 * move calculators. A parse counts when it passes through the targeted cell, and for LR when it
 * also accepts. The preprocessors flatten each table into parallel arrays of entry, row key and
 * column index, and cells are named by their position in those arrays.
 */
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

import otsc.Built;
import otsc.clr.CLRParsing;
import otsc.ll.LLParsing;
import otsc.ll.LLParsingMoves;
import otsc.ll.LLPreprocessing;
import otsc.lrpp.LRParsing;
import otsc.lrpp.LRPreprocessing;
import otsc.slr.SLRParsing;

class InputGenerationTest {

	@Test
	void everyFilledLLCellGetsAStringWhoseParseUsesIt() throws Exception {
		for (String[] rules : new String[][] { Built.LL, { "X -> a Y X | epsilon", "Y -> epsilon" } }) {
			Built g = new Built(0, rules);
			LLParsing lparse = new LLParsing();
			lparse.LLPARSING(g.start, g.htable, g.first, g.follow);
			RefSupport<String[]> derivations = new RefSupport<String[]>(), cellkeys = new RefSupport<String[]>(), columns = new RefSupport<String[]>();
			new LLPreprocessing().LLPreprocess(derivations, cellkeys, columns, lparse.lltable);
			Hashtable<String, Integer> termset = new Hashtable<String, Integer>();
			// termset numbers nonterminals first, then terminals, then $, each taking the next
			// free index.
			for (String s : g.nonterminals)
				termset.put(s, termset.size());
			for (String s : g.terminals)
				termset.put(s, termset.size());
			termset.put("$", termset.size());
			List<Integer> filled = new ArrayList<Integer>();
			// Only cells that are not ERROR need a string; derivations, cellkeys and columns share
			// indices, so filled indexes all three.
			for (int i = 0; i < derivations.getValue().length; i++)
				if (!derivations.getValue()[i].equals("ERROR"))
					filled.add(i);
			Hashtable<Integer, String> strings = new LLInputStringGeneration().LLInputStringGen(termset, g.htable, g.start,
					filled.toArray(new Integer[0]), derivations.getValue(), cellkeys.getValue(), columns.getValue(), lparse.terminals);
			for (int cell : filled) {
				String nonterminal = cellkeys.getValue()[cell];
				String terminal = null;
				// Column indices are stored as strings, so the terminal is found by comparing each
				// terminal's index with the parsed number.
				for (String t : lparse.terminals.keySet())
					if (lparse.terminals.get(t) == Integer.parseInt(columns.getValue()[cell]))
						terminal = t;
				LLParsingMoves moves = new LLParsingMoves();
				// trim removes the leading space when the generated string is empty, so "" parses
				// as just $.
				moves.calMoves(g.start, (strings.get(cell) + " $").trim().split(" "), lparse.terminals, lparse.lltable);
				boolean used = false;
				// A cell counts as used when one row has the nonterminal in its third-to-last
				// field and the terminal as the first token of its second-to-last field, and the
				// next row's last field begins with a production of that nonterminal.
				for (int i = 1; i < moves.moves.size(); i++) {
					String[] before = (String[]) moves.moves.get(i - 1), after = (String[]) moves.moves.get(i);
					used |= before[before.length - 3].equals(nonterminal) && before[before.length - 2].split(" ")[0].equals(terminal)
							&& after[after.length - 1].startsWith(nonterminal + " ->");
				}
				assertTrue(used, "[" + nonterminal + ", " + terminal + "] <- " + strings.get(cell));
			}
		}
	}

	/**
	 * Builds the SLR ('s') or canonical LR(1) ('c') table of a grammar as the program does,
	 * generates an input string for every cell that is neither ERROR nor acc, and parses each with
	 * that table: cell to "reached acc" when the parse passes through the cell and accepts.
	 */
	static Map<String, String> lrCells(char choice, String[] rules) throws Exception {
		// 's' selects Built(0, ...) and the SLR parser; any other char selects Built(1, ...) and
		// canonical LR(1).
		Built g = new Built(choice == 's' ? 0 : 1, rules);
		Hashtable table;
		// Both parsers are made because LRInputStringGen takes both canonical-set arrays, though
		// only the chosen parser is run.
		SLRParsing slr = new SLRParsing();
		CLRParsing clr = new CLRParsing();
		if (choice == 's') {
			slr.SLRPARSING(g.htable, g.start, g.follow, g.first, g.symbols, g.grammararr, g.aug);
			table = slr.slrtable;
		} else {
			clr.CLRPARSING(g.htable, g.start, g.first, '3', g.symbols, g.grammararr, g.aug);
			table = clr.clrtable;
		}
		RefSupport<String[]> derivations = new RefSupport<String[]>(), cellkeys = new RefSupport<String[]>(), columns = new RefSupport<String[]>();
		new LRPreprocessing().LRPreprocess(derivations, cellkeys, columns, table, new RefSupport<HashSet<String>>(new HashSet<String>()));
		List<Integer> filled = new ArrayList<Integer>();
		for (int i = 0; i < derivations.getValue().length; i++)
			if (!derivations.getValue()[i].equals("ERROR") && !derivations.getValue()[i].equals("acc"))
				filled.add(i);
		HashSet<String> terms = new HashSet<String>(g.nonterminals);
		terms.addAll(g.terminals);
		Hashtable<Integer, String> strings = new LRInputStringGeneration().LRInputStringGen(slr.cansetarray, clr.cansetarray, g.htable,
				filled.toArray(new Integer[0]), derivations.getValue(), cellkeys.getValue(), columns.getValue(), terms, g.symbols,
				g.nonterminals, table, g.grammararr, g.terminals, choice, g.first);
		Map<String, String> result = new TreeMap<String, String>();
		for (int cell : filled) {
			String state = cellkeys.getValue()[cell].trim();
			String symbol = null;
			for (Object t : g.symbols.keySet())
				if ((Integer) g.symbols.get(t) == Integer.parseInt(columns.getValue()[cell]))
					symbol = (String) t;
			LRParsing moves = new LRParsing();
			moves.calMoves(g.start, (strings.get(cell) + " $").trim().split(" "), table, g.grammararr, g.symbols);
			boolean reached = false;
			for (Object move : moves.moves) {
				String[] row = (String[]) move;
				int n = row.length - 1;
				// A row counts when its second-to-last field is the state and its last field
				// starts with the symbol, or when the fields three and two from the end hold the
				// state and the symbol.
				reached |= row[n - 1].equals(state) && row[n].split(" ")[0].equals(symbol)
						|| n >= 3 && row[n - 3].equals(state) && row[n - 2].equals(symbol);
			}
			// The TreeMap sorts cells by key, and the key carries cell, entry and string so that a
			// failing assertion shows all three.
			result.put("[" + state + ", " + symbol + "] " + derivations.getValue()[cell] + " <- " + strings.get(cell),
					(reached ? "reached " : "") + moves.temp);
		}
		return result;
	}

	@Test
	void everySlrAndLr1CellGetsAStringWhoseParseReachesIt() throws Exception {
		// Both table kinds run over five grammars, and every filled cell must reach acc.
		for (char choice : new char[] { 's', 'c' })
			for (String[] rules : new String[][] { Built.LL, Built.LR, Built.CLR, { "S -> A a | b B", "B -> A a | A b", "A -> x" }, { "S -> id A", "A -> a" } })
				for (Map.Entry<String, String> cell : lrCells(choice, rules).entrySet())
					assertEquals("reached acc", cell.getValue(), choice + " " + rules[0] + ": " + cell.getKey());
	}

	@Test
	void anSlrReduceCellThatNoSentenceReachesGetsAStringWhoseParseStopsInErrorRightAfterIt() throws Exception {
		// In SLR, S -> epsilon reduces on all of FOLLOW(S) = {b, $}, so state 0 reduces on b even
		// though no sentence starts with b.
		for (Map.Entry<String, String> cell : lrCells('s', new String[] { "S -> a S b | epsilon" }).entrySet())
			assertEquals(cell.getKey().matches("\\[(0, b|1, \\$)\\] .*") ? "reached ERROR" : "reached acc", cell.getValue(), cell.getKey());
		// FOLLOW(B) holds c, so state 0 reduces B -> epsilon on c, yet no sentence starts with c,
		// and the parse fails right after that reduce.
		assertEquals("reached ERROR", lrCells('s', new String[] { "S -> A B c | B d", "A -> a", "B -> b | epsilon" }).get("[0, c] r 5 <- c"));
	}

	@Test
	void clrStateGraphHoldsEveryTransition() throws Exception {
		Map<String, String> cells = lrCells('c', Built.LR);
		// One edge a shift or GOTO entry: matching states by item text and lookaheads loses none.
		long transitions = cells.keySet().stream().filter(c -> c.matches("\\[.*\\] (s )?\\d+ <- .*")).count();
		long edges = Files.readAllLines(Path.of("LRgraph.dot")).stream().filter(l -> l.contains(" -> ")).count();
		// The 38 cells whose entry is a bare number or "s" and a number are the GOTOs and shifts,
		// and the graph must draw one arrow line for each.
		assertEquals(38, transitions);
		assertEquals(transitions, edges);
	}
}
