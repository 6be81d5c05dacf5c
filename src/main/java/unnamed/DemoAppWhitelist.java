package unnamed;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
* This class is used for adding SDK features to demo apps only
*
*/
public final class DemoAppWhitelist {

	/** The Constant DEMO_PACKAGES. */
	private static final Set<String> DEMO_PACKAGES = new HashSet<String>(Arrays.asList(
			"com.calldorado.android.demo2",
			"com.sampledev.historyblock",
			"com.cia.android",
			"com.calldorado.cia.glb.android",
			"com.calldorado.publisher.tr.android",
			"com.ciamedia.findmultieclipse",
			"com.ciamedia.finddifferences",
			"com.ciamedia.demo.calldorado"));

	/**
	 * Checks whether the package is on the whitelist.
	 *
	 * @param packageName the package name
	 * @return true, if the package is whitelisted
	 */
	public static Boolean isDemoPackage(final String packageName) {
		// This is an exact, case-sensitive match. A null name gives false, since the set holds no
		// null. The result is boxed, and callers using && unbox it.
		if (DEMO_PACKAGES.contains(packageName)) {
			return true;
		} else {
			return false;

		}
	}

}
