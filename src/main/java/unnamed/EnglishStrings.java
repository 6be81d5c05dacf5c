/*
 * Keeps every default English string of the base table unchanged.
 */
package unnamed;

final class EnglishStrings extends LocalizedStrings.StringTable {
    protected EnglishStrings() {
        super();
    }
}
