/*
 * Rejects null and empty strings using TextUtils.isEmpty. Initialize builds the message once,
 * passing the annotation message and a fallback naming the field to
 * ValidationUtils.messageOrDefault.
 */
package validation.rules;

import android.text.TextUtils;

import lib.form.core.validation.exception.ValidationException;
import lib.form.core.validation.field.constraint.NotEmpty;
import lib.form.core.validation.util.ValidationUtils;

public class NotEmptyStringValidator implements Validator<NotEmpty, String> {
	public String message;

	@Override
	public void initialize(String name, NotEmpty annotation) throws ValidationException {
		this.message = ValidationUtils.messageOrDefault(annotation.message(), name + " can't be empty");
	}

	@Override
	public boolean isValid(String string) {
		return !TextUtils.isEmpty(string);
	}

	@Override
	public String getMessage() {
		return message;
	}

}
