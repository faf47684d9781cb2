/*
 * Checks a boxed long against the inclusive bounds taken from its LongRange annotation, so
 * initialize must run first. A failing isValid sets the reason that getMessage later reads.
 */
package validation.rules;

import lib.form.core.validation.exception.ValidationException;
import lib.form.core.validation.field.constraint.LongRange;

public class LongRangeValidator implements Validator<LongRange, Long> {

	public String message;
	
	public Long min;
	public Long max;

	@Override
	public void initialize(String name, LongRange annotation) throws ValidationException {
		this.min = annotation.min();
		this.max = annotation.max();
	}

	@Override
	public boolean isValid(Long value) {
		if (value == null) {
			message = "value is null";
			return false;
		}
		// Both sides unbox here, which is why null is handled first. Bounds are inclusive: with
		// min 5, the value 5 passes and 4 fails.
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
