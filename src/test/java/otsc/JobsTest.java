package otsc;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/**
 * One run of the program for each job it offers, answered from the printed questions.
 */
class JobsTest {

	static final String LL = "E -> T X\nX -> + T X | epsilon\nT -> F Y\nY -> * F Y | epsilon\nF -> ( E ) | id\n";

	static String last(Pattern pattern, String text) {
		Matcher m = pattern.matcher(text);
		String found = null;
		while (m.find())
			found = m.group(1);
		return found;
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
}
