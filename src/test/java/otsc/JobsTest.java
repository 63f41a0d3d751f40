package otsc;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/**
 * One run of the program for each job it offers, answered from the printed questions.
 */
class JobsTest {

	static final String LR = "E -> E + T | T\nT -> T * F | F\nF -> ( E ) | id\n";
	static final String CLR = "S -> C C\nC -> c C | d\n";
	static final String LL = "E -> T X\nX -> + T X | epsilon\nT -> F Y\nY -> * F Y | epsilon\nF -> ( E ) | id\n";

	static String last(Pattern pattern, String text) {
		Matcher m = pattern.matcher(text);
		String found = null;
		while (m.find())
			found = m.group(1);
		return found;
	}

	static void assertSuccess(String out) {
		assertTrue(out.trim().endsWith("Success"), out);
	}

	@Test
	void badGrammarsAreRejected() throws Exception {
		assertTrue(Quiz.exec("E -> T X\nX + T X\n", "1").contains("Not a valid grammar"));
		assertTrue(Quiz.exec("E -> T x\nx -> + T\n", "1").contains("Not a valid grammar"));
		assertFalse(Quiz.exec(LL, "").contains("Not a valid grammar"));
	}

	@Test
	void firstSetQuizAnsweredRightEndsWithSuccess() throws Exception {
		Map<String, String> first = Map.of("E", "( id", "T", "( id", "F", "( id", "X", "+ epsilon", "Y", "* epsilon");
		String out = Quiz.run(LL, printed -> {
			String sym = last(Pattern.compile("FIRST\\[(\\w+)\\] \\?"), printed);
			return sym == null ? "1" : first.get(sym);
		});
		assertTrue(out.trim().endsWith("Success"), out);
	}

	@Test
	void llTableLevel2HintsEveryWrongCellDollarColumnIncluded() throws Exception {
		Map<String, String> cells = Map.of("[X, a]", "X -> a Y X", "[X, $]", "X -> epsilon", "[Y, a]", "Y -> epsilon",
				"[Y, $]", "Y -> epsilon");
		String[] start = { "3", "2" };
		int[] step = { 0 };
		String out = Quiz.run("X -> a Y X | epsilon\nY -> epsilon\n", printed -> {
			if (step[0] < start.length)
				return start[step[0]++];
			String cell = last(Pattern.compile("wrong entry made in the cell (\\[.*?\\])"), printed);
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
		Files.deleteIfExists(eps);
		String[] start = { "6", "2" };
		int[] step = { 0 };
		String out = Quiz.run(LR, printed -> printed.contains("Hint Problem") ? null : step[0] < 2 ? start[step[0]++] : "ERROR");
		assertTrue(out.contains("due to the wrong entry made in the the cell ["), out);
		assertTrue(Files.readString(Path.of("LRgraph.dot")).startsWith("digraph SLR {"));
		// dot runs apart from the program, which does not wait for it.
		for (int i = 0; i < 100 && !(Files.exists(eps) && Files.readString(eps).endsWith("%%EOF\n")); i++)
			Thread.sleep(100);
		assertTrue(Files.readString(eps).startsWith("%!PS"));
	}

	@Test
	void firstAndFollowQuizzesLeadThroughHintsToSuccess() throws Exception {
		String first = Quiz.run(LL, Quiz.learner("1"));
		assertTrue(first.contains("According to which of the following rules, '"), first);
		assertSuccess(first);
		String follow = Quiz.run(LL, Quiz.learner("2"));
		assertTrue(follow.contains("Which symbols should be included in FOLLOW[E] ?"), follow);
		assertTrue(follow.contains("  $  "), follow);
		assertTrue(follow.contains("==Hint Problem=="), follow);
		assertSuccess(follow);
	}

	@Test
	void llTableLevel1AsksBlankedCellsWithHints() throws Exception {
		String out = Quiz.run(LL, Quiz.learner("3", "1"));
		assertTrue(out.contains("of the parsing table?"), out);
		assertTrue(out.contains("Should '"), out);
		assertSuccess(out);
	}

	@Test
	void llChoicesFactorAGrammarAndRejectALeftRecursiveOne() throws Exception {
		String out = Quiz.run("S -> i E t S | i E t S e S | a\nE -> b\n", Quiz.learner("3", "Y", "1"));
		assertTrue(out.contains("Grammar after Left Factoring\n\nS -> a | iEtSS'\nS' -> epsilon | eS\nE -> b"), out);
		assertTrue(out.contains("cell [S', "), out);
		assertSuccess(out);
		String recursive = Quiz.exec("E -> E + T | E * T | T\nT -> id\n", "3");
		assertTrue(recursive.contains("Grammar is left-recursive"), recursive);
	}

	@Test
	void llMovesQuizRunsToTheEndAndRefusesANonLL1Grammar() throws Exception {
		String out = Quiz.run(LL, Quiz.learner("4", "id + id * id"));
		assertTrue(out.contains("$E                  id + id * id $"), out);
		assertTrue(out.contains("should be the next move?"), out);
		assertSuccess(out);
		assertTrue(Quiz.run("S -> A a | b\nA -> a | epsilon\n", Quiz.lines("4")).contains("Grammar is not LL(1)"));
	}

	@Test
	void slrClosureQuiz() throws Exception {
		String out = Quiz.run(LR, Quiz.learner("5", "1"));
		assertTrue(out.contains("then which items will be contained in CLOSURE(I) ?"), out);
		assertSuccess(out);
	}

	@Test
	void slrGotoQuizLevels1And2() throws Exception {
		String level1 = Quiz.run(LR, Quiz.learner("5", "2", "1"));
		assertTrue(level1.contains("then which of the following items will be contained in GOTO(I, X) ?"), level1);
		assertSuccess(level1);
		String level2 = Quiz.run(LR, Quiz.learner("5", "2", "2"));
		assertTrue(level2.contains("which of the following itemsets can act as I to get itemset"), level2);
		assertSuccess(level2);
	}

	@Test
	void slrTableLevel1() throws Exception {
		String out = Quiz.run(LR, Quiz.learner("6", "1"));
		assertTrue(out.contains("Canonical collection of sets of SLR items"), out);
		assertTrue(out.contains("Which entry should be included in the cell ["), out);
		assertSuccess(out);
	}

	@Test
	void slrMovesQuizRunsToTheEndAndRefusesANonSlrGrammar() throws Exception {
		String out = Quiz.run(LR, Quiz.learner("7", "id + id * id"));
		assertTrue(out.contains("What will be the next move?"), out);
		assertSuccess(out);
		assertTrue(Quiz.run("S -> L = R | R\nL -> * R | id\nR -> L\n", Quiz.lines("7")).contains("Grammar is not SLR"));
	}

	@Test
	void clrItemSetQuizzes() throws Exception {
		for (String[] run : new String[][] { { "8", "1" }, { "8", "2", "1" }, { "8", "2", "2" } }) {
			String out = Quiz.run(CLR, Quiz.learner(run));
			assertTrue(out.contains(", $"), out);
			assertSuccess(out);
		}
	}

	@Test
	void clrTableQuizLevels1And2() throws Exception {
		String level1 = Quiz.run(CLR, Quiz.learner("9", "1"));
		assertTrue(level1.contains("8. CLR Canonical Set\n9. CLR Parsing Table"), level1);
		assertTrue(level1.contains("Fill the entries which should be included in the depicted cell of CLR parsing table ?"), level1);
		assertSuccess(level1);
		String level2 = Quiz.run(LR, Quiz.learner("9", "2", "ERROR", "ERROR", "ERROR", "ERROR"));
		assertTrue(level2.contains("Can you fix the error by selecting the correct choice?"), level2);
		assertTrue(Files.readString(Path.of("LRgraph.dot")).startsWith("digraph CLR {"));
		assertSuccess(level2);
	}
}
