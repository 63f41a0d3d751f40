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
		String[] rules = { "S -> a | b B", "B -> b", "S -> epsilon" };
		GrammarPreprocessing gp = new GrammarPreprocessing();
		Hashtable htable = gp.pARTITION(rules);
		assertArrayEquals(new String[][] { { "a" }, { "b", "B" }, { "epsilon" } }, (String[][]) htable.get("S"));
		assertArrayEquals(new String[][] { { "b" } }, (String[][]) htable.get("B"));
		assertEquals("S", gp.sTARTSYM(rules));
	}

	@Test
	void findsLeftRecursionAndCommonPrefixes() throws Exception {
		GrammarPreprocessing gp = new GrammarPreprocessing();
		Hashtable ll = new GrammarPreprocessing().pARTITION(Built.LL);
		assertTrue(gp.cHECKLEFTRECURSION(new GrammarPreprocessing().pARTITION(Built.LR)));
		assertFalse(gp.cHECKLEFTRECURSION(ll));
		assertTrue(gp.cHECKLEFTFACTORING(new GrammarPreprocessing().pARTITION(new String[] { "S -> i E t S | i E t S e S | a", "E -> b" })));
		assertFalse(gp.cHECKLEFTFACTORING(ll));
	}
}
