package example;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The example host: starts the SDK under Robolectric (as the host Android would), lets it
 * register with the server replacement, plays one call and prints what the SDK did; PNGs of
 * what it showed go to target/example/.
 *
 * Usage: ExampleHost <phone number> <incoming|outgoing|missed|unanswered>
 */
public final class ExampleHost {

	public static void main(String[] args) {
		// Usage errors exit with 2, so they stay apart from a failed run, which exits with 1.
		if (args.length != 2 || !args[1].matches("incoming|outgoing|missed|unanswered")) {
			System.err.println("usage: ExampleHost <phone number> <incoming|outgoing|missed|unanswered>");
			System.exit(2);
		}
		// JUnit builds ExampleRun itself, so the arguments reach it through system properties, not
		// a constructor.
		System.setProperty("example.number", args[0]);
		System.setProperty("example.kind", args[1]);
		Result result = new JUnitCore().run(ExampleRun.class);
		for (Failure f : result.getFailures()) {
			System.err.println(f.getTrace());
		}
		// the SDK's worker threads would keep the JVM alive
		System.exit(result.wasSuccessful() ? 0 : 1);
	}
}
