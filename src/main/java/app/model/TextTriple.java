/*
 * Holds three strings (link, name and image), with no behaviour.
 */
package app.model;

public class TextTriple {

	public String link;
	public String name;
	public String image;
}
