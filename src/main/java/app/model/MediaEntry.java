/*
 * Holds text details of one media file, all stored as strings.
 */
package app.model;

public class MediaEntry {
	public String name;
	public String filePath;
	public String codec;
	public String resolution;
	public String duration;
	public String size;
}
