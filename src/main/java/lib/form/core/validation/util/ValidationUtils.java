/*
 * Static helpers that pick a constraint's message: the annotation's own message when it has text,
 * otherwise a built default.
 */
package lib.form.core.validation.util;

import lib.form.core.validation.field.constraint.NonEmpty;

public final class ValidationUtils {

	private ValidationUtils() {
	}

	/**
	 * @return message, or the default when the annotation gives none
	 */
	public static String messageOrDefault(String message, String defaultMessage) {
		return message == null || message.isEmpty() ? defaultMessage : message;
	}

	public static String nonEmptyMessage(NonEmpty annotation, String name) {
		// Example: name "email" with no message given yields "email can't be empty".
		return messageOrDefault(annotation.message(), name + " can't be empty");
	}
}
