package cn.pritevex.app.database;

import java.util.HashMap;
import java.util.Map;

/**
 * This factory caches one instance per BaseColumn class.
 * 
 * @note the cached instances stay in memory, but this is better than creating new objects every time.
 *
 */
public class ImplFactory {

	/**
	 * One shared instance per class name for the life of the process.
	 */
	private static Map<String, BaseColumn> MAP = new HashMap<String, BaseColumn>();

	@SuppressWarnings("unchecked")
	public static <T extends BaseColumn> T createInstance(final Class<T> clazz) {
		BaseColumn instance = MAP.get(clazz.getName());
		if (null == instance) {
			try {
				// Needs an accessible no-argument constructor; on failure null is returned and
				// nothing is cached, so the next call tries again.
				instance = clazz.newInstance();
				MAP.put(clazz.getName(), instance);
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		return (T) instance;
	}

}
