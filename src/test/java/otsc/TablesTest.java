/*
 * Builds LL(1), SLR and canonical LR(1) tables from small grammars and checks their cells, state
 * counts and conflict results. LR moves over sample inputs must end in acc or ERROR as expected.
 * Each test makes a Built from rules and passes its maps (htable, first, follow, symbols,
 * grammararr, aug) to a parser's entry method. It then reads the public table and canonical-set
 * fields that the call filled in. The helpers cell, mostEntries, moves and lr1 share the cell
 * lookup, the entry count per cell and the move runs.
 */
package otsc;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import CynoTro.JavaSupport.language.RefSupport;

import java.util.Hashtable;
import java.util.Set;
import java.util.Stack;

import org.junit.jupiter.api.Test;

import otsc.clr.CLRCanonicalSet;
import otsc.clr.CLRParsing;
import otsc.clr.ClrItem;
import otsc.ll.LLParsing;
import otsc.ll.LLProcessQuestion;
import otsc.lrpp.LRParsing;
import otsc.slr.SLRParsing;

class TablesTest {

	/**
	 * SLR construction reports a conflict for this grammar, while canonical LR(1) builds a table
	 * for it, as the SLR and LR(1) tests below assert.
	 */
	static final String[] NOT_SLR = { "S -> L = R | R", "L -> * R | id", "R -> L" };

	/**
	 * Each row of table is an array of cells, and each cell is an array of entries; columns gives
	 * a column symbol's index into the row. An unknown row or column makes the lookup throw a
	 * NullPointerException.
	 */
	static String[] cell(Hashtable table, String row, Hashtable columns, String column) {
		return ((String[][]) table.get(row))[(Integer) columns.get(column)];
	}

	/**
	 * Streams every cell of every row and takes the largest entry count, so 1 means no cell holds
	 * two entries. getAsInt throws on a table with no cells.
	 */
	static int mostEntries(Hashtable<String, String[][]> table) {
		return table.values().stream().flatMap(java.util.Arrays::stream).mapToInt(c -> c.length).max().getAsInt();
	}

	@Test
	void ll1TableHoldsFirstAndFollowEntriesAndFlagsAConflict() throws Exception {
		Built g = new Built(0, Built.LL);
		LLParsing ll = new LLParsing();
		// LLPARSING returns true here and false for the second grammar, whose cell holds two
		// entries, so its result tells whether any cell conflicts.
		assertTrue(ll.LLPARSING(g.start, g.htable, g.first, g.follow));
		assertArrayEquals(new String[] { "T X" }, cell(ll.lltable, "E", ll.terminals, "("));
		assertArrayEquals(new String[] { "epsilon" }, cell(ll.lltable, "Y", ll.terminals, "+"));
		// A cell with no production holds the single entry ERROR rather than being empty.
		assertArrayEquals(new String[] { "ERROR" }, cell(ll.lltable, "E", ll.terminals, ")"));
		// A is nullable and FOLLOW(A) holds a, from S -> A a; FIRST of A -> a is also a, so cell
		// [A, a] gets both alternatives.
		g = new Built(0, "S -> A a | b", "A -> a | epsilon");
		LLParsing conflict = new LLParsing();
		assertFalse(conflict.LLPARSING(g.start, g.htable, g.first, g.follow));
		assertEquals(2, cell(conflict.lltable, "A", conflict.terminals, "a").length);
	}

	@Test
	void llTableAndItsHintLookPastANullableFirstSymbol() throws Exception {
		// A and B are both nullable, so FIRST(A B) is {a, b, epsilon}; epsilon then adds FOLLOW(S)
		// = {$}, and S -> A B fills three cells.
		Built g = new Built(0, "S -> A B", "A -> a | epsilon", "B -> b | epsilon");
		LLParsing ll = new LLParsing();
		assertTrue(ll.LLPARSING(g.start, g.htable, g.first, g.follow));
		for (String terminal : new String[] { "a", "b", "$" })
			assertArrayEquals(new String[] { "A B" }, cell(ll.lltable, "S", ll.terminals, terminal), terminal);
		// b comes from FIRST of B, past A, so rule 1 is right and moves on; a wrong rule would ask the hint again.
		RefSupport<Integer> state = new RefSupport<Integer>(4);
		new LLProcessQuestion().llQues_Gen(g.htable, g.first, new RefSupport<Stack<String[]>>(new Stack<String[]>()), state,
				new RefSupport<String[]>(), new RefSupport<String>("1"), new RefSupport<Stack<String>>(new Stack<String>()),
				new RefSupport<Stack<String>>(new Stack<String>()), new RefSupport<String>(), new RefSupport<String>("S -> A B"),
				ll.terminals, new String[] { "S" }, new int[] { ll.terminals.get("b") });
		// state is a RefSupport, so the value llQues_Gen writes is visible here; starting at 4
		// makes a change to 1 observable.
		assertEquals(1, state.getValue());
	}

	@Test
	void slrTableOfTheExpressionGrammarAndAConflictItCannotResolve() throws Exception {
		Built g = new Built(0, Built.LR);
		SLRParsing slr = new SLRParsing();
		assertTrue(slr.SLRPARSING(g.htable, g.start, g.follow, g.first, g.symbols, g.grammararr, g.aug));
		// Twelve LR(0) item sets, and a top entry count of 1, mean this grammar is SLR without
		// conflict.
		assertEquals(12, slr.cansetarray.length);
		assertEquals(1, mostEntries(slr.slrtable));
		g = new Built(0, NOT_SLR);
		SLRParsing conflict = new SLRParsing();
		assertFalse(conflict.SLRPARSING(g.htable, g.start, g.follow, g.first, g.symbols, g.grammararr, g.aug));
	}

	@Test
	void augmentedStartIsNewEvenWhenTheGrammarHasAPrimedStart() throws Exception {
		// E' is already a symbol here, so the augmented start gets a second prime and the
		// production is written left side, a space, right side.
		assertEquals("E'' E", new Built(0, "E -> T E'", "E' -> + T E' | epsilon", "T -> id").grammararr[0]);
		// S' is a nonterminal of this grammar, so the augmented start must be a name other than
		// S'.
		Built g = new Built(0, "S -> a S' | b", "S' -> S | c");
		SLRParsing slr = new SLRParsing();
		assertTrue(slr.SLRPARSING(g.htable, g.start, g.follow, g.first, g.symbols, g.grammararr, g.aug));
		assertEquals(7, slr.cansetarray.length);
		LRParsing moves = moves(g, slr.slrtable, "a b");
		assertEquals("acc", moves.temp);
		String[] last = (String[]) moves.moves.get(moves.moves.size() - 1);
		// The final row holds state 0, then S, then only $ left of the input, which is where acc
		// is read; the row has four fields.
		assertEquals("0, S, $", last[0] + ", " + last[1] + ", " + last[last.length - 1]);
		assertEquals(4, last.length);
	}

	/**
	 * The LR moves of input, with the end marker added.
	 */
	static LRParsing moves(Built g, Hashtable table, String input) throws Exception {
		LRParsing moves = new LRParsing();
		// The end marker is appended as its own token; calMoves records each configuration in
		// moves and the outcome, acc or ERROR, in temp.
		moves.calMoves(g.start, (input + " $").split(" "), table, g.grammararr, g.symbols);
		return moves;
	}

	/**
	 * Builds the canonical LR(1) ('3') or LALR(1) ('4') table of rules, asserts its number of
	 * states and that LR moves accept each string of accepted and reject each of rejected.
	 */
	static void lr1(char ch, int states, String[] rules, String[] accepted, String... rejected) throws Exception {
		Built g = new Built(1, rules);
		CLRParsing clr = new CLRParsing();
		// The boolean CLRPARSING returns is not checked here; only the number of sets and the move
		// outcomes are.
		clr.CLRPARSING(g.htable, g.start, g.first, ch, g.symbols, g.grammararr, g.aug);
		// The rules go into the message, so a failing count names its grammar.
		assertEquals(states, clr.cansetarray.length, String.join(" / ", rules));
		for (String input : accepted)
			assertEquals("acc", moves(g, clr.clrtable, input).temp, input);
		for (String input : rejected)
			assertEquals("ERROR", moves(g, clr.clrtable, input).temp, input);
	}

	/**
	 * A -> x is followed by a in S but by a or b inside B, so LR(1) must split its reductions by
	 * lookahead; "x b" fails because after S's own A only a may follow.
	 */
	static final String[] LOOKAHEADS = { "S -> A a | b B", "B -> A a | A b", "A -> x" };

	@Test
	void canonicalLr1StatesCarryTheirOwnLookaheads() throws Exception {
		lr1('3', 30, Built.LL, new String[] { "( id + id ) * id" }, "id +");
		lr1('3', 11, LOOKAHEADS, new String[] { "b x a", "b x b", "x a" }, "x b");
		lr1('3', 5, new String[] { "X -> a Y X | epsilon", "Y -> epsilon" }, new String[] { "a a" });
		// A second run on the same instance finds the same sets.
		Built g = new Built(1, Built.CLR);
		CLRCanonicalSet twice = new CLRCanonicalSet();
		twice.CLRCANONICALSET(g.htable, g.aug.clritemset, g.symbols, g.first);
		// The second call on the same instance must still yield 10 sets, so state kept from the
		// first call may neither add sets nor drop any.
		assertEquals(10, twice.CLRCANONICALSET(g.htable, g.aug.clritemset, g.symbols, g.first).size());
	}

	@Test
	void lr1LookaheadsPassOverEveryNullableSymbolAfterTheDotsNonterminal() throws Exception {
		String[] rules = { "S -> A B C", "A -> a", "B -> b | epsilon", "C -> c | epsilon" };
		lr1('3', 8, rules, new String[] { "a", "a b", "a c", "a b c" }, "b");
		Built g = new Built(1, rules);
		CLRParsing clr = new CLRParsing();
		clr.CLRPARSING(g.htable, g.start, g.first, '3', g.symbols, g.grammararr, g.aug);
		// In state 0, A . a inherits FIRST(B C): b, c, and since both B and C are nullable, also
		// S's lookahead $.
		ClrItem item = clr.cansetarray[0].itemset.stream().filter(i -> i.itemstr.equals("A . a")).findFirst().get();
		assertEquals(Set.of("b", "c", "$"), item.inpsymset);
		// A's lookahead c comes in a round that adds no item, and still reaches D's and E's items.
		lr1('3', 10, new String[] { "S -> A b | C", "C -> F", "F -> A c", "A -> D", "D -> E", "E -> e" },
				new String[] { "e b", "e c" }, "e");
	}

	@Test
	void canonicalLr1TablesHaveOneEntryACell() throws Exception {
		Built g = new Built(1, Built.LR);
		CLRParsing clr = new CLRParsing();
		assertTrue(clr.CLRPARSING(g.htable, g.start, g.first, '3', g.symbols, g.grammararr, g.aug));
		// The same grammar gives 22 canonical LR(1) sets against 12 SLR sets, because states with
		// equal cores split by lookahead.
		assertEquals(22, clr.cansetarray.length);
		assertEquals(1, mostEntries(clr.clrtable));
		g = new Built(1, NOT_SLR);
		CLRParsing lr1 = new CLRParsing();
		// Unlike the SLR run on NOT_SLR, the LR(1) construction reports no conflict.
		assertTrue(lr1.CLRPARSING(g.htable, g.start, g.first, '3', g.symbols, g.grammararr, g.aug));
	}
}
