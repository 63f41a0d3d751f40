/*
 * Runs the whole program on a grammar for each job in its menu and checks the printed transcript,
 * mostly that a job shows its question text and ends in Success. Answers come from fixed lines or
 * from a function that sees the text printed so far, so a test can answer the question most
 * recently asked. A few tests call LeftFactoring or the CLR drivers of QuestionSet directly on
 * data from Built. The table jobs are also checked through the LRgraph.dot and LRgraph.eps files
 * left in the working directory.
 */
package otsc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

import otsc.clr.CLRTable;
import otsc.clr.ClrClosure;
import otsc.clr.ClrItem;
import otsc.grampp.GrammarPreprocessing;
import otsc.ll.LeftFactoring;

/**
 * One run of the program for each job it offers, answered from the printed questions.
 */
class JobsTest {

	/**
	 * The sample grammars, one rule per line, matching Built's arrays of the same names.
	 */
	static final String LR = "E -> E + T | T\nT -> T * F | F\nF -> ( E ) | id\n";
	static final String CLR = "S -> C C\nC -> c C | d\n";
	static final String LL = "E -> T X\nX -> + T X | epsilon\nT -> F Y\nY -> * F Y | epsilon\nF -> ( E ) | id\n";

	/**
	 * Returns group 1 of the last match, or null if none; over "FIRST[E] ? ... FIRST[T] ?" it
	 * gives "T", the question now open.
	 */
	static String last(Pattern pattern, String text) {
		Matcher m = pattern.matcher(text);
		String found = null;
		while (m.find())
			found = m.group(1);
		return found;
	}

	/**
	 * Runs the program, answered by a learner after the given lines, and asserts that it prints
	 * text and ends with Success.
	 */
	static String succeeds(String grammar, String text, String... start) throws Exception {
		String out = Quiz.run(grammar, Quiz.learner(start));
		assertTrue(out.contains(text), out);
		assertTrue(out.trim().endsWith("Success"), out);
		return out;
	}

	@Test
	void badGrammarsAreRejected() throws Exception {
		// A rule without "->" is rejected, and so is one with nothing before "->" two lines down.
		assertTrue(Quiz.exec("E -> T X\nX + T X\n", "1").contains("Not a valid grammar"));
		assertTrue(Quiz.exec("E -> T x\nx -> + T\n", "1").contains("Not a valid grammar"));
		assertTrue(Quiz.exec("E -> T\n-> + T\n", "1").contains("Not a valid grammar"));
		// A well-formed grammar with no job answer must not be rejected.
		assertFalse(Quiz.exec(LL, "").contains("Not a valid grammar"));
	}

	@Test
	void firstSetQuizAnsweredRightEndsWithSuccess() throws Exception {
		// Answers are the set members separated by single spaces, with epsilon for the empty
		// string.
		Map<String, String> first = Map.of("E", "( id", "T", "( id", "F", "( id", "X", "+ epsilon", "Y", "* epsilon");
		String out = Quiz.run(LL, printed -> {
			String sym = last(Pattern.compile("FIRST\\[(\\w+)\\] \\?"), printed);
			// Until a FIRST question is printed, the answer is "1", which picks this job.
			return sym == null ? "1" : first.get(sym);
		});
		assertTrue(out.trim().endsWith("Success"), out);
	}

	@Test
	void llTableLevel2HintsEveryWrongCellDollarColumnIncluded() throws Exception {
		Map<String, String> cells = Map.of("[X, a]", "X -> a Y X", "[X, $]", "X -> epsilon", "[Y, a]", "Y -> epsilon",
				"[Y, $]", "Y -> epsilon");
		String[] start = { "3", "2" };
		// A one-element array lets the lambda advance its counter; a captured local int could not
		// be assigned.
		int[] step = { 0 };
		String out = Quiz.run("X -> a Y X | epsilon\nY -> epsilon\n", printed -> {
			if (step[0] < start.length)
				return start[step[0]++];
			String cell = last(Pattern.compile("wrong entry made in the cell (\\[.*?\\])"), printed);
			// Any prompt that names no cell is answered "ERROR".
			return cell == null ? "ERROR" : cells.get(cell);
		});
		// All four cells are asked and answered wrongly; each gets its input string, [Y, $] too.
		for (String cell : cells.keySet())
			assertTrue(out.contains("wrong entry made in the cell " + cell), out);
		assertTrue(out.trim().endsWith("Success"), out);
	}

	@Test
	void slrTableLevel2ReachesHintRoundAndRendersStateGraph() throws Exception {
		Path eps = Path.of("LRgraph.eps");
		// Deleting the EPS file first keeps a file from an earlier run from passing the wait
		// below.
		Files.deleteIfExists(eps);
		String[] start = { "6", "2" };
		int[] step = { 0 };
		// Null is returned once the hint round is printed; before that the first two prompts get 6
		// and 2, and later ones get ERROR.
		String out = Quiz.run(LR, printed -> printed.contains("Hint Problem") ? null : step[0] < 2 ? start[step[0]++] : "ERROR");
		assertTrue(out.contains("due to the wrong entry made in the the cell ["), out);
		assertTrue(Files.readString(Path.of("LRgraph.dot")).startsWith("digraph SLR {"));
		// dot runs apart from the program, which does not wait for it.
		for (int i = 0; i < 100 && !(Files.exists(eps) && Files.readString(eps).endsWith("%%EOF\n")); i++)
			Thread.sleep(100);
		// The loop waits up to 100 polls of 100 ms, about ten seconds, for the file to end in
		// %%EOF before its header is read.
		assertTrue(Files.readString(eps).startsWith("%!PS"));
	}

	@Test
	void firstAndFollowQuizzesLeadThroughHintsToSuccess() throws Exception {
		// Job 1 reaches the FIRST rule question; job 2 reaches the FOLLOW one, with $ in a shown
		// set and a hint round on the way.
		succeeds(LL, "According to which of the following rules, '", "1");
		String follow = succeeds(LL, "Which symbols should be included in FOLLOW[E] ?", "2");
		assertTrue(follow.contains("  $  "), follow);
		assertTrue(follow.contains("==Hint Problem=="), follow);
	}

	@Test
	void llTableLevel1AsksBlankedCellsWithHints() throws Exception {
		String out = succeeds(LL, "of the parsing table?", "3", "1");
		assertTrue(out.contains("Should '"), out);
	}

	@Test
	void llChoicesFactorAGrammarAndRejectALeftRecursiveOne() throws Exception {
		// The printed grammar runs symbols together: the common prefix iEtS moves to a new S'
		// whose bodies are epsilon and eS.
		String out = succeeds("S -> i E t S | i E t S e S | a\nE -> b\n",
				"Grammar after Left Factoring\n\nS -> a | iEtSS'\nS' -> epsilon | eS\nE -> b", "3", "Y", "1");
		assertTrue(out.contains("cell [S', "), out);
		// Whole bodies and longer symbols are kept, a repeated body is taken once, and a new
		// nonterminal gets a name the grammar does not hold yet.
		Hashtable<String, String[][]> factored = new LeftFactoring().LLFACTORING(new GrammarPreprocessing().PARTITION(
				new String[] { "S -> if E then S | if E then S else S | id S'", "S' -> x | x", "E -> b c" }));
		// A TreeMap of body sets makes the check blind to Hashtable order and row order; with S'
		// already taken, the factored tail gets the name S''.
		Map<String, Set<String>> bodies = new TreeMap<String, Set<String>>();
		factored.forEach((head, rows) -> bodies.put(head, Stream.of(rows).map(row -> String.join(" ", row)).collect(Collectors.toSet())));
		assertEquals(Map.of("S", Set.of("id S'", "if E then S S''"), "S''", Set.of("epsilon", "else S"), "S'", Set.of("x"), "E", Set.of("b c")), bodies);
		// Job 3 on a left-recursive grammar prints a refusal.
		String recursive = Quiz.exec("E -> E + T | E * T | T\nT -> id\n", "3");
		assertTrue(recursive.contains("Grammar is left-recursive"), recursive);
	}

	@Test
	void llMovesQuizRunsToTheEndAndRefusesANonLL1Grammar() throws Exception {
		// The first move shows $E on the stack against the full input with its $.
		String out = succeeds(LL, "$E                  id + id * id $", "4", "id + id * id");
		assertTrue(out.contains("should be the next move?"), out);
		// Here A -> a and A -> epsilon both apply on input a, since a is in FOLLOW(A), so job 4
		// refuses the grammar.
		assertTrue(Quiz.run("S -> A a | b\nA -> a | epsilon\n", Quiz.lines("4")).contains("Grammar is not LL(1)"));
	}

	@Test
	void movesQuizzesAskAgainForAStringWithNoNextMove() throws Exception {
		for (String[] run : new String[][] { { LL, "4" }, { LR, "7" } }) {
			String out = succeeds(run[0], "?", run[1], "x", "id + x");
			// The output ends in Success, so text follows the last prompt, and three pieces mean
			// the string was asked for exactly twice.
			assertTrue(out.split("Enter the input string").length == 3, out);
		}
	}

	@Test
	void slrClosureQuiz() throws Exception {
		succeeds(LR, "then which items will be contained in CLOSURE(I) ?", "5", "1");
	}

	@Test
	void slrGotoQuizLevels1And2() throws Exception {
		// Job 5 at level 2 with sub-choice 1 gives the GOTO item question; with 2, it gives the
		// question of which set reaches a given one.
		succeeds(LR, "then which of the following items will be contained in GOTO(I, X) ?", "5", "2", "1");
		succeeds(LR, "which of the following itemsets can act as I to get itemset", "5", "2", "2");
	}

	@Test
	void slrTableLevel1() throws Exception {
		String out = succeeds(LR, "Canonical collection of sets of SLR items", "6", "1");
		assertTrue(out.contains("Which entry should be included in the cell ["), out);
	}

	@Test
	void slrMovesQuizRunsToTheEndAndRefusesANonSlrGrammar() throws Exception {
		succeeds(LR, "What will be the next move?", "7", "id + id * id");
		// This grammar's SLR table has a shift/reduce conflict on =, so job 7 refuses it.
		assertTrue(Quiz.run("S -> L = R | R\nL -> * R | id\nR -> L\n", Quiz.lines("7")).contains("Grammar is not SLR"));
	}

	@Test
	void clrItemSetQuizzes() throws Exception {
		// Each run of job 8 must show a $ lookahead.
		for (String[] run : new String[][] { { "8", "1" }, { "8", "2", "1" }, { "8", "2", "2" } })
			succeeds(CLR, ", $", run);
	}

	@Test
	void lr1ItemQuizzesRefuseAnItemWithALookaheadTooMany() throws Exception {
		Built g = new Built(1, Built.CLR);
		CLRTable t = new CLRTable();
		t.CLRTABLE(g.htable, g.start, g.symbols, g.first, g.rules, '3', g.aug);
		ClrClosure start = t.cansetarray[0];
		// target is the set reached with C c . C whose lookaheads exclude $, so answering c | d |
		// $ for that item lists one lookahead too many.
		ClrClosure target = Stream.of(t.cansetarray).filter(c -> c.itemset.stream().anyMatch(i -> i.itemstr.equals("C c . C") && !i.inpsymset.contains("$"))).findFirst().get();
		String gotoOut = Quiz.drive(() -> new QuestionSet().CLRGotoQuestionSetGeneration(target.itemset, new Stack<ClrClosure>(), new Stack<ClrClosure>(),
				new Stack<String>(), target, start, "c", 1, null, new Stack<ClrItem>(), new Stack<ClrItem>(), null, null, "0", g.htable, g.first),
				Quiz.lines("C -> c . C , c | d | $  C -> . c C , c | d  C -> . d , c | d"));
		assertTrue(gotoOut.contains("By which of the following rule, do you think [C -> c.C, c | d | $]"), gotoOut);
		String closureOut = Quiz.drive(() -> new QuestionSet().CLRClosureQuestionSetGeneration(start.itemset, new Stack<ClrClosure>(), start, 1, null,
				new Stack<ClrItem>(), new Stack<ClrItem>(), null, null, g.htable, g.first, "0"),
				Quiz.lines("S' -> . S , $  S -> . C C , $  C -> . c C , c | d | $  C -> . d , c | d"));
		// The closure answer also gives C -> . c C the $ lookahead, so this run must not reach
		// Success.
		assertFalse(closureOut.contains("Success"), closureOut);
	}

	@Test
	void clrGotoLevel2TakesAPickedSourceOnlyForTheSourceWithTheSameLookaheads() throws Exception {
		Built g = new Built(1, "S -> i E t S | i E t S e S | a", "E -> b");
		CLRTable t = new CLRTable();
		t.CLRTABLE(g.htable, g.start, g.symbols, g.first, g.rules, '3', g.aug);
		List<ClrClosure> states = List.of(t.cansetarray);
		// target holds the completed E b . item; the sources are every set holding E . b.
		ClrClosure target = states.stream().filter(c -> c.itemset.stream().anyMatch(item -> item.itemstr.equals("E b ."))).findFirst().get();
		// The source whose items have lookahead $ comes first, so the one with e | $ is tried against it first.
		List<ClrClosure> sources = states.stream().filter(c -> c.itemset.stream().anyMatch(item -> item.itemstr.equals("E . b")))
				.sorted(Comparator.comparing(c -> c.itemset.stream().filter(item -> item.inpsymset.contains("e")).count())).toList();
		String out = Quiz.drive(() -> new QuestionSet().CLRGotoLevel2QuestionSetGeneration(t.cansetarray, new Stack<ClrClosure>(),
				new Stack<HashSet<ClrClosure>>(), new Stack<String>(), target, new LinkedHashSet<ClrClosure>(sources), "b", 1, null,
				new Stack<HashSet<ClrItem>>(), new Stack<HashSet<ClrItem>>(), new HashSet<ClrItem>(), new HashSet<ClrItem>(), g.htable,
				"0", g.first), printed -> {
					if (!printed.contains("which of the following itemsets can act as I"))
						return null;
					// The last printed line holds the options, three spaces apart and indexed like
					// cansetarray, so a set's index picks its option.
					String[] options = printed.trim().replaceAll("(?s).*\n", "").split("   ");
					// Both sources are given, the one with only $ first.
					return options[states.indexOf(sources.get(0))] + "   " + options[states.indexOf(sources.get(1))];
				});
		assertTrue(out.trim().endsWith("Success"), out);
	}

	@Test
	void lrTableQuizzesEndWithNoQuestionWhenTheLevelAnswerSelectsNoCell() throws Exception {
		String dangling = "S -> i E t S | i E t S e S | a\nE -> b\n";
		// Each run gives a job and then a level answer under which no cell is asked: level 2 on
		// the dangling-else grammar, or "x" or an empty line on LR, so the transcript must stop at
		// the level menu line.
		for (String[] run : new String[][] { { dangling, "6", "2" }, { dangling, "9", "2" }, { LR, "6", "x" }, { LR, "9", "" } }) {
			String out = Quiz.run(run[0], Quiz.lines(run[1], run[2]));
			assertTrue(out.trim().endsWith("Level 1         Level 2"), out);
		}
	}

	@Test
	void clrTableQuizLevels1And2() throws Exception {
		String level1 = succeeds(CLR, "Fill the entries which should be included in the depicted cell of CLR parsing table ?", "9", "1");
		// Level 1 output includes the menu entries for jobs 8 and 9 on adjacent lines.
		assertTrue(level1.contains("8. CLR Canonical Set\n9. CLR Parsing Table"), level1);
		succeeds(LR, "depicted cell. Please correct the value in this cell.", "9", "2", "ERROR", "ERROR", "ERROR", "ERROR");
		// The CLR job writes the same LRgraph.dot as the SLR job, so its header shows which job
		// ran last.
		assertTrue(Files.readString(Path.of("LRgraph.dot")).startsWith("digraph CLR {"));
	}

	@Test
	void anEmptyAnswerIsAWrongAnswerInTheLlHintParseAndTheLr1ItemQuizzes() throws Exception {
		// Empty answers in the LL hint parse and in each LR(1) item quiz must still lead through
		// to Success.
		for (String[] run : new String[][] { { "3", "2", "", "", "" }, { "8", "1", "", "", "" }, { "8", "2", "1", "", "", "" }, { "8", "2", "2", "", "", "" } })
			succeeds(LL, "?", run);
	}
}
