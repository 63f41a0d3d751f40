package otsc;

import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.function.Executable;

/**
 * Runs otsc.Program on a grammar. The answerer is handed what the program printed since its last
 * answer and returns the next line, or null to end the input.
 */
final class Quiz {

	static String run(String grammar, Function<String, String> answerer) throws Exception {
		Path file = Files.createTempFile("grammar", ".txt");
		Files.writeString(file, grammar);
		return drive(() -> Program.main(new String[] { file.toString() }), answerer);
	}

	/**
	 * Runs a part of the program that reads standard input, answered as by run.
	 */
	static String drive(Executable part, Function<String, String> answerer) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream stdout = System.out;
		InputStream stdin = System.in;
		System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
		// The program makes a new Scanner for every question, so each read hands out one line.
		System.setIn(new InputStream() {
			byte[] line = new byte[0];
			int pos;
			int seen;

			@Override
			public int read() {
				byte[] b = new byte[1];
				return read(b, 0, 1) < 0 ? -1 : b[0];
			}

			@Override
			public int read(byte[] b, int off, int len) {
				if (pos == line.length) {
					String printed = out.toString(StandardCharsets.UTF_8);
					String next = answerer.apply(printed.substring(seen));
					seen = printed.length();
					if (next == null)
						return -1;
					line = (next + "\n").getBytes(StandardCharsets.UTF_8);
					pos = 0;
				}
				int n = Math.min(len, line.length - pos);
				System.arraycopy(line, pos, b, off, n);
				pos += n;
				return n;
			}
		});
		Throwable[] failure = new Throwable[1];
		// The program recurses once for every answer, so it gets a deep stack.
		Thread quiz = new Thread(null, () -> {
			try {
				part.execute();
			} catch (NoSuchElementException inputEnded) {
			} catch (Throwable e) {
				failure[0] = e;
			}
		}, "quiz", 1 << 28);
		quiz.start();
		quiz.join(20000);
		System.setOut(stdout);
		System.setIn(stdin);
		assertFalse(quiz.isAlive(), "timed out:\n" + out.toString(StandardCharsets.UTF_8));
		if (failure[0] instanceof Exception)
			throw (Exception) failure[0];
		if (failure[0] != null)
			throw (Error) failure[0];
		return out.toString(StandardCharsets.UTF_8);
	}

	/**
	 * An answerer that hands out the given lines in order, then ends the input.
	 */
	static Function<String, String> lines(String... lines) {
		int[] next = { 0 };
		return printed -> next[0] < lines.length ? lines[next[0]++] : null;
	}

	/**
	 * An answerer that learns from the hints, as a student would. After the given lines, it opens
	 * each question with its first option; a hint asked again gets the next option; "Should (or
	 * Does) X be ..." and "Probably X ..." get Yes, and X is learned, as is a set that a Yes to
	 * "Will GOTO(I, X) where I is ..." held to; a question asked again gets what was learned,
	 * written as its options are, with the first pick unless a hint named it.
	 */
	static Function<String, String> learner(String... start) {
		Function<String, String> script = lines(start);
		return new Function<String, String>() {
			String question = "", hint = "", pick = "", heldTo;
			int tried;
			boolean refuted;
			Set<String> learned = new LinkedHashSet<String>();

			@Override
			public String apply(String printed) {
				String line = script.apply(printed);
				if (line != null)
					return line;
				String[] printedLines = printed.trim().split("\n");
				String last = printedLines[printedLines.length - 1].trim();
				// Item sets are offered three spaces apart, and their items two.
				List<String> options = List.of(last.split(last.contains("   ") ? "\\s{3,}" : "\\s{2,}"));
				String asked = "";
				for (String l : printedLines)
					if (l.contains("?") || l.contains("Please correct"))
						asked = l;
				if (heldTo != null && !asked.equals(hint))
					learned.add(heldTo);
				heldTo = null;
				Matcher subject = Pattern.compile("(?:think |Should |Does |included |rules, (?:the production )?)(?:'(.+?)' (?:be|is|in|should)|\\[(.+?)\\] (?:be|should)) ").matcher(asked);
				String named = subject.find() ? subject.group(1) != null ? subject.group(1) : subject.group(2) : "";
				if (asked.matches("(By|According to) which .*|What will be the GOTO .*|(Should|Does|Probably|Will) .*|.*(Can you fix the error|Please correct the value).*")) {
					refuted |= norm(named).equals(norm(pick));
					// A move quiz offers the one next move; what it offered before is done.
					if (asked.startsWith("Probably ")) {
						learned.clear();
						refuted = true;
						named = asked.replaceAll("Probably (.+) should be the next move.*", "$1");
					}
					if (asked.matches("(Should|Does|Probably) .*")) {
						learned.add(named);
						return "Yes";
					}
					tried = asked.equals(hint) ? tried + 1 : 0;
					hint = asked;
					String answer = options.get(tried % options.size());
					if (asked.startsWith("Will ") && answer.equals("Yes"))
						heldTo = asked.replaceAll(".*containing (\\{.*?\\}) and X .*", "$1");
					return answer;
				}
				hint = "";
				// A CLR table question names its cell in a small table drawn above it.
				Matcher cell = Pattern.compile("(?m)^ +\\|(\\S+)\\n=+\\|=+\\n(\\S+) +\\|$").matcher(printed);
				if (cell.find())
					asked += cell.group(1) + cell.group(2);
				if (!asked.equals(question)) {
					question = asked;
					learned.clear();
					pick = options.get(0);
					refuted = pick.matches("I\\d+: .*");
					return pick;
				}
				List<String> answer = new ArrayList<String>();
				if (!refuted)
					answer.add(pick);
				for (String item : learned)
					answer.add(written(item, options));
				return String.join(options.get(0).matches("I\\d+: .*") ? "   " : options.get(0).contains(" ") ? "  " : " ", answer);
			}
		};
	}

	/**
	 * A learned item with the spacing of the option that has its core, and its own lookaheads; a
	 * learned item set as the option that holds the same items.
	 */
	static String written(String item, List<String> options) {
		for (String option : options)
			if (item.startsWith("{") && items(option).equals(items(item)))
				return option;
			else if (norm(core(option)).equals(norm(core(item))))
				return core(option) + item.substring(core(item).length()).replace(", ", " , ");
		return item;
	}

	static Set<String> items(String set) {
		Set<String> items = new HashSet<String>();
		Matcher item = Pattern.compile("\\[([^\\]]+)\\]").matcher(set);
		while (item.find())
			items.add(norm(item.group(1)));
		if (items.isEmpty())
			for (String i : set.replaceFirst("^I\\d+: ", "").split("  "))
				items.add(norm(i));
		return items;
	}

	static String core(String item) {
		return item.replaceAll(" ?, .*", "");
	}

	static String norm(String text) {
		return text.replace(" ", "");
	}

	/**
	 * Runs the program in a JVM of its own, for the paths that end in System.exit; input is one
	 * line at most.
	 */
	static String exec(String grammar, String input) throws Exception {
		Path file = Files.createTempFile("grammar", ".txt");
		Files.writeString(file, grammar);
		Process p = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-cp",
				System.getProperty("java.class.path"), "otsc.Program", file.toString()).redirectErrorStream(true).start();
		p.getOutputStream().write((input + "\n").getBytes(StandardCharsets.UTF_8));
		p.getOutputStream().close();
		return new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}
}
