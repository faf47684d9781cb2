/*
 * A field constraint with an optional message; the FIELD target makes putting it on a method or
 * class a compile error.
 */
package lib.form.core.validation.field.constraint;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface NotNull {
	String message() default "";
}
