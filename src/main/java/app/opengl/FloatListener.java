package app.opengl;

/**
 * Listener for float values, used for progress reporting.
 */
public interface FloatListener {
	/**
	 * Report new float value
	 */
	void onValue(float value);
}
