package validation.rules;

import java.lang.annotation.Annotation;

import lib.form.core.validation.exception.ValidationException;

/**
 * 通用校验器接口，子类分约束
 */
public interface Validator<A extends Annotation, T> {

	/**
	 * 初始化
	 *
	 * @param annotation 注解
	 * @throws ValidationException 异常
	 */
	void initialize(String name, A annotation) throws ValidationException;

	/**
	 * @param value the object to validate
	 * @return 是否有效
	 */
	boolean isValid(T value);

	/**
	 * @return 错误时的提示信息
	 */
	String getMessage();
}
