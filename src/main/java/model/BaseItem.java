/*
 * Gives subclasses a public no-argument constructor for reflective creation.
 */
package model;

/**
 * Base of the beans that BeanMapper fills by reflection.
 */
public class BaseItem {
	public BaseItem() {
	}
}
