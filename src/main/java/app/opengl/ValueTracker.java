package app.opengl;

/**
 * Holds a downstream FloatListener with bounds, indices and a last value, and has no logic.
 */
public class ValueTracker {
	public FloatListener next;
	public float minValue;
	public float maxValue;
	public int startIndex;
	public int endIndex;
	public Float lastValue;
	
	public ValueTracker(FloatListener next) {
		this.next = next;
	}
	
}
