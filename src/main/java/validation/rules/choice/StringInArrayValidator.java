/*
 * Accepts a string only if it equals one of the annotation's strArr entries, compared with equals.
 * Null passes, and the fallback message lists the allowed strings.
 */
package validation.rules.choice;

import java.util.Arrays;
import java.util.List;

import lib.form.core.validation.field.constraint.InArray;
import validation.rules.Validator;
import lib.form.core.validation.util.ValidationUtils;

public class StringInArrayValidator implements Validator<InArray, String> {
	public String message;
	public List<String> values;

	@Override
	public void initialize(String name, InArray annotation) {
		// Arrays.asList gives a fixed-size list backed by the array the annotation returns.
		this.values = Arrays.asList(annotation.strArr());
		this.message = annotation.message();
		this.message = ValidationUtils.messageOrDefault(annotation.message(), name + " must in strArr:" + Arrays.toString(annotation.strArr()));
	}

	@Override
	public boolean isValid(String value) {
		if (value == null) {
			return true;
		} else {
			return values.contains(value);
		}
	}

	@Override
	public String getMessage() {
		return message;
	}

}
