package ilog.odms.utils.concurrent;

/**
 * A result that another thread sets later. waitFor blocks until it is set.
 */
public class IloFutureResult<T> {

	private T _result;
	private boolean _isSet;

	public synchronized void set(T result) {
		_result = result;
		_isSet = true;
		notifyAll();
	}

	/**
	 * @return the result, or null while it is not set.
	 */
	public synchronized T get() {
		return _result;
	}

	/**
	 * Waits until the result is set.
	 */
	public synchronized T waitFor() throws InterruptedException {
		while (!_isSet)
			wait();
		return _result;
	}
}
