package app.backpress;

/**
 * The first fragment that returns true stops the rest from being asked.
 */
public interface BackPressHandler {

	/**
	 * @return {@code true} if the event was consumed and should not be further passed on
	 */
	boolean handleBack();
}
