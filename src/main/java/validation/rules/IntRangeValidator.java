/*
 * Checks a boxed int against the inclusive min and max read from its IntRange annotation in
 * initialize. When isValid fails, it stores a reason that getMessage then returns.
 */
package validation.rules;

import lib.form.core.validation.exception.ValidationException;
import lib.form.core.validation.field.constraint.IntRange;

public class IntRangeValidator implements Validator<IntRange, Integer> {

	public String message;
	
	public int min;
	public int max;

	@Override
	public void initialize(String name, IntRange annotation) throws ValidationException {
		this.min = annotation.min();
		this.max = annotation.max();
	}

	@Override
	public boolean isValid(Integer value) {
		if (value == null) {
			message = "value is null";
			return false;
		}
		// Bounds are inclusive: with min 1 and max 10, the values 1 and 10 pass, while 0 fails
		// here and 11 fails below.
		if (min > value) {
			message = "value is too small";
			return false;
		}
		if (max < value) {
			message = "value is too large";
			return false;
		}
		return true;
	}

	@Override
	public String getMessage() {
		return message;
	}
}
