/*
 * Lombok's @Getter and @Setter generate getItems, setItems, getClickIndex and setClickIndex for
 * the two fields.
 */
package com.veldania.souyue.module;

import java.io.Serializable;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * The pictures the picture viewer shows (extra "touchGalleryItems") and the one tapped first.
 */
@Getter
@Setter
public class TouchGallerySerializable implements Serializable {
	private List<String> items;
	/**
	 * Index into items; 0 is the first picture.
	 */
	private int clickIndex;
}
