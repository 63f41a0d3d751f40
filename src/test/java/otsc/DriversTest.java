/*
 * Drives the canonical-set questions for SLR and CLR items, and the LALR table, straight from data
 * built by Built. Each SLR or CLR question call gets the same RefSupport holders, and the tests
 * set the answer and read the holders between calls, so state, answer and stacks carry from one
 * call to the next. everyMissedSetIsTakenFromItsLastSource serves both item kinds: it finds the
 * state number of the set in right and answers with the highest table row that points at it.
 */
package otsc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import CynoTro.JavaSupport.language.RefSupport;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;
import java.util.Stack;
import java.util.concurrent.Callable;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

import otsc.clr.CLRCanSetProcessQuestion;
import otsc.clr.CLRTable;
import otsc.clr.ClrClosure;
import otsc.clr.ClrItem;
import otsc.slr.SLRCanSetProcessQuestion;
import otsc.slr.SLRParsing;
import otsc.slr.SlrClosure;
import otsc.slr.SlrItem;

/**
 * The question drivers that the menu does not start, run on the data the program builds.
 */
class DriversTest {

	@Test
	void lalrTableHasOneStateForEachCoreAndParsesAsAnLalr1Parser() throws Exception {
		TablesTest.lr1('4', 7, Built.CLR, new String[] { "d d", "c d c c d", "d c d" }, "d", "c c", "d d d");
		TablesTest.lr1('4', 12, Built.LR, new String[] { "id + id * id", "( id ) * id" }, "id +");
		TablesTest.lr1('4', 16, Built.LL, new String[] { "( id + id ) * id" }, "id +");
	}

	@Test
	void slrCanonicalSetQuestionHintsAtAWrongItemSetAndTakesAMissedSetFromAnyStateThatReachesIt() throws Exception {
		Built g = new Built(0, Built.LR);
		SLRParsing slr = new SLRParsing();
		slr.SLRPARSING(g.htable, g.start, g.follow, g.first, g.symbols, g.grammararr, g.aug);
		SLRCanSetProcessQuestion question = new SLRCanSetProcessQuestion();
		// The question starts in state 1, the state the helper asserts at the end.
		RefSupport<Integer> state = new RefSupport<Integer>(1);
		RefSupport<String> ans = new RefSupport<String>();
		RefSupport<Stack<HashSet<SlrItem>>> incorrect = new RefSupport<Stack<HashSet<SlrItem>>>(new Stack<HashSet<SlrItem>>());
		RefSupport<Stack<SlrClosure>> correct = new RefSupport<Stack<SlrClosure>>(new Stack<SlrClosure>());
		RefSupport<HashSet<SlrItem>> wrong = new RefSupport<HashSet<SlrItem>>(new HashSet<SlrItem>());
		RefSupport<SlrClosure> right = new RefSupport<SlrClosure>();
		// With ans still null, this first call only poses the question.
		assertEquals("Complete the canonical collection of sets of items for above grammar.",
				question.SLRCanSetQuestion(slr.slrtable, slr.cansetarray, slr.cantable, g.symbols, g.htable, g.aug.newsym,
						slr.canonicalset, state, ans, incorrect, correct, wrong, right).getQcontent());
		// The one-item answer is taken as a wrong set, and the hint echoes it with the space after
		// the dot removed.
		ans.setValue("E -> . T");
		String hint = question.SLRCanSetQuestion(slr.slrtable, slr.cansetarray, slr.cantable, g.symbols, g.htable, g.aug.newsym,
				slr.canonicalset, state, ans, incorrect, correct, wrong, right).getQcontent();
		assertTrue(hint.startsWith("I:  E -> .T  "), hint);
		assertTrue(hint.endsWith("do you think itemset I should be contained in canonical collection of sets of items ?"), hint);
		// By now the correct stack holds as many sets as the canonical collection.
		assertEquals(slr.canonicalset.size(), correct.getValue().size());
		everyMissedSetIsTakenFromItsLastSource(() -> question.SLRCanSetQuestion(slr.slrtable, slr.cansetarray, slr.cantable, g.symbols,
				g.htable, g.aug.newsym, slr.canonicalset, state, ans, incorrect, correct, wrong, right), state, ans, right,
				slr.cansetarray, slr.slrtable, g.symbols);
	}

	/**
	 * After the hint at a wrong set is answered "1", each missed set is asked for its GOTO: "2"
	 * alone is a wrong answer, then the highest-numbered state that reaches it, or 1 for the
	 * start set, is taken.
	 */
	static void everyMissedSetIsTakenFromItsLastSource(Callable<QuestionFormat> ask, RefSupport<Integer> state,
			RefSupport<String> ans, RefSupport<?> right, Object[] sets, Hashtable<String, String[][]> table,
			Hashtable<String, Integer> symbols) throws Exception {
		ans.setValue("1");
		ask.call();
		for (int taken = 0; taken < sets.length; taken++) {
			ans.setValue("Yes");
			ask.call();
			ans.setValue("2");
			assertTrue(ask.call().getQcontent().endsWith("should be contained in canonical collection of sets of items ?"));
			// The helper matches cells against right's position in sets, written as a shift "s n"
			// or a bare goto "n". Row keys are compared as numbers, so the highest row wins
			// whatever order the Hashtables iterate in: with index 4 and cells pointing at 4 in
			// rows 0 and 6, source ends as "2 6 X" for the symbol X of row 6.
			String index = "" + Arrays.asList(sets).indexOf(right.getValue()), source = "1";
			for (Map.Entry<String, String[][]> row : table.entrySet())
				for (Map.Entry<String, Integer> symbol : symbols.entrySet())
					for (String entry : row.getValue()[symbol.getValue()])
						if ((entry.equals("s " + index) || entry.equals(index))
								&& (source.equals("1") || Integer.parseInt(source.split(" ")[1]) < Integer.parseInt(row.getKey())))
							source = "2 " + row.getKey() + " " + symbol.getKey();
			ans.setValue(source);
			ask.call();
		}
		assertEquals(1, state.getValue());
	}

	@Test
	void clrCanonicalSetQuestionTakesAMissedSetFromAnyStateThatReachesItAndTheStartSetWithNoGoto() throws Exception {
		Built c = new Built(1, Built.LR);
		CLRTable t = new CLRTable();
		Hashtable table = t.CLRTABLE(c.htable, c.start, c.symbols, c.first, c.rules, '3', c.aug);
		CLRCanSetProcessQuestion clrQuestion = new CLRCanSetProcessQuestion();
		RefSupport<Integer> clrState = new RefSupport<Integer>(1);
		RefSupport<String> clrAns = new RefSupport<String>();
		RefSupport<Stack<HashSet<ClrItem>>> clrIncorrect = new RefSupport<Stack<HashSet<ClrItem>>>(new Stack<HashSet<ClrItem>>());
		RefSupport<Stack<ClrClosure>> clrCorrect = new RefSupport<Stack<ClrClosure>>(new Stack<ClrClosure>());
		RefSupport<ClrClosure> clrRight = new RefSupport<ClrClosure>();
		// A new wrong-set holder is made on every call, so nothing the driver leaves in it reaches
		// the next call.
		Callable<QuestionFormat> ask = () -> clrQuestion.CLRCanSetQuestion(table, t.cansetarray, t.cantable, c.symbols, c.htable,
				c.aug.newsym, t.canonicalset, clrState, clrAns, clrIncorrect, clrCorrect,
				new RefSupport<HashSet<ClrItem>>(new HashSet<ClrItem>()), clrRight, c.first);
		ask.call();
		// An item with its lookahead after a comma; like the SLR answer, it is met as a wrong set.
		clrAns.setValue("E -> . T , $");
		ask.call();
		everyMissedSetIsTakenFromItsLastSource(ask, clrState, clrAns, clrRight, t.cansetarray, table, c.symbols);
	}

	@Test
	void clrCanonicalSetDriverLeadsFromAWrongSetToAMissedOne() throws Exception {
		Built g = new Built(1, Built.CLR);
		CLRTable t = new CLRTable();
		Hashtable table = t.CLRTABLE(g.htable, g.start, g.symbols, g.first, g.rules, '3', g.aug);
		// Each run of the Executable builds a new QuestionSet and new empty stacks at state 1, so
		// the drives below share no state.
		Executable quiz = () -> new QuestionSet().CLRCanSetQuestionSetGeneration(table, t.cansetarray, t.cantable, g.symbols,
				g.htable, g.aug.newsym, t.canonicalset, 1, null, new Stack<HashSet<ClrItem>>(), new Stack<ClrClosure>(),
				new HashSet<ClrItem>(), null, g.first);
		// When the output shows the wrong set, it joins the item's symbols, as in S -> .CC, $.
		String out = Quiz.drive(quiz, Quiz.lines("S -> . C C , $", "1", "Yes"));
		assertTrue(out.contains("I:  S -> .CC, $  Following are some itemsets"), out);
		assertTrue(out.contains("1. No valid GOTO  2. GOTO(I_, _)"), out);
		assertTrue(out.contains("If this is itemset I, then does I should be contained"), out);
		// An empty answer, or an item without ", lookahead", is a wrong set like any other.
		for (String answer : new String[] { "", "S -> . C C" }) {
			String wrong = Quiz.drive(quiz, Quiz.lines(answer));
			assertTrue(wrong.contains("do you think itemset I should be contained"), wrong);
		}
	}
}
