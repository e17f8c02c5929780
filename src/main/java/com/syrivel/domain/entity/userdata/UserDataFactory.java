package com.syrivel.domain.entity.userdata;

/**
 * Lets generic code get a fresh T without knowing its concrete class.
 */
public interface UserDataFactory<T extends IUserDataEntity> {
	/**
	 * Creates a new object of type T.
	 */
	public T create();
}
