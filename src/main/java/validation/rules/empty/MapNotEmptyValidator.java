/*
 * Fails a map with no entries and passes null or any non-empty map, judged by size. Initialize
 * fixes the message via ValidationUtils.nonEmptyMessage from the annotation and field name.
 */
package validation.rules.empty;

import lib.form.core.validation.field.constraint.NonEmpty;
import validation.rules.Validator;
import lib.form.core.validation.util.ValidationUtils;

import java.util.Map;

public class MapNotEmptyValidator implements Validator<NonEmpty, Map> {
	public String message;

	@Override
	public void initialize(String name, NonEmpty annotation) {
		this.message = ValidationUtils.nonEmptyMessage(annotation, name);
	}

	@Override
	public boolean isValid(Map map) {
		if (map == null) {
			return true;
		} else {
			return !(map.size() <= 0);
		}
	}

	@Override
	public String getMessage() {
		return message;
	}

}
