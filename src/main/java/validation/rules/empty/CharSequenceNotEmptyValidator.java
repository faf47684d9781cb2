/*
 * Fails a character sequence of length zero and passes null or any sequence with at least one
 * char, whitespace included. The message comes from ValidationUtils.nonEmptyMessage with the field
 * name.
 */
package validation.rules.empty;

import lib.form.core.validation.field.constraint.NonEmpty;
import validation.rules.Validator;
import lib.form.core.validation.util.ValidationUtils;

public class CharSequenceNotEmptyValidator implements Validator<NonEmpty, CharSequence> {
	public String message;

	@Override
	public void initialize(String name, NonEmpty annotation) {
		this.message = ValidationUtils.nonEmptyMessage(annotation, name);
	}

	@Override
	public boolean isValid(CharSequence charSequence) {
		if (charSequence == null) {
			return true;
		} else {
			return !(charSequence.length() <= 0);
		}
	}

	@Override
	public String getMessage() {
		return message;
	}

}
