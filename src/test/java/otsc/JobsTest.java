package otsc;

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
}
