/*
 * Rejects character sequences that are empty or made only of whitespace, and lets null through.
 * Initialize fixes the failure text once through ValidationUtils.messageOrDefault.
 */
package validation.rules;

import lib.form.core.validation.field.constraint.NotBlank;
import lib.form.core.validation.util.ValidationUtils;

public class NotBlankValidator implements Validator<NotBlank, CharSequence> {
	public String message;

	@Override
	public void initialize(String name, NotBlank annotation) {
		message = ValidationUtils.messageOrDefault(annotation.message(), name + " can't be blank");
	}

	@Override
	public boolean isValid(CharSequence value) {
		if (value == null) {
			return true;
		} else {
			String temp = value.toString();
			// trim strips leading and trailing characters up to U+0020, so "  " trims to length 0
			// and fails, while " a " keeps length 1 and passes.
			if (temp.trim().length() <= 0) {
				return false;
			}
			return true;

		}
	}

	@Override
	public String getMessage() {
		return message;
	}

}
