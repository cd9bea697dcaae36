/*
 * Lombok data holder; unlike the other circle models, it keeps interest_id as a String.
 */
package com.veldania.souyue.circle.model;

import lombok.Getter;
import lombok.Setter;

/**
 * A circle offered to choose from on first use.
 */
@Getter
@Setter
public class RecommendCircle {
	private String interest_id;
	private String interest_name;
	private String interest_logo;
}
