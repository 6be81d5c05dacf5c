package unnamed;

/**
* The Class StringPair.
*/
public final class StringPair {

	/** The first. */
	public String first;

	/** The second. */
	public String second;
}
