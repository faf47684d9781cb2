/*
 * Fails only null. Initialize hands the annotation message and a fallback of the field name plus
 * "can't be null" to ValidationUtils.messageOrDefault.
 */
package validation.rules;

import lib.form.core.validation.field.constraint.NotNull;
import lib.form.core.validation.util.ValidationUtils;

public class NotNullValidator implements Validator<NotNull, Object> {
	public String message;

	@Override
	public boolean isValid(Object value) {
		return value != null;
	}

	@Override
	public void initialize(String name, NotNull annotation) {
		this.message = ValidationUtils.messageOrDefault(annotation.message(), name + " can't be null");
	}

	@Override
	public String getMessage() {
		return message;
	}
}
