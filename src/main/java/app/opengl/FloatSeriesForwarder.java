package app.opengl;

/**
 * Forwards values scaled by the current step's weight plus the sum of the preceding weights
 */
public class FloatSeriesForwarder implements FloatListener {
	public float[] offsets;
	public int count;
	public float sum;
	public FloatListener next;
	public FloatSeriesForwarder(float[]offsets, FloatListener next) {
		this.offsets = offsets;
		this.next = next;
	}
	@Override
	public void onValue(float value) {
		if (next != null) {
			next.onValue(value * offsets[count] + sum);
		}
	}
	/**
	 * Selects step i and caches the sum of offsets 0..i-1. With offsets {0.5, 0.5} and i=1, sum is
	 * 0.5, so value 0.4 forwards 0.7. i must be below offsets.length for onValue.
	 */
	public void prefixSum(int i) {
		this.count = i;
		sum = 0;
		for (int j=0; j<i; j++) {
			sum += offsets[j];
		}
	}
}
