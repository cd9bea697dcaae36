/*
 * Hands out subscription DAOs, a new instance on every call, with nothing cached.
 */
package app.storage;

/**
 * The DAOs of the app's local stores.
 */
public final class DaoFactory {

	public static SuberedItemDao getSubscribeDao() {
		return new SuberedItemDaoImpl();
	}
}
