/*
 * Runs the LL and LR move calculators on tables from LLParsing and SLRParsing, and checks the rows
 * they record and the marker each leaves at the end: null or "acc" after an accepted string, and
 * "ERROR" after a rejected one or a tampered table cell.
 */
package otsc;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Hashtable;

import org.junit.jupiter.api.Test;

import otsc.ll.LLParsing;
import otsc.ll.LLParsingMoves;
import otsc.lrpp.LRParsing;
import otsc.slr.SLRParsing;

class MovesTest {

	@Test
	void llMovesOfAnAcceptedAndARejectedString() throws Exception {
		Built g = new Built(0, Built.LL);
		LLParsing ll = new LLParsing();
		ll.LLPARSING(g.start, g.htable, g.first, g.follow);
		LLParsingMoves accepted = new LLParsingMoves();
		// The input carries its own $ end marker and is split on single spaces.
		accepted.calMoves(g.start, "id + id $".split(" "), ll.terminals, ll.lltable);
		assertNull(accepted.temptop);
		// Row 1 is the first expansion: stack contents bottom first, then the remaining input,
		// then the production applied.
		assertArrayEquals(new String[] { "$", "X", "T", "id + id $", "E -> T X" }, (String[]) accepted.moves.get(1));
		// The last row ends with X -> epsilon, leaving only $ in both fields.
		assertArrayEquals(new String[] { "$", "$", "X -> epsilon" }, (String[]) accepted.moves.get(accepted.moves.size() - 1));
		LLParsingMoves rejected = new LLParsingMoves();
		rejected.calMoves(g.start, "id ( $".split(" "), ll.terminals, ll.lltable);
		assertEquals("ERROR", rejected.temptop);
		// A nonterminal with no row, as a student's entry can put in the table, ends the parse.
		Hashtable<String, String[][]> table = new Hashtable<String, String[][]>(ll.lltable);
		table.get("E")[ll.terminals.get("id")] = new String[] { "Foo" };
		LLParsingMoves unknown = new LLParsingMoves();
		unknown.calMoves(g.start, "id $".split(" "), ll.terminals, table);
		assertEquals(2, unknown.moves.size());
	}

	@Test
	void lrMovesOfAnAcceptedAndARejectedString() throws Exception {
		Built g = new Built(0, Built.LR);
		SLRParsing slr = new SLRParsing();
		slr.SLRPARSING(g.htable, g.start, g.follow, g.first, g.symbols, g.grammararr, g.aug);
		LRParsing accepted = new LRParsing();
		accepted.calMoves(g.start, "id * id $".split(" "), slr.slrtable, g.grammararr, g.symbols);
		assertEquals("acc", accepted.temp);
		String[] last = (String[]) accepted.moves.get(accepted.moves.size() - 1);
		assertEquals("E", last[1]);
		assertEquals("$", last[3]);
		LRParsing rejected = new LRParsing();
		rejected.calMoves(g.start, "id id $".split(" "), slr.slrtable, g.grammararr, g.symbols);
		assertEquals("ERROR", rejected.temp);
	}

	@Test
	void lrParseEndsInErrorOnAGotoEntryThatIsNoStateOrThatEpsilonReductionsBringBack() throws Exception {
		Built g = new Built(0, "X -> a Y X | epsilon", "Y -> epsilon");
		SLRParsing slr = new SLRParsing();
		slr.SLRPARSING(g.htable, g.start, g.follow, g.first, g.symbols, g.grammararr, g.aug);
		// The X goto cell of state 3; both entries are tried in turn on the same table.
		String[] cell = slr.slrtable.get("3")[(int) g.symbols.get("X")];
		// An entry of 3 sends the goto back to state 3, and an empty entry names no state; each
		// must end the parse in ERROR.
		for (String entry : new String[] { "3", "" }) {
			cell[0] = entry;
			LRParsing moves = new LRParsing();
			moves.calMoves(g.start, "a $".split(" "), slr.slrtable, g.grammararr, g.symbols);
			assertEquals("ERROR", moves.temp);
		}
	}
}
