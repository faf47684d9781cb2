package lib.form.core.validation.exception;

/**
 * Thrown when a validator can't be set up from its constraint annotation.
 */
public class ValidationException extends Exception {

	/**
	 * It is checked, so code setting up validators must handle or declare it.
	 */
	public ValidationException(String message) {
		super(message);
	}
}
