package com.veldania.souyue.module;

import java.io.Serializable;

/**
 * An item of the subscription grids (GridAdapter): a subscription, an interest or a subscribed
 * item of the subscriptions tab.
 */
public abstract class AGridDynamic implements Serializable {
}
