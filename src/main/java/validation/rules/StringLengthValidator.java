/*
 * Checks that a non-null string's length lies within the inclusive min and max read from the
 * StringLength annotation. Each failed check writes its own reason into message for getMessage.
 */
package validation.rules;

import lib.form.core.validation.exception.ValidationException;
import lib.form.core.validation.field.constraint.StringLength;

public class StringLengthValidator implements Validator<StringLength, String> {

	public String message;
	public int min;
	public int max;

	@Override
	public void initialize(String name, StringLength annotation) throws ValidationException {
		this.min = annotation.min();
		this.max = annotation.max();
	}

	@Override
	public boolean isValid(String string) {
		if (string == null) {
			message = "string is null";
			return false;
		}
		// length counts UTF-16 chars, so with min 2 the string "ab" passes and "a" is rejected as
		// too short.
		int length = string.length();
		if (length < min) {
			message = "string length is too short";
			return false;
		}
		if (length > max) {
			message = "string length is too long";
			return false;
		}
		return true;
	}

	@Override
	public String getMessage() {
		return message;
	}
}
