package otsc.inpgen;

import static org.junit.jupiter.api.Assertions.assertTrue;

import CynoTro.JavaSupport.language.RefSupport;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;

import org.junit.jupiter.api.Test;

import otsc.ff.First;
import otsc.ff.Follow;
import otsc.grampp.GrammarPreprocessing;
import otsc.grampp.SymbolsDivision;
import otsc.ll.LLParsing;
import otsc.ll.LLParsingMoves;
import otsc.ll.LLPreprocessing;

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
}
