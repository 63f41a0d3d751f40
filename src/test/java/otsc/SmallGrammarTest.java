package otsc;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * Grammars with fewer than four states or table cells to pick from still reach their first
 * question.
 */
class SmallGrammarTest {

	@Test
	void slrAndClrChoicesStartOnGrammarsWithFewStatesAndCells() throws Exception {
		String[][] runs = { { "S -> a\n", "5", "1" }, { "S -> a b\n", "5", "2", "1" }, { "S -> a\n", "6", "1" },
				{ "S -> a\n", "8", "1" }, { "S -> a b\n", "8", "2", "2" }, { "S -> a\n", "9", "2" } };
		for (String[] run : runs) {
			String[] answers = new String[run.length - 1];
			System.arraycopy(run, 1, answers, 0, answers.length);
			String out = Quiz.run(run[0], Quiz.lines(answers));
			assertTrue(out.contains("?"), String.join(" ", run) + "\n" + out);
		}
	}
}
