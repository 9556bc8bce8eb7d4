/*
 * Maps each AuthMethodType ordinal to a small int: PASSWORD to 1 and PRIVATE_KEY to 2, with every
 * other slot left at 0, including a constant that is missing at run time.
 */
package app.data.dao;

import com.talrerel.data.model.AuthMethodType;

public abstract class AuthMethodTypeMapping {
	public static final int[] $SwitchMap$com$socks5$data$model$AuthMethodType;

	static {
		int[] iArr = new int[AuthMethodType.values().length];
		try {
			iArr[AuthMethodType.PASSWORD.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			iArr[AuthMethodType.PRIVATE_KEY.ordinal()] = 2;
		} catch (NoSuchFieldError e2) {
		}
		$SwitchMap$com$socks5$data$model$AuthMethodType = iArr;
	}
}
