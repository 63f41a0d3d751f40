package otsc;

import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.NoSuchElementException;
import java.util.function.Function;

/**
 * Runs otsc.Program on a grammar. The answerer is handed what the program printed since its last
 * answer and returns the next line, or null to end the input.
 */
final class Quiz {

	static String run(String grammar, Function<String, String> answerer) throws Exception {
		Path file = Files.createTempFile("grammar", ".txt");
		Files.writeString(file, grammar);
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
		try {
			assertTimeoutPreemptively(Duration.ofSeconds(20), () -> Program.main(new String[] { file.toString() }));
		} catch (NoSuchElementException inputEnded) {
		} finally {
			System.setOut(stdout);
			System.setIn(stdin);
		}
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
