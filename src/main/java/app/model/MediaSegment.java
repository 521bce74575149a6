package app.model;

import java.io.Serializable;

/**
 * MediaSegment — represents a segment with start/end times.
 */
public class MediaSegment implements Serializable {
    /**
     * Serializable with no declared serialVersionUID, so changing the fields changes the computed
     * one.
     */
    public long startMs;
    public long endMs;
    public String label;
    public String mimeType;
}
