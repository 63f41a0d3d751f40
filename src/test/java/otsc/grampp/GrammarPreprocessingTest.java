/*
 * Checks that GrammarPreprocessing groups rules by left side, picks the start symbol and detects
 * left recursion and common prefixes.
 */
package otsc.grampp;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Hashtable;

import org.junit.jupiter.api.Test;

import otsc.Built;

class GrammarPreprocessingTest {

	@Test
	void partitionJoinsTheRulesOfOneLeftSide() throws Exception {
		// S is split across two lines; PARTITION must merge both into one array of alternatives,
		// in order, each split into symbols.
		String[] rules = { "S -> a | b B", "B -> b", "S -> epsilon" };
		GrammarPreprocessing gp = new GrammarPreprocessing();
		Hashtable htable = gp.PARTITION(rules);
		assertArrayEquals(new String[][] { { "a" }, { "b", "B" }, { "epsilon" } }, (String[][]) htable.get("S"));
		assertArrayEquals(new String[][] { { "b" } }, (String[][]) htable.get("B"));
		// The start symbol is the left side of the first rule, even though S also appears later.
		assertEquals("S", gp.STARTSYM(rules));
	}

	@Test
	void findsLeftRecursionAndCommonPrefixes() throws Exception {
		GrammarPreprocessing gp = new GrammarPreprocessing();
		Hashtable ll = new GrammarPreprocessing().PARTITION(Built.LL);
		assertTrue(gp.CHECKLEFTRECURSION(new GrammarPreprocessing().PARTITION(Built.LR)));
		assertFalse(gp.CHECKLEFTRECURSION(ll));
		// The first two alternatives of S share the prefix i E t S.
		assertTrue(gp.CHECKLEFTFACTORING(new GrammarPreprocessing().PARTITION(new String[] { "S -> i E t S | i E t S e S | a", "E -> b" })));
		assertFalse(gp.CHECKLEFTFACTORING(ll));
	}
}
