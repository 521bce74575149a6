/*
 * Mutable holder for a single path string, with no behaviour.
 */
package app.model;

public class TextHolder {

	public String path;
}
