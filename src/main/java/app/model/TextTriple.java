package app.model;

/**
 * Plain holder: all three fields start null and nothing here checks them.
 */
public class TextTriple {

	public String album;
	public String artist;
	public String title;
}
